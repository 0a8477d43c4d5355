/*
 * Runs the scan step for adding a slave device with a fixed guide layout, using the current home,
 * the host in GlobalVars.addSlaveHost and the current room. The scan button sends a request with
 * code 0, shows a cancelable loading dialog and posts runnable to close it after six seconds;
 * cancelling removes the timeout and sends the request again with code 5. A result broadcast
 * cancels the timeout, closes the dialog and either finishes the page on success or shows a toast.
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
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddFeedbackSceneSwitchAty extends BaseActivity {

    private CommonToolbar topbar;
    private CheckBox checkBox;
    private RelativeLayout checkLayout;
    private Dialog waiting;
    /**
     * Closes the loading dialog when no result arrives within six seconds of a press; a dialog
     * already dismissed is left alone.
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
        // The four actions here must match the cases in onMyReceive.
        setContentView(R.layout.aty_large_board_switch_scanf);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        this.setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        checkLayout = (RelativeLayout) findViewById(R.id.checkLayout);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Starts checked; both scan and cancel pass its state at call time as the fourth request
        // argument.
        checkBox.setChecked(true);
        Intent intent = getIntent();
        AddDevType devType = AddDevType.values()[intent.getIntExtra("devType", 1)];
        TextView tips = (TextView) findViewById(R.id.textView1);
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb1_scanf_btn:
                // A new dialog and cancel listener are made on every press and replace the field,
                // so only the newest dialog is later dismissed by onMyReceive or runnable.
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId,
                                checkBox.isChecked(), (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId,
                        GlobalVars.currentRoom.mRoomId,
                        checkBox.isChecked(), (byte) 0);
                waiting.show();
                handler.postDelayed(runnable, 6000);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Removes every pending timeout post before handling the result.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            // Success closes the page; the other results keep it open for a new scan.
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
