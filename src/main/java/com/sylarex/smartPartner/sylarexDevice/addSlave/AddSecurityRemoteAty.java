/*
 * Screen for adding a remote to the host in GlobalVars.addSlaveHost. Pressing the scan button
 * sends a scan request for the current home and room and shows a cancellable loading dialog. The
 * shared runnable closes that dialog after 6 seconds. Cancelling the dialog removes the timeout
 * and sends the request again with 5 in place of 0 as its last argument. onMyReceive handles the
 * four sub-set broadcasts registered in initView: it removes the timeout, closes the dialog, then
 * finishes on success or shows a toast otherwise.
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
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddSecurityRemoteAty extends BaseActivity {

    private Dialog waiting;
    /**
     * Timeout that closes the loading dialog only if it is still showing, so a dialog already
     * closed by a result is left alone.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_security_remote_aty);
        initView();
    }

    @Override
    public void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                // 添加
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // Removes the pending timeout so it cannot act after the cancel.
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 0);
                waiting.show();
                // Posted after show(); onMyReceive or cancel removes it first if a result or
                // cancel comes sooner.
                handler.postDelayed(runnable, 6000);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any result ends the wait, so the timeout is dropped before the dialog closes.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
        }

    }

}
