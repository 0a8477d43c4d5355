/*
 * Shows a setup guide for adding a slave device under the host held in GlobalVars.addSlaveHost,
 * picking the tip text, title and picture from the device type passed in the launching intent.
 * Pressing the scan button sends a scan request with code 0 through the native slave handle, shows
 * a cancelable loading dialog and posts runnable to close it after six seconds. Cancelling the
 * dialog drops that timeout and sends the same request with code 5. Each of the four registered
 * result broadcasts cancels the timeout and closes the dialog; success finishes the page, while
 * the others show a toast and leave it open for another scan.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddFB1ScanfAty extends BaseActivity {

    private CommonToolbar topbar;
    private CheckBox checkBox;
    private RelativeLayout checkLayout;
    private Dialog waiting;
    /**
     * Timeout for a scan: closes the loading dialog if no result broadcast arrived within the
     * delay posted in onClick, and the isShowing check leaves a dialog already closed by a result
     * or a cancel untouched.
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
        setContentView(R.layout.aty_fb1_scanf);
        // onMyReceive switches on these same four action strings, so a new result action has to be
        // added both here and there.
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
        // Starts checked; its state is read again at each scan and each cancel and passed as the
        // fourth argument of the request.
        checkBox.setChecked(true);
        Intent intent = getIntent();
        // The intent extra is an ordinal into AddDevType, with 1 used when it is absent; a value
        // outside the enum's range throws.
        AddDevType devType = AddDevType.values()[intent.getIntExtra("devType", 1)];
        TextView tips = (TextView) findViewById(R.id.textView1);
        switch (devType) {
            case FeedbackSwitch:
                tips.setText(getResources().getString(R.string.fb1_scanf_warm_prompt));
                topbar.setMainTitle(getResources().getString(R.string.text_add_fb1));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_img_fb1);
                break;
            case FbSocket:
                tips.setText(getResources().getString(R.string.feedback_socket_tip));
                topbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.socket_add_guide);
                break;
            case IOModel:
                tips.setText(getResources().getString(R.string.text_add_io_guide));
                topbar.setMainTitle(getResources().getString(R.string.text_add_IO));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.addiotips_m);
                break;
            case FbCurtain:
                tips.setText(getResources().getString(R.string.text_add_curtian_guide));
                topbar.setMainTitle(getResources().getString(R.string.text_slave_curtain));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case ACPanel:
                tips.setText(getResources().getString(R.string.text_add_ac_panel_guide));
                topbar.setMainTitle(getResources().getString(R.string.text_slave_acpanel));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_acpanel_guide);
                break;
            case RegulateSwitch:
                tips.setText(getResources().getString(R.string.text_light_switch_tip));
                topbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.kaiguanfacility_add_pic);
                break;
            // Any other type keeps the text, title and picture set in the layout.
            default:
                break;
        }
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb1_scanf_btn:
                // The dialog and its cancel listener are built on the first press only and reused
                // afterwards, so one listener stays attached.
                if (waiting == null) {
                    waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                            false, true);
                    waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(runnable);
                            // Repeats the start request's home, host and room with code 5, reading
                            // the check box as it is at cancel time.
                            GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                                    GlobalVars.addSlaveHost.mDeviceId,
                                    GlobalVars.currentRoom.mRoomId,
                                    checkBox.isChecked(), (byte) 5);
                        }
                    });
                }
                GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId,
                        GlobalVars.currentRoom.mRoomId,
                        checkBox.isChecked(), (byte) 0);
                // Every press posts another copy of runnable; removeCallbacks in onMyReceive and
                // onCancel removes all pending copies at once.
                waiting.show();
                handler.postDelayed(runnable, 6000);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels the timeout before reacting, so it cannot later close a dialog shown again by
        // the next scan.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            // Only this result closes the page; the other cases only report why the add did not
            // succeed.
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
