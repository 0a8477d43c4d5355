package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.yiyun.tz.R;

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

    @Test
    public void discoveredHostIsBoundToTheHomeAndItsRoom() throws Exception {
        AddFlow.home();
        DeviceListActivity list = AddFlow.start(DeviceListActivity.class, new Intent());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no device offered", sheet);
        assertEquals("Thinker Host", ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());

        sheet.findViewById(R.id.addBtn).performClick();
        idle(500);
        assertNotNull(AddFlow.device(AddFlow.HOST_MAC));
        assertTrue(list.isFinishing());
        Intent advance = AddFlow.next(HostAdvanceSettingActivity.class);
        assertEquals(AddFlow.HOST_MAC, advance.getStringExtra("CHOOSED_HOST_MD5"));

        // The next screen puts the device in the room it shows.
        AddFlow.start(HostAdvanceSettingActivity.class, advance);
        DeviceInfo host = AddFlow.device(AddFlow.HOST_MAC);
        assertEquals(GlobalVars.currentRoom.mRoomId, host.mRoomId);
    }

    @Test
    public void deviceOfAnotherHomeIsNotOffered() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        String first = GlobalVars.currentHome.mHomeId;
        AddFlow.home();
        AddFlow.start(DeviceListActivity.class, new Intent());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only the socket is free; the host is in the first account's home.
        assertEquals("Wi-Fi Socket", ((TextView) sheet.findViewById(R.id.devNameTv)).getText().toString());
        assertNull(AddFlow.device(AddFlow.HOST_MAC));
        assertTrue(!first.equals(GlobalVars.currentHome.mHomeId));
    }
}
