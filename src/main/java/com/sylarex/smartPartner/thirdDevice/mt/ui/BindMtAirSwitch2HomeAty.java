/*
 * Binds a scanned air switch to the current home, using the SN and Mac intent extras. Pressing add
 * sends a bind request through GlobalVars.soLib, shows a loading HUD and schedules a five-second
 * TimeOutRunnable. The fromServerPhoneSetDeviceHome broadcast carries the server's reply and
 * cancels that timeout. On success the device is inserted into the current room, and the screen
 * closes with result 3. GlobalVars.currentHome and currentRoom are read without null checks, so
 * both must be set before this screen opens.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

/**
 * 绑定空气开关到家庭
 */

public class BindMtAirSwitch2HomeAty extends BaseActivity {
    private Button addBtn;
    private ImageView devImgv;
    private TextView addIntroduceTv;
    private EditText devNameEdt;
    private RelativeLayout checkLayout;
    private CheckBox checkBox;
    private String SN;
    private String Mac;
    private String devName;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_mt_air_switch);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("fromServerPhoneSetDeviceHome");//请求家庭绑定设备
        // Listens for the server's bind reply, which onMyReceive handles.
        setBroadcastRegister(itFilter);
        SN = getIntent().getStringExtra("SN");
        Mac = getIntent().getStringExtra("Mac");
        initView();
        // The timeout runnable exists before the user can press add, so bindDevice always has one
        // to post.
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        addBtn = findViewById(R.id.addBtn);
        devImgv = findViewById(R.id.devImgv);
        devNameEdt = findViewById(R.id.devNameEdt);
        addIntroduceTv = findViewById(R.id.addIntroduceTv);
        addBtn.setOnClickListener(this);
        checkLayout = findViewById(R.id.checkLayout);
        checkBox = findViewById(R.id.checkBox);

        devName = context.getString(R.string.text_mt_air_switch);
        devNameEdt.setText(devName);
        // Places the cursor after the default name so the user can edit it in place.
        devNameEdt.setSelection(devName.length());
        devImgv.setImageResource(R.drawable.icon_mt_air_switch);
        // The format string takes the device name first and the current home's name second.
        addIntroduceTv.setText(String.format(context.getString(R.string.text_bind_device_to_host), devName, GlobalVars.currentHome.mName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                bindDevice();
                break;
            default:
                break;
        }
    }

    private void bindDevice() {
        Log.e("fromServerPhone", "bindDevice: homeId = " + GlobalVars.currentHome.mHomeId);
        // Only the SN goes to the server here; Mac is used later, when the local device record is
        // built.
        GlobalVars.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalVars.currentHome.mHomeId, SN);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // If no reply arrives within 5 * 1000 = 5000 ms, the runnable runs; a reply that comes
        // sooner removes it first.
        handler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromServerPhoneSetDeviceHome":
                //绑定完成消息
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                // A reply without a state extra defaults to 0, which this branch treats as
                // success.
                if (intent.getIntExtra("state", 0) == 0) {
                    //state=0-成功，1-失败
                    //单个子项加入到家庭
                    DeviceInfo deviceInfo = new DeviceInfo(0, devNameEdt.getText().toString(), DeviceMainType.MT, SN, 1, 0, Mac, "", "", GlobalVars.currentRoom.mRoomId, GlobalVars.currentRoom.mOrder, false);
                    // The record takes the name currently in the text field, so any user edit is
                    // kept, along with main type MT and the current room's id and order, and it is
                    // inserted under the current home.
                    GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, deviceInfo);
                    addDeviceSuccess();
                } else {
                    ToastUtils.show(context, R.string.text_add_fail);
                }
                break;
            default:
                break;
        }
    }

    private void addDeviceSuccess() {
        Intent intent = new Intent();
        intent.setAction("CameraAddOk");
        sendBroadcast(intent);
        // Broadcasts CameraAddOk, then returns result code 3 to the caller before closing.
        setResult(3);
        finish();
    }
}
