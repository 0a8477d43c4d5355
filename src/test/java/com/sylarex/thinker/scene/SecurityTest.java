/*
 * Exercises the security-mode screens and the home tab's mode sheet under Robolectric, checking
 * both what the screens show and what the SDK's securityHandle reports when asked again. Before
 * each test, sensor() sets up SceneHome and adds an RF315M sub-device named "Front door", kept in
 * door for later comparison; freeHost releases SceneHome afterwards. Each SDK request is followed
 * by idle(300) before its result is read from GlobalVars, and shownCount counts visible text
 * matches inside the sheet.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.AutoRuleInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.AddSecurityActivity;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.sylarex.thinker.mine.security.TimingAlarmActivity;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The sensors a security mode watches, the timed rules that switch modes, and the home
 * tab's sheet that switches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * The sub-device each test can pick as a watched sensor; its mSubId is compared with what the
     * SDK reports.
     */
    private DeviceInfo door;

    @Before
    public void sensor() throws Exception {
        SceneHome.withCenter();
        door = SceneHome.sub(DeviceMainType.RF315M, 0, "Front door");
    }

    @After
    public void freeHost() {
        SceneHome.release();
    }

    @Test
    public void sensorChosenForTheHomeModeIsWatched() {
        Activity settings = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), SecuritySettingActivity.class));
        settings.findViewById(R.id.setSensorLayout).performClick();
        // The sensor chooser is the screen the settings row starts; picking "Front door" and
        // confirming should store it for the home mode.
        Activity choose = SceneHome.open(nextStarted());
        SceneHome.click(choose, "Front door");
        StartFlow.toolbarRight(choose);

        // The home mode's device list is fetched again from the SDK and read only after idle(300),
        // so the assertions check what was stored instead of what the screen holds.
        GlobalVars.soLib.securityHandle.securityModeInfoGetReq(GlobalVars.currentHome.mHomeId, SecurityModeType.HOME);
        idle(300);
        assertEquals(1, GlobalVars.homeSecurityModeDevInfoList.size());
        assertEquals(door.mSubId, GlobalVars.homeSecurityModeDevInfoList.get(0).mSubId);
        SceneHome.shown(settings, "Front door");
    }

    @Test
    public void timedRuleForTheNightModeIsKept() {
        Activity rules = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), TimingAlarmActivity.class));
        // A new rule from the footer add button, with only the night mode picked, is saved with
        // its default days; 127 (0x7F) means all seven day bits are set.
        rules.findViewById(R.id.ll_footer_add).performClick();
        Activity add = SceneHome.open(nextStarted());
        add.findViewById(R.id.atNightAlarmLayout).performClick();
        StartFlow.toolbarRight(add);

        AutoRuleInfo rule = GlobalVars.autoRuleInfoList.get(0);
        assertEquals(SecurityModeType.NIGHT, rule.mMode);
        assertEquals(127, rule.mWeek);
        SceneHome.shown(rules, rules.getString(R.string.text_night_alarm));
    }

    @Test
    public void ruleEditedOntoAnotherRulesTimeIsRefused() {
        ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        // Two every-day rules at 8*60 = 480 (night) and 9*60 = 540 (home) minutes; the second is
        // then edited.
        rules.add(new AutoRuleInfo(8 * 60, 127, SecurityModeType.NIGHT));
        rules.add(new AutoRuleInfo(9 * 60, 127, SecurityModeType.HOME));
        GlobalVars.soLib.securityHandle.securityAutoRuleSetReq(GlobalVars.currentHome.mHomeId, rules);
        idle(300);
        // editRuleInfo and the edPosition extra of 1 both name the 09:00 rule, so the edit screen
        // works on the second entry.
        GlobalVars.editRuleInfo = GlobalVars.autoRuleInfoList.get(1);
        Activity edit = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), AddSecurityActivity.class)
                .putExtra("edPosition", 1));
        edit.findViewById(R.id.rl_time_set).performClick();
        Intent timeSet = nextStarted();
        Activity time = SceneHome.open(timeSet);
        ((WheelView) time.findViewById(R.id.time_hour)).setSelection(8);
        StartFlow.toolbarRight(time);
        // The time screen's result code and intent are handed to the edit screen with
        // receiveResult, as the two screens were created apart; the chosen hour 8 then clashes
        // with the 480-minute rule.
        shadowOf(edit).receiveResult(timeSet, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        StartFlow.toolbarRight(edit);

        // The rules are fetched again after confirming; the edited rule must still sit at 540, so
        // saving the clash was refused.
        GlobalVars.soLib.securityHandle.securityAutoRuleGetReq(GlobalVars.currentHome.mHomeId);
        idle(300);
        assertEquals(9 * 60, GlobalVars.autoRuleInfoList.get(1).mTime);
    }

    @Test
    public void homeTabSheetNamesTheDayOfARuleSixDaysAhead() {
        // Rule weeks count Monday as bit 0.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // today maps Calendar's Sunday=1..Saturday=7 onto Monday=0..Sunday=6 via (d + 5) % 7, e.g.
        // Wednesday 4 gives 2; adding 6 mod 7 gives the weekday six days ahead, here 1 (Tuesday).
        int day = (today + 6) % 7;
        ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        // One rule at 12*60 = 720 minutes on that day only, so the sheet's tip has to look six
        // days ahead to find it and must name that day and 12:00.
        rules.add(new AutoRuleInfo(12 * 60, 1 << day, SecurityModeType.NIGHT));
        GlobalVars.soLib.securityHandle.securityAutoRuleSetReq(GlobalVars.currentHome.mHomeId, rules);
        idle(300);
        View security = SceneHome.main.findViewById(R.id.securityLayout);
        // Tapping the home tab's security area opens the mode sheet as a dialog, read through
        // getLatestDialog after idle.
        security.performClick();
        idle(300);

        // Ordered Monday to Sunday, so days[day] uses the same index as the rule's bit.
        int[] days = {R.string.text_mon, R.string.text_tues, R.string.text_wen, R.string.text_thur,
                R.string.text_fri, R.string.text_satur, R.string.text_sun};
        String tip = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.autoRuleTipTv)).getText().toString();
        assertTrue(tip, tip.contains(security.getContext().getString(days[day])));
        assertTrue(tip, tip.contains("12:00"));
    }

    @Test
    public void homeTabSheetListsEachModeOnceWithItsTick() {
        View security = SceneHome.main.findViewById(R.id.securityLayout);
        security.performClick();
        idle(300);
        // The go-out mode is picked on a first opening of the sheet; the sheet is then opened
        // again to check that the choice shows as the selected tick.
        StartFlow.touch(SceneHome.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                security.getContext().getString(R.string.text_go_out_alarm)));
        security.performClick();
        idle(300);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int mode : new int[]{R.string.text_at_home_alarm, R.string.text_go_out_alarm, R.string.text_night_alarm,
                R.string.text_disarm}) {
            String name = security.getContext().getString(mode);
            // Each of the four mode names must appear exactly once among visible text views, so a
            // mode that is listed twice or hidden fails here.
            assertEquals(name, 1, shownCount(sheet, name));
            // The tick is taken as the last ImageView among the direct children of the row that
            // holds the mode's text view.
            ViewGroup row = (ViewGroup) SceneHome.shown(sheet, name).getParent();
            ImageView tick = null;
            for (int i = 0; i < row.getChildCount(); i++) {
                tick = row.getChildAt(i) instanceof ImageView ? (ImageView) row.getChildAt(i) : tick;
            }
            assertTrue(name, tick.isShown());
            // Every row's tick is visible, and only the go-out row's tick is selected.
            assertEquals(name, mode == R.string.text_go_out_alarm, tick.isSelected());
        }
    }

    private static int shownCount(View v, String text) {
        // A view counts 1 when it is a visible TextView whose text equals text exactly; isShown
        // also requires every ancestor to be visible, and contentEquals compares the characters of
        // any CharSequence, styled or not.
        int count = v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        // The instanceof test sits in the loop condition, so a leaf view ends the recursion with
        // its own count.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            count += shownCount(((ViewGroup) v).getChildAt(i), text);
        }
        return count;
    }
}
