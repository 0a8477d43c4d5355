/*
 * Runs the app as a user would, from its launcher, through the steps given on the command line,
 * and reports each screen. A list of activity controllers serves as the back stack. settle runs
 * the main looper, and through startActivities and finishActivities keeps that stack, and the
 * paused, stopped, callers and results bookkeeping, in step with what the app starts and finishes,
 * handing back results and permission grants as a phone would. roots and touchable decide which
 * windows are seen and which take touches; find, findText, bringIntoSight and tap act on them;
 * show prints and draws them. start must join Wi-Fi and wait for the SDK before it builds the
 * launcher, and must settle after every step.
 */
package com.yiyun.tz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.activity.LauncherActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The start command's runner. It starts the app at its launcher, takes the steps given in
 * -Dstart.steps, separated by ';': "type:id=text" types text into the view with that id name,
 * "click:id" clicks it (a disabled one does nothing), "tap:text" touches the shown text or the view
 * with that content description (list rows, image buttons), "back" presses the back key on the
 * topmost window (a dialog or popup, else the activity). As on a phone, a covered activity is
 * paused and stopped, and one uncovered again restarts, gets the result it asked for and resumes.
 * Like a finger, click and tap first scroll the view into sight: a list is scrolled through until
 * the text shows, then the nearest scrolling parents bring the view onto the screen. A dialog takes
 * every touch, so views under it are not found. After the start and after each step it prints
 * the visible text of the screen (activity, and any dialog or popup over it) and every toast shown
 * since, and saves a PNG of it under target/screens/. Skipped unless steps are given or it is run
 * with -Dtest=StartRun.
 * <p>
 * The phone is as a user's: it is on the stand-in network's Wi-Fi "Home", the user allows every
 * run-time permission the app asks for, and -Dstart.locale (e.g. zh) sets the system language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartRun {

    /** The Wi-Fi network the phone is on, one the stand-in network's devices see. */
    private static final String WIFI = "Home";

    /**
     * The picture's size in pixels; with the mdpi qualifier one dp is one pixel, so it matches the
     * 480 by 800 dp screen the activities are laid out on.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    /**
     * The back stack, bottom first; the last entry is the current activity, and finishActivities
     * never empties the list.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The activity each started one was started from, and the result it asked for. */
    private final Map<Activity, Caller> callers = new HashMap<>();
    /** Activities covered by another: paused, and stopped once the other shows. */
    private final Set<Activity> paused = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Identity sets keep two activities apart even if they compare equal; the current activity is
     * in neither once it has resumed.
     */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Results waiting for their activity to come back on top. */
    private final Map<Activity, List<Runnable>> results = new IdentityHashMap<>();
    /** Permission requests already answered (an activity keeps its last one). */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Counts the screens shown, numbering the printed headers and the saved files.
     */
    private int screen;
    /**
     * Index of the first toast not yet printed, so each toast is printed once.
     */
    private int toasts;

    /** The activity that started another, and the target and request code of the result it asked for. */
    private static final class Caller {
        final Activity activity;
        /**
         * Handed back unchanged to internalCallDispatchActivityResult with the request code, so
         * the result reaches the activity or fragment that asked; a request of -1 means none was
         * asked for.
         */
        final String who;
        final int request;

        Caller(Activity activity, String who, int request) {
            this.activity = activity;
            this.who = who;
            this.request = request;
        }
    }

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("start.steps");
        // Without steps it runs only when named with -Dtest=StartRun; a full test run skips it
        // through Assume instead of failing.
        Assume.assumeTrue(steps != null || "StartRun".equals(System.getProperty("test")));
        // The folder must exist before show writes pictures into it.
        new File("target/screens").mkdirs();
        String locale = System.getProperty("start.locale", "");
        if (!locale.isEmpty()) {
            // The system language, as the settings would set it before the app starts.
            RuntimeEnvironment.setQualifiers("+" + locale);
            // The qualifier uses Android's form, such as zh-rCN, while the default locale needs a
            // language tag, so "-r" becomes "-": zh-rCN gives zh-CN.
            Locale.setDefault(Locale.forLanguageTag(locale.replace("-r", "-")));
        }
        // The network state is set before the launcher starts, so the first screens already see
        // it.
        joinWifi();

        // The application's server lookup answers on the main looper; the SDK handles exist after.
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds of real time, running the looper 100 simulated milliseconds at a
        // time, until the SDK's user handle exists.
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The launcher is the bottom of the stack; every later activity comes from what it starts.
        controllers.add(Robolectric.buildActivity(LauncherActivity.class).setup());
        settle();
        show("start");
        // Steps are split on ';', and blank ones, such as after a trailing ';', are skipped.
        for (String step : steps == null ? new String[0] : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // A step with no colon, like back, is all kind with an empty argument;
            // "type:editName=Ann" gives the kind type and the argument editName=Ann.
            int colon = step.indexOf(':');
            String kind = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (kind) {
                case "type":
                    // Only the first '=' splits the id from the text, so the text itself may
                    // contain '='.
                    int eq = arg.indexOf('=');
                    ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                    break;
                case "click":
                    View view = bringIntoSight(find(arg), arg);
                    // A finger on a disabled view presses nothing.
                    if (view.isEnabled()) {
                        view.performClick();
                    } else {
                        System.out.println("(" + arg + " is disabled: nothing happens)");
                    }
                    break;
                case "tap":
                    // tap finds its view by text or content description and sends real touch
                    // events, while click finds by id and calls performClick.
                    tap(bringIntoSight(findText(arg), arg));
                    break;
                case "back":
                    back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // Every step ends by settling, so the next step sees the activities this one started
            // or finished.
            settle();
            show(step);
        }
    }

    /**
     * Puts the phone on the Wi-Fi network WIFI (2.4 GHz, WPA2), as the system would report it, with
     * location services on so the app may read the network's name.
     */
    private static void joinWifi() {
        Context app = RuntimeEnvironment.getApplication();
        // The connection info reports the network WIFI as fully joined at 2437 MHz, a 2.4 GHz
        // channel.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(WIFI);
        shadowOf(info).setBSSID("02:00:00:00:01:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        // A single scan result for the same network, secured with WPA2 and with a strong signal,
        // so a Wi-Fi list on screen shows it.
        ScanResult seen = new ScanResult();
        seen.SSID = WIFI;
        seen.BSSID = info.getBSSID();
        seen.capabilities = "[WPA2-PSK-CCMP][ESS]";
        seen.frequency = 2437;
        seen.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(seen));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity also reports an active, connected Wi-Fi network, for code that asks it
        // rather than the Wi-Fi manager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Lets the main looper run three simulated seconds, and on until no activity starts or
     * finishes, starting every activity the app starts on the way, answering its permission
     * requests as a user who allows them, and destroying the activities that finished.
     */
    private void settle() throws InterruptedException {
        boolean changed = false;
        // At least 30 rounds of 100 ms, three simulated seconds; while a round still starts or
        // finishes an activity it goes on, up to 100 rounds, ten seconds.
        for (int i = 0; i < 30 || changed && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                // Every activity on the stack gets its pending permission request answered, not
                // only the top one.
                allow(c.get());
            }
            // The non-short-circuit | makes finishActivities run even in a round that started
            // activities.
            changed = startActivities() | finishActivities();
        }
    }

    /**
     * Starts the activities the app started, in the order it started them, each over the current
     * one, which is paused and, once the new one shows, stopped, as on a phone.
     */
    private boolean startActivities() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        // The shadow hands out the latest first.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Adding each intent at the front turns latest-first into the order of starting, so A
            // then B ends as [A, B] and B lands on top.
            started.add(0, next);
        }
        // The shadow instrumentation records who started each intent and with which request code.
        Object instrumentation = Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation());
        for (Intent intent : started) {
            // Intents without a component, implicit ones such as for other apps, are skipped.
            if (intent.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
                continue;
            }
            // Who asked, and with which request code (-1: no result asked for).
            Object request = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            // The top of the stack at this moment, which for a second intent in the same batch is
            // the activity just started.
            ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
            // The set makes the pause happen once, even if the activity is covered again later.
            if (paused.add(below.get())) {
                below.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            callers.put(c.get(), new Caller(below.get(), ReflectionHelpers.getField(request, "target"),
                    ReflectionHelpers.<Integer>getField(request, "requestCode")));
            // The covered activity is stopped only when the new one did not finish during its own
            // setup, since a finished activity never shows over it.
            if (!c.get().isFinishing() && stopped.add(below.get())) {
                below.stop();
            }
        }
        return !started.isEmpty();
    }

    /**
     * Destroys the activities that finished (the last one stays, to be shown). Each one's result
     * waits for the activity that asked for it; the one now on top comes back through onRestart,
     * onStart, its results and onResume, as on a phone.
     */
    private boolean finishActivities() {
        List<ActivityController<? extends Activity>> done = new ArrayList<>();
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing()) {
                done.add(c);
            }
        }
        // When every activity has finished, the last one stays on the stack so there is still a
        // screen to show and print.
        if (done.size() == controllers.size()) {
            done.remove(done.size() - 1);
        }
        for (ActivityController<? extends Activity> c : done) {
            // A finished activity is paused first, once, as it would be before it goes away.
            if (paused.add(c.get())) {
                c.pause();
            }
            controllers.remove(c);
            Caller caller = callers.remove(c.get());
            // Only a caller that asked for a result (request 0 or more) gets one; the code and
            // data are read now, while the finished activity still exists, and delivered later.
            if (caller != null && caller.request >= 0) {
                int code = shadowOf(c.get()).getResultCode();
                Intent data = shadowOf(c.get()).getResultIntent();
                // Results are kept per asking activity and run only once it is on top again, so a
                // result for an activity that is still covered waits.
                results.computeIfAbsent(caller.activity, a -> new ArrayList<>()).add(() ->
                        shadowOf(caller.activity).internalCallDispatchActivityResult(caller.who, caller.request, code, data));
            }
        }
        ActivityController<? extends Activity> top = controllers.get(controllers.size() - 1);
        // A top activity that has results waiting and is still running is paused, so its results
        // arrive between pause and resume, as on a phone.
        if (results.containsKey(top.get()) && paused.add(top.get())) {
            top.pause();
        }
        // Only a paused top activity is brought back; one already running is left as it is.
        if (paused.remove(top.get())) {
            if (stopped.remove(top.get())) {
                // A stopped activity goes through onRestart and onStart before it gets its
                // results.
                top.restart();
            }
            List<Runnable> waiting = results.remove(top.get());
            if (waiting != null) {
                waiting.forEach(Runnable::run);
            }
            top.resume();
        }
        // Finished activities are stopped unless already stopped, then destroyed after the new top
        // has resumed, and their bookkeeping is removed.
        for (ActivityController<? extends Activity> c : done) {
            if (!stopped.remove(c.get())) {
                c.stop();
            }
            c.destroy();
            paused.remove(c.get());
            results.remove(c.get());
        }
        return !done.isEmpty();
    }

    /**
     * Presses back as the phone's back key does, down and up, on the topmost window: a dialog or
     * popup over the screen gets it (and closes, as it does on a phone); without one the activity
     * does, through its onKeyDown and onKeyUp.
     */
    private void back() {
        List<View> roots = roots();
        // The last root is the topmost window: a dialog or popup if one shows, else the activity.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Answers the activity's pending permission request as granted, as the system does when the
     * user allows it, so the activity or fragment that asked gets the result.
     */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An activity keeps reporting its last request, so the answered set stops the same request
        // being granted again on later rounds.
        if (request == null || !answered.add(request)) {
            return;
        }
        // The grant goes into the application first so later permission checks pass, and then the
        // activity is told that every entry was granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("(allowed " + String.join(", ", request.requestedPermissions) + ")");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Activity current() {
        return controllers.get(controllers.size() - 1).get();
    }

    /**
     * The shown root views, bottom first: the current activity's window, then its dialogs (even one
     * shown before the activity's own window, as from onCreate: on a phone it still lies above it)
     * and the popups over them.
     */
    private List<View> roots() {
        // Reads the private list of every window's root view through reflection, in the order the
        // windows were added.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>();
        // The activity's window goes first whatever its place in the list, so a dialog added
        // earlier still comes after it.
        View decor = current().getWindow().getDecorView();
        roots.add(decor);
        Set<Object> tokens = Collections.newSetFromMap(new IdentityHashMap<>());
        // A window belongs to this screen when its token is the activity's or that of a window
        // already taken; adding each taken window's own token lets popups over a dialog in too.
        tokens.add(((WindowManager.LayoutParams) decor.getLayoutParams()).token);
        tokens.add(decor.getWindowToken());
        for (View v : views) {
            // Hidden windows are left out.
            if (v != decor && v.getVisibility() == View.VISIBLE
                    && tokens.contains(((WindowManager.LayoutParams) v.getLayoutParams()).token)) {
                roots.add(v);
                tokens.add(v.getWindowToken());
            }
        }
        return roots;
    }

    /**
     * The windows a finger reaches, bottom first: a dialog or other window that is modal takes
     * every touch, so the windows under the topmost modal one are left out.
     */
    private List<View> touchable() {
        List<View> roots = roots();
        // Searches down from the topmost window. Index 0, the activity, is never checked, so with
        // no modal window every window is returned.
        for (int i = roots.size() - 1; i > 0; i--) {
            int flags = ((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            // A window with neither flag takes every touch, so it and the windows above it are all
            // a finger reaches.
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                return roots.subList(i, roots.size());
            }
        }
        return roots;
    }

    private View find(String idName) {
        // The id name is looked up in the current activity's package.
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        List<View> roots = touchable();
        // Topmost window first, and only a shown view counts, so a hidden view with the same id is
        // passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName + " on " + current().getClass().getSimpleName());
    }

    /**
     * The shown view with the text or content description, the topmost window first, one on the
     * screen before one off it. When none shows yet, scrolls the lists and scrolling views of that
     * window down, then up, a screenful at a time as a finger would, until it does.
     */
    private View findText(String text) {
        List<View> roots = touchable();
        // The first pass does no scrolling and searches the topmost window first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> scrolling = new ArrayList<>();
            scrollingViews(roots.get(i), scrolling);
            for (View list : scrolling) {
                // Each scrolling view is scrolled down to its end, then up, so text above the
                // starting position is found too.
                for (int direction : new int[]{1, -1}) {
                    // At most 100 pages in each direction, stopping once the view can scroll no
                    // further or is hidden.
                    for (int pages = 0; pages < 100 && list.isShown() && list.canScrollVertically(direction); pages++) {
                        // Four fifths of the height per page keeps an overlap: a list 500 px high
                        // moves 400 px.
                        int page = direction * list.getHeight() * 4 / 5;
                        // A ListView or GridView scrolls its rows with scrollListBy; other views
                        // scroll their content with scrollBy.
                        if (list instanceof AbsListView) {
                            ((AbsListView) list).scrollListBy(page);
                        } else {
                            list.scrollBy(0, page);
                        }
                        // The wait lets the list bind rows for the new position before the tree is
                        // searched again.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        View v = findText(roots.get(i), text);
                        if (v != null) {
                            return v;
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("no text \"" + text + "\" on " + current().getClass().getSimpleName());
    }

    /** The shown views in the tree that scroll vertically, outermost first. */
    private static void scrollingViews(View view, List<View> found) {
        // Hidden views, and everything under them, are skipped.
        if (!view.isShown()) {
            return;
        }
        // Parents are added before their children, so the outermost scrolling view is scrolled
        // first.
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollingViews(group.getChildAt(i), found);
            }
        }
    }

    /** In the tree, the shown view with the text or content description, on the screen if one is. */
    private static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        findText(root, text, found);
        for (View v : found) {
            // A match with a visible part on the screen is preferred; otherwise the first match in
            // tree order is returned.
            if (v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findText(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // Text and content description are compared after trimming, and must match whole.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                || view.getContentDescription() != null && text.equals(view.getContentDescription().toString().trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findText(group.getChildAt(i), text, found);
            }
        }
    }

    /**
     * Brings the view into sight as a finger would: each scrolling parent (a scroll view, or a
     * RecyclerView or ListView for its row) scrolls so the view shows. A view whose middle still
     * is not on the screen can't be touched.
     */
    private static View bringIntoSight(View view, String name) {
        // Asks each scrolling parent to scroll so the whole view shows; true asks for it at once,
        // without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Lets the scroll and layout run before the view's place is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect shown = new Rect();
        int[] middle = middle(view);
        // The view counts as reachable only when its middle point, where tap touches, lies inside
        // its visible part.
        if (!view.getGlobalVisibleRect(shown) || !shown.contains(middle[0], middle[1])) {
            throw new IllegalArgumentException("\"" + name + "\" is not on the screen (no scrolling brings it there)");
        }
        return view;
    }

    /** The middle of the view in its window. */
    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle in window pixels, rounded down by integer division: a view at (10, 20) sized
        // 101 by 50 gives (60, 45).
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * Touches the middle of the view through its window, as a finger would, so list rows that
     * watch touches (not clicks) get it too.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The float middle, so the same view gives (60.5, 45).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, a short press and not a long one.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Sent through the root, so the parents' touch handling runs as it would for a finger, not
        // just the view's own.
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        // obtain takes events from a pool, and recycle hands them back.
        down.recycle();
        up.recycle();
    }

    private void show(String step) throws Exception {
        screen++;
        String name = current().getClass().getSimpleName();
        System.out.println("=== " + screen + " " + name + " (after " + step + ")");
        // Only toasts from the toasts index onward are new since the last call.
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from its shadow's private field.
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            System.out.println("  toast: " + text);
        }
        // A white background lies under every window.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        boolean first = true;
        List<View> roots = roots();
        for (View root : roots) {
            // A window not laid out yet, such as a dialog, is measured here: the first root
            // exactly 480 by 800, the others at most that, so a dialog keeps its own size.
            if (root.getWidth() == 0) {
                int mode = first ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
                root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, mode), View.MeasureSpec.makeMeasureSpec(HEIGHT, mode));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // Check marks and other state animations are shown at their end.
            root.jumpDrawablesToCurrentState();
            int save = canvas.save();
            if (!first) {
                // Dialogs and popups are drawn over a dimmed screen, in the middle.
                canvas.drawColor(0x66000000);
                // Centred: a dialog 300 wide by 200 high is drawn from (90, 300).
                canvas.translate((WIDTH - root.getWidth()) / 2f, (HEIGHT - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            // Restoring undoes the shift before the next window is drawn.
            canvas.restoreToCount(save);
            first = false;
        }
        // Printed after drawing: a drawing pass ends the scrolls (like a pager's) started before it.
        for (View root : roots) {
            printText(root);
        }
        // File names carry the screen number in two digits and the activity's class name, as in
        // 03-MainActivity.png, so they sort in order.
        File file = new File("target/screens", String.format("%02d-%s.png", screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + file.getPath() + "]");
    }

    private void printText(View view) {
        // Views scrolled off the window, like the pager's other pages, are not on the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            text = tv.getText().toString().trim();
            // An empty text field shows its hint in square brackets.
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            // A checked box, switch or radio button is marked (*).
            if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
                text = "(*) " + text;
            }
        } else if (view.isClickable() && view.getContentDescription() != null) {
            // A button without text (an image) is shown by its content description.
            text = "<" + view.getContentDescription().toString().trim() + ">";
        }
        // "<>" comes from a blank content description and is dropped along with empty text.
        if (!text.isEmpty() && !text.equals("<>")) {
            // The id's name is printed after the text with '#', the form a later "click:" step
            // takes.
            String idName = "";
            // Resource ids carry a package byte; ids made in code have none.
            if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
                // An id from resources such as 0x7f0a0042 gives 0x7f when shifted right by 24,
                // while a small id made in code such as 5 gives 0 and is not looked up.
                try {
                    idName = view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    idName = "";
                }
            }
            // Line breaks in the text become spaces, so each view prints on one line.
            System.out.println("  " + text.replace('\n', ' ') + (idName.isEmpty() ? "" : "   #" + idName));
        }
        // Children print after their parent, in tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
