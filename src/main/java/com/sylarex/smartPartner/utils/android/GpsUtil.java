/*
 * Asks LocationManager whether the satellite or the network provider is enabled.
 */
package com.sylarex.smartPartner.utils.android;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location service state; Wi-Fi scans need location turned on.
 */
public class GpsUtil {

    /**
     * Whether location is on, by satellite or by network.
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider alone is enough, so network-only location counts as on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
