package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Brings the tests of the mine part to the state the app reaches before its screens open, and
 * acts on them as the user does.
 */
final class MineFlow {

    private MineFlow() {
    }

    /**
     * A new account on the main screen with one home, which is current and, as the home list does
     * on a tap, being edited. Returns the account.
     */
    static String adminWithHome(String name) throws InterruptedException {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome(name);
        StartFlow.signInToMain(phone);
        GlobalVars.editHome = GlobalVars.currentHome;
        return phone;
    }

    /**
     * Makes a new account a valid member of the edited home (the admin invites, the account
     * accepts) and leaves that account signed in. Returns the account.
     */
    static String joinedMember() throws InterruptedException {
        String phone = StartFlow.newAccount();
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "invite",
                new MemberInfo(phone, "Guest", "", false, 0, "", ""));
        idle(200);
        StartFlow.signIn(phone);
        GlobalVars.soLib.homeHandle.homeInviteSetReq("accept", GlobalVars.editHome.mHomeId);
        idle(300);
        return phone;
    }

    /**
     * Adds the host on the stand-in's network to the current home, as the add-device screens do.
     * Tests free it again with {@link #releaseHost}, since a host belongs to one home only.
     */
    static DeviceInfo addHost(String name) {
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, GlDevType.THINKER_PRO.ordinal(),
                        "5CCF7F0A1B2C", "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("host not added");
    }

    static void releaseHost(DeviceInfo host) {
        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, host.mDeviceId);
        idle(300);
    }

    /**
     * The signed-in account's home of that name as the engine holds it, or null.
     */
    static HomeInfo home(String name) {
        for (HomeInfo info : GlobalVars.soLib.homeHandle.getHomeList()) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        return null;
    }

    static MemberInfo member(String homeId, String account) {
        for (MemberInfo m : GlobalVars.soLib.homeHandle.getHomeMemberList(homeId)) {
            if (m.mAccount.equals(account)) {
                return m;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * The screen the app started last; earlier ones are dropped.
     */
    static Intent lastStarted() {
        Intent last = null;
        for (Intent i = StartFlow.nextStarted(); i != null; i = StartFlow.nextStarted()) {
            last = i;
        }
        return last;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(500);
    }

    /**
     * Presses the confirm button of the dialog shown last.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(500);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Taps the text button at the right of the screen's title bar.
     */
    static void toolbarRight(Activity activity) {
        ViewGroup bar = toolbar(activity.getWindow().getDecorView());
        ((ViewGroup) bar.getChildAt(2)).getChildAt(1).performClick();
        idle(500);
    }

    private static CommonToolbar toolbar(View v) {
        if (v instanceof CommonToolbar) {
            return (CommonToolbar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CommonToolbar found = toolbar(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
