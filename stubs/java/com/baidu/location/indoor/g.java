/*
 * Stand-in for the indoor locator of the Baidu location SDK (not on Maven Central), with only the
 * members com.baidu.location.indoor.j, its dead-reckoning listener, uses.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates inside one building: dead-reckoned positions (through j) become indoor fixes that are
 * passed to the listener while dead reckoning is on.
 */
class g {

    /** Receives the indoor fixes. */
    final BDAbstractLocationListener listener;
    /** Dead reckoning on; j drops positions while it is off. */
    boolean o_2;
    /** Weight of dead reckoning in the fused fix. */
    double J;
    /** Latitude and longitude of the last dead-reckoned fix. */
    double I;
    double H;
    /** Floor, building id and building name. */
    String w;
    String x;
    String z;
    /** Parking availability of the building. */
    int C;
    /** Precise mode. */
    boolean T;
    /** Number of dead-reckoned fixes. */
    int u;
    /** Recent dead-reckoned points. */
    final List<h> M = new ArrayList<>();
    final e ae = new e();
    final c k = new c();
    final SimpleDateFormat b_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /** Optional smoother that takes the "dr2" fixes while its c() is true. */
    b U;

    g(BDAbstractLocationListener listener, String floor, String buildingId, String buildingName) {
        this.listener = listener;
        this.w = floor;
        this.x = buildingId;
        this.z = buildingName;
    }

    /** Stops dead reckoning, e.g. after a fix it produced was refused. */
    void d() {
        o_2 = false;
    }

    /** Reports a fix to the listener; code tells its source (21 for dead reckoning). */
    static void access$7900(g locator, BDLocation location, int code) {
        locator.listener.onReceiveLocation(location);
    }

    /** A dead-reckoned point: when, where and heading. */
    class h {
        final long time;
        final double x;
        final double r;
        final double y;

        h(long time, double x, double r, double y) {
            this.time = time;
            this.x = x;
            this.r = r;
            this.y = y;
        }
    }

    /** The clock the points are stamped by. */
    static class c {
        long d() {
            return System.currentTimeMillis();
        }
    }

    interface b {
        boolean c();

        void a(BDLocation location);
    }

    /** Keeps the last dead-reckoned step and judges the fixes made from it. */
    static class e {
        /** Fixes less exact than this many metres are refused. */
        static final double MAX_RADIUS = 30;
        double x;
        double y;
        double r;
        long t;
        BDLocation last;

        void a(double x, double y, double r, long t) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.t = t;
        }

        /** Takes location as the current fix of the given type unless radius is too large. */
        static boolean access$6900(e self, BDLocation location, double radius, String type) {
            if (radius > MAX_RADIUS) {
                return false;
            }
            self.last = location;
            return true;
        }
    }
}
