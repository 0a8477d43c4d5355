/*
 * Tests the timer, cycle, delay and delete flows of a four-road Wi-Fi feedback switch. Each test
 * builds the real screens with the switch as GlobalVars.editHost, then reads timers or cycle rules
 * back through the plug handle to check what the device stored. Two helpers reach into the pager's
 * fragments and search a dialog's view tree.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.GlDevType;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugTimerInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.devInfo.GLWifiFbSwitchDetail;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.FuJinEditCycFourActivity;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.FujinEditTimerFourActivity;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.PlugSettingMainActivity;
import com.yiyun.tz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * A four-road Wi-Fi feedback switch: its timer, cycle and delay pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugSwitchControlTest {

    @Before
    public void fourRoadSwitch() throws Exception {
        BoundDevices.homeWithAdmin();
        // Every screen here reads GlobalVars.editHost as the switch it controls.
        GlobalVars.editHost = BoundDevices.wifi(GlDevType.FEEDBACK_SWITCH_4.ordinal(), "Hall switch");
    }

    @Test
    public void newTimerSwitchesTheChosenRoads() {
        FujinEditTimerFourActivity editor = Robolectric.buildActivity(FujinEditTimerFourActivity.class).setup().get();
        ((CheckBox) editor.findViewById(R.id.road_a)).setChecked(false);
        ((CheckBox) editor.findViewById(R.id.road_c)).setChecked(true);
        // Road A is unchecked and road C checked before saving, so the timer should drive road
        // three only.
        editor.findViewById(R.id.save_btn).performClick();
        idle(300);
        assertTrue(editor.isFinishing());
        GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        // The new home has no earlier timers, so the saved one is the only entry.
        assertEquals(1, GlobalVars.timerList.size());
        PlugTimerInfo timer = GlobalVars.timerList.get(0);
        assertFalse(timer.mTimerState.mPlugCtrlOne);
        // Road three must be both controlled and set to on.
        assertTrue(timer.mTimerState.mPlugCtrlThree && timer.mTimerState.mPlugThreeState);
    }

    @Test
    public void timerWithoutRoadIsRefused() {
        FujinEditTimerFourActivity editor = Robolectric.buildActivity(FujinEditTimerFourActivity.class).setup().get();
        ((CheckBox) editor.findViewById(R.id.road_a)).setChecked(false);
        // The editor opens with only road A checked, so unchecking it leaves no road, and saving
        // must be refused with the toast.
        editor.findViewById(R.id.save_btn).performClick();
        idle(300);
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.text_need_choose_one_road), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cycleRuleEditedOnRoadBIsKept() {
        PlugSettingMainActivity main = Robolectric.buildActivity(PlugSettingMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.id_vp);
        // Page 2 holds the cycle rules. The jump is immediate, and the idle gives the fragment
        // time to build its list.
        pager.setCurrentItem(2, false);
        idle(500);
        RecyclerView rows = page(pager, 2).findViewById(R.id.list_view);
        rows.scrollToPosition(1);
        idle(300);
        // Row 1 is road B, which is sent to the editor as SwitchId 2: rows count from 0 and switch
        // ids from 1.
        StartFlow.touch(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_repeattime_title));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getIntExtra("SwitchId", 0));
        FuJinEditCycFourActivity editor = Robolectric.buildActivity(FuJinEditCycFourActivity.class, request.intent).setup().get();
        ((CheckBox) editor.findViewById(R.id.cb_final_state)).setChecked(true);
        editor.findViewById(R.id.save_btn).performClick();
        // Robolectric does not deliver the result on its own, so the editor's result code and
        // intent are handed back to the main screen, which then saves the rule.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(500);
        GlobalVars.soLib.plugHandle.plugCycleArmListGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        PlugCycleArmInfo rule = GlobalVars.cycleArmInfoList.get(0);
        assertEquals(2, rule.mSwitchId);
        // The checked final-state box is stored as 1.
        assertEquals(1, rule.mFinalState);
        assertEquals(1, rule.mOnOff);
    }

    @Test
    public void delayStartedOnRoadBCountsDown() {
        PlugSettingMainActivity main = Robolectric.buildActivity(PlugSettingMainActivity.class).setup().get();
        idle(500);
        // Page 0 lists delays, with one row per road.
        RecyclerView rows = page(main.findViewById(R.id.id_vp), 0).findViewById(R.id.delay_list);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.getChildAt(1).findViewById(R.id.add_delay_btn).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's root view is reached through its positive button, and its picker and radio
        // group are then found by type.
        View root = dialog.findViewById(android.R.id.button1).getRootView();
        ((NumberPicker) find(root, NumberPicker.class)).setValue(1);
        ((RadioGroup) find(root, RadioGroup.class)).check(android.R.id.button2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        TextView time = rows.getChildAt(1).findViewById(R.id.delay_time);
        assertEquals("01:00:00", time.getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.btn_cancel).getVisibility());
        // Road A still offers to add a delay, so the delay was started on road B only.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.add_delay_btn).getVisibility());
    }

    @Test
    public void switchDeletedFromItsDetailClosesItsControlScreen() {
        PlugSettingMainActivity main = Robolectric.buildActivity(PlugSettingMainActivity.class).setup().get();
        idle(300);
        // The toolbar's right button opens the switch detail screen.
        StartFlow.toolbarRight(main);
        GLWifiFbSwitchDetail detail = Robolectric.buildActivity(GLWifiFbSwitchDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(300);
        detail.findViewById(R.id.btn_del_dev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(500);
        assertTrue(detail.isFinishing());
        // Deleting the switch must close both the detail screen and the control screen that opened
        // it.
        assertTrue(main.isFinishing());
    }

    /**
     * Reads the root view of the fragment that the pager's adapter gives for the index.
     */
    private static View page(ViewPager pager, int index) {
        return ((SylarexBaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).rootView;
    }

    /**
     * Depth-first search that returns the first view of the given type, checking a view before its
     * children, or null when none matches.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
