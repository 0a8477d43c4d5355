package com.sylarex.smartPartner.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

/**
 * The alarm dialog MainActivity opens for an alarming device (extras "homeId" and "deviceId"). It
 * names the device and lets the user close its alarm. It finishes on "finishActivity", which
 * comes as a local broadcast from MainActivity and as a global one from AlarmInfoUtil, and clears
 * GlobalVars.mDialogActivity when it goes.
 */
public class DialogActivity extends BaseActivity {

    private String homeId;
    private int deviceId;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        homeId = getIntent().getStringExtra("homeId");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishActivity");
        filter.addAction("deviceCloseAlarmOk");
        setBroadcastRegister(filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, new IntentFilter("finishActivity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter("finishActivity"));
        }
        initView();
    }

    @Override
    public void initView() {
        TextView alarmMsgTv = findViewById(R.id.alarmMsgTv);
        String name = "";
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(homeId)) {
            if (info.mDeviceId == deviceId) {
                name = info.mName;
                break;
            }
        }
        alarmMsgTv.setText(name + " " + getString(R.string.text_alarm));
        findViewById(R.id.closeAlarmBtn).setOnClickListener(this);
        findViewById(R.id.ignoreBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeAlarmBtn:
                // MainActivity shows the answer; this dialog goes once the alarm is closed.
                GlobalVars.soLib.centerHandle.deviceCloseAlarmReq(homeId, deviceId);
                break;
            case R.id.ignoreBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("finishActivity".equals(intent.getAction())
                || intent.getIntExtra("deviceId", -1) == deviceId) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        GlobalVars.mDialogActivity = false;
    }
}
