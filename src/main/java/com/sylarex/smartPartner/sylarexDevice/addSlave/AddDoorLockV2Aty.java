/*
 * Scans for a door lock as a new slave device on a window without a title bar. A tap sends a start
 * request with the GlobalVars home, host and room ids, false and byte 0, shows a loading dialog
 * and posts a six-second dismiss. The check box, checked by default, is read only when the user
 * cancels, which sends byte 5 with its state. A result broadcast stops the timer, closes the
 * dialog, and either finishes or shows a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddDoorLockV2Aty extends BaseActivity {

    private CommonToolbar topbar;
    private CheckBox checkBox;
    private RelativeLayout checkLayout;
    private Dialog waiting;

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
        // Has to precede setContentView, which adds the window content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doorlock_v2_aty);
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
        topbar = findViewById(R.id.title);
        // Replaces any title from the layout with the door lock string.
        topbar.setMainTitle(getResources().getString(R.string.text_add_door_lock));
        findViewById(R.id.scanf_btn).setOnClickListener(this);
        checkLayout = findViewById(R.id.checkLayout);
        checkBox = findViewById(R.id.checkBox);
        // Starts checked, so a cancel without touching it passes true.
        checkBox.setChecked(true);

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
                        // Stops the 6 s dismiss so it cannot run after the user closed the dialog.
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId,checkBox.isChecked(), (byte) 5);
                    }
                });
                // This start request passes false and byte 0 whatever the check box shows.
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId,
                        GlobalVars.currentRoom.mRoomId, false, (byte) 0);
                waiting.show();
                // Dismiss does not trigger the cancel listener, so a timeout sends no byte 5
                // request.
                handler.postDelayed(runnable,6000);
                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Stops the timer first so it cannot act after the result is handled.
        handler.removeCallbacks(runnable);
        // Before the first tap this is null, so there is nothing to dismiss.
        if(waiting != null){
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            // Only success closes the screen; the other results leave it open to scan again.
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
