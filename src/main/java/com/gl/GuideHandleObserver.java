/*
 * One callback, handed a DiscoverDeviceInfo with no StateType result.
 */
package com.gl;

/**
 * Receives the device discovery answers of the add-device guide. The native core calls these
 * methods.
 */
public abstract class GuideHandleObserver {

    public abstract void deviceDiscoverNewResp(DiscoverDeviceInfo info);
}
