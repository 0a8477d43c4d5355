/*
 * Drives the Smart Pi timer list and its add, edit and repeat-day screens under Robolectric, then
 * checks GlobalVars.piTimerList and the list's visible rows. smartPi() sets up SceneHome and makes
 * a Wi-Fi Smart Pi the editHost that the screens and SDK calls here work on, and freeHost releases
 * SceneHome afterwards. Timers set directly through smartPiHandle are followed by idle(300) before
 * the list is opened.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.GlDevType;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerFull;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.timing.SmartPiTimingListActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The timers of a Smart Pi, opened from its sheet's timer list.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartTimingTest {

    @Before
    public void smartPi() throws Exception {
        SceneHome.withCenter();
        GlobalVars.editHost = SceneHome.wifi(GlDevType.SMART_PI, "Bedroom pi");
    }

    @After
    public void freeHost() {
        SceneHome.release();
    }

    /**
     * Each call opens a new timer list screen for editHost.
     */
    private static Activity list() {
        return SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), SmartPiTimingListActivity.class));
    }

    @Test
    public void newTimerWithItsDaysIsListed() {
        Activity list = list();
        // Confirming on the list starts the add screen.
        StartFlow.toolbarRight(list);
        Activity add = SceneHome.open(nextStarted());
        ((EditText) add.findViewById(R.id.editTimerName)).setText("Wake up");
        add.findViewById(R.id.repeat_layout).performClick();
        Intent weekIntent = nextStarted();
        Activity week = SceneHome.open(weekIntent);
        week.findViewById(R.id.mondayLayout).performClick();
        week.findViewById(R.id.fridayLayout).performClick();
        StartFlow.toolbarRight(week);
        // The repeat screen's result is passed back to the add screen by hand with RESULT_OK, so
        // the add screen receives the chosen days before it is confirmed.
        shadowOf(add).receiveResult(weekIntent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        StartFlow.toolbarRight(add);

        assertEquals(1, GlobalVars.piTimerList.size());
        // Monday is bit 0 and Friday bit 4, so the week is 1 + 16 = 17 = 0x11.
        assertEquals(0x11, GlobalVars.piTimerList.get(0).mWeek);
        SceneHome.shown(list, "Wake up");
    }

    @Test
    public void renamingATimerKeepsItsDays() {
        // A timer named "Wake up" at 7*60 = 420 minutes with week 0x11 (Monday and Friday) is
        // inserted straight through the SDK, so the list shows it without using the add screen.
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                SingleTimerActionType.INSERT, new SmartPiTimerFull(0, "Wake up", 7 * 60, 0x11, true, new ArrayList<>()));
        idle(300);
        Activity list = list();
        StartFlow.touch(SceneHome.shown(list, "Wake up"));
        Activity edit = SceneHome.open(nextStarted());
        // The repeat text is captured before renaming, so the list row can be checked for the same
        // days afterwards.
        String days = ((TextView) edit.findViewById(R.id.text_repeat)).getText().toString();
        ((EditText) edit.findViewById(R.id.editTimerName)).setText("Get up");
        StartFlow.toolbarRight(edit);

        assertEquals("Get up", GlobalVars.piTimerList.get(0).mName);
        // Only the name changes; the week bits stay 0x11.
        assertEquals(0x11, GlobalVars.piTimerList.get(0).mWeek);
        SceneHome.shown(list, days);
    }

    @Test
    public void timerWithoutANameIsRefused() {
        Activity list = list();
        StartFlow.toolbarRight(list);
        Activity add = SceneHome.open(nextStarted());
        // Confirming with the name field left empty must keep the add screen open and save
        // nothing.
        StartFlow.toolbarRight(add);
        assertFalse(add.isFinishing());
        assertEquals(0, GlobalVars.piTimerList.size());
    }

    @Test
    public void switchTheSmartPiRefusesEndsTheWait() {
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                SingleTimerActionType.INSERT, new SmartPiTimerFull(0, "Wake up", 7 * 60, 0x11, true, new ArrayList<>()));
        idle(300);
        Activity list = list();
        // The Smart Pi is taken out of the home meanwhile, as from another phone.
        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        StartFlow.touch(list.findViewById(R.id.timer_switch));

        // Toggling the switch after the Smart Pi has left the home must fail: a wait dialog was
        // shown and has closed again, and the operate-failed toast appears.
        assertTrue(ShadowDialog.getShownDialogs().size() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(list.getString(R.string.text_operate_fail), ShadowToast.getTextOfLatestToast());
    }
}
