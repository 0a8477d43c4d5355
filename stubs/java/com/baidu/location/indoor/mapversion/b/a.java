/*
 * Stand-in for the indoor map projection of the Baidu location SDK (not on Maven Central), as
 * com.baidu.location.indoor.j calls it.
 */
package com.baidu.location.indoor.mapversion.b;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * Turns positions on a floor into coordinates. Every floor's origin is this host's configured
 * location (see LocationClient), with x pointing east and y north, in metres.
 */
public class a {

    /** Accuracy, in metres, given to a projected fix. */
    private static final double RADIUS = 8;

    /**
     * Returns {status 0, longitude, latitude, x, y, radius, heading, 0, speed 0}, or null when
     * there is no floor or no configured origin.
     */
    public static double[] a(String floor, double x, double y, double r) {
        BDLocation origin = LocationClient.configuredLocation();
        if (floor == null || origin.getLatitude() == 0 && origin.getLongitude() == 0) {
            return null;
        }
        double lat = origin.getLatitude() + y / 110574.0;
        double lon = origin.getLongitude() + x / (111320.0 * Math.cos(Math.toRadians(origin.getLatitude())));
        return new double[]{0, lon, lat, x, y, RADIUS, r, 0, 0};
    }
}
