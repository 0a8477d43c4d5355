/*
 * Checks that touching the colour bulb entry's name in the add-device list opens the ESP
 * configuration guide. After each test the devices the account has bound are released, so that
 * later tests find the host free.
 */
package com.sylarex.thinker.addDevice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.addDevice.esp.EspConfigReadyActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            // Keeps the name view of the last matching row. Only rows currently laid out in the
            // list are searched.
            name = tv != null && screen.getString(R.string.text_color_bulb).contentEquals(tv.getText()) ? tv : name;
        }
        StartFlow.touch(name);
        AddFlow.next(EspConfigReadyActivity.class);
    }
}
