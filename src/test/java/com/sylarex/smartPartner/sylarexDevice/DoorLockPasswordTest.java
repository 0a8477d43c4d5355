/*
 * Door-lock screen tests on a v2 lock that hangs as a slave under a Pro host. Each test drives the
 * real activities, then asks the lock for its stored passwords and checks the lists the SDK writes
 * into GlobalVars. The last test only checks the local validation of the effective period.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.SetDoorLockAppPasswordAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.SetAuthPasswordAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.SetAuthPasswordTimePeriAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.yiyun.tz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A v2 door lock: the admin's app password and an authorised password with its limits.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorLockPasswordTest {

    @Before
    public void lockInHome() throws Exception {
        // GlobalVars.editHost is what the door-lock screens read as the lock they edit, so it is
        // set before any activity is built.
        BoundDevices.homeWithAdmin();
        DeviceInfo host = BoundDevices.wifi(GlDevType.THINKER_PRO.ordinal(), "Host");
        GlobalVars.editHost = BoundDevices.sub(host, DeviceMainType.SLAVE, SlaveType.DOORLOCK_V2.ordinal(), "Front door");
    }

    @Test
    public void adminSetsHisAppPassword() {
        DoorLockMemeberListAty list = Robolectric.buildActivity(DoorLockMemeberListAty.class,
                new Intent().putExtra("passType", 0)).setup().get();
        idle(1000);
        RecyclerView rows = list.findViewById(R.id.history_list);
        // A new home has one member, the admin.
        assertEquals(1, rows.getAdapter().getItemCount());
        StartFlow.touch(rows.getChildAt(0));
        // The setter screen is started on the application, so its intent is taken from there.
        Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SetDoorLockAppPasswordAty setter = Robolectric.buildActivity(SetDoorLockAppPasswordAty.class, set).setup().get();
        idle(300);
        ((EditText) setter.findViewById(R.id.psw)).setText("2580");
        setter.findViewById(R.id.next).performClick();
        idle(300);
        // The setter finishes only after the password is accepted.
        assertTrue(setter.isFinishing());
        // Reading the lock's app passwords back shows what was actually stored, not just what the
        // screen showed.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        assertEquals("2580", GlobalVars.appPasswordList.get(0).mPassword);
        assertEquals(GlobalVars.soLib.mApi.getCurUsername(), GlobalVars.appPasswordList.get(0).mAccount);
    }

    @Test
    public void authorisedPasswordIsKeptOnlyWithALimit() {
        SetAuthPasswordAty setter = Robolectric.buildActivity(SetAuthPasswordAty.class).setup().get();
        ((EditText) setter.findViewById(R.id.text_remarks)).setText("Cleaner");
        // The screen pre-fills a generated six-character password.
        String password = ((EditText) setter.findViewById(R.id.psw)).getText().toString();
        assertEquals(6, password.length());
        // With no repeat days or period set, saving must leave the screen open.
        setter.rightClick();
        idle(300);
        assertFalse(setter.isFinishing());

        setter.findViewById(R.id.rl_repeat_time).performClick();
        Intent days = shadowOf(setter).getNextStartedActivity();
        assertEquals(WeekDayChooseAty.class.getName(), days.getComponent().getClassName());
        // Hands a Week result back as if the day chooser had returned, which gives the password
        // the limit it needs.
        shadowOf(setter).receiveResult(days, Activity.RESULT_OK, new Intent().putExtra("Week", 0x1F));
        setter.rightClick();
        idle(300);
        assertTrue(setter.isFinishing());
        // The temporary-password list read from the lock must hold the remark and the generated
        // password.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockTempPwdList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        assertEquals("Cleaner", GlobalVars.passwordList.get(0).mName);
        assertEquals(password, GlobalVars.passwordList.get(0).mPassword);
    }

    @Test
    public void periodThatStartsAfterItsEndIsNotKept() {
        SetAuthPasswordAty setter = Robolectric.buildActivity(SetAuthPasswordAty.class).setup().get();
        // The period screen is started from the setter, and its intent is passed on when it is
        // built.
        setter.findViewById(R.id.rl_effective_time_perid).performClick();
        Intent pick = shadowOf(setter).getNextStartedActivity();
        SetAuthPasswordTimePeriAty period = Robolectric.buildActivity(SetAuthPasswordTimePeriAty.class, pick).setup().get();
        period.findViewById(R.id.rl_effective_end_time).performClick();
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The end is set before the start so the start (22:00) falls after the end (08:00).
        end.updateTime(8, 0);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        period.findViewById(R.id.rl_effective_start_time).performClick();
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        start.updateTime(22, 0);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirms the dialog that follows the two time pickers before pressing OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        period.findViewById(R.id.ll_ok).performClick();
        // The screen stays open and shows the period error note instead of returning the period.
        assertFalse(period.isFinishing());
        assertEquals(period.getString(R.string.text_effective_time_period_error_tip),
                ((TextView) period.findViewById(R.id.effective_time_period_note)).getText().toString());
    }
}
