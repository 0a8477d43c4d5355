/*
 * Signs accounts in through StartFlow and checks the main screen against the homes they own and
 * the broadcasts it listens for. Each test makes a new account, because accounts and homes from
 * one test are still there in the next. Where homes must exist before the main screen loads, a
 * test signs in, makes them, then signs in again so the screen is built with them. Screens the
 * main screen starts are checked from the queue of started intents, not built.
 */
package com.sylarex.thinker.activity;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gl.HomeInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.widget.DialogActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.mine.homeManage.AddHomeActivity;
import com.sylarex.thinker.voice.VoiceAssistantActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The main screen and the rules its tabs rest on: which layout shows with and without homes, tab
 * switching, the current home kept per account, and the main screen's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noHomeShowsJoinOrCreateAndCreateOpensAddHome() throws Exception {
        // A new account owns no home, so only the join-or-create layout shows.
        MainActivity main = StartFlow.signInToMain(StartFlow.newAccount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_none_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_has_home).getVisibility());
        main.findViewById(R.id.btn_add_home).performClick();
        assertEquals(AddHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeMadeShowsTheFourTabs() throws Exception {
        String phone = StartFlow.newAccount();
        MainActivity main = StartFlow.signInToMain(phone);
        // The home is made while the main screen is already up, so this checks that the screen
        // switches layouts by itself.
        StartFlow.makeHome("Sea house");
        // The home list comes again with homeGetOk, which the main screen reloads from.
        assertEquals(View.GONE, main.findViewById(R.id.ll_none_home).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_has_home).getVisibility());
        assertEquals("Sea house", GlobalVars.currentHome.mName);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void tabsSwitchPagesAndAssistantComesBackToTheLastTab() throws Exception {
        StartFlow.signIn(StartFlow.newAccount());
        StartFlow.makeHome("Tabs home");
        // Signing in again builds the main screen with the home already in place.
        MainActivity main = StartFlow.signInToMain(GlobalVars.soLib.mApi.getCurUsername());
        ViewPager pager = main.findViewById(R.id.viewpager);
        // In pager order the room tab is page 1 and the mine tab is page 3. The assistant tab
        // opens a screen instead of a page.
        main.findViewById(R.id.rb_room).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(3, pager.getCurrentItem());

        main.findViewById(R.id.rb_assistant).performClick();
        Intent assistant = nextStarted();
        assertEquals(VoiceAssistantActivity.class.getName(), assistant.getComponent().getClassName());
        // The result is handed straight to the main screen; the assistant screen itself is never
        // built.
        shadowOf(main).receiveResult(assistant, Activity.RESULT_OK, null);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());

        // Left with the back key, the assistant gives no result; the last tab comes back too.
        main.findViewById(R.id.rb_room).performClick();
        // Same flow from the room tab, this time ending with a cancelled result.
        main.findViewById(R.id.rb_assistant).performClick();
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_room)).isChecked());
    }

    @Test
    public void currentHomeIsKeptPerAccount() throws Exception {
        String first = StartFlow.newAccount();
        StartFlow.signIn(first);
        StartFlow.makeHome("First A");
        StartFlow.makeHome("First B");
        String second = StartFlow.newAccount();
        StartFlow.signIn(second);
        StartFlow.makeHome("Second A");
        StartFlow.makeHome("Second B");

        // This first sign-in shows the home tab for the account before its saved index is changed.
        StartFlow.signInToMain(first);
        // The home tab saves the chosen home's index.
        SharePrefUtil.saveInt(app, "CHOOSE_HOME_INDEX", 1);
        // The index 1 saved above selects the second home made, so "First B" is expected.
        StartFlow.signInToMain(first);
        assertEquals("First B", GlobalVars.currentHome.mName);

        // The index saved for the first account does not carry over, so the second account gets
        // its first home.
        StartFlow.signInToMain(second);
        assertEquals("Second A", GlobalVars.currentHome.mName);
    }

    @Test
    public void alarmDialogGoesOnFinishActivity() throws Exception {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome("Dialog home");
        Intent intent = new Intent(app, DialogActivity.class)
                .putExtra("homeId", GlobalVars.soLib.homeHandle.getHomeList().get(0).mHomeId).putExtra("deviceId", 3);
        // The flag is set before the dialog is built, so the last check shows that taking the
        // dialog down clears it.
        GlobalVars.mDialogActivity = true;
        ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup();
        assertTrue(((TextView) dialog.get().findViewById(R.id.alarmMsgTv)).getText().toString()
                .endsWith(app.getString(R.string.text_alarm)));
        // AlarmInfoUtil sends it as a global broadcast once the last alarm has gone.
        app.sendBroadcast(new Intent("finishActivity").setPackage(app.getPackageName()));
        idle(100);
        assertTrue(dialog.get().isFinishing());
        // Robolectric does not destroy a finishing activity by itself, so the lifecycle is run to
        // its end here.
        dialog.pause().stop().destroy();
        assertFalse(GlobalVars.mDialogActivity);
    }

    @Test
    public void broadcastsReachTheirCases() throws Exception {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome("Alarm home");
        MainActivity main = StartFlow.signInToMain(phone);
        HomeInfo home = GlobalVars.currentHome;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        // One invited home shows the invitation tip with the count "1".
        GlobalVars.inviteHomeList = new ArrayList<>();
        GlobalVars.inviteHomeList.add(home);
        broadcasts.sendBroadcast(new Intent("homeInviteGetOk"));
        idle(100);
        TextView tip = main.findViewById(R.id.new_invitation_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("1", tip.getText().toString());

        // One alarm broadcast both starts the dialog screen, passing on device id 7, and shows the
        // alarm button.
        broadcasts.sendBroadcast(new Intent("showAlarmDialog").putExtra("homeId", home.mHomeId).putExtra("deviceId", 7));
        idle(100);
        Intent alarm = nextStarted();
        assertEquals(DialogActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(7, alarm.getIntExtra("deviceId", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.alarm_btn).getVisibility());
        broadcasts.sendBroadcast(new Intent("needHidenAlarmBtn"));
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.alarm_btn).getVisibility());

        // A forced sign-out starts LoginActivity with the account's phone and finishes the main
        // screen.
        broadcasts.sendBroadcast(new Intent("needLoginAgain"));
        idle(100);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(phone, login.getStringExtra("phone"));
        assertTrue(main.isFinishing());
    }
}
