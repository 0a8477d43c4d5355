/*
 * Drives the add-device type list under Robolectric. A home with one bound host is set up, the
 * list screen is started, and any start intents queued before it showed are drained. Two rows are
 * then tapped in turn, and each tap is checked against the screen it should start. AddFlow holds
 * the shared state, so release runs after every test.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.smartPartner.sylarexDevice.addSlave.AddPhysicalSecurity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-device list opens each type's own setup screen through the home's only host.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTypeScreensTest {

    @After
    public void release() {
        // Runs after each test, whether it passed or not, so the state AddFlow.home and bindHost
        // made is released before the next test.
        AddFlow.release();
    }

    /** Scrolls the list as a finger would until the type's row shows, and taps it. */
    private static void tapType(RecyclerView list, String name) {
        // At most 40 passes of 300 px each, about 12,000 px of scrolling, before giving up. Each
        // pass checks only the rows that are laid out, since RecyclerView keeps views just for
        // visible rows.
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                TextView label = row.findViewById(R.id.item_name);
                // label is null for a row without an item_name view, and such rows are skipped.
                if (label != null && name.equals(label.getText().toString())) {
                    // The row's bound container takes the tap.
                    row.findViewById(R.id.itemContainer).performClick();
                    // 500 ms of looper time lets the click start its screen before the caller
                    // reads the start queue.
                    idle(500);
                    return;
                }
            }
            list.scrollBy(0, 300);
            idle(100);
        }
        // Reached only when all 40 passes miss the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void remoteAndSecurityTypesOpenTheirOwnScreens() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        DeviceListActivity list = AddFlow.start(DeviceListActivity.class, new Intent());
        // Empties the start queue, so the AddFlow.next checks below see only what the taps start.
        while (StartFlow.nextStarted() != null) {
            // Screens started before the list showed are passed over.
        }
        RecyclerView types = list.findViewById(R.id.device_list);

        tapType(types, list.getString(R.string.text_ac));
        // AddFlow.next takes the remote-control start off the queue, so the next check sees only
        // the security tap's start.
        AddFlow.next(AddRemoteControlActivity.class);
        tapType(types, list.getString(R.string.text_other_security));
        AddFlow.next(AddPhysicalSecurity.class);
    }
}
