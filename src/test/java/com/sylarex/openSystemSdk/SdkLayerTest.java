/*
 * Each test first waits for the SDK's handles, then registers a receiver that records local
 * broadcast actions. It then drives requests through the handles and runs the main looper so the
 * answers and their broadcasts are delivered. heard belongs to one test instance, and the plugin's
 * fresh LocalBroadcastManager keeps earlier tests' receivers out, so assertions see only this
 * test's broadcasts.
 */
package com.sylarex.openSystemSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.handle.SoLibraryInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK layer as the Application starts it: the handles, the observers' broadcasts, and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest {

    private final List<String> heard = new ArrayList<>();

    private void startAndListen(String... actions) throws InterruptedException {
        // userHandle being set is taken as the sign that the handles exist; the wait runs the
        // looper in 100 ms steps for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Registered after the wait, so broadcasts sent during start-up are never heard; with no
        // actions given, the filter matches nothing.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void applicationSetsEveryHandle() throws Exception {
        startAndListen();
        // Every public field of SoLibraryInit whose type is in the com.gl package must be
        // non-null; other fields are not checked.
        for (Field field : SoLibraryInit.class.getFields()) {
            if (field.getType().getName().startsWith("com.gl.")) {
                assertNotNull(field.getName(), field.get(GlobalVars.soLib));
            }
        }
    }

    @Test
    public void accountAndHomeAnswersReachTheObservers() throws Exception {
        startAndListen("setUserAccountOk", "homeGetOk", "homeSetOk");
        // The nanosecond clock gives each run its own account.
        String account = "139" + (System.nanoTime() % 100000000L);
        GlobalVars.soLib.userHandle.toSetUserAccountReq(account);
        // Running the looper for 300 ms after each request keeps them in order: account, insert,
        // then get.
        idle();
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Cottage", 1, account, ""));
        idle();
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle();
        // containsAll ignores order and any extra broadcasts.
        assertTrue(heard.containsAll(List.of("setUserAccountOk", "homeSetOk", "homeGetOk")));
        boolean found = false;
        for (HomeInfo home : GlobalVars.soLib.homeHandle.getHomeList()) {
            // The list must hold a home with both the inserted name and this run's account as
            // admin.
            found |= home.mName.equals("Cottage") && home.mAdmin.equals(account);
        }
        assertTrue(found);
    }

    @Test
    public void unknownHomeOrDeviceAnswersFailure() throws Exception {
        startAndListen("homeSetFail", "homeSetOk");
        GlobalVars.soLib.userHandle.toSetUserAccountReq("13800000001");
        idle();
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, new HomeInfo("no-such-home", "x", 1, "13800000001", ""));
        idle();
        // The exact list checks that only the failure was heard: the account answer is not in the
        // filter, and a homeSetOk would make the lists differ.
        assertEquals(List.of("homeSetFail"), heard);
    }
}
