/*
 * Sets up the shared control screen for floor heating and reuses its mode icon as a
 * frost-protection toggle. The constructor changes the title, swaps the mode icon and label, hides
 * the speed row, and wires the mode, temperature and switch icons to the caller's listener. Each
 * click handler lays out the inherited button panel and selects a command helper on a
 * CenterRealCtrlHelper. setKey and setTemp must follow setCtrType, because each casts whichever
 * helper is currently selected.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.yiyun.tz.R;

public class CenterHeateCtrBaseHelper extends CenterCtrBaseAbstractHelper {

    public CenterHeateCtrBaseHelper(Activity activity, View.OnClickListener onClickListener, DeviceInfo ctrDev, byte devType) {
        super(activity, onClickListener);
        TextView title = activity.findViewById(R.id.base_ctr_title);
        title.setText(R.string.text_control_warm_ground);
        ImageView modeIcon = activity.findViewById(R.id.mode_icom);
        modeIcon.setImageResource(R.drawable.key_frost_protect);
        TextView modeText = activity.findViewById(R.id.text_mode);
        modeText.setText(R.string.text_frost_protection);
        modeIcon.setOnClickListener(onClickListener);
        activity.findViewById(R.id.temp_icon).setOnClickListener(onClickListener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(onClickListener);
        activity.findViewById(R.id.ll_speed_ctr).setVisibility(View.GONE);
        realCtrlHelper = new CenterRealCtrlHelper(ctrDev, devType);
    }

    /**
     * Buttons 1 and 6 become minus and plus around the temperature readout, and the confirm button
     * is shown. The readout and setTemp both start at 25, so the display and the temperature
     * helper agree before any step is taken.
     */
    @Override
    public void onTempBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.GONE);
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.VISIBLE);
        temp.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        imgBtn1.setImageResource(R.drawable.key_ch_minus);
        imgBtn6.setImageResource(R.drawable.key_ch_plus);
        btnText1.setText(R.string.text_tem_down);
        btnText6.setText(R.string.text_tem_up);
        temp.setText("25℃");
        ctrTitle.setText(R.string.text_heat_mode);
        btnText6.setTextSize(12);
        // 1: temperature control
        realCtrlHelper.setCtrType((byte) 1);
        // Must come after setCtrType(1), because setTemp casts the selected helper to
        // CenterTemCtrHelper and would throw ClassCastException if another helper were selected.
        realCtrlHelper.setTemp((byte) 25);
    }

    @Override
    public void onModeBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_switch_on);
        imgBtn2.setImageResource(R.drawable.key_switch_off);
        btnText1.setText(R.string.text_open);
        btnText2.setText(R.string.text_switch_off);
        ctrTitle.setText(R.string.text_heat_speed);
        // 0: switch control, used here with key 1 for frost protection
        realCtrlHelper.setCtrType((byte) 0);
        // Key 1 goes to the switch helper selected just above. Calling setKey before setCtrType(0)
        // would cast a different helper and throw.
        realCtrlHelper.setKey((byte) 1);
    }

    /**
     * Empty because the constructor hides the speed row and wires no speed icon.
     */
    @Override
    public void onSpeedBtnClick() {

    }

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
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(R.drawable.key_switch_on);
        imgBtn2.setImageResource(R.drawable.key_switch_off);
        btnText1.setText(R.string.text_open);
        btnText2.setText(R.string.text_switch_off);
        ctrTitle.setText(R.string.text_heat_switch);
        realCtrlHelper.setCtrType((byte) 0);
    }
}
