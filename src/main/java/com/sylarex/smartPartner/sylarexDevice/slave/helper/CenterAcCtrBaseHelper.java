/*
 * Sets up the air-conditioner control menu on top of the shared control panel. Each menu handler
 * slides the panel in, shows only the buttons that setting needs with their icons and labels, and
 * sets a control type on realCtrlHelper: 0 for power, 1 for temperature, 2 for mode and 3 for fan
 * speed. The panel buttons the base class wires up then act according to that type.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.yiyun.tz.R;

public class CenterAcCtrBaseHelper extends CenterCtrBaseAbstractHelper {


    /**
     * super() must run first because it finds the panel views; realCtrlHelper is created here, so
     * it exists before any click reaches the base class.
     */
    public CenterAcCtrBaseHelper(Activity activity, View.OnClickListener listener, DeviceInfo devInfo, byte acDevType) {
        super(activity, listener);

        TextView titleTv = activity.findViewById(R.id.base_ctr_title);
        titleTv.setText(R.string.text_control_air_condition);
        // Connects the four menu icons to the same listener; the listener chooses which of the
        // handlers below to call.
        activity.findViewById(R.id.temp_icon).setOnClickListener(listener);
        activity.findViewById(R.id.mode_icom).setOnClickListener(listener);
        activity.findViewById(R.id.speed_icon).setOnClickListener(listener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(listener);

        realCtrlHelper = new CenterRealCtrlHelper(devInfo, acDevType);
    }


    @Override
    public void onSwitchBtnClick() {
        // Slides the panel in before it is filled in.
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        // Only two buttons are used for power, on and off; the confirm button's visibility is not
        // changed here and stays as the last handler left it.
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_switch_on);
        imgBtn2.setImageResource(R.drawable.key_switch_off);
        btnText1.setText(R.string.text_open);
        btnText2.setText(R.string.text_switch_off);
        ctrTitle.setText(R.string.text_ctr_air_switch);
        realCtrlHelper.setCtrType((byte) 0);
    }


    /**
     * 点击温度
     */
    @Override
    public void onTempBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.GONE);
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        // Buttons 1 and 6 act as minus and plus, with the value shown in temp between them and
        // confirm made visible.
        llBtn6.setVisibility(View.VISIBLE);
        temp.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        imgBtn1.setImageResource(R.drawable.key_ch_minus);
        imgBtn6.setImageResource(R.drawable.key_ch_plus);
        btnText1.setText(R.string.text_tem_down);
        btnText6.setText(R.string.text_tem_up);
        // The label and realCtrlHelper.setTemp both start at 25, so the display and the value to
        // send match when the panel opens.
        temp.setText("25℃");
        ctrTitle.setText(R.string.text_ctr_air_temp);
        // setTextSize(float) uses sp; the plus label is set smaller only in this mode.
        btnText6.setTextSize(12f);
        realCtrlHelper.setCtrType((byte) 1);
        realCtrlHelper.setTemp((byte) 25);
    }

    @Override
    public void onModeBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        llBtn4.setVisibility(View.VISIBLE);
        // The mode panel uses buttons 1 to 4 (cool, heat, fan, dry); the temperature label and
        // confirm button are hidden.
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_cool);
        imgBtn2.setImageResource(R.drawable.key_heat);
        imgBtn3.setImageResource(R.drawable.key_wind);
        imgBtn4.setImageResource(R.drawable.key_dry);
        btnText1.setText(R.string.text_ac_mode_cold);
        btnText2.setText(R.string.text_ac_mode_heat);
        btnText3.setText(R.string.text_ac_mode_wind);
        btnText4.setText(R.string.text_ac_mode_clearwet);
        ctrTitle.setText(R.string.text_ctr_air_mode);
        realCtrlHelper.setCtrType((byte) 2);
    }

    @Override
    public void onSpeedBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        // The fan-speed panel uses buttons 1 to 3 (low, mid, high).
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_wind_speed_low);
        imgBtn2.setImageResource(R.drawable.key_wind_speed_mid);
        imgBtn3.setImageResource(R.drawable.key_wind_speed_high);
        btnText1.setText(R.string.text_wind_speed_low);
        btnText2.setText(R.string.text_wind_speed_mid);
        btnText3.setText(R.string.text_wind_speed_high);
        ctrTitle.setText(R.string.text_ctr_air_speed);
        realCtrlHelper.setCtrType((byte) 3);
    }


}
