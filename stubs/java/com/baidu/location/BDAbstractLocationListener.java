/*
 * Stand-in for com.baidu.location.BDAbstractLocationListener of the Baidu location SDK (not on
 * Maven Central).
 */
package com.baidu.location;

/**
 * Receives the locations a LocationClient reports.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
