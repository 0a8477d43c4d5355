package com.yiyun.tz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command's runner. It starts the app at its launcher, takes the steps given in
 * -Dstart.steps, separated by ';': "type:id=text" types text into the view with that id name,
 * "click:id" clicks it, "tap:text" touches the shown text (list rows), "back" presses back. After the start and after each step it prints the
 * visible text of the screen (activity, and any dialog or popup over it) and saves a PNG of it
 * under target/screens/. Skipped unless steps are given or it is run with -Dtest=StartRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartRun {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The activity each started one was started from, which gets its result when it finishes. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private int screen;
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("start.steps");
        Assume.assumeTrue(steps != null || "StartRun".equals(System.getProperty("test")));
        new File("target/screens").mkdirs();

        // The application's server lookup answers on the main looper; the SDK handles exist after.
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        controllers.add(Robolectric.buildActivity(LauncherActivity.class).setup());
        settle();
        show("start");
        for (String step : steps == null ? new String[0] : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            int colon = step.indexOf(':');
            String kind = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (kind) {
                case "type":
                    int eq = arg.indexOf('=');
                    ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                    break;
                case "click":
                    find(arg).performClick();
                    break;
                case "tap":
                    tap(findText(arg));
                    break;
                case "back":
                    current().onBackPressed();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            show(step);
        }
    }

    /**
     * Lets the main looper run three simulated seconds, starting every activity the app starts on
     * the way and destroying the ones that finished.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity caller = current();
                    controllers.add(Robolectric.buildActivity(cls, next).setup());
                    callers.put(current(), caller);
                } catch (ClassNotFoundException e) {
                    System.out.println("(no activity " + next.getComponent().getClassName() + ")");
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing() && controllers.size() > 1) {
                    c.pause().stop().destroy();
                    controllers.remove(c);
                    Activity caller = callers.remove(c.get());
                    if (caller != null && !caller.isFinishing()) {
                        try {
                            shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // Started without asking for a result.
                        }
                    }
                }
            }
        }
    }

    private Activity current() {
        return controllers.get(controllers.size() - 1).get();
    }

    /**
     * The shown root views, bottom first: the current activity's window, then dialogs and popups.
     */
    private List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>();
        View decor = current().getWindow().getDecorView();
        roots.add(decor);
        boolean above = false;
        for (View v : views) {
            if (v == decor) {
                above = true;
            } else if (above && v.getVisibility() == View.VISIBLE) {
                roots.add(v);
            }
        }
        return roots;
    }

    private View find(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName + " on " + current().getClass().getSimpleName());
    }

    private View findText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no text \"" + text + "\" on " + current().getClass().getSimpleName());
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the middle of the view through its window, as a finger would, so list rows that
     * watch touches (not clicks) get it too.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void show(String step) throws Exception {
        screen++;
        String name = current().getClass().getSimpleName();
        System.out.println("=== " + screen + " " + name + " (after " + step + ")");
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        boolean first = true;
        List<View> roots = roots();
        for (View root : roots) {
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
                canvas.translate((WIDTH - root.getWidth()) / 2f, (HEIGHT - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
            first = false;
        }
        // Printed after drawing: a drawing pass ends the scrolls (like a pager's) started before it.
        for (View root : roots) {
            printText(root);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + file.getPath() + "]");
    }

    private void printText(View view) {
        // Views scrolled off the window, like the pager's other pages, are not on the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
                text = "(*) " + text;
            }
            if (!text.isEmpty()) {
                String idName = "";
                // Resource ids carry a package byte; ids made in code have none.
                if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
                    try {
                        idName = view.getResources().getResourceEntryName(view.getId());
                    } catch (Resources.NotFoundException e) {
                        idName = "";
                    }
                }
                System.out.println("  " + text.replace('\n', ' ') + (idName.isEmpty() ? "" : "   #" + idName));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
