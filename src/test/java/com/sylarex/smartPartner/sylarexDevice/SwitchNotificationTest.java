/*
 * Checks the notification editor of a two-road feedback switch's sub-device. A saved notification
 * must keep the road and state chosen in the editor. A notification switched off must stay off
 * when it is saved again. Each test builds a fresh home, host and sub-device through BoundDevices,
 * opens the notification list and works the editor by touches and the title bar's right button.
 * Results are read back from the list's row count and from GlobalVars.slaveNotificationList, whose
 * values the condition handle decodes.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.slave.SlaveNotificationSetActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.notification.SlaveNotifyEditActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A notification on one road of a two-road feedback switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchNotificationTest {

    @Test
    public void notificationKeepsTheChosenRoadAndState() throws Exception {
        RecyclerView rows = notificationsOfANewTwoRoadSwitch();
        // With no notification saved yet, the list holds a single row, and touching that row opens
        // the editor.
        assertEquals(1, rows.getAdapter().getItemCount());
        StartFlow.touch(rows.getChildAt(0));
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SlaveNotifyEditActivity editor = Robolectric.buildActivity(SlaveNotifyEditActivity.class, add).setup().get();
        // Chooses road B in its off state, which the last checks expect: B controlled, A not
        // controlled, B not on.
        editor.findViewById(R.id.fbBOffTv).performClick();
        StartFlow.toolbarRight(editor.findViewById(R.id.title_bar));
        assertTrue(editor.isFinishing());
        // The save is answered on the main looper, so the list only grows once it runs. Two rows
        // means the new notification plus the row that was there before.
        idle(300);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first notification's mValue is decoded into a SwitchCtrlInfo that holds which roads
        // it controls and their states.
        SwitchCtrlInfo road = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(GlobalVars.slaveNotificationList.get(0).mValue);
        assertTrue(road.mBCtrl);
        // Asserting the OR is false checks both at once: road A is not controlled and road B is to
        // be off.
        assertFalse(road.mACtrl || road.mBOn);
    }

    @Test
    public void switchedOffNotificationStaysOffWhenEdited() throws Exception {
        RecyclerView rows = notificationsOfANewTwoRoadSwitch();
        StartFlow.touch(rows.getChildAt(0));
        SlaveNotifyEditActivity editor = Robolectric.buildActivity(SlaveNotifyEditActivity.class, StartFlow.nextStarted()).setup().get();
        editor.findViewById(R.id.fbBOffTv).performClick();
        StartFlow.toolbarRight(editor.findViewById(R.id.title_bar));
        idle(300);
        // Row 0 is now the saved notification, and touching its switch turns the notification off.
        StartFlow.touch(rows.getChildAt(0).findViewById(R.id.timer_switch));
        idle(300);
        assertFalse(GlobalVars.slaveNotificationList.get(0).mOnOff);

        StartFlow.touch(rows.getChildAt(0).findViewById(R.id.text_notify_name));
        editor = Robolectric.buildActivity(SlaveNotifyEditActivity.class, StartFlow.nextStarted()).setup().get();
        // Saves the editor unchanged, so the last check shows that saving does not turn the
        // notification back on.
        StartFlow.toolbarRight(editor.findViewById(R.id.title_bar));
        assertTrue(editor.isFinishing());
        idle(300);
        assertFalse(GlobalVars.slaveNotificationList.get(0).mOnOff);
    }

    /**
     * The notification list of a two-road feedback switch just bound to a new home's host.
     */
    private static RecyclerView notificationsOfANewTwoRoadSwitch() throws Exception {
        BoundDevices.homeWithAdmin();
        DeviceInfo host = BoundDevices.wifi(GlDevType.THINKER_PRO.ordinal(), "Host");
        GlobalVars.editHost = BoundDevices.sub(host, DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), "Stairs switch");
        SlaveNotificationSetActivity list = Robolectric.buildActivity(SlaveNotificationSetActivity.class).setup().get();
        idle(300);
        return list.findViewById(R.id.timer_list);
    }
}
