/*
 * Drives the hotel music panel add screen through Robolectric's Bluetooth shadows. The adapter is
 * enabled before the screen starts, so that the screen's LE scan registers a callback with the
 * shadow scanner. The test feeds that callback three results: the named panel twice and a nameless
 * device once. It then expects a single list row, expects a tap on that row to start the Wi-Fi
 * setup screen with the panel's address, and expects no scan callback to be left registered
 * afterwards.
 */
package com.sylarex.thinker.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.smartPartner.hotel.music.HotelMusicPanelWifiInfoSetActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hotel music panel: the panels heard over Bluetooth are listed once each, and the one
 * picked goes on to its Wi-Fi setup.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPanelTest {

    @Test
    public void heardPanelIsListedAndPickedForWifiSetup() throws Exception {
        AddFlow.home();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabling the adapter comes before the screen starts; without it, the scan callback
        // fetched below would not exist.
        shadowOf(adapter).setEnabled(true);
        AddHotelMusicPanelActivity add = AddFlow.start(AddHotelMusicPanelActivity.class, new Intent());

        // Both devices come from the same adapter by address, and only the first is given a name.
        BluetoothDevice panel = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(panel).setName("Music Panel");
        BluetoothDevice nameless = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        // The first callback registered with the shadow scanner is the screen's own scan. If the
        // screen had not started scanning, iterator().next() would throw NoSuchElementException.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // Repeating the panel and adding a nameless device means the one-row check below covers
        // both repeats collapsing into one row and the nameless device being left out.
        for (BluetoothDevice d : new BluetoothDevice[]{panel, nameless, panel}) {
            // Each result uses callback type 0, no scan record, an RSSI of -50 and a timestamp of
            // 0.
            callback.onScanResult(0, new ScanResult(d, null, -50, 0));
        }
        StartFlow.idle(300);
        RecyclerView list = add.findViewById(R.id.dev_list);
        assertEquals(1, list.getChildCount());
        TextView row = list.getChildAt(0).findViewById(R.id.item_name);
        // The check uses startsWith rather than equals, so the row may show more text after the
        // name.
        assertTrue(row.getText().toString().startsWith("Music Panel"));

        AddFlow.tapRow(list, 0);
        // The next started screen must be the Wi-Fi setup screen, and its "address" extra must
        // hold the named panel's address rather than the nameless device's.
        assertEquals("AA:BB:CC:DD:EE:01", AddFlow.next(HotelMusicPanelWifiInfoSetActivity.class).getStringExtra("address"));
        // Scanning has stopped.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
