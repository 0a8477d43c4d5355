/*
 * Holds one device and a flag marking whether it is collected.
 */
package com.sylarex.thinker.bean;

import com.gl.DeviceInfo;

/**
 * 集合的每个device信息
 */
public class CollectionDevInfo {
    public DeviceInfo mDeviceInfo;
    public boolean mIsCollected;
}
