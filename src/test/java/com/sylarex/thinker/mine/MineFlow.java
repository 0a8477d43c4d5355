/*
 * Helpers that bring the mine tests to a signed-in state and then act on screens as a user would.
 * All state lives in GlobalVars and in the engine behind GlobalVars.soLib, which outlives a single
 * test. Every engine request is therefore followed by idle, so its reply reaches the main looper
 * before the next step reads a list. The usual order is adminWithHome, then optionally
 * joinedMember (which leaves the member signed in), then open and click, confirm or touch, and
 * finally home or member to read the result back.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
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
     * A phone number no earlier test used: the SDK stand-in keeps its accounts while the JVM runs.
     */
    static String newAccount() {
        // The remainder is below one billion and is padded to nine digits, so the result is always
        // eleven digits. For example, nanoTime 12345678901 gives 345678901 and so "13345678901".
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /**
     * Signs the account in as LoginActivity does: sets it and gets its homes.
     */
    static void signIn(String phone) throws InterruptedException {
        // This waits up to 20 seconds, pumping the looper, for userHandle to be set. If it is
        // still null after that, the call below fails with a NullPointerException.
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
        // Setting the account and then requesting its homes must happen in this order, and each
        // gets 200 ms of idling for its reply.
        GlobalVars.soLib.userHandle.toSetUserAccountReq(phone);
        idle(200);
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(200);
    }

    /**
     * A new account with one home, which is current (as the main screen makes the first home)
     * and, as the home list does on a tap, being edited. Returns the account.
     */
    static String adminWithHome(String name) throws InterruptedException {
        String phone = newAccount();
        signIn(phone);
        // The home is inserted with an empty id, so its real id is only known by looking it up by
        // name afterwards.
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", name, 1, phone, ""));
        idle(300);
        // If the insert produced nothing, currentHome and editHome become null, and later reads of
        // mHomeId fail. With duplicate names, the first home in the list wins.
        GlobalVars.currentHome = home(name);
        GlobalVars.editHome = GlobalVars.currentHome;
        return phone;
    }

    /**
     * Makes a new account a valid member of the edited home (the admin invites, the account
     * accepts) and leaves that account signed in. Returns the account.
     */
    static String joinedMember() throws InterruptedException {
        String phone = newAccount();
        // The invite is sent by whoever is signed in, which is the caller's admin, before the code
        // switches to the new account. The accept then uses editHome's id.
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "invite",
                new MemberInfo(phone, "Guest", "", false, 0, "", ""));
        idle(200);
        signIn(phone);
        GlobalVars.soLib.homeHandle.homeInviteSetReq("accept", GlobalVars.editHome.mHomeId);
        idle(300);
        return phone;
    }

    /**
     * Adds the host on the stand-in's network to the current home, as the add-device screens do.
     * Tests free it again with {@link #releaseHost}, since a host belongs to one home only.
     */
    static DeviceInfo addHost(String name) {
        // Every call uses the same fixed device identifier, which is why each test must release
        // the host before another one adds it.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, GlDevType.THINKER_PRO.ordinal(),
                        "5CCF7F0A1B2C", "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        // The device is found by name among all of the current home's devices. If no such device
        // appears after 300 ms, the method fails with an AssertionError.
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("host not added");
    }

    static void releaseHost(DeviceInfo host) {
        // This must run while currentHome is still the home the host was added to, because that
        // home's id is sent with the request.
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
        // Returns null when the account is not on the list, which tests use to assert that a
        // member was removed.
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
        // setup() takes the screen through create, start, resume and visible. The 500 ms idle lets
        // replies to requests made during startup arrive.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * The screen the app started last; earlier ones are dropped.
     */
    static Intent lastStarted() {
        Intent last = null;
        // Each call pops one intent from the queue, so this drains it. It returns null if nothing
        // was started, and later calls only see screens started after this one.
        for (Intent i = next(); i != null; i = next()) {
            last = i;
        }
        return last;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        // performClick invokes the listener even when the view is disabled, so permission checks
        // in listeners can still be tested.
        activity.findViewById(id).performClick();
        idle(500);
    }

    /**
     * Presses the confirm button of the dialog shown last.
     */
    static void confirm() {
        // Throws a NullPointerException if no dialog has been shown, or if the last dialog has no
        // positiveButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(500);
    }

    /**
     * Whether the screen shows the text in a visible view.
     */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static View find(View v, String text) {
        // This is a depth-first search. A view matches only if it is a TextView that is shown
        // (itself and its ancestors visible) and whose text equals the given text exactly. The
        // first match in child order is returned.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so views that are not groups simply end
        // the search of that branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Whether the picture the app loads in the background (Glide) reaches the view within five
     * seconds.
     */
    static boolean pictured(ImageView view) throws InterruptedException {
        // The real sleep gives the background loader time to work, and the idle delivers its
        // result on the main looper. 100 rounds of 50 ms sleep add up to the five seconds.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        return view.getDrawable() != null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

}
