/*
 * First pairing screen: it shows the reset guide for the chosen device and makes the user tick a
 * checkbox before going on. The checkbox alone sets whether the Next button is enabled, and
 * onResume clears both each time the screen returns. Next checks that the phone is on Wi-Fi,
 * offering a dialog to the system Wi-Fi settings if it is not, and otherwise opens
 * ThinkerConfigStepTwoFrg with devType.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.yiyun.tz.R;

/**
 * 思想者配置步骤0
 * 显示配置思想者之前的准备
 */
public class ThinkerConfigStepZeroFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
    private CheckBox checkBox;
    private Button nextBrn;
    private ImageView guideImgV;
    private TextView guideTv;
    private int devType;

    /**
     * devType must be an AddDevType ordinal. It is kept in the arguments so the system can
     * recreate the fragment through the no-argument constructor.
     */
    public ThinkerConfigStepZeroFrg(int devType){
        this.devType = devType;
        Bundle args = new Bundle();
        args.putInt("devType", devType);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; devType is then read from the saved arguments
     * in initFindViewById.
     */
    public ThinkerConfigStepZeroFrg(){
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_zero,null);

    }

    @Override
    protected void initFindViewById(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        nextBrn = (Button) view.findViewById(R.id.next);
        guideImgV = (ImageView) view.findViewById(R.id.dev_reset_guid);
        guideTv = (TextView) view.findViewById(R.id.connet_wifi_tip);

        nextBrn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);

        // The argument value takes precedence over the field; without arguments the field's own
        // value is used, which is 0 for an instance built by the no-argument constructor. The
        // value must be an AddDevType ordinal, or the lookup below throws.
        if (getArguments() != null) {
            devType = getArguments().getInt("devType", devType);
        }
        switch (AddDevType.values()[devType]) {
            case Thinker:
                guideImgV.setImageResource(R.drawable.thinker_guide_reset);
                break;
            case ThinkerPro:
                guideImgV.setImageResource(R.drawable.thinker_pro_guide_reset);
                break;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this reset runs on every resume, coming back to the screen, for example from the
        // Wi-Fi settings, asks for the confirmation again.
        checkBox.setChecked(false);
        nextBrn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.next) {
            // Any Wi-Fi network passes here; the hotspot SSID itself is checked in
            // ThinkerConfigStepTwoFrg.
            boolean isLinkWifi = NetWortUtil.isWifi(mActivity);
            if(!isLinkWifi) {
                DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_connect_wifi), mActivity.getString(R.string.text_connect_wifi_tip), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        super.onClick(dialog, button);
                        Intent mWifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(mWifiIntent);
                        dialog.dismiss();
                    }
                },null, true, R.string.text_go_setting, R.string.cancel);
            } else{
                ThinkerConfigStepTwoFrg frg = new ThinkerConfigStepTwoFrg();
                Bundle mBundle = new Bundle();
                mBundle.putInt("devType", devType);
                frg.setArguments(mBundle);
                switchFragment(frg);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Next is enabled exactly while the checkbox is ticked.
        nextBrn.setEnabled(checked);
    }
}
