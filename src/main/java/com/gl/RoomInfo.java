/*
 * Holds one room record as plain mutable fields (id, name, picture id, members string and order
 * value), with getters and a readable toString.
 */
package com.gl;

/**
 * equals and hashCode are not overridden, so two RoomInfo objects with equal fields still compare
 * by identity.
 */
public final class RoomInfo {
    public int mRoomId;
    public String mName;
    public int mPicId;
    public String mMembers;
    public int mOrder;

    public RoomInfo(int roomId, String name, int picId, String members, int order) {
        this.mRoomId = roomId;
        this.mName = name;
        this.mPicId = picId;
        this.mMembers = members;
        this.mOrder = order;
    }

    public int getRoomId() {
        return this.mRoomId;
    }

    public String getName() {
        return this.mName;
    }

    public int getPicId() {
        return this.mPicId;
    }

    public String getMembers() {
        return this.mMembers;
    }

    public int getOrder() {
        return this.mOrder;
    }

    @Override
    public String toString() {
        // For RoomInfo(3, "Hall", 1, "a", 2) this yields
        // RoomInfo{mRoomId=3,mName=Hall,mPicId=1,mMembers=a,mOrder=2}; a null name appends as
        // null.
        final StringBuilder result = new StringBuilder("RoomInfo");
        result.append("{mRoomId=");
        result.append(this.mRoomId);
        result.append(",mName=");
        result.append(this.mName);
        result.append(",mPicId=");
        result.append(this.mPicId);
        result.append(",mMembers=");
        result.append(this.mMembers);
        result.append(",mOrder=");
        result.append(this.mOrder);
        result.append("}");
        return result.toString();
    }
}
