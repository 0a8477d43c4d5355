/*
 * Finds a nearby music panel over Bluetooth LE and asks it to start a firmware upgrade, then shows
 * progress reported by broadcasts. On API 23 and later, onResume first requires the GPS location
 * provider and coarse-location permission, then initBlueTooth checks BLE support and an enabled
 * adapter before starting a scan. The scan callback connects a BluetoothLeService to the first
 * device whose name starts with "jzs-". The update button sends an OTA start message over that
 * connection and arms a 5-second timeout on the shared handler, which some of the broadcast
 * actions registered in onCreate cancel. onStop stops the scan, and onDestroy closes the
 * connection and drops the timeout.
 */
package com.sylarex.smartPartner.hotel.music;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.BluetoothLeService;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class HotelMusicPanelFirmwareUpgradeActivity extends BaseActivity {
    /**
     * True only between startScan and stopScane, so stopLeScan runs only after a scan was actually
     * started on a non-null adapter.
     */
    private boolean mScanning = false;
    private static final String TAG = "HotelMucisPanelFirmware";
    /**
     * REQUEST_ENABLE_BT is checked in onActivityResult; REQUEST_LOCATION has no handler there,
     * because returning from settings runs onResume, which checks the provider again.
     */
    private static final int REQUEST_ENABLE_BT = 1102;
    private static final int REQUEST_LOCATION = 1101;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Latched true on the first matching scan result and never reset, so later results cannot
     * create a second service; checkUpdate also requires it.
     */
    private boolean isDeviceFound = false;
    /**
     * Null until the scan callback finds a panel; onDestroy and checkUpdate both test for null.
     */
    private BluetoothLeService bluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Timeout for an OTA request: checkUpdate posts it 5000 ms after sending. It is removed when
     * firmwareNoUpgrade or firmwareDownloadStart arrives and in onDestroy. Otherwise it replaces
     * the loading HUD with the time-out error.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
            }
        }
    };

    private Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_hotel_music_panel_ota_layout);
        // Each action added here has a case in onMyReceive; an action missing here would never
        // reach that switch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("firmwareNoUpgrade");
        filter.addAction("firmwareDownloadStart");
        filter.addAction("firmwareDownloadFail");
        filter.addAction("firmwareInstallStart");
        filter.addAction("firmwareInstallFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        Log.e(TAG, "initView: ");
        updateBtn = findViewById(R.id.updateBtn);
        updateBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23, so older devices go straight to Bluetooth
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // With the provider off, the dialog's confirm button opens location settings.
            // Cancelling leaves the screen without a scan until a later onResume finds the
            // provider on.
            if (!networkEnabled) {
                DialogUtils.showDialog(context, R.string.text_need_gps_server, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_LOCATION);
                    }
                }, null, true, R.string.text_go_setting, R.string.text_cancel);
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The outcome arrives in onRequestPermissionsResult; once granted, the next
                    // onResume passes the check and scanning starts.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    initBlueTooth();
                }
            }
        } else {
            initBlueTooth();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means a hidden screen does not keep scanning; the next onResume runs the
        // checks again and restarts the scan.
        stopScane();
    }

    private void initBlueTooth() {
        Log.e(TAG, "initBlueTooth: ");
        // Without the BLE feature the dialog's confirm finishes the screen, and the return keeps
        // the adapter code below from running.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtils.showDialog(context, R.string.ble_not_supported, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    finish();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Stored for startScan and stopScane, which use this adapter rather than fetching it
        // again.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Ask the user to turn Bluetooth on if it is off.
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, "initBlueTooth: ! isEnabled");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Scanning does not start here; it starts on a later onResume once Bluetooth is on.
            // A refusal closes the screen in onActivityResult.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            Log.e(TAG, "initBlueTooth: isEnabled");
            startScan();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.updateBtn) {
            checkUpdate();
        }
    }

    /**
     * Does nothing until a panel has been found and its service created, so early taps are ignored
     * silently. On success it sends the start message, shows a loading HUD and arms the 5000 ms
     * timeout.
     */
    private void checkUpdate() {
        // json = {"msgType": "OTA","msgDate": {"data": "start"}}
        if (isDeviceFound && bluetoothLeService != null) {
            String json = "{\"msgType\": \"OTA\",\"msgDate\": {\"data\": \"start\"}}";
            Log.e(TAG, "onClick: json = " + json);
            bluetoothLeService.sendOTAData(json);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * A single final instance is kept so that stopLeScan receives the same callback object that
     * startLeScan registered.
     */
    final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Unnamed devices report a null name, so the null test must come before startsWith.
            if (device.getName() != null && device.getName().startsWith("jzs-")) {
                if (!isDeviceFound) {
                    isDeviceFound = true;
                    // The activity's handler and the HotelMusicPanel ordinal are given to the
                    // service. connect is called only when initialize() returns true.
                    bluetoothLeService = new BluetoothLeService(context, handler, AddDevType.HotelMusicPanel.ordinal());
                    if (bluetoothLeService.initialize()) {
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.connstus_connecting), true);
                        bluetoothLeService.connect(device.getAddress());
                    }
                }
            }
        }
    };

    private void startScan() {
        Log.e(TAG, "startScan: ");
        // The adapter is set only by initBlueTooth after the BLE check, so a scan request before
        // that does nothing.
        if (mBluetoothAdapter != null) {
            mScanning = true;
            mBluetoothAdapter.startLeScan(callback);
        }
    }

    /**
     * mScanning makes repeated calls harmless, for example onStop running without any scan having
     * started.
     */
    public void stopScane() {
        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(callback);
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // No upgrade is available, so the pending timeout is cancelled before the result
            // dialog is shown.
            case "firmwareNoUpgrade":
                //无升级 显示没有升级包
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                DialogUtils.showDialog(context, R.string.text_no_update, DialogType.Common, new OnDialogBtnClickListenerImp(),
                        null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case "firmwareDownloadStart":
                // The panel has answered, so the timeout is cancelled and the HUD switches to the
                // downloading message.
                handler.removeCallbacks(runnable);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_firmware_downloading), true);
                //升级包下载开始 显示正在下载升级包
                break;
            // The HUD is dismissed and the confirm button only closes the dialog, so the screen
            // stays open for another try.
            case "firmwareDownloadFail":
                SimpleHUD.dismiss();
                DialogUtils.showDialog(context,  R.string.text_firmware_download_fail, DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                //升级包下载失败  显示升级包下载错误
                break;
            case "firmwareInstallStart":
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_updata_download_ok), true);
                //升级包下载完成 开始安装 显示升级包下载已完成
                break;
            // Unlike a download failure, confirming an install failure finishes the screen.
            case "firmwareInstallFail":
                DialogUtils.showDialog(context, R.string.text_firmware_install_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
                //升级包下载完成 安装失败 显示升级包安装错误
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a refused Bluetooth-enable request is handled, by closing the screen. Acceptance
        // needs no code here, because the following onResume finds Bluetooth on and starts
        // scanning.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            ToastUtils.show(context, R.string.text_need_bluetooth);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back empty and counts as denied.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.show(context, R.string.text_need_location_perssiom);
            finish();
        }
    }

    /**
     * Releases the connection and the pending timeout whenever the screen is destroyed, whether
     * it finished (the dialog buttons call finish) or the system ended it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disconnect comes before close so the link is dropped before the service releases its
        // resources.
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
            bluetoothLeService.close();
        }
        handler.removeCallbacks(runnable);
    }
}
