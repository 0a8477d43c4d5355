/*
 * Checks the widget management screen against a home WidgetHome prepares before each test and
 * releases after: the device picked for the widget is listed by name until it leaves the home, the
 * home's name is shown, and the widget database stores device and scene lists keyed by home id and
 * user.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetDBManager;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The widget management screen lists the widget's devices of the home, dropping those the
 * home no longer has; the widget database keeps one entry per home and user.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetManageTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void listsTheWidgetDevicesStillInTheHome() throws InterruptedException {
        WidgetManageActivity manage = open();
        // Answers the request WidgetHome.pickDevice gives back with RESULT_OK and no data, as the
        // picker would on confirming.
        shadowOf(manage).receiveResult(WidgetHome.pickDevice(manage), Activity.RESULT_OK, null);
        StartFlow.idle(300);
        RecyclerView devices = manage.findViewById(R.id.quick_ctrl_gridview);
        assertEquals("Desk lamp", ((TextView) devices.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Takes WidgetHome.plug out of the current home; a screen opened afterwards must drop it
        // from the list and show dev_temp_view instead.
        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, WidgetHome.plug.mDeviceId);
        WidgetHome.plug = null;
        StartFlow.idle(300);
        WidgetManageActivity again = open();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.quick_ctrl_gridview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.dev_temp_view).getVisibility());
    }

    @Test
    public void showsTheCurrentHomesName() throws InterruptedException {
        assertEquals("Widget home", ((TextView) open().findViewById(R.id.home_name)).getText().toString());
    }

    @Test
    public void widgetDatabaseKeepsOneEntryPerHomeAndUser() {
        WidgetDBManager db = new WidgetDBManager(RuntimeEnvironment.getApplication());
        // Entries are keyed by home id and user, so the same home read for user 139 gives the
        // empty string, not 138's list.
        db.addDevice("1001", "138", "[1]");
        assertEquals("[1]", db.queryDeviceWidgetInfo("1001", "138"));
        assertEquals("", db.queryDeviceWidgetInfo("1001", "139"));
        // Delete then insert replaces an entry; scene lists are stored apart from device lists
        // under the same key.
        db.deleteDeviceWidgetInfo("1001", "138");
        db.insertDeviceWidgetInfo("1001", "138", "[2]");
        assertEquals("[2]", db.queryDeviceWidgetInfo("1001", "138"));
        db.insertSceneWidgetInfo("1001", "138", "[3]");
        assertEquals("[3]", db.querySceneWidgetInfo("1001", "138"));
    }

    @Test
    public void anotherUsersWidgetInfoReplacesTheHomesRow() {
        WidgetDBManager db = new WidgetDBManager(RuntimeEnvironment.getApplication());
        db.insertDeviceWidgetInfo("1001", "138", "[1]");
        db.insertSceneWidgetInfo("1001", "138", "[2]");
        // User 139 writes over home 1001 after 138 with the same delete-then-insert steps, and
        // only 139's values are read back.
        db.deleteDeviceWidgetInfo("1001", "139");
        db.insertDeviceWidgetInfo("1001", "139", "[3]");
        db.deleteSceneWidgetInfo("1001", "139");
        db.insertSceneWidgetInfo("1001", "139", "[4]");
        assertEquals("[3]", db.queryDeviceWidgetInfo("1001", "139"));
        assertEquals("[4]", db.querySceneWidgetInfo("1001", "139"));
    }

    private static WidgetManageActivity open() throws InterruptedException {
        // setup() runs the screen through create, start and resume; waitFor then blocks until the
        // dialog shown last is no longer showing, so the assertions see the screen after it
        // closes.
        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return manage;
    }
}
