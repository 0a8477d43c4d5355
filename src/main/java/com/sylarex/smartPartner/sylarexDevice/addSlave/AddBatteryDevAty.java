/*
 * Starts a scan for a new slave device and waits for its result: a tap on the scan button sends a
 * request with the home, host device and room ids held in GlobalVars, shows a loading dialog and
 * posts a six-second timeout. The dialog closes when the timeout runs, when the user cancels it,
 * or when one of four result broadcasts arrives. Success finishes the activity; the other results
 * show a toast and leave the screen open for another try.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddBatteryDevAty extends BaseActivity {

    /**
     * Replaced with a new dialog on each tap; the timeout, the cancel listener and the receiver
     * all act on the latest one.
     */
    private Dialog waiting;

    /**
     * Only dismisses; dismiss does not call the cancel listener, so a timeout sends no byte 5
     * request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(waiting!= null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which adds the window's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_battery_scanf);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb1_scanf_btn:
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device),
                        true, false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.removeCallbacks(runnable);
                        // Sends the same ids with byte 5 instead of the byte 0 used to start the
                        // scan.
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId, false, (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 0);
               waiting.show();
                handler.postDelayed(runnable, 6000);
                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Removes the timeout first so it cannot fire after the result has been handled.
        handler.removeCallbacks(runnable);
        // A broadcast arriving before the first tap finds no dialog to close.
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            default:
                break;
        }
    }
}
