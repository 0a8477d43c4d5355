/*
 * Test helper shared by the scene and security tests, holding the state they build on in static
 * fields. withCenter must run first: it logs in a new account, creates a home, opens the main
 * screen, binds the host by its MAC, creates one room and makes the host the home's control
 * center. It sets roomId and host, which every later call uses. sub and wifi add devices through
 * the SDK, and find puts each one in the room. open, shown and click drive screens by the text
 * they show, and release must run after each test so the host can be bound again.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.LoginActivity;
import com.sylarex.thinker.activity.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Brings a new admin to the main screen of a home whose control center is the host on the
 * stand-in's network, adding devices as the add-device and home-setting screens do.
 */
final class SceneHome {

    /** The host listed in the stand-in's network settings, the only one that is online. */
    static final String HOST_MAC = "5CCF7F0A1B2C";

    /**
     * Set by withCenter and cleared by release; sub adds its devices under it, so it is null only
     * outside those two calls.
     */
    static DeviceInfo host;

    /** The main screen, on its home tab. */
    static MainActivity main;

    /** The room every device of the home is put in. */
    static int roomId;

    private SceneHome() {
    }

    /**
     * A new account with one home on the main screen, its control center the network host.
     */
    static void withCenter() throws InterruptedException {
        StartFlow.waitForSdk();
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("phone", StartFlow.newAccount());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        idle(1000);
        // The login starts the main screen; its intent is taken here so that screen is built only
        // after the home exists.
        Intent main = StartFlow.nextStarted();
        StartFlow.makeHome("Scene home");
        SceneHome.main = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(1000);
        // Binds a device with HOST_MAC to the current home, reported as found with no home yet, so
        // the bound device is that host.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo("Hall host", DeviceMainType.SYLAREX, GlDevType.THINKER_PRO.ordinal(),
                        HOST_MAC, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                new RoomInfo(0, "Hall", 0, "", 1));
        idle(300);
        // The home has just one room, so the first entry is the hall. roomId must be set before
        // find runs, because find moves each device into it.
        roomId = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0).mRoomId;
        host = find("Hall host");
        HomeInfo home = GlobalVars.currentHome;
        // Writes the home back with its own id, name, image and admin, so only the control center
        // changes, to the host's md5.
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(home.mHomeId, home.mName, home.mImgId, home.mAdmin, host.mMd5));
        idle(300);
        // Reloads the homes so GlobalVars.currentHome carries the new control center before it is
        // read.
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(500);
        DeviceUtils.getCurrentHomeControlCenter();
    }

    /**
     * Frees the network host for the next test, as deleting the device does.
     */
    static void release() {
        // The null check makes a second call, or one after a setup that never bound the host, do
        // nothing.
        if (host != null) {
            GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, host.mDeviceId);
            idle(300);
            host = null;
        }
    }

    /**
     * Adds a sub-device of the given main type and sub type to the host.
     */
    static DeviceInfo sub(DeviceMainType type, int subType, String name) {
        return sub(host, type, subType, name);
    }

    /**
     * Sends a one-entry default sub-device list for the parent, then looks the new device up by
     * name. Names must therefore differ within a home, because find returns the first match.
     */
    static DeviceInfo sub(DeviceInfo parent, DeviceMainType type, int subType, String name) {
        ArrayList<SubDevInfo> list = new ArrayList<>();
        list.add(new SubDevInfo(0, type, subType, parent.mDeviceId, 0, null, name, new ArrayList<String>(), parent.mMd5, 0));
        GlobalVars.soLib.deviceHandle.toDeviceSetDefaultSubDeviceListReq(GlobalVars.currentHome.mHomeId, parent.mDeviceId, list, 1);
        idle(300);
        return find(name);
    }

    /**
     * Binds a Wi-Fi device of the given type under a new MAC, as the add-device screens do.
     */
    static DeviceInfo wifi(GlDevType type, String name) {
        // The low 48 bits of System.nanoTime, printed as 12 upper-case hex digits (0xABC gives
        // 000000000ABC), give each call a new MAC, so every call binds a new device.
        String mac = String.format("%012X", System.nanoTime() & 0xFFFFFFFFFFFFL);
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, type.ordinal(), mac, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        return find(name);
    }

    /**
     * The named device, put in the hall as the room setting screen does.
     */
    static DeviceInfo find(String name) {
        // Walks all devices of the home and takes the first whose name matches exactly.
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                // Moves the device into roomId and saves it, so every device a test adds is in the
                // hall; the returned object carries the new room id.
                info.mRoomId = roomId;
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, info);
                idle(100);
                return info;
            }
        }
        // A missing name fails the test at once instead of returning null.
        throw new AssertionError("no device " + name);
    }

    /**
     * Starts the screen the intent names, as the system would, and lets it load.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component, so only explicit intents, such
            // as those from nextStarted, can be opened.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, and the wait after it
            // lets the activity's loading finish.
            T activity = Robolectric.buildActivity(c, intent).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the shown text: the nearest clickable view holding it.
     */
    static void click(Activity activity, String text) {
        View v = shown(activity, text);
        View target = null;
        // Climbs from the text's view toward the root. At each level clickable searches that view
        // and everything under it, so a clickable parent row, or a clickable sibling under a
        // shared parent, is found.
        while (v != null && (target = clickable(v)) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing to tap for " + text);
        }
        target.performClick();
        idle(500);
    }

    /**
     * Depth first: returns the view itself if it is clickable, else the first clickable view among
     * its children in child order, else null.
     */
    private static View clickable(View v) {
        if (v.isClickable()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The shown view holding the text.
     */
    static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /**
     * Fails with the text in the message instead of returning null, so callers may use the result
     * directly.
     */
    static View shown(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        return v;
    }

    /**
     * Depth first in child order, so the first shown TextView whose text equals the string wins.
     * contentEquals compares the whole text, so a label that only contains the string does not
     * match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
