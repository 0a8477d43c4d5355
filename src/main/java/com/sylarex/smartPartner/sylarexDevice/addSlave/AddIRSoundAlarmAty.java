/*
 * Guides adding an infrared or sound-alarm slave under the host in GlobalVars.addSlaveHost: the
 * SoundAlarm type shows its own picture, hint and title, and every other type gets the infrared
 * ones. The scan button sends a scan request with code 0 for the current home, host and room,
 * shows a cancelable loading dialog and posts runnable to close it after six seconds. Cancelling
 * removes that timeout and sends the request with code 5; the fourth argument is false in both. A
 * result broadcast closes the dialog and either finishes the page on success or shows a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddIRSoundAlarmAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView hint;
    private Dialog waiting;

    /**
     * Timeout for a scan that closes the loading dialog only if it is still showing.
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
        setContentView(R.layout.add_infrared_aty);
        IntentFilter intentFilter = new IntentFilter();
        // These four actions are the ones onMyReceive handles.
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        this.setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        hint = (TextView) findViewById(R.id.hint);
        Intent intent = getIntent();
        // Ordinal into AddDevType, defaulting to 15 when the extra is absent; an out-of-range
        // value throws.
        AddDevType devType = AddDevType.values()[intent.getIntExtra("devType", 15)];
        switch (devType) {
            case SoundAlarm:
                findViewById(R.id.img_sound_alarm).setVisibility(View.VISIBLE);
                hint.setText(R.string.text_add_sound_alarm_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_sound_alarm));
                break;
            // Every type other than SoundAlarm, including the default ordinal, shows the infrared
            // picture and texts.
            default:
                findViewById(R.id.img_ir).setVisibility(View.VISIBLE);
                hint.setText(R.string.text_add_infrared_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_ir));
                break;
        }

        findViewById(R.id.scanf_btn).setOnClickListener(this);
        // Logs the target host's name and id at error level each time the view is set up.
        Log.e("AddIRSoundAlarmAty", " name:" + GlobalVars.addSlaveHost.mName
                + " id:" + GlobalVars.addSlaveHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                // Built anew on each press, replacing the previous dialog held in waiting.
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Drops the pending timeout so it does not act after the cancel.
                        handler.removeCallbacks(runnable);
                        GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId,
                                GlobalVars.currentRoom.mRoomId,
                                false, (byte) 5);
                    }
                });
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId,
                        GlobalVars.currentRoom.mRoomId,
                        false, (byte) 0);
                waiting.show();
                handler.postDelayed(runnable, 6000);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels every pending timeout post before the result is handled.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            // Only success closes the page; the other results keep it open for a retry.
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
