/*
 * Wraps a DeviceInfo with multi-control list state: chosen and added flags, a drawable id, the
 * room, a road name and number, and LightCtrlInfo.
 */
package com.sylarex.smartPartner.been;

import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;

public class MutiCtrlDeviceAllInfo {

	public DeviceInfo dev;
	public boolean isChoose;
	public int drawable;
	public boolean isFb1;
	public String roadName;
	public String room;
	public int fb1Road;
	public LightCtrlInfo ctrlInfo;
	public boolean isAdd;

}
