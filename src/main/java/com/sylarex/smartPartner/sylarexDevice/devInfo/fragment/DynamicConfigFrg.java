/*
 * Makes the DHCP page of the wired settings pager. Its inflated layout has a button, but no click
 * is handled here. dynamicSetting is meant to be called from outside, with the hosting activity
 * already an OuterWorkSettingAty, and a current home and edited host already set in GlobalVars.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.yiyun.tz.R;

public class DynamicConfigFrg extends BaseFragment {
    public Button button;
    View view;
    /**
     * Timeout passed to the activity's waiting dialog, so the dialog does not wait forever for a
     * reply to the setting request.
     */
    private final int WAIT_TIMEOUT = 20000;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activit_aty, null);
    }

    @Override
    protected void initFindViewById(View view) {
        button =(Button)view.findViewById(R.id.btn);
    }

    /**
     * Shows the waiting dialog first, then asks the router, through thinkerSetRouterInfo, to
     * switch its WAN to the SettingWan action with proto "dhcp". The payload is a quoted string
     * that holds escaped JSON, and no user input goes into it.
     */
    public void dynamicSetting(){
        ((OuterWorkSettingAty)mActivity).showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"dhcp\\\"}\"");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
    }
}
