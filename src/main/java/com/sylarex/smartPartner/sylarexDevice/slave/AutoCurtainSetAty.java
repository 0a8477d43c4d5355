/*
 * Screen for one curtain device, named by the editDevId intent extra, that sends open, close and
 * direction-reversal commands through the shared native control library. Each button calls
 * thinkerCtrlCurtainReq with the current home id, the device id and a command value. Reversal
 * first asks for confirmation in a dialog and sets isOverTurn. Broadcasts registered in initView
 * hide the loading HUD, and only while isOverTurn is set do they show a success or failure toast
 * and clear the flag.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class AutoCurtainSetAty extends BaseActivity {
       /**
        * Read from the intent, and 0 when the extra is absent; a broadcast without a deviceId
        * extra also reads as 0 in the check in onMyReceive.
        */
       private int editDevId;
    /**
     * Set only when the user confirms a reversal, so replies to open and close raise no toast; the
     * first reply that passes the checks clears it, and so does timeOutRunnable.
     */
    private boolean isOverTurn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_set_aty);
        initView();
    }

    @Override
    public void initView() {
        editDevId = getIntent().getIntExtra("editDevId", 0);
        Log.e("AutoCurtainSetAty", " editDevId::::::" + editDevId);
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("thinkerSubStateOk");
        deviceFilter.addAction("thinkerSubStateFail");
        // onMyReceive switches on exactly these two actions.
        setBroadcastRegister(deviceFilter);
             findViewById(R.id.cutain_open).setOnClickListener(this);
        findViewById(R.id.curtain_close).setOnClickListener(this);
        findViewById(R.id.curtain_change_dir).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every broadcast cancels the pending timeout and hides the HUD, whatever device or action
        // it carries.
        handler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Success counts only for this screen's device, while the failure branch below
                // does not check the device id.
                if (intent.getIntExtra("deviceId", 0) == editDevId) {
                    if (isOverTurn){
                        isOverTurn = false;
                        ToastUtils.show(this.context,R.string.text_operate_success);
                    }
                }

                break;
            case "thinkerSubStateFail":
                if (isOverTurn){
                    isOverTurn = false;
                    ToastUtils.show(this.context,R.string.text_operate_fail);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()) {
            // Open sends 0 and close sends 100 as the command value; neither sets isOverTurn, so
            // their replies show no toast.
            case R.id.cutain_open:
                GlobalVars.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalVars.currentHome.mHomeId,
                        editDevId, 0);
                break;
            case R.id.curtain_close:
                GlobalVars.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalVars.currentHome.mHomeId,
                        editDevId, 100);

                break;
            case R.id.curtain_change_dir:
                    DialogUtils.showDialog(this.context, R.string.text_is_overturn,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The flag is set before the request is sent, so a reply that
                                // comes back at once still finds it true.
                                isOverTurn = true;
                                GlobalVars.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalVars.currentHome.mHomeId,
                                        editDevId, -6);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }

    }


    /**
     * 直接控制等待超时处理
     */
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag means a reply that arrives after the time-out message shows no
            // toast.
            isOverTurn = false;
            SimpleHUD.showInfoMessage(AutoCurtainSetAty.this.context, getString(R.string.text_net_out_time), false);
        }
    };



}
