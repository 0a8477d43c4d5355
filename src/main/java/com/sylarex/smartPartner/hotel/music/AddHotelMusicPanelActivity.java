/*
 * Scanning, listing and handing over a panel run as one flow. onCreate builds the list before
 * initBlueTooth runs. initBlueTooth either closes the screen when there is no Bluetooth adapter,
 * asks the user to turn Bluetooth on and is re-run from onActivityResult on approval, or starts an
 * LE scan with a delayed stop posted on the base activity's handler. Scan results fill devices,
 * the list the adapter shows. A tap stops the scan and starts the next step for result; its
 * RESULT_OK closes this screen with RESULT_OK as well.
 */
package com.sylarex.smartPartner.hotel.music;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of adding a hotel music panel: scans for BLE devices, lists each named one once, and
 * hands the picked panel's address to HotelMusicPanelWifiInfoSetActivity.
 */
public class AddHotelMusicPanelActivity extends BaseActivity {

    /**
     * Kept apart from 1101, the request code of the next step, so onActivityResult can tell the
     * two answers apart.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 60 seconds.
    private static final long SCAN_PERIOD = 60000;

    private CommonToolbar toolbar;
    private BluetoothLeScanner scanner;
    /**
     * True only between startScan and the first stopScan. It guards stopScan, which also runs when
     * scanning never began and scanner is still null.
     */
    private boolean mScanning;
    /**
     * Shared with the adapter and only ever grown, by the scan callback; a tap reads the device at
     * the tapped position from it.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private CommonAdapter<BluetoothDevice> adapter;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Unnamed advertisers are left out, and each address is listed once.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            // Linear search by address: a device that keeps advertising appears once, and a device
            // found again keeps its first place.
            for (BluetoothDevice d : devices) {
                if (d.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            devices.add(device);
            // The whole list is redrawn after each new device.
            adapter.notifyDataSetChanged();
        }
    };

    private final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hotel_music_panel);
        initView();
        initBlueTooth();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_hotel_music_panel);
        RecyclerView listView = (RecyclerView) findViewById(R.id.dev_list);
        adapter = new CommonAdapter<BluetoothDevice>(context, R.layout.item_wifi, devices) {
            @Override
            public void convert(ViewHolder holder, BluetoothDevice device, int position) {
                holder.setText(R.id.item_name, device.getName() + "  " + device.getAddress());
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A row without an adapter position is ignored rather than used as an index.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Scanning is stopped before leaving, so it does not keep running behind the next
                // screen.
                stopScan();
                Intent intent = new Intent(context, HotelMusicPanelWifiInfoSetActivity.class);
                intent.putExtra("address", devices.get(position).getAddress());
                startActivityForResult(intent, 1101);
            }
        }));
    }

    private void initBlueTooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.show(context, R.string.error_bluetooth_not_supported);
            finish();
            return;
        }
        // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        mScanning = true;
        scanner.startScan(scanCallback);
        // stopScan cancels this delayed stop, so an early stop leaves no pending callback.
        handler.postDelayed(stopScanRunnable, SCAN_PERIOD);
    }

    private void stopScan() {
        // Removing the callback first means a repeated call does nothing more: it finds nothing
        // posted and mScanning false.
        handler.removeCallbacks(stopScanRunnable);
        if (mScanning) {
            mScanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // This second pass finds Bluetooth on and starts the scan.
                initBlueTooth();
            } else {
                ToastUtils.show(context, R.string.text_need_bluetooth);
                finish();
            }
        } else if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The panel is bound: this step closes too.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends a scan still running when the screen closes, whatever step it was in.
        stopScan();
        super.onDestroy();
    }
}
