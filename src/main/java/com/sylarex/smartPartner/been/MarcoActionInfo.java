/*
 * Bundles a device with an ActionInfo and a SmartPiTimerAction for one macro step.
 */
package com.sylarex.smartPartner.been;

import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.SmartPiTimerAction;

public class MarcoActionInfo {
    public DeviceInfo deviceInfo;
    public ActionInfo actionInfo;
    public SmartPiTimerAction timerAction;
}
