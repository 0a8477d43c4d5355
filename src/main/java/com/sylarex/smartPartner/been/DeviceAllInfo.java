/*
 * Wraps a DeviceInfo with list display state: a chosen flag, a drawable id, the room, a road name
 * and number, and SwitchCtrlInfo.
 */
package com.sylarex.smartPartner.been;

import com.gl.DeviceInfo;
import com.gl.SwitchCtrlInfo;

public class DeviceAllInfo {
    public DeviceInfo dev;
    public boolean isChoose;
    public int drawable;
    public boolean isFb1;
    public String roadName;
    public String room;
    public int fb1Road;
    public SwitchCtrlInfo ctrlInfo;
}
