/*
 * The constructor reads a stored id, and only when none is stored does it derive one and save it;
 * getUuid returns that string. nameUUIDFromBytes hashes the Android id into a version-3 UUID, so
 * the same Android id always gives the same value, even after the preferences are cleared.
 */
package com.sylarex.smartPartner.utils.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID that identifies this phone to the servers. It is made once, from the Android id when
 * there is one, else at random, and kept in preferences so it stays the same.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final String uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = androidId != null
                    ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString()
                    : UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes the file later, so a
            // factory made soon after in the same process reads the same id.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = id;
    }

    public String getUuid() {
        return uuid;
    }
}
