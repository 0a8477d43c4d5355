/*
 * Groups the multi-control device entries of one room; the list starts empty.
 */
package com.sylarex.smartPartner.been;

import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiCtrlRoomDevnfo {

	public RoomInfo roomInfo;
	public List<MutiCtrlDeviceAllInfo> mutiCtrlDeviceAllInfos = new ArrayList<>();

}
