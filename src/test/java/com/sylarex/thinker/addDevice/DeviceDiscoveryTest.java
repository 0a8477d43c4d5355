package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gl.DiscoverDeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the add-device list finds the devices on the network and binds the one the user adds to
 * the home, then to the room on the next screen.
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
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no device offered", sheet);
        DiscoverDeviceInfo offered = GlobalVars.editDiscDevInfo;
        assertEquals(offered.mName, ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());

        sheet.findViewById(R.id.addBtn).performClick();
        idle(500);
        assertNotNull(AddFlow.device(offered.mMD5));
        assertTrue(list.isFinishing());
        Intent advance = AddFlow.next(HostAdvanceSettingActivity.class);
        assertEquals(offered.mMD5, advance.getStringExtra("CHOOSED_HOST_MD5"));

        // The next screen puts the device in the room it shows.
        HostAdvanceSettingActivity setting = AddFlow.start(HostAdvanceSettingActivity.class, advance);
        assertEquals("Hall", ((TextView) setting.findViewById(R.id.roomTv)).getText().toString());
        RoomInfo hall = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0);
        assertEquals(hall.mRoomId, AddFlow.device(offered.mMD5).mRoomId);
    }

    @Test
    public void deviceOfAnotherHomeIsNotOffered() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        // A second home of the same account: the host is in the first one.
        StartFlow.makeHome("Second home");
        for (HomeInfo home : GlobalVars.soLib.homeHandle.getHomeList()) {
            GlobalVars.currentHome = home.mName.equals("Second home") ? home : GlobalVars.currentHome;
        }
        AddFlow.start(DeviceListActivity.class, new Intent());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Wi-Fi Socket", ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());
        assertNull(AddFlow.device(AddFlow.HOST_MAC));
    }
}
