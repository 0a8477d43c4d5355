/*
 * Stand-in for the user's hands at a new device (no real device to press): the add-device guide
 * on screen says which kind of device the user has put into pairing or Wi-Fi-setup mode, as the
 * guide asks. The guide is the screen started with a "devType" extra (the add-device list's
 * AddDevType, as its ordinal or itself). The network's devices answer to the guides listed for
 * them in /stub-network.properties (device.N.guide, slave.N.guide).
 */
package com.gl;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import com.sylarex.smartPartner.enumdata.AddDevType;

/**
 * The kind of device the guide on screen sets up.
 */
public final class StubPairing {

    private static Application watched;
    private static Activity shown;

    private StubPairing() {
    }

    /**
     * Follows the screens of the running application from now on (once per application).
     */
    static synchronized void watch() {
        Application app = ActivityThread.currentApplication();
        if (app == null || app == watched) {
            return;
        }
        watched = app;
        shown = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                shown = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                shown = shown == activity ? null : shown;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The AddDevType name of the guide on screen, or "" when the screen shown is no guide.
     */
    static String kind() {
        return kind(shown);
    }

    /**
     * The AddDevType name of the guide the screen (an Activity) is, or "" when it is none.
     */
    public static String kind(Object screen) {
        Bundle extras = screen instanceof Activity && ((Activity) screen).getIntent() != null
                ? ((Activity) screen).getIntent().getExtras() : null;
        Object type = extras == null ? null : extras.get("devType");
        if (type instanceof AddDevType) {
            return ((AddDevType) type).name();
        }
        int at = type instanceof Integer ? (Integer) type : -1;
        return at >= 0 && at < AddDevType.values().length ? AddDevType.values()[at].name() : "";
    }

    /**
     * Whether the guides listed for a device (comma-separated AddDevType names) include the kind.
     */
    public static boolean answers(String guides, String kind) {
        for (String g : guides.split("\\s*,\\s*")) {
            if (!kind.isEmpty() && g.equalsIgnoreCase(kind)) {
                return true;
            }
        }
        return false;
    }
}
