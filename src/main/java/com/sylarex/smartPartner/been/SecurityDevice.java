/*
 * Pairs the SDK device with its security entry. Both fields are public and start null.
 */
package com.sylarex.smartPartner.been;

import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

/**
 * A security device in the choose list, with its entry in the security list when it is in one
 * (otherwise null).
 */
public class SecurityDevice {
    public DeviceInfo deviceInfo;
    public SecurityDevInfo securityDevInfo;
}
