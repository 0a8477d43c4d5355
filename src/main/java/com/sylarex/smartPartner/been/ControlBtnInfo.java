/*
 * Groups the device, home quick entry and macro behind one control button.
 */
package com.sylarex.smartPartner.been;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

public class ControlBtnInfo {
    public DeviceInfo deviceInfo;
    public HomeQuickInfo quickInfo;
    public MacroInfo macroInfo;
}
