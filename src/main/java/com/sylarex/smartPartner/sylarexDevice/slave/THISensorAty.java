/*
 * Shows the current temperature, humidity and light level of the edited sensor and keeps them up
 * to date. It reads a SlaveStateInfo snapshot from the slave handle, draws the temperature on the
 * dial and turns humidity and illuminance into text labels. A state check request is sent at
 * startup, and the two registered broadcasts trigger a fresh read whenever new state or an offset
 * change arrives.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.ClockView;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

public class THISensorAty extends BaseActivity {

    private static final String TAG = "THISensorAty";
    private ClockView dashBoard;
    private TextView curHumilityStatusTv, curLightIntensityStatusTv,
            curHumilityTv, curLightIntensityTv;
    private CommonToolbar toolbar;

    private float degree = 0f;
    private SlaveStateInfo stateInfo;
    /**
     * Makes sure the offline dialog appears at most once per screen instance, even though initData
     * runs several times.
     */
    private boolean isOnCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thi_sensor);
        // initView already calls initData, so creation reads the state twice: once here and again
        // after the state check request has been sent.
        initView();
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubStateOk");
        intent.addAction("fromDeviceTempHumOffsetSetOk");
        // The broadcasts are registered before the request is sent, so a reply that arrives
        // quickly still reaches onMyReceive.
        setBroadcastRegister(intent);
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        initData();
    }


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        dashBoard = (ClockView) findViewById(R.id.dashBoard);
        curHumilityStatusTv = (TextView) findViewById(R.id.curHumilityStatusTv);
        curLightIntensityStatusTv = (TextView) findViewById(R.id.curLightIntensityStatusTv);
        curHumilityTv = (TextView) findViewById(R.id.curHumilityTv);
        curLightIntensityTv = (TextView) findViewById(R.id.curLightIntensityTv);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Opens the detail screen for the same device, which is still taken from
                // GlobalVars.editHost.
                startActivity(new Intent(context, GLSlaveDetail.class));
            }
        });
        initData();
    }

    private void initData() {
        stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // When the device is offline the dialog shows only on the first read, and the two value
        // fields are set to "--".
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            if(isOnCreate){
                isOnCreate = false;
                DialogUtils.showDialog(context, R.string.text_offline, DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            curHumilityTv.setText("--");
            curLightIntensityTv.setText("--");
        }
        // The temperature arrives in tenths of a degree, so a raw value of 235 shows as 23.5 on
        // the dial.
        float value = ((float) stateInfo.mRelayTemperatureTen / 10f);
        String status = "";
        String luxStatus = "";
        dashBoard.setValue(value);
        int humidity = stateInfo.mRelayHumidity;
        // Humidity below 40 is dry, 40 to 70 inclusive is comfortable and anything above 70 is
        // moist; for example, 70 reads as comfortable and 71 as moist.
        if (humidity < 40) {
            status = context.getString(R.string.text_dry);
        } else if (humidity <= 70) {
            status = context.getString(R.string.text_comfortable);
        } else {
            status = context.getString(R.string.text_moist);
        }
        curHumilityStatusTv.setText(String.format(context.getString(R.string.text_cur_humility), status));
        curHumilityTv.setText(String.valueOf(humidity));

        int illuminance = stateInfo.mIlluminance;
        // The cut-off is 100, so an illuminance of 99 reads as dark and 100 as bright.
        if (illuminance < 100) {
            luxStatus = context.getString(R.string.text_dark);
        } else {
            luxStatus = context.getString(R.string.text_bright);
        }
        curLightIntensityStatusTv.setText(String.format(context.getString(R.string.text_cur_light_intensity), luxStatus));
        curLightIntensityTv.setText(String.valueOf(illuminance));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Both actions re-read the whole state snapshot instead of updating only the changed
        // field.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "fromDeviceTempHumOffsetSetOk":
                initData();
                break;
        }
    }
}
