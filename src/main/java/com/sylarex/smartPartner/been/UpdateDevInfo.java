/*
 * The constructor sets all three public fields at once. The versions stay strings, so comparing
 * them is left to the caller.
 */
package com.sylarex.smartPartner.been;

import com.gl.DeviceInfo;

/**
 * A device with newer firmware: the device, its current version and the latest version.
 */
public class UpdateDevInfo {
    public DeviceInfo updateDev;
    public String curVer;
    public String lastVer;

    public UpdateDevInfo(DeviceInfo updateDev, String curVer, String lastVer) {
        this.updateDev = updateDev;
        this.curVer = curVer;
        this.lastVer = lastVer;
    }
}
