/*
 * Guides the user through a device search on the local network after the device has been given
 * Wi-Fi credentials, in one of two modes chosen by the isCheckLocalDiscover extra. In check mode
 * it waits for Wi-Fi and polls checkIsLocalDiscover(Mac) on every timer tick, returning RESULT_OK
 * as soon as the device is seen. Otherwise it tries to join the given SSID with the given key and
 * checks Wi-Fi 2 seconds later. It then sends a discover, asks the server to check the SN when a
 * reply's Mac matches, and finally shows a duplicate notice or opens the bind screen. A 60-second
 * CountDownTimer animates the status text and ends in a timeout message; it is cancelled on a
 * server reply and in onDestroy.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wireless;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.WifiAutoConnectManager;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.addDevice.mtSwitch.MtAirSwitchBindActivity;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * MT+空开无线配网后搜索界面
 */
@SuppressWarnings("all")
public class MtAirSwitchDiscoverActivity extends BaseActivity {

    /**
     * The whole search window is 60 000 ms, and with the 1000 ms tick interval
     * handleSearchingStatus runs about once a second inside it.
     */
    private static final long SEARCH_TIMEOUT = 60 * 1000;

    private Button okBtn;
    private ImageView img;
    private TextView configTv, configSubTv;
    private CommonToolbar toolbar;

    /**
     * Counts timer ticks for the dot animation and is never reset, so only its value modulo 4
     * matters.
     */
    private int flag = 0;

    /**
     * Filled from the launching intent. Mac is compared exactly against discovery replies and
     * upper-cased only for the server check.
     */
    private String ssid = "", Mac = "", key = "";

    /**
     * 标志是否完成wifi连接
     */
    private boolean isConnect2WiFi;
    /**
     * Set just before opening the system Wi-Fi settings so that the next onResume re-checks the
     * connection once.
     */
    private boolean isGoToSetWifi;
    private boolean isCheckLocalDiscover;

    /**
     * Each tick updates the text and, in check mode, polls for the device. onFinish runs only if
     * nothing cancels the timer first, and calling start() again sets a fresh 60-second deadline.
     */
    private CountDownTimer searchTimer = new CountDownTimer(SEARCH_TIMEOUT, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            handleSearchingStatus();
        }

        @Override
        public void onFinish() {
            handleSearchFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_disconer_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("fromServerMacCheckSNOk");
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        ssid = intent.getStringExtra("SSID");
        Mac = intent.getStringExtra("Mac");
        key = intent.getStringExtra("key");
        isCheckLocalDiscover = intent.getBooleanExtra("isCheckLocalDiscover", false);

        initView();
        // Check mode tests Wi-Fi at once. Otherwise a connect attempt is made first, and the check
        // is delayed 2000 ms so it runs after that attempt rather than against the old connection.
        if (isCheckLocalDiscover) {
            refreshConnectStatus();
        } else {
            autoConnectWifi(ssid);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshConnectStatus();
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacts only to a return from the Wi-Fi settings screen. The flag is cleared first so
        // later resumes neither repeat the check nor restart the timer.
        if (isGoToSetWifi) {
            isGoToSetWifi = false;
            refreshConnectStatus();
        }
    }

    /**
     * 尝试自动连接到机器对应的网络中
     *
     * @param wifiSsid 机器名MT++空开后6位mac
     */
    private void autoConnectWifi(String wifiSsid) {
        // Passes the SSID, the intent's key and the cipher type that getCipherType reports for
        // that SSID to WifiAutoConnectManager.connect.
        WifiManager wifiManager = ((WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE));
        WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(
                wifiManager);
        wifiAutoConnectManager.connect(wifiSsid, key,
                WifiAutoConnectManager.getCipherType(context, wifiSsid));
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        img = (ImageView) findViewById(R.id.img);
        configTv = (TextView) findViewById(R.id.configTv);
        configSubTv = (TextView) findViewById(R.id.configSubTv);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        if (isCheckLocalDiscover) {
            configSubTv.setText(R.string.text_node_wifi_setting_note);
        } else {
            // The searching note is a format string that receives the target SSID.
            configSubTv.setText(String.format(context.getString(R.string.text_mt_air_switch_searching_note), ssid));
        }
    }

    /**
     * 刷新wifi连接状态，并据此改变下方按钮的显示
     */
    private void refreshConnectStatus() {
        boolean isWifi = NetWortUtil.isWifi(context);
        // Only whether the phone is on Wi-Fi is tested here, not which network it is on.
        if (isWifi) {
            isConnect2WiFi = true;
            searchTimer.start();
            configTv.setText(R.string.text_searching_device);

            // In check mode no discover is sent, because the timer ticks poll for the device
            // instead. In the other mode the discover answers arrive as onDiscoverMTSResp
            // broadcasts.
            if (isCheckLocalDiscover) {
                okBtn.setText(R.string.text_cancel_back);
            } else {
                GlobalVars.soLib.mtHandle.sendDiscover();
                configSubTv.setText(R.string.text_mt_config_set_wifi_info_completes_note);
            }
        } else {
            // Without Wi-Fi no timer starts. The button label changes so that onClick sends the
            // user to the Wi-Fi settings.
            isConnect2WiFi = false;
            okBtn.setText(R.string.text_go_to_wifi_setting);
        }
    }

    /**
     * 搜索状态展示及状态变换
     */
    private void handleSearchingStatus() {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.text_searching_device));
        // Dot count is flag % 4: for example flag 1 gives one dot, 3 gives three, 4 gives none and
        // 5 gives one again.
        flag++;
        for (int i = 0; i < flag % 4; i++) {
            sb.append(".");
        }
        configTv.setText(sb.toString());

        // The first tick on which the device is seen locally returns RESULT_OK to the caller and
        // closes this screen.
        if ((isCheckLocalDiscover) && (GlobalVars.soLib.mtHandle.checkIsLocalDiscover(Mac))) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 搜索失败的状态展示和状态变换
     */
    private void handleSearchFailed() {
        searchTimer.cancel();
        // The timeout text stays until the user acts. The button still works, and in the normal
        // mode it restarts the timer and resends the discover.
        configTv.setText(R.string.text_search_timeout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn: {
                // Connected in check mode, the button closes the screen, and in the normal mode it
                // restarts the 60-second search. Not connected in check mode, it closes the
                // screen, and in the normal mode it opens Wi-Fi settings and flags onResume to
                // re-check.
                if (isConnect2WiFi) {
                    if (isCheckLocalDiscover) {
                        finish();
                    } else {
                        searchTimer.start();
                        GlobalVars.soLib.mtHandle.sendDiscover();
                        configSubTv.setText(R.string.text_mt_config_set_wifi_info_completes_note);
                    }
                } else {
                    if (isCheckLocalDiscover) {
                        finish();
                    } else {
                        isGoToSetWifi = true;
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                // Replies whose Mac is not exactly equal (case-sensitive) to the intent's Mac are
                // ignored, so other devices on the network do not start a server check.
                String mac = intent.getExtras().getString("Mac");
                if (TextUtils.equals(Mac, mac)) {
                    GlobalVars.soLib.mtHandle.toServerMacCheckSN(Mac.toUpperCase());
                }
                break;

            case "fromServerMacCheckSNOk":
                // Cancelling here stops both the dot animation and the pending timeout text once
                // the server has answered.
                searchTimer.cancel();
                Bundle bundle = intent.getExtras();
                String sn = bundle.getString("SN");
                int type = bundle.getInt("type");
                // Only devices in the current home, GlobalVars.currentHome.mHomeId, are checked
                // for a duplicate.
                List<DeviceInfo> devlist = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
                for (DeviceInfo dev : devlist) {
                    // The SN is compared case-insensitively with each device's mMd5 in the current
                    // home. A match means the device is already added, so binding is skipped and
                    // the screen closes once the user has confirmed the notice.
                    if (TextUtils.equals(dev.mMd5.toUpperCase(), sn.toUpperCase())) {
                        DialogUtils.showDialog(context, R.string.text_device_repeat, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        // Returning skips binding, and the screen stays open until the dialog's
                        // button closes it.
                        return;
                    }
                }
                // No device in the home matched the SN, so the binding flow starts.
                bindDevice2Home(sn, type);
                break;
        }
    }

    /**
     * 进入空开绑定流程
     */
    private void bindDevice2Home(String sn, int type) {
        // Passes the SN and Mac to the bind screen and finishes, so Back from binding does not
        // return to this search.
        Intent intent = new Intent(context, MtAirSwitchBindActivity.class);
        intent.putExtra("SN", sn);
        intent.putExtra("Mac", Mac);
        startActivity(intent);
        finish();
    }

    /**
     * 判断当前连接的wifi信息
     *
     * @param wifiSsid 机器名MT++空开后6位mac
     * @return true:成功连接到此wifi;false:未成功连接到此wifi
     */
    private boolean isAutoConnectSuccessed(String wifiSsid) {
        WifiManager wifiManager = ((WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE));
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        //兼容性处理
        String connectedSsid = mWifiInfo.getSSID();
        if (connectedSsid.substring(0, 1).equals("\"")
                && connectedSsid.substring(connectedSsid.length() - 1, connectedSsid.length()).equals("\"")) {
            connectedSsid = connectedSsid.substring(1, connectedSsid.length() - 1);
        }
        return (TextUtils.equals(connectedSsid, wifiSsid));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops pending ticks from updating views or calling finish after the
        // activity is destroyed.
        searchTimer.cancel();
    }
}
