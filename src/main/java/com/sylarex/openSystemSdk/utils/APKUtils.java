/*
 * Two static queries on the running app's own package, each taking a Context to reach it.
 */
package com.sylarex.openSystemSdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app package.
 */
public class APKUtils {

    /**
     * True when the app was built debuggable, which unlocks the debug-only entries.
     */
    public static boolean isApkInDebug(Context context) {
        // FLAG_DEBUGGABLE is one bit of flags; masking with it and comparing against zero ignores
        // every other flag.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's version name from its package, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionName is null when the manifest sets
            // none, hence the null check.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
