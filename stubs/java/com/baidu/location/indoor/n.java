/*
 * Stand-in for the dead-reckoning part of the Baidu location SDK's indoor locator (not on Maven
 * Central): only the listener type that com.baidu.location.indoor.j implements.
 */
package com.baidu.location.indoor;

/**
 * Dead reckoning: tracks the walker's position from step and heading sensors.
 */
class n {

    /** Told each dead-reckoned position. */
    interface a {
        /**
         * x and y are metres east and north of the floor's origin, r the heading in degrees and t
         * the time in milliseconds.
         */
        void a(double x, double y, double r, long t);
    }
}
