/*
 * Builds the shared fixture through the app's own request handles. withHome signs up a fresh
 * account, creates a home and binds a host and the Desk lamp plug. It then makes the host the
 * home's control center and stores the flags the widgets read. Tests call withHome in @Before and
 * release in @After, and host and plug stay set in between. The other helpers drive the widget
 * editors, run services by hand, and read visibility and list texts from views that have no
 * window.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.idle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetDevSetActivity2;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.yiyun.tz.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in admin of a new home whose control center is the network host, with the network
 * plug bound, as sign-in, the add-device screens and the home settings leave it, for the widget
 * and voice tests.
 */
final class WidgetHome {

    static DeviceInfo host;
    static DeviceInfo plug;

    private WidgetHome() {
    }

    static void withHome() throws InterruptedException {
        // The user handle may not exist yet, so it is polled before the first request.
        StartFlow.waitFor(() -> GlobalVars.soLib.userHandle != null);
        // Builds an 11-character account from 13 and the last nine digits of the nanosecond clock,
        // zero-padded: a clock ending in 000012345 gives 13000012345, so successive runs normally
        // use different accounts.
        GlobalVars.soLib.userHandle.toSetUserAccountReq("13" + String.format("%09d", System.nanoTime() % 1000000000L));
        idle(300);
        // The new home has an empty id and an empty last field; the update below fills that field
        // with the host's mMd5.
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT,
                new HomeInfo("", "Widget home", 1, GlobalVars.soLib.mApi.getCurUsername(), ""));
        idle(300);
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(300);
        HomeInfo home = GlobalVars.homeInfoList.get(0);
        host = bind("Hall host", GlDevType.THINKER_PRO, "5CCF7F0A1B2C", home);
        plug = bind("Desk lamp", GlDevType.PLUG, "5CCF7F0A1B3D", home);
        // Must follow both binds, since it needs host.mMd5 from the bound host record; the home
        // list is then reloaded so currentHome carries it.
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(home.mHomeId, home.mName, home.mImgId, home.mAdmin, host.mMd5));
        idle(300);
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(300);
        GlobalVars.currentHome = GlobalVars.homeInfoList.get(0);
        // As LoginActivity and MainActivity keep them for the widgets.
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "HAS_LOGIN", true);
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "CHOOSE_HOME_ID", home.mHomeId);
    }

    private static DeviceInfo bind(String name, GlDevType type, String mac, HomeInfo home) {
        // Binds the device as a discovered device with no home; type.ordinal() is sent as its
        // numeric type.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(home.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, type.ordinal(), mac, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        // After the pause, the bound device is looked up by name in the home's device list; the
        // first match wins, and finding none fails the test.
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /**
     * Frees the network devices for the next test, as deleting them does.
     */
    static void release() {
        // The plug is freed before the host; a null entry, left by a failed setup or by a test
        // that freed the device itself, is skipped.
        for (DeviceInfo d : new DeviceInfo[]{plug, host}) {
            if (d != null) {
                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, d.mDeviceId);
                idle(300);
            }
        }
        plug = host = null;
    }

    /**
     * Whether the view and every view holding it are visible (a widget's views have no window).
     */
    static boolean shown(View view) {
        // Climbs parents only while they are Views, so the walk stops at the widget's root; a null
        // view counts as shown.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The texts the list shows, top to bottom.
     */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the RecyclerView has laid out are read, each through its item_name text
            // view.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return texts;
    }

    /**
     * Opens the widget device editor from the manage screen, picks the first key of the first
     * device and saves; returns the editor's intent.
     */
    static Intent pickDevice(WidgetManageActivity manage) throws InterruptedException {
        WidgetDevSetActivity2 editor = openDeviceEditor(manage);
        ExpandableListView list = editor.findViewById(R.id.expendablelistview);
        list.expandGroup(0);
        // After expanding group 0, flat position 1 is its first child row, the first key of the
        // first device.
        list.performItemClick(null, 1, 0);
        StartFlow.toolbarRight(editor.findViewById(R.id.title_bar));
        return editor.getIntent();
    }

    /**
     * Opens the widget's device editor from "Add quick control", once its device list is there.
     */
    static WidgetDevSetActivity2 openDeviceEditor(WidgetManageActivity manage) throws InterruptedException {
        manage.findViewById(R.id.add_quick_ctrl).performClick();
        // The click only records the editor's start, so the recorded intent is used to build the
        // editor.
        WidgetDevSetActivity2 editor = Robolectric.buildActivity(WidgetDevSetActivity2.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ExpandableListView list = editor.findViewById(R.id.expendablelistview);
        StartFlow.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return editor;
    }

    /**
     * Runs a service's start command as the system does for a started service.
     */
    static <T extends Service> T start(Class<T> service, Intent intent) {
        // startCommand is given flags 0 and start id 1, as for a first plain start.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }
}
