/*
 * Second screen of the same guide. It shows the yellow-light instruction for the device type read
 * from "devType", then opens step three with the same type and request code 1101. A RESULT_OK
 * coming back is handed to this screen's caller with its data and the screen closes; any other
 * result keeps it on screen.
 */
package com.sylarex.thinker.addDevice.thinker.wireless;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class WirelessConnectStep2Activity extends BaseActivity {

    private CommonToolbar toolbar;

    private AddDevType addDevType;

    private ImageView configImagv;
    private TextView configTv;
    private TextView configSubTv;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wireless_connect_step2_layout);
        // initView must come before initTitleBar, since toolbar is assigned there.
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

    }

    @Override
    public void initView() {
        // Same ordinal lookup as in step one: a missing extra gives the first AddDevType constant.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        toolbar = (CommonToolbar) findViewById(R.id.title);
        configImagv = (ImageView) findViewById(R.id.configImagv);
        configTv = (TextView) findViewById(R.id.configTv);
        configSubTv = (TextView) findViewById(R.id.configSubTv);

        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        setupView();
    }

    private void setupView() {
        switch (addDevType) {
            case Thinker:
                configTv.setText(R.string.text_thinker_wireless_yellow_light_off);
                configSubTv.setText(R.string.text_connet_wifi_tip1);

                // For Thinker the guide image is an animated GIF, so Glide loads it as a GIF bound
                // to this activity. ThinkerPro uses a static resource set directly.
                Glide.with(this)
                        .asGif()
                        .load(R.drawable.thinker_guide_reset2)
                        .into(configImagv);
                okBtn.setText(R.string.text_thinker_yellow_light_off_ok_btn_text);
                break;
            case ThinkerPro:
                configTv.setText(R.string.text_thinker_wireless_yellow_light_off);
                configSubTv.setText(R.string.text_connet_wifi_tip1);

                configImagv.setImageResource(R.drawable.thinker_pro_guide_reset);
                okBtn.setText(R.string.text_thinker_yellow_light_off_ok_btn_text);
                break;
            // Other device types leave the layout's default texts and image.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.okBtn:{
                Intent goStep3 = new Intent(context, WirelessConnectStep3Activity.class);
                goStep3.putExtra("devType", addDevType.ordinal());
                startActivityForResult(goStep3, 1101);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 matches the request code used for step three above. Only RESULT_OK is passed up,
        // and the screen then closes.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

}
