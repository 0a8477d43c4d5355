/*
 * Screen for adding a scene panel: it shows the panel picture for the chosen type and asks the
 * host device to scan for a new sub-device. The type comes from the "devType" intent extra. The
 * scan button sends the scan request, shows two loading indicators and posts a 6-second timeout
 * that closes them. The first of the four registered broadcasts cancels that timeout and closes
 * the indicators. Only the success action closes the screen; each of the other three shows a
 * toast.
 */
package com.sylarex.smartPartner.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class AddSceneBoardAty extends BaseActivity {
    private ImageView relativeLayout1;
    private Dialog waiting;
    private AddDevType addDevType;

    /**
     * Timeout posted 6000 ms after a scan starts and removed when a broadcast arrives or the
     * dialog is cancelled. The dialog is dismissed only while showing, but the HUD is always
     * dismissed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
            SimpleHUD.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_board_aty);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);

        relativeLayout1 = (ImageView) findViewById(R.id.relativeLayout1);
        findViewById(R.id.board_scanf_btn).setOnClickListener(this);
        // The extra is used as an ordinal into AddDevType, so it must lie in the enum's range;
        // when it is absent, 0 selects the first constant.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        // Types not listed here keep the image set by the layout.
        switch (addDevType) {
            case MacroPanel_1:
                relativeLayout1.setImageResource(R.drawable.icon_1_gang_scene_panel);
                break;
            case MacroPanel_4:
                relativeLayout1.setImageResource(R.drawable.icon_4_gang_scene_panel);
                break;
            case Wall_MacroPanel:
                relativeLayout1.setImageResource(R.drawable.icon_wall_scene_panel);
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.board_scanf_btn) {
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_scanf_device),true);
            // Both the HUD and this cancelable dialog are shown, so both have to be closed on
            // every exit path.
            waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
            // Cancelling stops the timeout and sends the same scan request with the last argument
            // 5 instead of the 0 used to start the scan.
            waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                            GlobalVars.addSlaveHost.mDeviceId,
                            GlobalVars.currentRoom.mRoomId,
                            false,
                            (byte)5
                            );
                }
            });
            GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId,
                    GlobalVars.addSlaveHost.mDeviceId,
                    GlobalVars.currentRoom.mRoomId,
                    false,
                    (byte)0
                    );
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }
    }

    @Override
    public void onMyReceive(Intent intent){
        // Any of the four registered actions ends the wait, so the timeout and indicators are
        // cleared before the action is examined.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        SimpleHUD.dismiss();
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubSetOk":
                // Only a successful add leaves the screen; on the other results the user stays and
                // can scan again.
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            case "thinkerSubSetRepeat":
                Log.e("AddSceneBoardAty", "REPEAT");
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
        }
    }
}
