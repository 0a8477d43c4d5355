/*
 * Tests host setup: the Wi-Fi form flow, binding from the bind screen, the location-permission
 * answers on the wireless guide steps, and setup through the hotspot. onWifi sets the phone's
 * current network through the WifiManager shadow. The form sends in the background, so waitForNext
 * alternates looper idles with real sleeps until a screen starts. Found devices pass between
 * screens in GlobalVars.editDiscDevInfo. Each test starts from AddFlow.home and ends with
 * AddFlow.release.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.HomeCenterSetActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.addDevice.esp.EspConfigReadyActivity;
import com.sylarex.thinker.addDevice.esp.EspWiFiInfoSetActivity;
import com.sylarex.thinker.addDevice.thinker.wireless.WirelessConnectStep3Activity;
import com.sylarex.thinker.addDevice.thinker.wireless.WirelessConnectStep4Activity;
import com.sylarex.thinker.addDevice.thinker.wireless.WirelessConnectStep5Activity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

/**
 * A host is set up over Wi-Fi (ESP-Touch): the guide leads to the Wi-Fi form, the form
 * sends the phone's network to the device, and the device that answers goes on to binding unless
 * it is in the home already. Bound to a home without a control center, it is offered as the
 * center.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSetupTest {

    /** The Thinker mini that waits for Wi-Fi settings on the network. */
    private static final String MINI_MAC = "5CCF7F0A7A0C";

    /** Puts the phone on the Wi-Fi network with the name, as the system would report it. */
    private static void onWifi(String ssid) {
        // Only the connection info is set, so getConnectionInfo reports the SSID while the scan
        // results are left alone.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void release() {
        AddFlow.release();
    }

    /**
     * With the phone on the Wi-Fi network, opens the guide for a Thinker mini, goes on to the
     * Wi-Fi form and returns it.
     */
    private static EspWiFiInfoSetActivity wifiForm(String ssid) throws Exception {
        onWifi(ssid);
        // The guide takes the type as an ordinal int. The form intent, read with
        // getSerializableExtra, carries the AddDevType value itself.
        Intent guide = new Intent().putExtra("devType", AddDevType.ThinkerMini.ordinal());
        AddFlow.start(EspConfigReadyActivity.class, guide).findViewById(R.id.okBtn).performClick();
        Intent form = AddFlow.next(EspWiFiInfoSetActivity.class);
        assertEquals(AddDevType.ThinkerMini, form.getSerializableExtra("devType"));
        return AddFlow.start(EspWiFiInfoSetActivity.class, form);
    }

    /** Runs the main looper while ESP-Touch works in the background, until a screen starts. */
    private static Intent waitForNext() throws InterruptedException {
        Intent next = null;
        // Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep: at most 10 s of looper
        // time and 2 s of wall time. idle alone advances only the main looper, and the sleep gives
        // the background work real time. Returns null if nothing started.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            Thread.sleep(20);
            next = StartFlow.nextStarted();
        }
        return next;
    }

    @Test
    public void wifiSetupFindsTheDeviceAndGoesOnToBindIt() throws Exception {
        AddFlow.home();
        EspWiFiInfoSetActivity form = wifiForm("Home");
        // The form fills the network field from getConnectionInfo, which gives Home.
        assertEquals("Home", ((EditText) form.findViewById(R.id.current_net)).getText().toString());
        ((EditText) form.findViewById(R.id.pwd)).setText("secret88");
        form.findViewById(R.id.confirm).performClick();

        Intent next = waitForNext();
        assertEquals(DeviceBindActivity.class.getName(), next.getComponent().getClassName());
        // The device that answered is MINI_MAC. It is left in editDiscDevInfo for the bind screen,
        // and the form finishes.
        assertEquals(MINI_MAC, GlobalVars.editDiscDevInfo.mMD5);
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyPasswordFailsWithTheRetryDialog() throws Exception {
        AddFlow.home();
        EspWiFiInfoSetActivity form = wifiForm("Home");
        // No password is typed, so waitForNext runs all 100 rounds and returns null. The retry
        // dialog shows over the form, which stays open.
        form.findViewById(R.id.confirm).performClick();
        assertNull(waitForNext());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void hostAlreadyInTheHomeIsNotBoundAgain() throws Exception {
        AddFlow.home();
        // MINI_MAC is bound first. When it answers, the form finishes with the already-bound toast
        // and starts no bind screen.
        AddFlow.bindHost(MINI_MAC);
        EspWiFiInfoSetActivity form = wifiForm("Home");
        ((EditText) form.findViewById(R.id.pwd)).setText("secret88");
        form.findViewById(R.id.confirm).performClick();
        assertTrue(StartFlow.waitFor(form::isFinishing));
        assertEquals(form.getString(R.string.text_binded_by_my_home), ShadowToast.getTextOfLatestToast());
        assertNull(StartFlow.nextStarted());
    }

    @Test
    public void hostFromTheAddListIsOfferedAsControlCenterOnly() throws Exception {
        AddFlow.home();
        AddFlow.start(DeviceListActivity.class, new Intent());
        // Gives the list time to find the host and open its sheet.
        idle(500);
        // The add list offers the host found on the network; adding it opens its settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        idle(500);
        HostAdvanceSettingActivity setting = AddFlow.start(HostAdvanceSettingActivity.class, AddFlow.next(HostAdvanceSettingActivity.class));
        // On this path the setting screen shows the control-center option and hides the quick-home
        // option. Confirming gives the home a center.
        assertTrue(setting.findViewById(R.id.isSetCenterImgv).isShown());
        assertFalse(setting.findViewById(R.id.setHomeQuickLayout).isShown());
        setting.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertTrue(GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId));
    }

    @Test
    public void hostBoundFromTheBindScreenBecomesTheHomesControlCenter() throws Exception {
        AddFlow.home();
        // The found host, as the Wi-Fi form leaves it for the bind screen.
        GlobalVars.editDiscDevInfo = AddFlow.found(AddFlow.HOST_MAC);
        // The add button binds HOST_MAC, then offers it as control center, passing it as
        // CHOOSED_HOST_MD5.
        AddFlow.start(DeviceBindActivity.class, new Intent()).findViewById(R.id.addBtn).performClick();
        idle(300);
        assertNotNull(AddFlow.device(AddFlow.HOST_MAC));
        Intent offer = AddFlow.next(HomeCenterSetActivity.class);
        assertEquals(AddFlow.HOST_MAC, offer.getStringExtra("CHOOSED_HOST_MD5"));

        HomeCenterSetActivity center = AddFlow.start(HomeCenterSetActivity.class, offer);
        center.findViewById(R.id.setBtn).performClick();
        idle(300);
        assertTrue(center.isFinishing());
        assertTrue(GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId));
    }

    @Test
    public void interruptedLocationRequestCountsAsDenied() throws Exception {
        AddFlow.home();
        WirelessConnectStep3Activity guide = AddFlow.start(WirelessConnectStep3Activity.class, new Intent());
        // The guide asks for location as it is created. The test reads that request back, so the
        // answer uses the same code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        // The system answers a cancelled request with no results.
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        idle(300);
        // An empty result array counts as denied: the screen shows its dialog and stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void deniedLocationIsNotAskedForAgainWhenTheScreenComesBack() throws Exception {
        AddFlow.home();
        ActivityController<WirelessConnectStep4Activity> screen =
                Robolectric.buildActivity(WirelessConnectStep4Activity.class, new Intent()).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertNotNull(asked);
        // The user denies; the prompt closing resumes the screen.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Pause then resume plays out the prompt closing. The last request staying the same object
        // shows no second request was made.
        screen.pause().resume();
        idle(300);
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }

    @Test
    public void hotspotSetupGivesTheHostAPasswordWithAQuote() throws Exception {
        AddFlow.home();
        onWifi("Home");
        // Home is both the current connection and the only scan result, secured with WPA2.
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        // The password holds a double quote, so the check shows whether it reaches the host
        // exactly as typed.
        Intent step5 = new Intent().putExtra("SSID", "Home").putExtra("PSW", "my\"pass");
        AddFlow.start(WirelessConnectStep5Activity.class, step5);
        // The phone is back on Home after 10 s; the host found again there is bound 5 s later.
        idle(16000);
        // The screen found the host again and bound it. Its record, looked up through
        // editDiscDevInfo, becomes editHost, so the outer network screen reads its WAN setting.
        AddFlow.next(HostAdvanceSettingActivity.class);
        GlobalVars.editHost = AddFlow.device(GlobalVars.editDiscDevInfo.mMD5);
        OuterWorkSettingAty wan = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        assertEquals("Home", ((EditText) wan.findViewById(R.id.wifiName)).getText().toString());
        // The quote survives the trip to the host and back unchanged.
        assertEquals("my\"pass", ((EditText) wan.findViewById(R.id.wifiPaw)).getText().toString());
    }
}
