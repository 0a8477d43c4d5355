/*
 * Sets up the shared control screen for a fresh-air unit. The constructor changes the title, hides
 * the temperature row, wires the mode, speed and switch icons to the caller's listener, and builds
 * a CenterRealCtrlHelper for the controlled device. Each click handler lays out the inherited
 * button panel. It then calls setCtrType, so that later taps in the panel go through the mode,
 * speed or switch command helper.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.yiyun.tz.R;

public class CenterFreshCtrBaseHelper extends CenterCtrBaseAbstractHelper{

    /**
     * devType goes straight to CenterRealCtrlHelper, whose command helpers send air-conditioner
     * commands when it is 0 and fresh-air commands otherwise.
     */
    public CenterFreshCtrBaseHelper(Activity activity, View.OnClickListener onClickListener, DeviceInfo ctrDev, byte devType) {
        super(activity, onClickListener);
        TextView title = activity.findViewById(R.id.base_ctr_title);
        title.setText(R.string.text_control_fresh_air);
        activity.findViewById(R.id.ll_temp_ctr).setVisibility(View.GONE);
        activity.findViewById(R.id.mode_icom).setOnClickListener(onClickListener);
        activity.findViewById(R.id.speed_icon).setOnClickListener(onClickListener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(onClickListener);
        realCtrlHelper = new CenterRealCtrlHelper(ctrDev, devType);
    }


    /**
     * Empty because the constructor hides the temperature row and never wires the temperature icon
     * to the listener.
     */
    @Override
    public void onTempBtnClick() {

    }

    /**
     * All six buttons are shown. Their order (auto, exchange, exhaust, smart, strong, power save)
     * matches the fresh-air modes that CenterModeRealCtrlHelper sends for buttons 1 to 6.
     */
    @Override
    public void onModeBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        llBtn4.setVisibility(View.VISIBLE);
        llBtn5.setVisibility(View.VISIBLE);
        llBtn6.setVisibility(View.VISIBLE);
        temp.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_auto);
        imgBtn2.setImageResource(R.drawable.key_wind_speed);
        imgBtn3.setImageResource(R.drawable.key_cold_wind);
        imgBtn4.setImageResource(R.drawable.key_smart);
        imgBtn5.setImageResource(R.drawable.key_fastforward);
        imgBtn6.setImageResource(R.drawable.key_power_save);
        btnText1.setText(R.string.text_ac_mode_auto);
        btnText2.setText(R.string.text_change_of_air);
        btnText3.setText(R.string.text_exhaust_air);
        btnText4.setText(R.string.text_smart_air);
        btnText5.setText(R.string.text_strong_air);
        btnText6.setText(R.string.text_power_save);
        ctrTitle.setText(R.string.text_fresh_mode);
        // The length is read after the localized label is set, so only a label longer than ten
        // characters shrinks to 10sp.
        if(btnText6.getText().length() > 10){
            btnText6.setTextSize(10);
        }
        // 2: mode control
        realCtrlHelper.setCtrType((byte) 2);
    }

    /**
     * Only buttons 1 to 3 are shown, because the speed helper sends low, medium and high on those
     * buttons and sends nothing for 4 to 6.
     */
    @Override
    public void onSpeedBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_wind_speed_low);
        imgBtn2.setImageResource(R.drawable.key_wind_speed_mid);
        imgBtn3.setImageResource(R.drawable.key_wind_speed_high);
        btnText1.setText(R.string.text_wind_speed_low);
        btnText2.setText(R.string.text_wind_speed_mid);
        btnText3.setText(R.string.text_wind_speed_high);
        ctrTitle.setText(R.string.text_fresh_speed);
        // 3: speed control
        realCtrlHelper.setCtrType((byte) 3);
    }

    /**
     * Button 1 is labelled on and button 2 off; the commands behind them come from the switch
     * helper selected by type 0.
     */
    @Override
    public void onSwitchBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_switch_on);
        imgBtn2.setImageResource(R.drawable.key_switch_off);
        btnText1.setText(R.string.text_open);
        btnText2.setText(R.string.text_switch_off);
        ctrTitle.setText(R.string.text_fresh_switch);
        // 0: switch control
        realCtrlHelper.setCtrType((byte) 0);
    }
}
