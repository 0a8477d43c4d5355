/*
 * Extends the QR scanner so that a scanned text is treated as an air switch MAC and checked with
 * the server. onScanResult shows a loading HUD, arms a 5-second timeout and sends the MAC.
 * onMyReceive cancels both on either result and rejects a failure. It then checks the returned SN
 * against devices already in the current home, and otherwise passes SN and MAC on to
 * BindMtAirSwitch2HomeAty.
 */
package com.sylarex.smartPartner.thirdDevice.mt;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.thirdDevice.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchManualConfig;
import com.sylarex.smartPartner.thirdDevice.videogo.scan.main.CaptureActivity;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

/**
 * Adds an air switch from the QR code on it, which holds its MAC: the server resolves the MAC to
 * an SN and the user goes on to binding it to the current home. The toolbar switches to typing
 * the MAC by hand.
 */
public class MtAirSwitchScanConfig extends CaptureActivity {

    /**
     * Shared timeout task, posted in onScanResult and removed on any result broadcast.
     */
    private TimeOutRunnable runnable;
    /**
     * Normalized MAC from the last scan, kept until the SN reply so both can be forwarded
     * together.
     */
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMacCheckSNOk");
        intentFilter.addAction("fromServerMacCheckSNFail");
        setBroadcastRegister(intentFilter);
        runnable = new TimeOutRunnable(context);
        toolbar.setMainTitle(R.string.text_mt_air_switch);
        toolbar.setRightText(getString(R.string.text_mt_air_switch_manaul_hint));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchManualConfig.class));
                finish();
            }
        });
    }

    @Override
    protected void onScanResult(String text) {
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // Gives up waiting for the SN check after 5 seconds. Both result broadcasts cancel it.
        handler.postDelayed(runnable, 5000);
        // Trimmed and upper-cased, e.g. " ab12cd34ef56 " becomes "AB12CD34EF56".
        mac = text.trim().toUpperCase();
        GlobalVars.soLib.mtHandle.toServerMacCheckSN(mac);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Below, any action other than "fromServerMacCheckSNOk" is treated as a failure.
        super.onMyReceive(intent);
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        if (!"fromServerMacCheckSNOk".equals(intent.getAction())) {
            ToastUtils.show(context, R.string.text_add_fail);
            return;
        }
        // The SN is compared with each device's mMd5 with both sides upper-cased.
        String sn = intent.getStringExtra("SN");
        for (DeviceInfo device : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            // Already in this home: the user may scan another code.
            if (TextUtils.equals(device.mMd5.toUpperCase(), sn.toUpperCase())) {
                DialogUtils.showDialog(context, R.string.text_device_repeat, DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
                return;
            }
        }
        Intent bind = new Intent(context, BindMtAirSwitch2HomeAty.class);
        bind.putExtra("SN", sn);
        bind.putExtra("Mac", mac);
        startActivity(bind);
        // The scanner closes once the bind screen starts, so back does not return to it.
        finish();
    }
}
