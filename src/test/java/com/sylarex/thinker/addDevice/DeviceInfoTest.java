/*
 * Tests the host's outer network screen and its firmware history under Robolectric. Each test sets
 * up a home and binds a host through AddFlow. The screens are started with an empty intent, so the
 * host is stored in GlobalVars.editHost before any screen opens. Saving goes through the toolbar's
 * right button. The outcome is read from the toast, from whether the screen finished, and from a
 * new screen that reads the host's setting back.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.devInfo.FirmwareUpdataHistory;
import com.sylarex.smartPartner.sylarexDevice.devInfo.HostDetialInfoAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's outer network and firmware history. A static address entered on the wired
 * page is set on the host, and shown again when the page is opened next; the wireless page lists
 * the networks the host sees and joins the one chosen; the history gives each firmware version's
 * notes from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @After
    public void release() {
        AddFlow.release();
    }

    /** Opens the host's outer network screen on its static tab, as the host detail screen does. */
    private static OuterWorkSettingAty staticTab() throws Exception {
        AddFlow.home();
        // bindHost returns the host record it bound, which becomes the host the screen edits.
        GlobalVars.editHost = AddFlow.bindHost();
        OuterWorkSettingAty screen = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        // The wired page first: the screen opens on the page of the host's current setting.
        screen.findViewById(R.id.link_ly).performClick();
        // Opens the static tab within the wired page. The idle lets the switch settle before
        // fields are typed.
        screen.findViewById(R.id.static_ly).performClick();
        idle(200);
        return screen;
    }

    /**
     * Fills the four static-address fields in order and saves; an empty string leaves that field
     * blank.
     */
    private static void type(OuterWorkSettingAty screen, String ip, String mask, String gateway, String dns) {
        ((EditText) screen.findViewById(R.id.ipEdt)).setText(ip);
        ((EditText) screen.findViewById(R.id.maskEdt)).setText(mask);
        ((EditText) screen.findViewById(R.id.gatewayEdt)).setText(gateway);
        ((EditText) screen.findViewById(R.id.dns1Edt)).setText(dns);
        // The toolbar's text button saves.
        StartFlow.toolbarRight(screen.findViewById(R.id.topbar));
    }

    @Test
    public void staticAddressIsSetAndShownAgain() throws Exception {
        OuterWorkSettingAty screen = staticTab();
        type(screen, "192.168.5.20", "255.255.255.0", "192.168.5.1", "192.168.5.1");
        assertEquals(screen.getString(R.string.text_config_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A fresh screen reads the host's saved setting, so the typed address and DNS show again.
        OuterWorkSettingAty again = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        assertEquals("192.168.5.20", ((EditText) again.findViewById(R.id.ipEdt)).getText().toString());
        assertEquals("192.168.5.1", ((EditText) again.findViewById(R.id.dns1Edt)).getText().toString());
    }

    @Test
    public void addressThatIsNoIpIsNotSent() throws Exception {
        OuterWorkSettingAty screen = staticTab();
        // With three octets, 192.168.5 is no IP address. The screen shows the invalid toast and
        // stays open.
        type(screen, "192.168.5", "255.255.255.0", "192.168.5.1", "");
        assertEquals(screen.getString(R.string.text_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** On a phone-tall screen, so the wireless page has room for the scanned rows. */
    @Test
    @Config(qualifiers = "h800dp")
    public void hostJoinsAWifiNetworkChosenFromItsScan() throws Exception {
        AddFlow.home();
        GlobalVars.editHost = AddFlow.bindHost();
        OuterWorkSettingAty screen = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        screen.findViewById(R.id.wifi_link_ly).performClick();
        // The scan button lists the networks the host sees; 300 ms of looper time fills the list.
        screen.findViewById(R.id.scanf_btn).performClick();
        idle(300);
        RecyclerView list = screen.findViewById(R.id.listview);
        // getItemCount counts all three networks, including rows not laid out.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is Home-5G. Tapping it copies the name into wifiName, and the password is then
        // typed by hand.
        AddFlow.tapRow(list, 1);
        assertEquals("Home-5G", ((EditText) screen.findViewById(R.id.wifiName)).getText().toString());
        ((EditText) screen.findViewById(R.id.wifiPaw)).setText("fivegig55");
        StartFlow.toolbarRight(screen.findViewById(R.id.topbar));
        assertTrue(screen.isFinishing());

        // The host now reports the network it joins as its WAN setting.
        OuterWorkSettingAty again = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        assertEquals("Home-5G", ((EditText) again.findViewById(R.id.wifiName)).getText().toString());
    }

    @Test
    public void firmwareHistoryFromTheHostDetailShowsEachVersionsNotes() throws Exception {
        AddFlow.home();
        GlobalVars.editHost = AddFlow.bindHost();
        // The update-info row on the host detail screen starts the history screen, whose intent is
        // then used to open it.
        AddFlow.start(HostDetialInfoAty.class, new Intent()).findViewById(R.id.host_updata_info).performClick();
        FirmwareUpdataHistory history = AddFlow.start(FirmwareUpdataHistory.class, AddFlow.next(FirmwareUpdataHistory.class));
        RecyclerView list = history.findViewById(R.id.updata_list);
        // The notes come from the cloud later, so the test polls until two rows are laid out.
        assertTrue(StartFlow.waitFor(() -> list.getChildCount() == 2));
        String notes = "";
        // Picks the 1.1.0 row by its version label; notes stays empty if no row matches. Its notes
        // show one line per change, joined by newlines.
        for (int i = 0; i < 2; i++) {
            boolean newest = "1.1.0".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.firmware_ver)).getText());
            notes = newest ? ((TextView) list.getChildAt(i).findViewById(R.id.text_updata_info)).getText().toString() : notes;
        }
        assertEquals("More infrared remote brands\nFixed timers that sometimes did not run", notes);
    }
}
