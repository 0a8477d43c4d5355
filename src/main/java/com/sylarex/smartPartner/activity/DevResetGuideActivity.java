/*
 * Shows reset instructions for a device about to be added. The sub-type from the "mSubType" extra
 * is mapped by DeviceUtils.glDevType to a tip text, a guide image and an AddDevType ordinal. The
 * Next button follows the check box state. Pressing it returns the ordinal as "devType" with
 * RESULT_OK and closes the screen.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.yiyun.tz.R;

public class DevResetGuideActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private final static String TAG = "DevResetGuideActivity";
    private CheckBox checkBox;
    private Button nextBtn;
    private TextView tipTv;
    private ImageView imgV;

    private int mSubType;
    /**
     * AddDevType ordinal returned to the caller. THINKER_PRO, the feedback switches and unlisted
     * kinds don't assign it, so they return the field default 0.
     */
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_reset_guide);
        // Read before initView because the switch there depends on it; a missing extra gives 0.
        mSubType = getIntent().getIntExtra("mSubType", 0);
        initView();
    }

    @Override
    public void initView() {
        checkBox = findViewById(R.id.checkBox);
        nextBtn = findViewById(R.id.next);
        tipTv = findViewById(R.id.tipTv);
        imgV = findViewById(R.id.imgV);
        nextBtn.setOnClickListener(this);
        // The button's state is not set here, so it keeps the layout's state until the box is
        // first toggled.
        checkBox.setOnCheckedChangeListener(this);
        Log.e(TAG, "initView: " + DeviceUtils.glDevType(mSubType).name());
        // Several kinds share a tip string: THINKER, THINKER_485 and THINKER_PRO use the same
        // reset text, and GAS_GUARD and AC_MANAGE share the gas guide. Each of these sets its own
        // image.
        switch (DeviceUtils.glDevType(mSubType)) {
            case THINKER:
                devType = AddDevType.Thinker.ordinal();
                tipTv.setText(R.string.text_reset_thinker_tip);
                imgV.setImageResource(R.drawable.thinker_guide_reset);
                break;
            case THINKER_485:
                devType = AddDevType.Thinker485.ordinal();
                tipTv.setText(R.string.text_reset_thinker_tip);
                imgV.setImageResource(R.drawable.thinker_485_guide_reset);
                break;
            case THINKER_PRO:
                tipTv.setText(R.string.text_reset_thinker_tip);
                imgV.setImageResource(R.drawable.thinker_pro_guide_reset);
                break;
            case THINKER_MINI:
                devType = AddDevType.ThinkerMini.ordinal();
                tipTv.setText(R.string.text_reset_thinker_mini_tip);
                imgV.setImageResource(R.drawable.lianjiemini);
                break;
            case THINKER_MINI_86:
                devType = AddDevType.ThinkerMini86.ordinal();
                tipTv.setText(R.string.text_reset_thinker_mini_86_tip);
                imgV.setImageResource(R.drawable.icon_thinker_mini_86_config_guide);
                break;
            // All three socket kinds are added as WiFiSocket with the same tip and image.
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                devType = AddDevType.WiFiSocket.ordinal();
                tipTv.setText(R.string.text_reset_wifi_socket_tip);
                imgV.setImageResource(R.drawable.room_wifichazuo_new);
                break;
            case GAS_GUARD:
                devType = AddDevType.GasGuard.ordinal();
                tipTv.setText(R.string.text_gogas_guide);
                imgV.setImageResource(R.drawable.icon_gas_guide);
                break;
            case LOCATION_HOST:
                devType = AddDevType.LocationBase.ordinal();
                tipTv.setText(R.string.text_reset_location_host_tip);
                imgV.setImageResource(R.drawable.add_base_host_guide_icon2);
                break;
            case SMART_PI:
                devType = AddDevType.SmartPI.ordinal();
                tipTv.setText(R.string.text_reset_ykbmini_tip);
                imgV.setImageResource(R.drawable.icon_ykbmini);
                break;
            case AC_MANAGE:
                devType = AddDevType.AcManage.ordinal();
                tipTv.setText(R.string.text_gogas_guide);
                imgV.setImageResource(R.drawable.icon_ac_manager);
                break;
            case RGBW_BULB:
                devType = AddDevType.ColorBulb.ordinal();
                tipTv.setText(R.string.text_color_bulb_guide);
                imgV.setImageResource(R.drawable.icon_color_bulb_guide);
                break;
            case WIFI_CURTAIN:
                devType = AddDevType.WiFiCurtain.ordinal();
                tipTv.setText(R.string.text_wifi_curtain_guide);
                imgV.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case RGBW_LIGHT_STRIP:
                devType = AddDevType.LightStrip.ordinal();
                tipTv.setText(R.string.text_add_light_strip_tip);
                imgV.setImageResource(R.drawable.light_trip_add_tip);
                break;
            // The four feedback switch kinds share one tip and one image.
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                tipTv.setText(R.string.text_wifi_switch_guide);
                imgV.setImageResource(R.drawable.add_img_fb1);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                Intent intent = new Intent();
                // Carries the ordinal chosen in initView.
                intent.putExtra("devType", devType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Next can be used only while the box is checked.
        nextBtn.setEnabled(isChecked);
    }

}
