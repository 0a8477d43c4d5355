/*
 * Thin static wrappers over one SharedPreferences file. Each call fetches the file by name and
 * then reads a key or commits a single put or remove with apply. All methods need a Context, and a
 * key must be read with the same type it was saved with.
 */
package com.sylarex.openSystemSdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one private SharedPreferences file. Every getter returns
 * the given default when the key has not been saved yet.
 */
public class SharePrefUtil {

    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        // Android caches the instance per file name within the process, so repeated lookups here
        // return the same object.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after sees the new value, and no write failure is reported. Saving a
        // null value removes the key.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * Removes the key, so the next getString returns its default.
     */
    public static void delStringData(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // A key saved under another type makes this throw ClassCastException instead of returning
        // the default; the same holds for the other getters.
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }
}
