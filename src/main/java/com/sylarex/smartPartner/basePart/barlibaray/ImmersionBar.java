package com.sylarex.smartPartner.basePart.barlibaray;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sets a screen's system bars through the platform window API: dark or light status bar icons,
 * the navigation bar colour, and a title view that reaches up under a transparent status bar.
 * Settings are collected on the builder and applied by init().
 */
public class ImmersionBar {

    /** Title views already moved down under the status bar. */
    private static final Set<View> MOVED_DOWN = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private Activity activity;
    private Window window;
    private boolean darkFont;
    private float statusAlpha;
    private int navigationBarColorRes;
    private View titleBarView;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * @param statusAlpha where dark icons are not supported, the status bar is darkened by this
     *                    alpha (0 to 1) instead, so light icons stay readable
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    /**
     * Colour resource of the navigation bar.
     */
    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        this.navigationBarColorRes = navigationBarColorRes;
        return this;
    }

    /**
     * Lets view reach up under the status bar, see setTitleBar.
     */
    public ImmersionBar titleBar(View view, boolean statusBarColorTransform) {
        this.titleBarView = view;
        return this;
    }

    public void init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decor = window.getDecorView();
        // The title bar's transparent status bar comes first, so the darkened colour below M
        // stays, and its layout flags are kept in flags.
        if (titleBarView != null) {
            setTitleBar(activity, titleBarView);
        }
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            window.setStatusBarColor(Color.argb((int) (statusAlpha * 255), 0, 0, 0));
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        decor.setSystemUiVisibility(flags);
    }

    public void destroy() {
        titleBarView = null;
        activity = null;
        window = null;
    }

    /**
     * Lays the activity's content out under a transparent status bar and moves the given title
     * view's content down by the status bar's height, growing a fixed-height view by as much.
     * A view is moved down once, however often a screen's init() runs.
     */
    public static void setTitleBar(Activity activity, View view) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int statusBarHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        if (!MOVED_DOWN.add(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
