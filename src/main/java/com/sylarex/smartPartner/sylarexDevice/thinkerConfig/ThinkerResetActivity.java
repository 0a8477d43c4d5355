/*
 * Shows a reset guide for the device type given in the "devType" extra and lets the user go on
 * only after ticking a confirmation box. The checkbox listener toggles the next button, and
 * tapping next returns RESULT_OK to the caller and closes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.yiyun.tz.R;

public class ThinkerResetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBox;
    private Button nextBtn;
    private ImageView imageView;
    /**
     * Ordinal into AddDevType, 0 when the extra is missing; onCreate sets it before initView
     * indexes the enum with it.
     */
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thinker_reset);
        devType = getIntent().getIntExtra("devType", 0);
        initView();
    }

    @Override
    public void initView() {
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        nextBtn = (Button) findViewById(R.id.next);
        imageView = (ImageView) findViewById(R.id.imageView);
        nextBtn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        // ThinkerPro gets its own reset picture; every other device type shows the generic guide.
        switch (AddDevType.values()[devType]) {
            case ThinkerPro:
                imageView.setImageResource(R.drawable.thinker_pro_guide_reset);
                break;
            default:
                imageView.setImageResource(R.drawable.thinker_guide_reset);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button follows the checkbox, enabled exactly while it is ticked.
        nextBtn.setEnabled(isChecked);
    }
}
