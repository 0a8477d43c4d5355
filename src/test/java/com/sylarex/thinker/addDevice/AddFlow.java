/*
 * Helpers for the add-device tests. home signs a new account in and makes a home and room current.
 * bindHost binds the network's host to them, and release unbinds devices afterwards so that the
 * next test can bind the same host. start builds a screen and lets it settle. chooseToAdd scrolls
 * the add-device list and touches an entry, and next checks which screen came next. The current
 * home and room are read from GlobalVars, so home must run first.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Brings the app to where adding a device starts: a signed-in account with a current home and
 * room, and the network's host bound to it when a flow needs one.
 */
final class AddFlow {

    /** The host listed first in stub-network.properties. */
    static final String HOST_MAC = "5CCF7F0A1B2C";

    private AddFlow() {
    }

    /**
     * Signs a new account in and makes a home with a room current, as the main and room screens
     * do.
     */
    static void home() throws InterruptedException {
        StartFlow.signInToMain(StartFlow.newAccount());
        StartFlow.makeHome("Add home");
        String homeId = GlobalVars.currentHome.mHomeId;
        // A room is inserted only when the home has none. Either way, the first room in the list
        // becomes current.
        if (GlobalVars.soLib.roomHandle.getRoomList(homeId).isEmpty()) {
            GlobalVars.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
            idle(300);
        }
        GlobalVars.currentRoom = GlobalVars.soLib.roomHandle.getRoomList(homeId).get(0);
    }

    /**
     * Binds the network's host to the current home, as DeviceBindActivity does, and returns it.
     */
    static DeviceInfo bindHost() {
        return bindHost(HOST_MAC);
    }

    /** The network's host with the MAC as discovery reports it when in no home. */
    static DiscoverDeviceInfo found(String mac) {
        return new DiscoverDeviceInfo("Thinker Host", DeviceMainType.SYLAREX,
                GlDevType.THINKER.ordinal(), mac, "", (short) 1, DiscoverType.NO_HOME, "");
    }

    /** Binds the network's host with the MAC to the current home and returns it. */
    static DeviceInfo bindHost(String mac) {
        // The host is then looked up by its MAC, so the result is null if the bind has not been
        // answered within the 300 ms.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.currentRoom.mRoomId, found(mac), false);
        idle(300);
        return device(mac);
    }

    /**
     * Takes every device bound by md5 out of the signed-in account's homes, so the next test
     * finds the network's devices free again (the stand-in's cloud lives as long as the JVM).
     */
    static void release() {
        for (HomeInfo home : GlobalVars.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo d : GlobalVars.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
                // Only devices whose mSubId is 0 are unbound, each with the home it was found in.
                if (d.mSubId == 0) {
                    GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, d.mDeviceId);
                }
            }
        }
        // The unbind requests are answered on the main looper, which is run once after all of
        // them.
        idle(300);
    }

    /** Touches the list's row at the index, as a finger does. */
    static void tapRow(RecyclerView list, int index) {
        long now = SystemClock.uptimeMillis();
        // x is fixed at 10 px from the list's left edge, and y is the middle of the row.
        float y = list.getChildAt(index).getTop() + list.getChildAt(index).getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(500);
    }

    /**
     * Opens the add-device list, scrolls it as a finger would until the entry with the name is
     * wholly shown, taps it and returns the screen it starts.
     */
    static Intent chooseToAdd(String name) {
        RecyclerView rows = start(DeviceListActivity.class, new Intent()).findViewById(R.id.device_list);
        // At most 50 scrolls of 100 px each, about 5000 px of list, before it gives up with an
        // AssertionError.
        for (int step = 0; step < 50; step++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                TextView text = row.findViewById(R.id.item_name);
                // A row that is only partly inside the list is passed over and the list is
                // scrolled further, since a touch at its middle could land outside the list.
                if (text != null && name.contentEquals(text.getText()) && row.getTop() >= 0 && row.getBottom() <= rows.getHeight()) {
                    // The entry's tappable part.
                    StartFlow.touch(row.findViewById(R.id.itemContainer));
                    return StartFlow.nextStarted();
                }
            }
            rows.scrollBy(0, 100);
            idle(100);
        }
        throw new AssertionError("no entry " + name);
    }

    /** The current home's device with the md5, or null. */
    static DeviceInfo device(String md5) {
        for (DeviceInfo d : devices()) {
            // The comparison ignores case. bindHost passes the MAC here and relies on it matching
            // mMd5.
            if (d.mMd5.equalsIgnoreCase(md5)) {
                return d;
            }
        }
        return null;
    }

    static List<DeviceInfo> devices() {
        return GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume. The idle lets the answers to what the screen
        // requested arrive.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(300);
        return activity;
    }

    /** The next screen started, checked to be the given one. */
    static Intent next(Class<?> screen) {
        Intent next = StartFlow.nextStarted();
        // Fails with a message, not a null pointer, when nothing was started.
        org.junit.Assert.assertNotNull("nothing started", next);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
