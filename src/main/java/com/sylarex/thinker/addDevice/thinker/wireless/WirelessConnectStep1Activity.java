/*
 * First screen of a wireless add-device guide. It reads the device type from the launching intent,
 * fills the prompt, picture and button text for that type, and opens the second step when the
 * button is pressed. Each step passes the type on as an ordinal under "devType" and starts the
 * next one with request code 1101. When a later step returns RESULT_OK, this screen hands the same
 * result data to its own caller and closes, so a success unwinds the whole chain of steps.
 */
package com.sylarex.thinker.addDevice.thinker.wireless;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class WirelessConnectStep1Activity extends BaseActivity {

    private static final String TAG = "WirelessConnectStep1Act";

    private CommonToolbar toolbar;

    private AddDevType addDevType;

    private ImageView configImagv;
    private TextView configTv;
    private TextView configSubTv;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wireless_connect_step1_layout);
        // initView has to run before initTitleBar, because toolbar is only assigned inside
        // initView.
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

    }

    @Override
    public void initView() {
        // The extra holds an AddDevType ordinal. A missing extra falls back to 0, the first
        // constant, and a value outside the enum's range would throw
        // ArrayIndexOutOfBoundsException.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        Log.e(TAG, "initView: addDevType = " + addDevType.name());

        toolbar = (CommonToolbar) findViewById(R.id.title);
        configImagv = (ImageView) findViewById(R.id.configImagv);
        configTv = (TextView) findViewById(R.id.configTv);
        configSubTv = (TextView) findViewById(R.id.configSubTv);
        okBtn = (Button) findViewById(R.id.okBtn);

        okBtn.setOnClickListener(this);

        setupView();
    }

    private void setupView() {
        // Only Thinker and ThinkerPro set texts here, and they differ only in the image. Any other
        // type keeps what the layout shows.
        switch (addDevType) {
            case Thinker:
                configTv.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubTv.setText(R.string.text_thinker_power_warm_prompt_2);

                configImagv.setImageResource(R.drawable.thinker_guide_power);
                okBtn.setText(R.string.text_thinker_blue_light_stop_flash_ok_btn_text);
                break;
            case ThinkerPro:
                configTv.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubTv.setText(R.string.text_thinker_power_warm_prompt_2);

                configImagv.setImageResource(R.drawable.thinker_pro_guide_power);
                okBtn.setText(R.string.text_thinker_blue_light_stop_flash_ok_btn_text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.okBtn:{
                Intent goStep2 = new Intent(context, WirelessConnectStep2Activity.class);
                // The type goes on as its ordinal, so the next screen rebuilds it with the same
                // values() lookup.
                goStep2.putExtra("devType", addDevType.ordinal());
                startActivityForResult(goStep2, 1101);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from step two is passed up with its data. A cancel or back press leaves
        // this screen open, so the user can try again.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

}
