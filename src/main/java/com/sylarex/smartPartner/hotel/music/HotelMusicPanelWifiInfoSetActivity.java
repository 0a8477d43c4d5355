/*
 * Configures a hotel music panel's Wi-Fi over Bluetooth LE and then binds the discovered panel to
 * the current home and room. onCreate takes the panel's Bluetooth address from the intent,
 * registers for four broadcast actions and connects; when the service posts a message with what
 * equal to 3, the loading indicator closes and the phone's current SSID fills the form. Confirm
 * sends the SSID and password as JSON and starts a 120-second timeout, after which broadcasts
 * drive discovery, the bind request and the hand-off to the advanced settings screen.
 * isGoToSetWifi makes onResume re-read the SSID after the user returns from another screen, and
 * canBind lets only one matching unbound device start a bind.
 */
package com.sylarex.smartPartner.hotel.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.PermissionGuideActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.BluetoothLeService;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.android.BluetoothUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.HostAdvanceSettingActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

public class HotelMusicPanelWifiInfoSetActivity extends BaseActivity {

    private final static String TAG = "HotelMusicPanelWifiInfo";
    private EditText pwd;
    private EditText textWifiName;
    private TextView setWifiBtn;
    /**
     * devAddress is the extra "address" and is both the connect target and the value that
     * discovered devices' Bluetooth MAC must match.
     */
    private String wifiName, devAddress;
    private BluetoothLeService bluetoothLeService;
    /**
     * Set just before leaving for Wi-Fi settings or the permission guide, and cleared in onResume
     * after the SSID is re-read, so a normal resume does not repeat the query.
     */
    private boolean isGoToSetWifi;

    /**
     * Receives messages from BluetoothLeService, which is given this handler in onCreate; only
     * what == 3 is acted on, closing the connecting indicator and filling in the SSID.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                SimpleHUD.dismiss();
                getWifi();
            }
        }
    };

    /**
     * Timeout for the whole configure-and-discover phase: it shows a timeout error and stops
     * discovery. The context check skips both steps when context is null.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_music_panel_wifi_info_set);
        devAddress = getIntent().getStringExtra("address");
        Log.e(TAG, "onCreate: " + devAddress );

        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        setBroadcastRegister(filter);
        initView();

        // The loading indicator and the connection attempt happen only if initialize() returns
        // true; otherwise the form stays up with no connection and no SSID filled in.
        bluetoothLeService = new BluetoothLeService(context, handler, AddDevType.HotelMusicPanel.ordinal());
        if (bluetoothLeService.initialize()) {
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.connstus_connecting), true);
            bluetoothLeService.connect(devAddress);
        }
    }


    @Override
    public void initView() {
        pwd = (EditText) findViewById(R.id.pwd);
        textWifiName = (EditText) findViewById(R.id.current_net);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.can_not_get_wifi).setOnClickListener(this);
        setWifiBtn = (TextView) findViewById(R.id.change_wifi);
        setWifiBtn.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isGoToSetWifi) {
            isGoToSetWifi = false;
            getWifi();
        }
    }

    public void getWifi() {
        Context appConText = context.getApplicationContext();
        // The SSID is read from the application context's WifiManager, not from the activity.
        WifiManager manager = (WifiManager) appConText.getSystemService(HotelMusicPanelWifiInfoSetActivity.this.getApplicationContext().WIFI_SERVICE);
        String tempName = manager.getConnectionInfo().getSSID();
        // The system can report the SSID wrapped in double quotes; they are stripped only when
        // both the first and last characters are quotes, so "Lobby" with quotes becomes Lobby and
        // an unquoted name is kept as is.
        if (tempName.substring(0, 1).equals("\"")
                && tempName.substring(tempName.length() - 1,
                tempName.length()).equals("\"")) {
            wifiName = tempName.substring(1, tempName.length() - 1);
        } else {
            wifiName = tempName;
        }
        textWifiName.setText(wifiName);
        // Puts the cursor after the name so the user can edit it straight away.
        textWifiName.setSelection(wifiName.length());

        // For a 5 GHz connection the user is offered Wi-Fi settings; the name is still filled in
        // either way.
        boolean is5g = NetWortUtil.isWifi5G(manager);

        if (is5g) {
            DialogUtils.showCustomTitleDialog(this.context,
                    this.context.getString(R.string.text_5g_net_title),
                    this.context.getString(R.string.text_5g_net_tip),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(wifiSettingsIntent);
                            // Flagged so that onResume reads the SSID again once the user comes
                            // back from settings.
                            isGoToSetWifi = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel
            );
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            // The SSID comes from the editable text box, so edits the user makes to the shown
            // name are sent. The password is trimmed first.
            String jsonString = BluetoothUtils.getHotelMusicPanelWifiJson(textWifiName.getText().toString(), pwd.getText().toString().trim());
            Log.e(TAG, "onClick: sending wifi config");
            // The timeout is posted only after the data is sent, and it is cancelled in each
            // discovery outcome that ends the flow, in both bind-result branches and in onDestroy.
            bluetoothLeService.sendWifiConfiData2(jsonString);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_configing), false);
            // 启动发现设备计时
            handler.postDelayed(runnable, 120 * 1000);
        } else if (id == R.id.can_not_get_wifi) {
            startActivity(new Intent(context, PermissionGuideActivity.class));
            // The SSID is re-read on return because the guide screen may change what the app can
            // read.
            isGoToSetWifi = true;
        } else if (id == R.id.change_wifi) {
            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
            startActivity(wifiSettingsIntent);
            isGoToSetWifi = true;
        }
    }


    /**
     * Starts true and is cleared only in the NO_HOME branch, so later discovery responses cannot
     * send a second bind request.
     */
    private boolean canBind = true;

    @Override
    public void onMyReceive(Intent msg) {
        super.onMyReceive(msg);
        String action = msg.getAction();
        switch (action) {
            case ("BlueToothConfigOk"):
                Log.e(TAG, "onMyReceive: BlueToothConfigOk");
                SimpleHUD.setMessage(context.getString(R.string.text_dev_searching_after_configuration_completed));
                // The device's success report on Bluetooth only starts discovery in the current
                // home; binding waits for a deviceDiscoverNewResp broadcast.
                GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
                break;

            case ("deviceDiscoverNewResp"):
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                Bundle b = msg.getExtras();
                String acMD5 = b.getString("mMd5");
                int acMainType = b.getInt("mMainType");
                String btAddress = b.getString("mBtMac");
                short acToken = b.getShort("mToken");
                String acIp = b.getString("mIp");
                String acName = b.getString("mName");
                int acType = b.getInt("mType");
                int discoverTypeCode = b.getInt("discoverType");
                // discoverType and the main type are rebuilt from ordinals, so the codes in the
                // broadcast must match the enum order.
                DiscoverType discoverType = DiscoverType.values()[discoverTypeCode];

                if (!canBind) {
                    return;
                }
                if (DeviceMainType.values()[acMainType] == DeviceMainType.GUOGEE) {
                    // Responses from other panels are ignored. The configured address loses its
                    // colons and both sides are lowercased, so "AA:BB:CC:DD:EE:FF" matches
                    // "aabbccddeeff".
                    if(!devAddress.replace(":", "").toLowerCase().equals(btAddress.toLowerCase())) return;
                    // NO_HOME means no home owns the device yet, so a bind to the current home and
                    // room is requested and the result arrives as deviceHomeSetOk or
                    // deviceHomeSetFail.
                    if (discoverType == DiscoverType.NO_HOME) {
                        canBind = false;
                        DiscoverDeviceInfo deviceInfo = new DiscoverDeviceInfo(acName, DeviceMainType.values()[acMainType],
                                acType, acMD5, acIp, acToken, discoverType, btAddress);
                        // Stored globally because deviceAdvanceSetting reads the MD5 and types
                        // from it after the bind succeeds.
                        GlobalVars.editDiscDevInfo = deviceInfo;
                        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(
                                GlobalVars.currentHome.mHomeId, GlobalVars.currentRoom.mRoomId,
                                deviceInfo, false);
                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                    } else if (discoverType == DiscoverType.MY_HOME) {
                        handler.removeCallbacks(runnable);
                        SimpleHUD.dismiss();
                        DialogUtils.showDialog(context,
                                R.string.text_device_repeat, DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                }, null, false,
                                R.string.text_confirm, R.string.text_cancel);
                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                    } else if (discoverType == DiscoverType.OTHER_HOME) {
                        handler.removeCallbacks(runnable);
                        SimpleHUD.dismiss();
                        DialogUtils.showDialog(context,
                                R.string.text_device_binded_by_others,
                                DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                }, null, false,
                                R.string.text_confirm, R.string.text_cancel);
                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                    }
                }
                break;

            case ("deviceHomeSetOk"):
                SimpleHUD.dismiss();
                // The timeout is cancelled before moving on so its error message cannot appear on
                // the next screen.
                handler.removeCallbacks(runnable);
                deviceAdvanceSetting();
                break;

            case ("deviceHomeSetFail"):
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                DialogUtils.showDialog(context, R.string.text_bind_failed,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the advanced settings screen for the device stored in GlobalVars.editDiscDevInfo, so
     * it must run only after the NO_HOME branch has set that value.
     */
    private void deviceAdvanceSetting() {
        Intent intent = new Intent(context, HostAdvanceSettingActivity.class);
        intent.putExtra("CHOOSED_HOST_MD5", GlobalVars.editDiscDevInfo.mMD5);
        intent.putExtra("devType", GlobalVars.editDiscDevInfo.mType);
        intent.putExtra("mMainType", GlobalVars.editDiscDevInfo.mMainType.ordinal());
        startActivityForResult(intent, 1101);
        // This activity reports RESULT_OK to its caller and closes right after starting the next
        // screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The Bluetooth link is disconnected before the service is closed, and the timeout is
        // removed so it cannot fire after the screen is gone.
        bluetoothLeService.disconnect();
        bluetoothLeService.close();
        handler.removeCallbacks(runnable);
    }
}
