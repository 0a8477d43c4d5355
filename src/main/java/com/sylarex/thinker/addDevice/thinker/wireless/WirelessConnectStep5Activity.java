/*
 * Walks a Thinker or Thinker Pro device onto the user's Wi-Fi and then into the current home.
 * Discovery starts while the screen is built, and each discovery broadcast reaches onMyReceive,
 * which works in two phases chosen by isDiscoverDevAfterConfigSuccessed. In the first phase the
 * first such device found gets the router SSID and key, and the phone is moved to that network. In
 * the second phase, started only once the phone is on that SSID, the code waits for the same
 * device by its md5 and binds it or reports its home status. Two CountDownTimers bound the phases
 * and share handleConfigFailed, and isStop gates broadcasts within each phase.
 */
package com.sylarex.thinker.addDevice.thinker.wireless;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.WifiAutoConnectManager;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.HostAdvanceSettingActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

public class WirelessConnectStep5Activity extends BaseActivity {
    private static final String TAG = "WirelessConnectStep5Act";
    /**
     * Bounds the second discovery, run after the phone has joined the router: 100 seconds, started
     * by searchDeviceAfterConfigSuccessed.
     */
    private static final long SEARCH_TIMEOUT = 100 * 1000L;
    /**
     * Bounds the first discovery: 60 seconds from startSearchDev2SetRounterInfo until a device is
     * found and the 10-second Wi-Fi check cancels it.
     */
    private static final long CONFIG_TIMEOUT = 60 * 1000L;

    private ImageView configImagv, linkStateImgv;
    private TextView configTv, configSubTv;
    private ProgressBar linkingProgressBar;
    private Button okBtn;
    private CommonToolbar toolbar;

    /**
     * False during the first phase, which sends the router info; true once
     * searchDeviceAfterConfigSuccessed starts the second phase, which finds the same device again
     * and binds it.
     */
    private boolean isDiscoverDevAfterConfigSuccessed = false;
    /**
     * Set true when a wanted device is found so later discovery broadcasts are dropped; cleared
     * each time a discovery is started.
     */
    private boolean isStop = false;
    /**
     * Set by goToSwitchWifi and consumed by the next onResume, so the SSID check runs only when
     * returning from the system Wi-Fi settings.
     */
    private boolean isGoToSetWifi = false;
    private String ssid = "", key = "";
    /**
     * md5 of the device chosen in the first phase; the second phase ignores every other device.
     */
    private String choosedDevMd5 = "";
    private Runnable runnable;
    /**
     * Loaded once and used both as button text and as the marker onClick compares against, to tell
     * the failure state from the switch-Wi-Fi state.
     */
    private String reset2ReConfig;
    /**
     * Tick counter driving the animated dots in handleSearchingStatus; it is never reset.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step5_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("onThinkerSetRouterInfoResponse");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        // Registers for the four actions handled in onMyReceive.
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        // ssid and key come from the previous step and are sent to the device, used for the
        // phone's own connection, and shown in the timeout note.
        ssid = intent.getStringExtra("SSID");
        key = intent.getStringExtra("PSW");
        reset2ReConfig = context.getString(R.string.text_reset_to_reconfig);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
        // Created here and posted 5 seconds after a bind request in bindDevice. Both home-set
        // replies remove it, and so does the second-phase discovery of the chosen device.
        runnable = new TimeOutRunnable(context);
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        configImagv = findViewById(R.id.configImagv);
        linkStateImgv = findViewById(R.id.linkStateImgv);
        linkingProgressBar = findViewById(R.id.linkingProgressBar);
        configTv = findViewById(R.id.configTv);
        configSubTv = findViewById(R.id.configSubTv);
        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        // Discovery begins from initView, so it is already running before onCreate sets up the
        // title bar and status bar.
        startSearchDev2SetRounterInfo();
    }


    private void startSearchDev2SetRounterInfo() {
        isStop = false;
        GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
        // If no Thinker is found within CONFIG_TIMEOUT, the timer's onFinish reports failure.
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after returning from the system Wi-Fi screen. If the phone is now on the
        // configured SSID, the second phase starts; otherwise the screen stays as it was so the
        // user can try again.
        if (isGoToSetWifi) {
            isGoToSetWifi = false;
            boolean isConnected = isAutoConnectSuccessed(ssid);
            if (isConnected) {
                linkStateImgv.setSelected(true);
                searchDeviceAfterConfigSuccessed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                // The button text tells the two states apart. After a timeout it reads the reset
                // text and returns to the caller with reconfig true. Otherwise the button was
                // shown because the automatic Wi-Fi switch failed, and it opens Wi-Fi settings.
                if (okBtn.getText().toString().equals(reset2ReConfig)) {
                    Intent intent = new Intent();
                    intent.putExtra("reconfig", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    goToSwitchWifi();
                }
                break;
        }
    }

    /**
     * First-phase timer; ticks do nothing, and onFinish reports failure as a non-search timeout.
     */
    private CountDownTimer timer = new CountDownTimer(CONFIG_TIMEOUT, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            handleConfigFailed(false);
        }

    };

    /**
     * Second-phase timer; each one-second tick refreshes the searching text, and onFinish reports
     * a search timeout.
     */
    private CountDownTimer searchTimer = new CountDownTimer(SEARCH_TIMEOUT, 1000) {
        @Override
        public void onTick(long l) {
            handleSearchingStatus();
        }

        @Override
        public void onFinish() {
            handleConfigFailed(true);
        }

    };

    private void handleSearchingStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.text_searching_device));
        // Cycles through zero to three dots: flag 1 gives one dot, 2 gives two, 3 gives three, 4
        // gives none, and then the cycle repeats.
        flag++;
        int i = 0;
        while (i < flag % 4) {
            builder.append(".");
            i++;
        }
        configTv.setText(builder.toString());
        configSubTv.setText(R.string.text_thinker_wired_config_connect_wifi_tip);
    }

    private void handleConfigFailed(boolean isSearchTimeout) {
        // The timer that fired has already finished, so only the other timer needs cancelling.
        if (!isSearchTimeout) {
            searchTimer.cancel();
        } else {
            timer.cancel();
        }
        // Skips the view updates once the activity is closing.
        if (isFinishing()) {
            return;
        }
        configImagv.setImageResource(R.drawable.icon_thinker_config_timeout);
        linkStateImgv.setVisibility(View.GONE);
        configTv.setText(R.string.text_search_dev_timeout);
        //搜寻设备超时
        configSubTv.setText(String.format(context.getString(R.string.text_search_dev_timeout_note), ssid, key));
        // The new button text puts onClick into its return-to-reconfigure branch.
        okBtn.setText(reset2ReConfig);
        return;

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());

        String action = intent.getAction();
        switch (action) {
            case "deviceDiscoverNewResp":
                // Drops results that arrive after a device was already picked in the current
                // phase.
                if (isStop) {
                    return;
                }
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");

                final Bundle bundle = intent.getExtras();
                int mainType = bundle.getInt("mMainType");
                int type = bundle.getInt("mType");
                short token = bundle.getShort("mToken");
                String IP = bundle.getString("mIp");
                String mac = bundle.getString("mMd5");
                String name = bundle.getString("mName");
                String btMac = bundle.getString("mBtMac");
                // The discovery type, main type and device type arrive as ordinals in the bundle
                // and are mapped back through values().
                final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                DiscoverDeviceInfo discDevInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, mac, IP, token, discoverType, btMac);
                // Only devices of the SYLAREX main type are considered.
                if (DeviceMainType.values()[mainType] != DeviceMainType.SYLAREX) {
                    return;
                }
                // Rejects a type ordinal outside GlDevType before it is resolved to a device type.
                if (discDevInfo.mType >= GlDevType.values().length) {
                    return;
                }
                GlDevType deviceType = DeviceUtils.glDevType(type);
                switch (deviceType) {
                    case THINKER:
                    case THINKER_PRO:
                        // First phase: the first Thinker or Thinker Pro seen is taken as the
                        // device to configure. Discovery is stopped, and its md5 is kept for the
                        // second phase.
                        if (!isDiscoverDevAfterConfigSuccessed) {
                            Log.e(TAG, "onMyReceive: 发现要配置的思想者 = " + discDevInfo.getName() + " md5 = " + discDevInfo.mMD5);
                            isStop = true;
                            GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                            choosedDevMd5 = (discDevInfo.mMD5);
                            // The router info is a JSON object quoted and escaped as one string
                            // literal, so the device receives it as a JSON string; the ssid and key
                            // are escaped once for the inner object and once for the outer literal.
                            String routerInfo = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\"" + escapeJson(escapeJson(ssid)) + "\\\",\\\"key\\\":\\\"" + escapeJson(escapeJson(key)) + "\\\"}\"";
                            Log.e(TAG, "onMyReceive: routerInfo ssid = " + ssid);
                            // Sends the router info to the device, then switches the phone itself
                            // to the same SSID so it can find the device again on that network.
                            GlobalVars.soLib.guideHandle.setThinkerRouterInfo(discDevInfo, routerInfo);
                            //自动连接手机wifi
                            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            new WifiAutoConnectManager(wifiManager).connect(ssid, key, WifiAutoConnectManager.getCipherType(context, ssid));
                            // After 10 seconds the phone's current SSID is checked. On a match the
                            // first timer is stopped and the second phase starts. Otherwise the
                            // timer is also stopped and the button is shown so the user can switch
                            // Wi-Fi by hand.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    configImagv.setImageResource(R.drawable.icon_phone_link_to_router);
                                    configTv.setText(R.string.text_phone_link_to_router);
                                    configSubTv.setText(String.format(context.getString(R.string.text_phone_link_to_router_note), ssid));
                                    linkingProgressBar.setVisibility(View.GONE);
                                    linkStateImgv.setVisibility(View.VISIBLE);
                                    linkStateImgv.setSelected(false);
                                    if (isAutoConnectSuccessed(ssid)) {
                                        timer.cancel();
                                        searchDeviceAfterConfigSuccessed();
                                        linkStateImgv.setSelected(true);
                                    } else {
                                        timer.cancel();
                                        okBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 10 * 1000L);

                        } else {
                            // Second phase: only the device with the md5 chosen earlier counts.
                            if (!TextUtils.equals(discDevInfo.mMD5, choosedDevMd5)) {
                                return;
                            }
                            Log.e(TAG, "onMyReceive: 发现准备绑定");
                            GlobalVars.editDiscDevInfo = discDevInfo;
                            isStop = true;
                            GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                            // Clears any pending timeout runnable before acting on the device's
                            // home status.
                            handler.removeCallbacks(runnable);
                            // NO_HOME binds the device to the current home after a 5-second delay.
                            // OTHER_HOME and MY_HOME only show a dialog, and only a
                            // reconfiguration of a device already in this home closes the screen
                            // with RESULT_OK.
                            switch (discDevInfo.mDiscoverEnum) {
                                case NO_HOME: {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The bundle captured from this broadcast is rebuilt
                                            // into device info inside bindDevice.
                                            bindDevice(bundle);
                                        }
                                    }, 5 * 1000L);
                                    break;
                                }
                                case OTHER_HOME: {
                                    DialogUtils.showDialog(context, R.string.text_binded_by_others_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);

                                    break;
                                }
                                case MY_HOME: {
                                    if (GlobalVars.isReConfig) {
                                        DialogUtils.showDialog(context, R.string.text_config_success, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    } else {
                                        DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "onThinkerSetRouterInfoResponse":
                Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
            case "deviceHomeSetOk":
                // Bind succeeded: the loading HUD and the timeout are cleared. Hotel systems
                // return straight to the caller; others go on to the name and room settings.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                if (GlobalVars.isHotelSystem) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    deviceAdvanceSetting();
                }
                break;

            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // On failure the screen stays open and only a failure toast is shown.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;
        }

    }

    private void goToSwitchWifi() {
        isGoToSetWifi = true;
        // Opens the system Wi-Fi settings; the result is checked in onResume.
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));

    }

    private void searchDeviceAfterConfigSuccessed() {
        // Starts the 100-second search timer and reopens discovery.
        // isDiscoverDevAfterConfigSuccessed is set before isStop is cleared, so broadcasts handled
        // after this go to the second-phase branch.
        searchTimer.start();
        isDiscoverDevAfterConfigSuccessed = true;
        GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
        isStop = false;
    }

    /**
     * Compares the phone's connected SSID with the given one. WifiInfo usually reports the SSID
     * wrapped in double quotes, which are removed first, so "\"HomeNet\"" becomes HomeNet and then
     * matches HomeNet.
     */
    private boolean isAutoConnectSuccessed(String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String wifiSSID = wifiinfo.getSSID();
        Log.e(TAG, " hidenSsid:" + wifiinfo.getHiddenSSID());
        if (wifiSSID.substring(0, 1).equals("\"") && wifiSSID.substring(wifiSSID.length() - 1, wifiSSID.length()).equals("\"")) {
            wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
        }
        return TextUtils.equals(wifiSSID, ssid);
    }

    /**
     * Escapes backslashes before quotes so the backslashes it adds are not doubled. Applied twice,
     * a"b becomes a\"b and then a\\\"b. A null input is returned as null.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Rebuilds the device info from the broadcast bundle, stores it globally, asks for the device
     * to join the current home, and shows a loading HUD. The reply arrives as deviceHomeSetOk or
     * deviceHomeSetFail, and the runnable fires after 5 seconds unless a reply removed it.
     */
    private void bindDevice(Bundle bundle) {
        int mainType = bundle.getInt("mMainType");
        int type = bundle.getInt("mType");
        short token = bundle.getShort("mToken");
        String IP = bundle.getString("mIp");
        String mac = bundle.getString("mMd5");
        String name = bundle.getString("mName");
        String btMac = bundle.getString("mBtMac");
        final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
        GlobalVars.editDiscDevInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, mac, IP, token, discoverType, btMac);
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0, GlobalVars.editDiscDevInfo, false);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
        handler.postDelayed(runnable, 5 * 1000L);
    }


    //设备修改房间，名称操作
    private void deviceAdvanceSetting() {
        // Opens the settings screen for the bound device by its md5 and types. This screen then
        // finishes at once with reconfig false, so the caller does not restart configuration.
        Intent intent = new Intent(context, HostAdvanceSettingActivity.class);
        intent.putExtra("CHOOSED_HOST_MD5", GlobalVars.editDiscDevInfo.mMD5);
        intent.putExtra("devType", GlobalVars.editDiscDevInfo.mType);
        intent.putExtra("mMainType", GlobalVars.editDiscDevInfo.mMainType.ordinal());
        startActivityForResult(intent, 1101);

        intent = new Intent();
        intent.putExtra("reconfig", false);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 restarts the second-phase search.
        if (requestCode == 1010) {
            searchDeviceAfterConfigSuccessed();
        }
    }

}
