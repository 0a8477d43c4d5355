/*
 * Finds the device on the network the phone is connected to and fetches the device's Wi-Fi list.
 * Every onResume sends a discover when the phone is on Wi-Fi. A discovery reply supplies Mac and
 * IP, which are used to request the device's Wi-Fi list. The first list reply opens
 * MtWirelessSetWifiActivity automatically with Mac, IP and SSIDList, and later replies only turn
 * the button into a Next button that reopens that screen. An onSetNetworkInfoResp broadcast, or
 * RESULT_OK from the set screen, returns RESULT_OK to the caller and closes this screen.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wireless;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.android.GpsUtil;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.yiyun.tz.CrashApplication;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;

/**
 * MT+网关平台化添加流程连接设备局域网界面
 */
public class MtWirelessConnectDeviceWifiActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1101;
    private static final String TAG = "MtWirelessConnectDevice";

    private Button okBtn;

    private AddDevType addDevType;

    /**
     * 设备返回的信息
     */
    private String SSIDList;
    /**
     * Mac and IP are overwritten by every discovery reply, and SSIDList is stored only on the
     * first list reply. The button forwards all three values unchanged.
     */
    private int IP;
    private String Mac;

    /**
     * 标志是否已获取到设备的Wi-Fi列表
     */
    private boolean isConnect2HostWifi = false;
    /**
     * 标志是否已经自动跳转过一次至设置界面
     */
    private boolean hasAutoJump2SetWifi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_wireless_connect_dev_wifi_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("onGetWifiListResp");
        filter.addAction("onSetNetworkInfoResp");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
    }

    private void checkGpsIsOpened() {
        if (!GpsUtil.isOPen(context)) {
            DialogUtils.showDialog(context, R.string.text_need_gps_server, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
                        }
                    }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            isWifiConnectState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system Wi-Fi settings, so discovery
        // restarts after the user changes network.
        refreshLinkStateVeiw();
    }

    public void refreshLinkStateVeiw() {
        // isWifiConnectState is called here only to build the log text, and its result does not
        // affect whether the discover is sent.
        Log.e(TAG, "refreshLinkStateVeiw: isWifiConnectState = " + isWifiConnectState());
        if (NetWortUtil.isWifi(context)) {
            GlobalVars.soLib.mtHandle.sendDiscover();
        }
    }

    /**
     * Returns true only when the SSID string from the current connection info is exactly 14 bytes
     * long in UTF-8, and false otherwise, including when no WifiManager is available.
     */
    private boolean isWifiConnectState() {
        final WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext().
                getSystemService(Service.WIFI_SERVICE);
        if (wifiManager != null) {
            final WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
            try {
                Log.e(TAG, "isWifiConnectState: mWifiInfo.getSSID().length() =" +
                        mWifiInfo.getSSID().getBytes("UTF-8").length);
                if (mWifiInfo != null && mWifiInfo.getSSID().getBytes("UTF-8").length == 14) {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                // Before any list has arrived, the button opens the system Wi-Fi settings.
                // Afterwards it reopens the set screen with the stored values, for example after
                // the user backed out of the screen opened automatically.
                if (isConnect2HostWifi) {
                    Intent intent = new Intent(context, MtWirelessSetWifiActivity.class);
                    intent.putExtra("devType", addDevType.ordinal());
                    intent.putExtra("Mac", Mac);
                    intent.putExtra("IP", IP);
                    intent.putExtra("SSIDList", SSIDList);
                    startActivityForResult(intent, 1101);
                } else {
                    //进入设置界面
                    Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiIntent);
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            //接收设备搜索的局域网广播
            case "onDiscoverMTSResp":
                // Each reply triggers a new list request for that device, so with several replies
                // the last Mac and IP are the ones later forwarded.
                Mac = bundle.getString("Mac");
                IP = bundle.getInt("IP");
                GlobalVars.soLib.mtHandle.getWifiList(IP, Mac);
                break;

            //接收机器搜索到的Wi-Fi列表回调
            case "onGetWifiListResp":
                okBtn.setText(R.string.text_next);
                isConnect2HostWifi = true;
                // Only the first list reply navigates on its own and stores SSIDList, so the Next
                // button later reuses that first list.
                if (!hasAutoJump2SetWifi) {
                    hasAutoJump2SetWifi = true;
                    SSIDList = bundle.getString("SSIDList");
                    Log.e(TAG, "onMyReceive: SSIDList = " + SSIDList);
                    Intent nextIntent = new Intent(context, MtWirelessSetWifiActivity.class);
                    nextIntent.putExtra("devType", addDevType.ordinal());
                    nextIntent.putExtra("Mac", Mac);
                    nextIntent.putExtra("IP", IP);
                    nextIntent.putExtra("SSIDList", SSIDList);
                    startActivityForResult(nextIntent, 1101);
                }
                break;

            //接收机器Wi-Fi信息配置完成回调
            case "onSetNetworkInfoResp":
                // The device has confirmed its network settings, so this screen reports success
                // directly without waiting for the set screen's result.
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the set screen is passed up the chain, so each screen of the flow closes in
        // turn.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
