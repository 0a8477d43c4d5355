/*
 * Pairs a RoomInfo with a flag saying whether that room is selected.
 */
package com.sylarex.smartPartner.been;

import com.gl.RoomInfo;

public class DefaultRoomBean {
    public RoomInfo mRoomInfo;
    public boolean isSelected;

    public DefaultRoomBean(RoomInfo roomInfo, boolean isSelected) {
        this.mRoomInfo = roomInfo;
        this.isSelected = isSelected;
    }
}
