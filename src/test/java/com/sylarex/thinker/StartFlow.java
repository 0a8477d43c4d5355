/*
 * Works the app through Robolectric as a finger would: signing in from the launcher, making homes,
 * touching views and pressing the title bar's right button. Simulated time moves only through
 * idle, which runs the main looper where the SDK's answers arrive. waitForSdk and waitFor also
 * sleep in real time so that background threads can finish. Screens the app starts are taken one
 * at a time from the application's queue of started intents, and the caller builds each one. State
 * lives in GlobalVars and the shared preferences, so each call depends on what earlier calls left
 * there.
 */
package com.sylarex.thinker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.activity.LauncherActivity;
import com.sylarex.thinker.activity.LoginActivity;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Takes the app through its start as a user does, for the tests of the start and main screens.
 */
public final class StartFlow {

    private StartFlow() {
    }

    /**
     * A phone number no earlier test used: the SDK stand-in keeps its accounts while the JVM runs.
     */
    public static String newAccount() {
        // Always 11 characters: "13" followed by nanoTime modulo 10^9, zero-padded to nine digits.
        // For example, a remainder of 4567 gives "13000004567".
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /**
     * Runs the main looper for the given simulated time; the SDK stand-in answers on it.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next screen the app started; requests without a component (such as the system's
     * permission request) are passed over.
     */
    public static Intent nextStarted() {
        // Each call removes one intent from the queue, and it returns null once the queue is
        // empty.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Waits until the application's server lookup has answered and the SDK handles exist.
     */
    public static void waitForSdk() throws InterruptedException {
        // The deadline is real time, not simulated time. Each pass runs 100 ms of looper time,
        // then sleeps 20 ms so other threads can answer. After 20 s it returns without asserting
        // anything.
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
    }

    /**
     * Starts the launcher, enters the account unless it is the saved one (another account is
     * entered as on a phone it was never used on), runs the LoginActivity it opens and returns the
     * intent of the screen sign-in opens next.
     */
    public static Intent signIn(String phone) throws InterruptedException {
        waitForSdk();
        // Removing a saved account that differs makes the launcher ask for one. When the saved
        // account matches, the launcher skips the question.
        if (!phone.equals(SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "account", ""))) {
            SharePrefUtil.delStringData(RuntimeEnvironment.getApplication(), "account");
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A launcher that found a saved account has already started LoginActivity and finished
        // itself, so there is no field to fill.
        if (!launcher.isFinishing()) {
            ((EditText) launcher.findViewById(R.id.phoneEdt)).setText(phone);
            launcher.findViewById(R.id.loginBtn).performClick();
        }
        idle(200);
        Intent login = nextStarted();
        // Only LoginActivity is built here. The intent it starts next is returned for the caller
        // to build or check.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        idle(1000);
        return nextStarted();
    }

    /**
     * Signs in and opens the main screen sign-in leads to.
     */
    public static MainActivity signInToMain(String phone) throws InterruptedException {
        Intent main = signIn(phone);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Creates a home of the signed-in account as AddHomeActivity does, and gets the homes again.
     */
    public static void makeHome(String name) {
        HomeInfo info = new HomeInfo("", name, 1, GlobalVars.soLib.mApi.getCurUsername(), "");
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, info);
        idle(200);
        // Fetching the homes again is what brings the new home to the list the screens reload
        // from.
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(200);
    }

    /**
     * Touches the middle of a list row through its list, as a finger would, since list rows watch
     * touches rather than clicks.
     */
    public static void tap(View row) {
        View list = (View) row.getParent();
        // A row's left and top are in the list's content coordinates. Subtracting the list's
        // scroll gives a point in the list's own frame, which is what its dispatchTouchEvent
        // expects.
        float x = row.getLeft() + row.getWidth() / 2f - list.getScrollX();
        float y = row.getTop() + row.getHeight() / 2f - list.getScrollY();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, far short of a long press.
        // The 500 ms idle then runs the click the view posts on the up event.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * Runs the main looper until the condition holds or 15 seconds pass, giving background work
     * (the widgets' tasks, the cloud's answers) real time to finish. Returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Works like waitForSdk, but the condition is checked once more after the loop, so the
        // result reflects the final state.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Touches the middle of the view through its window, as a finger would, so that any view,
     * and list rows that watch touches rather than clicks, get it.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates are what the root view's dispatchTouchEvent expects. The touch is
        // then hit-tested from the top and reaches whatever view lies under that point.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * Touches the button the screen's title bar shows at its right (see below).
     */
    public static void toolbarRight(Activity activity) {
        toolbarRight(toolbar(activity.getWindow().getDecorView()));
    }

    /**
     * Touches the button a CommonToolbar shows at its right (save, next, add or delete on most
     * screens): its text if shown, else its image; fails when neither is shown with a size and
     * something to see on the screen, as a finger would find nothing there. The window draws a frame first, as
     * a screen does, which ends the scrolls (like a pager's) started before it.
     */
    public static void toolbarRight(View toolbar) {
        View root = toolbar.getRootView();
        // createBitmap rejects a zero width or height, so the bitmap is kept at least 1 by 1, even
        // before layout.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // The right-hand group is the toolbar's third child, and its second and third children are
        // the text and the image. Changing the toolbar layout breaks these indexes.
        ViewGroup right = (ViewGroup) ((ViewGroup) toolbar).getChildAt(2);
        TextView text = (TextView) right.getChildAt(1);
        ImageView image = (ImageView) right.getChildAt(2);
        // The text wins when both are shown. An empty text or a missing drawable counts as nothing
        // to touch.
        View shown = hasSize(text) && text.getText().length() > 0 ? text
                : hasSize(image) && image.getDrawable() != null ? image : null;
        assertNotNull("the title bar shows no button at its right", shown);
        touch(shown);
    }

    /** Whether the view is shown with a size, whole on the screen: none of it clipped away. */
    private static boolean hasSize(View view) {
        Rect seen = new Rect();
        // getGlobalVisibleRect gives the visible part of the view, so a matching size rules out
        // clipping. For example, a view 100 px wide with only 60 px visible fails.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    private static CommonToolbar toolbar(View v) {
        // Searches depth first in child order, so the first CommonToolbar met is returned; null
        // comes back when the tree holds none.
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
