/*
 * Lets the user start a scan for a slave device and reports the outcome: a tap sends a request
 * with the GlobalVars home, host device and room ids plus false and byte 0, shows a loading dialog
 * and posts a runnable that closes it after 6000 ms. A cancel from the user stops that runnable
 * and repeats the request with byte 5. Each of the four registered result actions also stops the
 * runnable and closes the dialog; thinkerSubSetOk finishes the activity and the rest show a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddConnectModuleAty extends BaseActivity {

    private CommonToolbar topbar;
    private Dialog waiting;

    /**
     * Runs on the inherited handler; dismissing rather than cancelling keeps the cancel listener,
     * and its byte 5 request, from running.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(waiting != null && waiting.isShowing()){
                waiting.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_connect_module_aty);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        setBroadcastRegister(intentFilter);
        // Called after setContentView, since the lookups need the inflated layout.
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device),
                        true, false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Without this the timer would still fire 6 s after the tap, on a dialog
                        // that is already gone.
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId, false, (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 0);
                waiting.show();
                // Posted after show so the 6 s count starts with the dialog visible.
                handler.postDelayed(runnable,6000);
                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(runnable);
        // Before the first tap this field is null, so it is checked first.
        if (waiting != null) {
            waiting.dismiss();
        }
        // Success ends the screen; repeat, full and fail leave it open so the button can be tapped
        // again.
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
