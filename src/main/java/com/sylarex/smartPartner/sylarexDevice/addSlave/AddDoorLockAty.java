/*
 * Scans for a door lock as a new slave device, with a check box whose state goes into the scan
 * requests. A tap sends a start request with the GlobalVars home, host and room ids, the check box
 * state and byte 6, shows a loading dialog and posts a six-second dismiss. Cancelling the dialog
 * stops that timer and sends byte 5 with the check box state read at cancel time. A result
 * broadcast stops the timer, closes the dialog, and either finishes on success or shows a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddDoorLockAty extends BaseActivity {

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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doorlock_aty);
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
        // The title is set in code from the string resource, so whatever the layout sets is
        // replaced.
        topbar.setMainTitle(getResources().getString(R.string.text_add_door_lock));
        findViewById(R.id.scanf_btn).setOnClickListener(this);
        checkLayout = findViewById(R.id.checkLayout);
        checkBox = findViewById(R.id.checkBox);
        // Checked by default, so a user who never touches it sends true in both requests.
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
                        handler.removeCallbacks(runnable);
                        // isChecked is read when the cancel happens, so a change made after the
                        // tap shows in this request.
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId,checkBox.isChecked(), (byte) 5);
                    }
                });
                // Unlike the cancel request, the start request here uses byte 6.
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId,
                        GlobalVars.currentRoom.mRoomId, checkBox.isChecked(), (byte) 6);
                waiting.show();
                handler.postDelayed(runnable,6000);
                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Stops the pending dismiss so it cannot run once the result has been handled.
        handler.removeCallbacks(runnable);
        // With no tap yet the dialog is null, so only an existing dialog is dismissed.
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            // Success closes the screen; the other three results keep it open for a retry.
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
