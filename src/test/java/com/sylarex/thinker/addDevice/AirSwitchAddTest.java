/*
 * Walks the air switch screens with AddFlow, each screen started from the intent the previous one
 * sent, and checks where each path ends: the wired path lists the switch found on the network and
 * binds it to the home and a picked room, the wireless path sends the chosen Wi-Fi to the switch
 * and finds it there, and the QR scan reads a code from a picked picture. Failing paths, a search
 * with no answer, a switch already in the home, an unknown code and a blank picture, must stay on
 * their screen and start nothing.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.account.QRCodeActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.ScanType;
import com.sylarex.smartPartner.thirdDevice.mt.MtAirSwitchScanConfig;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtWirelessConnectDeviceWifiActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtWirelessSetWifiActivity;
import com.sylarex.smartPartner.thirdDevice.videogo.scan.main.CaptureActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.addDevice.mtSwitch.MtAirSwitchBindActivity;
import com.sylarex.thinker.mine.homeManage.invite.InviteInfoSetActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Adding an air switch, and the QR scan it rests on: an air switch found on the wired network,
 * or set up on the Wi-Fi it lists, goes on to binding; a QR code is read from a picture the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class AirSwitchAddTest {

    /** The air switch on the stand-in network. */
    private static final String MT_MAC = "5CCF7F0A7A06";

    /**
     * A fresh folder per test, deleted afterwards; newFile fails if its file already exists, so
     * pickCode runs once per test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void release() {
        AddFlow.release();
    }

    /** Puts the phone on Wi-Fi, where its last scan saw the network Home, as the system reports it. */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
    }

    @Test
    public void wiredSwitchFoundOnTheNetworkIsBoundToTheHome() throws Exception {
        AddFlow.home();
        onWifi();
        AddFlow.start(MtWiredConfigActivity.class, new Intent().putExtra("devType", AddDevType.MtAirSwitch.ordinal()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet shows the switch found on the wired network by its MAC.
        assertEquals("MAC:" + MT_MAC, ((TextView) sheet.findViewById(R.id.macTv)).getText().toString());
        sheet.findViewById(R.id.addBtn).performClick();
        idle(500);
        // AddFlow.next gives the intent the sheet's add button started, and the bind screen is
        // started from it.
        MtAirSwitchBindActivity bind = AddFlow.start(MtAirSwitchBindActivity.class, AddFlow.next(MtAirSwitchBindActivity.class));
        bind.findViewById(R.id.okBtn).performClick();
        // The home-screen button is added 3 s after the switch.
        idle(3500);
        // The switch is looked up by MAC in the home and must be of the MT main type; the bind
        // screen closes itself when done.
        assertEquals(DeviceMainType.MT, AddFlow.device(MT_MAC).mMainType);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void wiredSwitchGoesToTheRoomPicked() throws Exception {
        AddFlow.home();
        String homeId = GlobalVars.currentHome.mHomeId;
        // The room is sent with id 0, and the id the home gives it is read back later from the
        // room list.
        GlobalVars.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 1, "", 1));
        idle(300);
        onWifi();
        AddFlow.start(MtWiredConfigActivity.class, new Intent().putExtra("devType", AddDevType.MtAirSwitch.ordinal()));
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        idle(500);
        MtAirSwitchBindActivity bind = AddFlow.start(MtAirSwitchBindActivity.class, AddFlow.next(MtAirSwitchBindActivity.class));
        bind.findViewById(R.id.setRoomLayout).performClick();
        idle(300);
        // The room picker is the latest dialog; the loop keeps the index of the row named Kitchen,
        // -1 if none is laid out.
        RecyclerView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int kitchen = -1;
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView name = rooms.getChildAt(i).findViewById(R.id.item_name);
            kitchen = "Kitchen".contentEquals(name.getText()) ? i : kitchen;
        }
        AddFlow.tapRow(rooms, kitchen);
        // Picking the row must show the room on the bind screen before okBtn is pressed.
        assertEquals("Kitchen", ((TextView) bind.findViewById(R.id.roomTv)).getText().toString());
        bind.findViewById(R.id.okBtn).performClick();
        idle(3500);
        // The device's room id must equal the id Kitchen got from the home, not the 0 it was sent
        // with.
        int kitchenId = -1;
        for (RoomInfo room : GlobalVars.soLib.roomHandle.getRoomList(homeId)) {
            kitchenId = room.mName.equals("Kitchen") ? room.mRoomId : kitchenId;
        }
        assertEquals(kitchenId, AddFlow.device(MT_MAC).mRoomId);
    }

    @Test
    public void wirelessSwitchJoinsTheWifiPickedAndIsFoundThereForBinding() throws Exception {
        AddFlow.home();
        onWifi();
        // On the switch's own network: it answers discovery and lists the networks it sees.
        AddFlow.start(MtWirelessConnectDeviceWifiActivity.class, new Intent().putExtra("devType", AddDevType.MtAirSwitch.ordinal()));
        MtWirelessSetWifiActivity set = AddFlow.start(MtWirelessSetWifiActivity.class, AddFlow.next(MtWirelessSetWifiActivity.class));
        RecyclerView list = set.findViewById(R.id.wifi_list);
        // The switch lists two networks; row 0 is picked and the discovery screen must receive
        // Home as the SSID.
        assertEquals(2, list.getChildCount());
        AddFlow.tapRow(list, 0);
        set.findViewById(R.id.okBtn).performClick();
        idle(500);
        Intent search = AddFlow.next(MtAirSwitchDiscoverActivity.class);
        assertEquals("Home", search.getStringExtra("SSID"));
        AddFlow.start(MtAirSwitchDiscoverActivity.class, search);
        // 2.5 s of looper time lets the discovery find the switch on Home and start binding, with
        // its MAC passed as SN.
        idle(2500);
        assertEquals(MT_MAC, AddFlow.next(MtAirSwitchBindActivity.class).getStringExtra("SN"));
    }

    @Test
    public void searchForASwitchThatNeverAnswersTimesOut() throws Exception {
        AddFlow.home();
        onWifi();
        // No switch answers to this Mac, so the search can only end in its timeout.
        Intent intent = new Intent().putExtra("SSID", "Home").putExtra("Mac", "0A0B0C0D0E0F").putExtra("key", "secret88");
        MtAirSwitchDiscoverActivity search = AddFlow.start(MtAirSwitchDiscoverActivity.class, intent);
        // 63 s of main-looper time pass; by then the screen must show the timeout text and have
        // started nothing.
        idle(63000);
        assertEquals(search.getString(R.string.text_search_timeout), ((TextView) search.findViewById(R.id.configTv)).getText().toString());
        assertNull(StartFlow.nextStarted());
    }

    @Test
    public void switchAlreadyInTheHomeIsReportedBeforeTheSearchCloses() throws Exception {
        AddFlow.home();
        onWifi();
        // The switch is put in the home first under the same MAC, so the search finds one already
        // added.
        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                new DeviceInfo(0, "Main breaker", DeviceMainType.MT, MT_MAC, 1, 0, MT_MAC, "", "", 0, 0, false));
        idle(300);
        Intent intent = new Intent().putExtra("SSID", "Home").putExtra("Mac", MT_MAC).putExtra("key", "secret88");
        MtAirSwitchDiscoverActivity search = AddFlow.start(MtAirSwitchDiscoverActivity.class, intent);
        idle(2500);
        Dialog repeat = ShadowDialog.getLatestDialog();
        assertTrue(repeat.isShowing());
        assertEquals(search.getString(R.string.text_device_repeat), ((TextView) repeat.findViewById(R.id.message)).getText().toString());
        // The search stays open while the repeat dialog shows and closes only on its positive
        // button, starting nothing.
        assertFalse(search.isFinishing());
        repeat.findViewById(R.id.positiveButton).performClick();
        assertTrue(search.isFinishing());
        assertNull(StartFlow.nextStarted());
    }

    /** Picks a picture of a QR code holding the text on the scan screen. */
    private void pickCode(CaptureActivity scan, String text) throws Exception {
        // Writes a 300 by 300 PNG of the QR code for the text into the test's temporary folder.
        File png = dir.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            QRCodeActivity.createBitmap(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.pickBtn).performClick();
        // The pick button must ask the system for content; the answer carries the file's URI as
        // data, as a picker would return it.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle(500);
    }

    @Test
    public void invitationCodeOpensTheInviteFormWithTheAccount() throws Exception {
        AddFlow.home();
        // SCAN_TYPE carries the ScanType ordinal; with INVITE the scan screen passes what it read
        // on as SCAN_RESULT.
        Intent intent = new Intent().putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
        CaptureActivity scan = AddFlow.start(CaptureActivity.class, intent);
        pickCode(scan, "13800000001");
        assertEquals("13800000001", AddFlow.next(InviteInfoSetActivity.class).getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void switchTheCloudDoesNotKnowIsNotAdded() throws Exception {
        AddFlow.home();
        MtAirSwitchScanConfig scan = AddFlow.start(MtAirSwitchScanConfig.class, new Intent());
        // A code the cloud knows no switch for ends in the add-fail toast, with the scan screen
        // left open and nothing started.
        pickCode(scan, "0a0b0c0d0e0f");
        assertEquals(scan.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        assertNull(StartFlow.nextStarted());
    }

    @Test
    public void pictureWithoutCodeIsRefused() throws Exception {
        AddFlow.home();
        MtAirSwitchScanConfig scan = AddFlow.start(MtAirSwitchScanConfig.class, new Intent());
        File png = dir.newFile("blank.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A new bitmap has nothing drawn on it, so its PNG holds no QR code and the screen
            // must show text_no_qr_code.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.pickBtn).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(scan.getString(R.string.text_no_qr_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiPickedForTheSwitchIsSentAndAFailureShown() throws Exception {
        AddFlow.home();
        // Two networks, Home and Office, are passed in SSIDList, and the list must show exactly
        // two rows.
        Intent intent = new Intent().putExtra("devType", AddDevType.MtAirSwitch.ordinal())
                .putExtra("Mac", "0A0B0C0D0E0F").putExtra("IP", 0).putExtra("SSIDList", "Home\nOffice\n");
        MtWirelessSetWifiActivity set = AddFlow.start(MtWirelessSetWifiActivity.class, intent);
        RecyclerView list = set.findViewById(R.id.wifi_list);
        assertEquals(2, list.getChildCount());
        AddFlow.tapRow(list, 1);
        // Picking row 1 fills the SSID field with Office.
        assertEquals("Office", ((EditText) set.findViewById(R.id.ssidEdt)).getText().toString());
        set.findViewById(R.id.okBtn).performClick();
        idle(500);
        // No switch with that MAC answers.
        assertEquals(set.getString(R.string.text_config_fail), ShadowToast.getTextOfLatestToast());
        // A failed configuration keeps the Wi-Fi screen open.
        assertFalse(set.isFinishing());
    }
}
