/*
 * Lets the user choose wireless or wired setup for the air switch and passes the devType ordinal
 * on unchanged to the chosen config screen. Both screens are started with request code 1101. When
 * either one returns RESULT_OK, this chooser finishes too, so a finished setup does not return
 * here. Any other result leaves this screen open.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtWirelessConfigReadyActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

/**
 * 空气开关-绑定方式
 */

public class MtAirSwitchConfigActivity extends BaseActivity {
    private AddDevType addDevType;
    private CommonToolbar toolbar;
    private LinearLayout wirelessConnectLayout;
    private LinearLayout wiredConnectLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_config_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        // Applies a fully dark status bar font and a white navigation bar after the title bar is
        // set up.
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        // devType is an AddDevType ordinal: a missing extra maps to the first constant, and an
        // ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        toolbar = findViewById(R.id.title);
        wirelessConnectLayout = findViewById(R.id.wirelessConnectLayout);
        wiredConnectLayout = findViewById(R.id.wiredConnectLayout);
        wirelessConnectLayout.setOnClickListener(this);
        wiredConnectLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.wirelessConnectLayout:
                Intent intent = new Intent(context, MtWirelessConfigReadyActivity.class);
                intent.putExtra("devType", addDevType.ordinal());
                startActivityForResult(intent,1101);
                break;
            case R.id.wiredConnectLayout:
                // Reuses the intent variable declared in the wireless case, because all cases of a
                // switch share one scope.
                intent = new Intent(context, MtWiredConfigActivity.class);
                intent.putExtra("devType", addDevType.ordinal());
                startActivityForResult(intent,1101);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed setups come back with a different result code and keep this chooser
        // on screen.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
