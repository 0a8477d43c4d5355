/*
 * Pairs a room with its CollectionDevInfo entries; the list starts empty, not null.
 */
package com.sylarex.thinker.bean;

import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同房间中的设备集合
 */
public class RoomCollectionData {
    public List<CollectionDevInfo> mCollectionDevInfos = new ArrayList<>();
    public RoomInfo mRoom;
}
