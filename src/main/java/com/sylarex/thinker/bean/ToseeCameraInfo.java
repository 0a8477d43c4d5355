/*
 * Holds a device, its home and a subscription flag as public fields with no logic.
 */
package com.sylarex.thinker.bean;

import com.gl.DeviceInfo;
import com.gl.HomeInfo;

public class ToseeCameraInfo {
    public DeviceInfo devInfo;
    public boolean isSubcribed;
    public HomeInfo homeInfo;
}
