/*
 * Shows one scan button that opens the MtAirSwitchScanConfig screen and then closes itself.
 * Because it finishes right after starting the scan screen, back navigation from the scan screen
 * skips this entry screen.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.thirdDevice.mt.MtAirSwitchScanConfig;
import com.yiyun.tz.R;

public class AddMtAirSwitchAty extends BaseActivity {

    private Button scan_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mt_air_switch);
        initView();
    }

    @Override
    public void initView() {
        scan_btn = findViewById(R.id.scan_btn);
        // The activity itself is the click listener, and onClick passes each click to BaseActivity
        // before handling the scan button.
        scan_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scan_btn:
                startActivity(new Intent(context, MtAirSwitchScanConfig.class));
                AddMtAirSwitchAty.this.finish();
                break;
            default:
                break;
        }
    }


}
