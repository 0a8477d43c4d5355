/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not on Maven Central):
 * the location service of this host, which reports the location set in the classpath resource
 * /stub-location.properties (keys latitude and longitude, in degrees).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Reports locations to its listeners on the main thread between start and stop: once per start,
 * or every scan span when the option asks for periodic updates.
 */
public class LocationClient {

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            // Each report reads the configured resource again instead of measuring, and ignores
            // the option's coordinate type, unlike the SDK, which reports coordinates in the
            // requested type.
            BDLocation location = configuredLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, unlike Baidu's LocationClient, which uses it to bind the SDK's
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    /**
     * Stand-in only: the location set for this host, or a TypeCriteriaException fix when none is
     * set.
     */
    public static BDLocation configuredLocation() {
        BDLocation location = new BDLocation();
        Properties settings = new Properties();
        try (InputStream in = LocationClient.class.getResourceAsStream("/stub-location.properties")) {
            settings.load(in);
            location.setLatitude(Double.parseDouble(settings.getProperty("latitude").trim()));
            location.setLongitude(Double.parseDouble(settings.getProperty("longitude").trim()));
            location.setLocType(BDLocation.TypeNetWorkLocation);
            location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } catch (Exception e) {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
