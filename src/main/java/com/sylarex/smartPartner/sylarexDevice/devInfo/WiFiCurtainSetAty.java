/*
 * onCreate registers for deviceStateCtrlOk and deviceStateCtrlFail before wiring the button. A tap
 * on rollback_btn checks that the user is admin of GlobalVars.currentHome and then calls
 * curtainRollback for editHost. Every broadcast received shows a success or failure toast chosen
 * by its action, and the screen stays open either way.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

/**
 * Settings of the Wi-Fi curtain GlobalVars.editHost: the home admin may reverse the direction of
 * its motor; the device answers with the control broadcasts.
 */
public class WiFiCurtainSetAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_curtain_set);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalVars.editHost.mName);
        findViewById(R.id.rollback_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.rollback_btn) {
            return;
        }
        // The admin check is made here, before sending, so a non-admin gets a toast and no request
        // goes out.
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            ToastUtils.show(context, R.string.text_no_authority);
            return;
        }
        GlobalVars.soLib.singleHandle.curtainRollback(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The toast is chosen only by the action, so any received control broadcast shows one,
        // whichever request it answers.
        ToastUtils.show(context, "deviceStateCtrlOk".equals(intent.getAction()) ? R.string.text_operate_success : R.string.text_operate_fail);
    }
}
