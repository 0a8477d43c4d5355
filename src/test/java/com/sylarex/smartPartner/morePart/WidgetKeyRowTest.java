/*
 * Checks the widget device editor by touch rather than by item clicks. The first row, the device's
 * group, is opened, and the next row, its first key, is touched. The count tip and Save are then
 * checked.
 */
package com.sylarex.smartPartner.morePart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetDevSetActivity2;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The widget device editor: a key row touched in an opened device adds the key, and Save keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetKeyRowTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void touchedKeyRowAddsTheKey() throws InterruptedException {
        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        WidgetDevSetActivity2 editor = WidgetHome.openDeviceEditor(manage);
        ExpandableListView list = editor.findViewById(R.id.expendablelistview);
        // Rows exist only after the device list loads, so the test waits for them.
        StartFlow.waitFor(() -> list.getChildCount() > 0);
        StartFlow.touch(list.getChildAt(0));
        // Child 1 appears only once child 0's group has expanded.
        StartFlow.touch(list.getChildAt(1));
        assertEquals(editor.getString(R.string.widget_added_dev_tip, 1),
                ((TextView) editor.findViewById(R.id.added_scene_tv)).getText().toString());
        // Here the editor itself is passed to toolbarRight rather than its title bar, and the save
        // must still close the editor.
        StartFlow.toolbarRight(editor);
        assertTrue(editor.isFinishing());
    }
}
