/*
 * Starts a scan for a slave device and waits for the outcome: a tap sends a start request with
 * byte 0 using the GlobalVars home, host and room ids, shows a loading dialog and posts a
 * six-second timeout on this class's own handler. Cancelling the dialog removes the timeout and
 * sends byte 5. A result broadcast removes it too, closes the dialog, and either finishes or shows
 * a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddCallBackDoorAty extends BaseActivity {

    /**
     * A Handler made here binds to the looper of the thread building the activity, the main
     * thread, so postDelayed runs the timeout there.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    /**
     * Left empty; onCreate attaches the click listener itself and does not call this.
     */
    @Override
    public void initView() {
    }

    /**
     * Each tap replaces it with a new dialog, and the runnable, the cancel listener and the
     * receiver reach whichever one is current.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_callback_door_aty);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        // Registers the four result actions that onMyReceive switches on.
        this.setBroadcastRegister(intentFilter);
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
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 0);
                waiting.show();
                handler.postDelayed(runnable, 6000);
                break;
            default:
                // Only scanf_btn is given this listener in onCreate, so this throw is reached only
                // if another view is later given it.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels the timeout so it cannot run after a result has closed the dialog.
        handler.removeCallbacks(runnable);
        // With no tap yet the dialog is null, so there is nothing to dismiss.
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
