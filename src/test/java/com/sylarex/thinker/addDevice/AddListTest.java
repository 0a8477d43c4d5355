/*
 * Opens the add-device list in a home AddFlow prepares and follows the screens it starts: touching
 * the row named by text_color_bulb opens its setup guide, and a device added through host advanced
 * settings with home quick ticked is listed among the home's quick devices.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.addDevice.esp.EspConfigReadyActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-device list: an entry opens its guide when its name is touched.
 */
@RunWith(RobolectricTestRunner.class)
public class AddListTest {

    @After
    public void release() {
        AddFlow.release();
    }

    @Test
    public void entryOpensByTouchingItsName() throws Exception {
        AddFlow.home();
        DeviceListActivity screen = AddFlow.start(DeviceListActivity.class, new Intent());
        RecyclerView types = screen.findViewById(R.id.device_list);
        View name = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView tv = types.getChildAt(i).findViewById(R.id.item_name);
            // Keeps the last row whose item_name shows text_color_bulb; name stays null if no
            // laid-out row shows it.
            name = tv != null && screen.getString(R.string.text_color_bulb).contentEquals(tv.getText()) ? tv : name;
        }
        StartFlow.touch(name);
        AddFlow.next(EspConfigReadyActivity.class);
    }

    @Test
    public void deviceAddedWithHomeQuickTickedJoinsTheQuickList() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        AddFlow.start(DeviceListActivity.class, new Intent());
        // The latest dialog, shown once the list is open with a host bound, offers addBtn, which
        // leads to HostAdvanceSettingActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        idle(500);
        HostAdvanceSettingActivity setting = AddFlow.start(HostAdvanceSettingActivity.class, AddFlow.next(HostAdvanceSettingActivity.class));
        assertTrue(setting.findViewById(R.id.isHomeQuickImgv).isShown());
        setting.findViewById(R.id.okBtn).performClick();
        idle(500);

        // The device is found by the MD5 GlobalVars.editDiscDevInfo holds, and counts as quick
        // when its id is in the current home's quick list.
        DeviceInfo added = AddFlow.device(GlobalVars.editDiscDevInfo.mMD5);
        boolean quick = false;
        for (HomeQuickInfo info : GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(GlobalVars.currentHome.mHomeId)) {
            quick |= info.mDeviceId == added.mDeviceId;
        }
        assertTrue(quick);
    }
}
