/*
 * Drives the hotel music panel screens under Robolectric, with shadowed Bluetooth, location and
 * package-manager services in place of real hardware. One test feeds BLE scan results straight
 * into the callback the add screen registered, then checks the listed rows, the address handed to
 * the Wi-Fi setup screen, and that no scan callback remains. The other three build the firmware
 * upgrade screen through the upgrade helper, which sets device state before setup, and then answer
 * its permission request, its Bluetooth enable request or its teardown. After each action a test
 * calls StartFlow.idle before asserting, so work the screen posts has run.
 */
package com.sylarex.thinker.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.smartPartner.hotel.music.HotelMusicPanelFirmwareUpgradeActivity;
import com.sylarex.smartPartner.hotel.music.HotelMusicPanelWifiInfoSetActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
        // Bluetooth is switched on before the add screen starts, so the screen finds it enabled at
        // startup.
        shadowOf(adapter).setEnabled(true);
        AddHotelMusicPanelActivity add = AddFlow.start(AddHotelMusicPanelActivity.class, new Intent());

        // getRemoteDevice gives a device object for a given address; the first gets a name and the
        // second is left nameless.
        BluetoothDevice panel = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(panel).setName("Music Panel");
        BluetoothDevice nameless = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        // Takes the first callback registered with the shadowed LE scanner; if the add screen has
        // not started a scan, next() throws NoSuchElementException and the test fails.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // Three results arrive: the named panel, the nameless device, then the named panel again;
        // the one-row assertion below needs both the repeat and the nameless device to be left
        // out.
        for (BluetoothDevice d : new BluetoothDevice[]{panel, nameless, panel}) {
            // Callback type 0, RSSI -50, timestamp 0 and a null scan record, so the screen has
            // only the device's own name and address to go on.
            callback.onScanResult(0, new ScanResult(d, null, -50, 0));
        }
        StartFlow.idle(300);
        RecyclerView list = add.findViewById(R.id.dev_list);
        // getChildCount counts only the rows laid out, which is enough here since a single row is
        // expected.
        assertEquals(1, list.getChildCount());
        TextView row = list.getChildAt(0).findViewById(R.id.item_name);
        // startsWith rather than equals, so the row may show more text after the name.
        assertTrue(row.getText().toString().startsWith("Music Panel"));

        // Tapping row 0 is expected to start the Wi-Fi setup screen carrying the panel's address
        // in the "address" extra.
        AddFlow.tapRow(list, 0);
        assertEquals("AA:BB:CC:DD:EE:01", AddFlow.next(HotelMusicPanelWifiInfoSetActivity.class).getStringExtra("address"));
        // Scanning has stopped.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /**
     * A phone with Bluetooth LE and location on, and Bluetooth on or off; opens the panel's
     * firmware upgrade screen on it.
     */
    private static ActivityController<HotelMusicPanelFirmwareUpgradeActivity> upgrade(boolean bluetoothOn) throws Exception {
        AddFlow.home();
        Context app = RuntimeEnvironment.getApplication();
        // The BLE feature and the GPS provider are always turned on, so only the Bluetooth switch
        // and the permission answers vary between tests.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(bluetoothOn);
        // setup() runs create, start, post-create, resume and visible, so whatever the screen
        // checks at startup has already happened when the controller is returned.
        ActivityController<HotelMusicPanelFirmwareUpgradeActivity> screen =
                Robolectric.buildActivity(HotelMusicPanelFirmwareUpgradeActivity.class, new Intent()).setup();
        StartFlow.idle(300);
        // The controller, not the activity, is returned so a test can drive the lifecycle itself,
        // as the teardown test does.
        return screen;
    }

    @Test
    public void deniedLocationClosesTheUpgradeScreen() throws Exception {
        // No location permission is granted first, so the screen is expected to have asked for
        // one.
        HotelMusicPanelFirmwareUpgradeActivity screen = upgrade(true).get();
        // The request code and permissions are passed back unchanged so the screen can match the
        // reply to its own request.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        StartFlow.idle(300);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_need_location_perssiom), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedBluetoothClosesTheUpgradeScreen() throws Exception {
        // Coarse location is granted up front so the permission step passes and the Bluetooth step
        // is what is tested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        HotelMusicPanelFirmwareUpgradeActivity screen = upgrade(false).get();
        ShadowActivity.IntentForResult asked;
        // The screen may start more than one activity for a result; the loop skips them until the
        // Bluetooth enable request, and if none is left the call returns null and reading its
        // intent throws.
        do {
            asked = shadowOf(screen).getNextStartedActivityForResult();
        } while (!BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.intent.getAction()));
        // RESULT_CANCELED is the user's refusal; receiveResult delivers it to the screen with the
        // request code it used.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        StartFlow.idle(300);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_need_bluetooth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelConnectionIsClosedWhenTheSystemEndsTheUpgradeScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HotelMusicPanelFirmwareUpgradeActivity> screen = upgrade(true);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The name given here is the one the upgrade screen is expected to connect to once it
        // hears the device.
        BluetoothDevice panel = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        shadowOf(panel).setName("jzs-panel");
        // The device is delivered through the adapter's single LE scan callback, the older scan
        // API, unlike the add screen's LE scanner.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(panel, -50, new byte[0]);
        StartFlow.idle(300);
        // A recorded GATT on the device shows the screen connected after hearing it.
        assertFalse(shadowOf(panel).getBluetoothGatts().isEmpty());
        // Left for the home screen, the screen is ended by the system without finishing.
        screen.pause().stop().destroy();
        // Only the first GATT is checked; since finish() was never called, its close must come
        // from the destroy path.
        assertTrue(shadowOf(shadowOf(panel).getBluetoothGatts().get(0)).isClosed());
    }
}
