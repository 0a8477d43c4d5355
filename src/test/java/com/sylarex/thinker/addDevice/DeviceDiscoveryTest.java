/*
 * Tests discovery on the add-device list and the firmware-update path for hosts found on the
 * network. Each test seeds a home through AddFlow and starts a screen. The device offered is read
 * from GlobalVars.editDiscDevInfo, which the list and the bind screens share. Each start intent is
 * taken with AddFlow.next and passed to AddFlow.start to open the following screen.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.config.HomeNoThinkerConfigtip;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdatingActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-device list finds the devices on the network and binds the one the user adds to
 * the home, then to the room on the next screen. A host found with old firmware is updated first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {

    @After
    public void release() {
        AddFlow.release();
    }

    @Test
    public void discoveredDeviceIsBoundToTheHomeAndItsRoom() throws Exception {
        AddFlow.home();
        DeviceListActivity list = AddFlow.start(DeviceListActivity.class, new Intent());
        // The list opens a sheet for a device it finds. The sheet's name label must match the
        // record that the same screen stored in editDiscDevInfo.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no device offered", sheet);
        DiscoverDeviceInfo offered = GlobalVars.editDiscDevInfo;
        assertEquals(offered.mName, ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());

        sheet.findViewById(R.id.addBtn).performClick();
        idle(500);
        // The new device is keyed by mMD5, and adding it finishes the list screen.
        assertNotNull(AddFlow.device(offered.mMD5));
        assertTrue(list.isFinishing());
        Intent advance = AddFlow.next(HostAdvanceSettingActivity.class);
        // The chosen host reaches the setting screen as CHOOSED_HOST_MD5.
        assertEquals(offered.mMD5, advance.getStringExtra("CHOOSED_HOST_MD5"));

        // The next screen puts the device in the room it shows.
        HostAdvanceSettingActivity setting = AddFlow.start(HostAdvanceSettingActivity.class, advance);
        assertEquals("Hall", ((TextView) setting.findViewById(R.id.roomTv)).getText().toString());
        // Hall is the current home's first room. Only opening the setting screen, with no tap,
        // must file the device there.
        RoomInfo hall = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0);
        assertEquals(hall.mRoomId, AddFlow.device(offered.mMD5).mRoomId);
    }

    @Test
    public void deviceOfAnotherHomeIsNotOffered() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        // A second home of the same account: the host is in the first one.
        StartFlow.makeHome("Second home");
        // Makes Second home current by name. If no home matched, currentHome would stay the first
        // home.
        for (HomeInfo home : GlobalVars.soLib.homeHandle.getHomeList()) {
            GlobalVars.currentHome = home.mName.equals("Second home") ? home : GlobalVars.currentHome;
        }
        AddFlow.start(DeviceListActivity.class, new Intent());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With the host bound in the first home, the sheet offers the Wi-Fi socket instead, and
        // AddFlow.device finds no host record.
        assertEquals("Wi-Fi Socket", ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());
        assertNull(AddFlow.device(AddFlow.HOST_MAC));
    }

    /** On a tall screen, so the host list has room for every host found. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void hostFoundWithOldFirmwareIsUpdatedAndGoesOnToBinding() throws Exception {
        AddFlow.home();
        HomeNoThinkerConfigtip hosts = AddFlow.start(HomeNoThinkerConfigtip.class, new Intent());
        RecyclerView list = hosts.findViewById(R.id.discorver_list);
        int row = -1;
        // Finds the row labelled Old Mini Host; row stays -1 if none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            row = "Old Mini Host".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.mamber_name)).getText()) ? i : row;
        }
        // In that row, the field that shows a member's authority holds the need-update text
        // instead.
        assertEquals(hosts.getString(R.string.text_need_update_firmware),
                ((TextView) list.getChildAt(row).findViewById(R.id.member_authority)).getText().toString());
        AddFlow.tapRow(list, row);
        // The update button on the ready screen starts the updating screen.
        AddFlow.start(UpdateGoReadyActivity.class, AddFlow.next(UpdateGoReadyActivity.class)).findViewById(R.id.updateBtn).performClick();

        UpdatingActivity updating = AddFlow.start(UpdatingActivity.class, AddFlow.next(UpdatingActivity.class));
        assertEquals(hosts.getString(R.string.text_download_ok_updating),
                ((TextView) updating.findViewById(R.id.progressTv)).getText().toString());
        // The updating screen shows the download-done text and has already finished, having
        // started the bind screen.
        assertTrue(updating.isFinishing());
        AddFlow.next(DeviceBindActivity.class);
        // The engine reports the restarted host with its new firmware, free to bind.
        assertEquals("5CCF7F0A7A0B", GlobalVars.editDiscDevInfo.mMD5);
        assertEquals(DiscoverType.NO_HOME, GlobalVars.editDiscDevInfo.mDiscoverEnum);
    }
}
