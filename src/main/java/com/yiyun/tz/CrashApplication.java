/*
 * Sets up process-wide state before any screen starts: the static instance, the language, and
 * GlobalVars.soLib, through which the rest of the app reaches the SDK.
 */
package com.yiyun.tz;

import android.app.Application;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.utils.GatherUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Application. It keeps itself for getInstance, takes the app language from the system
 * locale, and starts the SDK with the app id and secret read from res/raw/sdk_settings.properties.
 */
public class CrashApplication extends Application {

    private static CrashApplication instance;

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works for anything the following calls reach.
        instance = this;
        GatherUtil.language();
        Properties settings = new Properties();
        try (InputStream in = getResources().openRawResource(R.raw.sdk_settings)) {
            settings.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // init starts the server address lookups; the Api and its handles exist once one answers
        // or both have failed.
        GlobalVars.soLib = SoLibraryInit.getInstance(this);
        // getProperty falls back to an empty string for a missing key, so the SDK is started even
        // when the settings failed to load.
        GlobalVars.soLib.init(settings.getProperty("appId", ""), settings.getProperty("secret", ""));
    }
}
