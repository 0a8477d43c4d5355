/*
 * Runs the Bluetooth LE search step of device setup: on view setup it makes sure location
 * services, the coarse location permission and Bluetooth are ready, then scans for up to 60
 * seconds. Each advertisement is turned into a string by BluetoothUtils.getRecordInfo and searched
 * for the marker "9d14". The character five places after the marker is read as a model digit,
 * which must be 8 for LocationBase or 9 for LocationPart. The first match stops the scan and is
 * stored on the host BleConfigAty. Message 0 to the handler then creates a BluetoothLeService and
 * connects to that device, and message 3 moves a LocationBase setup on to the Wi-Fi page.
 * Bluetooth state is shared through the activity fields mBluetoothAdapter, bluetoothDevice,
 * bluetoothLeService and devType.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.smartPartner.sylarexDevice.config.BluetoothLeService;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.android.BluetoothUtils;
import com.yiyun.tz.R;

import java.util.List;
import java.util.regex.Pattern;

public class DevBleScanFrg extends BaseFragment{
    /**
     * Request code for the system enable-Bluetooth screen, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Matched only in onRequestPermissionsResult, so sharing the value 1 with REQUEST_ENABLE_BT
     * does not mix the two callbacks.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Request code for the location settings screen; onActivityResult checks GPS again when it
     * comes back.
     */
    private static final int REQUEST_LOCATION = 0;
    // Stops scanning after 60 seconds.
    private static final long SCAN_PERIOD = 60000;

    /**
     * Host activity, set in initView; holds the adapter, chosen device, service and device type
     * that this fragment reads and writes.
     */
    private BleConfigAty context;
    /**
     * True from startScan until a stopScan call; stopScane reads it to decide whether a stop is
     * needed.
     */
    private boolean mScanning;
    /**
     * Fetched from the adapter on the first scanLeDevice call and reused afterwards.
     */
    private BluetoothLeScanner scanner;
    /**
     * Receives getWifi when a LocationBase device reports message 3; stays null when the
     * no-argument constructor is used.
     */
    private DevBleConfigFrg devBleConfigFrg;


    public DevBleScanFrg() {
    }

    public DevBleScanFrg(DevBleConfigFrg devBleConfigFrg) {
        this.devBleConfigFrg = devBleConfigFrg;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // mActivity must be a BleConfigAty, otherwise this cast throws.
        context = (BleConfigAty) mActivity;
        return inflater.inflate(R.layout.add_ble_dev_tip_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        // Shows the guide block that matches the device type chosen in the host activity.
        if (context.devType == AddDevType.LocationBase.ordinal()) {
            view.findViewById(R.id.ll_add_base_host_guide).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ll_add_part_host_guide).setVisibility(View.VISIBLE);
        }
        // From Android 6.0 on, GPS must be on and coarse location granted before initBlueTooth
        // runs; older versions go straight to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //检查GPS是否打开
                DialogUtils.showDialog(context, R.string.text_need_gps_server, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The result returns to onActivityResult with REQUEST_LOCATION, which
                        // continues with the permission check.
                        startActivityForResult(intent, REQUEST_LOCATION);
                    }
                }, null, true, R.string.text_go_setting, R.string.text_cancel);

            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult.
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    // Permission has already been granted
                    initBlueTooth();
                }
            }
        } else {
            initBlueTooth();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Closes the activity when the device lacks the BLE feature and only shows a toast when there
     * is no adapter. Otherwise it either asks the user to enable Bluetooth or starts the scan
     * directly.
     */
    public void initBlueTooth() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(context, R.string.ble_not_supported);
            mActivity.finish();
            return;
        }
        // Initializes a Bluetooth adapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Stored on the activity so the rest of the setup flow reuses the same adapter.
        context.mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (context.mBluetoothAdapter == null) {
            ToastUtils.show(context, R.string.error_bluetooth_not_supported);
            return;
        }
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!context.mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // onActivityResult starts the scan if Bluetooth is now on, or else shows a dialog that
            // finishes the activity.
            this.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            scanLeDevice(true);
        }
    }

    /**
     * Handles message 0 from the scan callback and message 3 from BluetoothLeService, which is
     * given this handler. It also runs the 60-second scan stop. stopConnect sets it to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new service is created for each match and gets this handler so it can post
                    // back. It connects only when initialize returns true.
                    context.bluetoothLeService = new BluetoothLeService(context, handler, context.devType);
                    if (context.bluetoothLeService.initialize()) {
                        String addr = context.bluetoothDevice.getAddress();
                        context.bluetoothLeService.connect(addr);
                    }
                    break;
                case 3:
                    // Only LocationBase moves on to Wi-Fi configuration here; other types stay on
                    // this page.
                    if (context.devType == AddDevType.LocationBase.ordinal()) {
                        devBleConfigFrg.getWifi();
                        context.viewPager.setCurrentItem(1);
                    }
                    break;
            }
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {


        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Once stopConnect has nulled the handler during onDestroy, late scan results are
            // dropped.
            if (handler == null) {
                return;
            }
            String mDeviceName = "";
            String mDeviceAddress = "";

            byte[] data = result.getScanRecord().getBytes();
            String str_uuid = BluetoothUtils.getRecordInfo(data);

            // 广播中的型号：配件为 9，主机为 8

            //是否有广播
            if (str_uuid.indexOf("9d14") > 0) {
                // The enclosing check accepts the marker only at position 1 or later. The model
                // digit is the single character at index + 5, so a marker found at 10 reads the
                // character at 15.
                int index = str_uuid.indexOf("9d14");
                int modelId = 0;
                // devType is an ordinal of AddDevType. For any type other than the two cases
                // below, the switch does nothing and the first record with the marker is accepted.
                switch (AddDevType.values()[context.devType]) {
                    case LocationBase:
                        String baseModel = str_uuid.substring(index + 5, index + 6);
                        // If the character is not a digit, the callback returns and scanning
                        // continues.
                        if (!Pattern.compile("^[-\\+]?[\\d]*$").matcher(baseModel).matches()) {//不是数字
                            return;
                        }
                        modelId = Integer.valueOf(baseModel);
                        if (modelId != 8) {
                            return;
                        }
                        break;
                    case LocationPart:
                        String partModel = str_uuid.substring(index + 5, index + 6);
                        if (!Pattern.compile("^[-\\+]?[\\d]*$").matcher(partModel).matches()) {//不是数字
                            return;
                        }
                        modelId = Integer.valueOf(partModel);
                        if (modelId != 9) {
                            return;
                        }
                        // A part is skipped when its record string, from index 34 up to an end
                        // index equal to the raw byte count, is all zeros.
                        if (str_uuid.substring(34, data.length).equals("0000000000000000000000000000")) {
                            return;
                        }
                        break;

                }
                Log.e("DevBleScanFrg", " struuid:" + str_uuid);
                // Stopping on the first match means only one device is ever picked per scan.
                mScanning = false;
                scanner.stopScan(scanCallback);
                mDeviceAddress = result.getDevice().getAddress();
                mDeviceName = result.getDevice().getName();
                // The handler reads this device's address for message 0.
                context.bluetoothDevice = result.getDevice();
                Log.e("DevBleScanFrg", " struuid:" + str_uuid + ",name:" + mDeviceName + " ,addr:" + mDeviceAddress);
                // The connection is started from the handler rather than inside the scan callback.
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }


        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };


    public void scanLeDevice(final boolean enable) {

        if (scanner == null) {
            scanner = context.mBluetoothAdapter.getBluetoothLeScanner();
        }

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    scanner.stopScan(scanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            scanner.startScan(scanCallback);
        } else {
            mScanning = false;
            scanner.stopScan(scanCallback);
        }

    }

    /**
     * Disconnects and closes the service, drops queued messages and the pending scan stop, then
     * nulls the handler so the scan callback ignores further results.
     */
    private void stopConnect() {
        if (context.bluetoothLeService != null) {
            context.bluetoothLeService.disconnect();
            context.bluetoothLeService.close();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    /**
     * 退出扫描
     */
    public void stopScane() {
        // Stops only while mScanning says a scan is running, so a scan already stopped by a match
        // or by the timeout is not stopped again.
        Log.e("DevBleScanFrg", " mScanning:::::::" + mScanning);
        if (mScanning) {
            mScanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Scanning stops first, then the connection and handler are torn down.
        stopScane();
        stopConnect();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // Only one permission is requested, so only the first result is read; an interrupted
            // request comes back empty and counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(context, R.string.text_need_location_perssiom);
                context.finish();
            } else {
                initBlueTooth();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If GPS is still off after returning from settings, nothing further happens and no scan
        // starts.
        if (requestCode == REQUEST_LOCATION) {
            LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    // Permission has already been granted
                    initBlueTooth();
                }
            }
        }

        if (requestCode == REQUEST_ENABLE_BT) {
            if (!context.mBluetoothAdapter.isEnabled()) {
                // The confirm button finishes the activity; the cancel button has no listener.
                DialogUtils.showDialog(context, R.string.text_need_bluetooth, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        mActivity.finish();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            } else {
                scanLeDevice(true);
            }
        }
    }
}
