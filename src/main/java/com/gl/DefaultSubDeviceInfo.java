/*
 * Describes one default sub-device: a name, a DeviceMainType, six int values (sub type, sub id,
 * uid, mMianDeviceIndex, file id, room id) and a list of note strings. The constructor sets the
 * public fields, and getters return them unchanged.
 */
package com.gl;

import java.util.ArrayList;

public final class DefaultSubDeviceInfo {
    
    public String mName;
    
    public DeviceMainType mMainType;
    
    public int mSubType;
    
    public int mSubId;
    
    public int mUid;
    
    public int mMianDeviceIndex;
    
    public int mFileId;
    
    public int mRoomId;
    
    public ArrayList<String> mNotes;

    /**
     * Six ints in a row (SubType, SubId, Uid, MianDeviceIndex, FileId, RoomId) bind by position
     * only, so the call site must follow this exact order. Notes is kept as the same list object,
     * not a copy.
     */
    public DefaultSubDeviceInfo(
            String Name,
            DeviceMainType MainType,
            int SubType,
            int SubId,
            int Uid,
            int MianDeviceIndex,
            int FileId,
            int RoomId,
            ArrayList<String> Notes) {
        this.mName = Name;
        this.mMainType = MainType;
        this.mSubType = SubType;
        this.mSubId = SubId;
        this.mUid = Uid;
        this.mMianDeviceIndex = MianDeviceIndex;
        this.mFileId = FileId;
        this.mRoomId = RoomId;
        this.mNotes = Notes;
    }

    public String getName() {
        return mName;
    }

    public DeviceMainType getMainType() {
        return mMainType;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getSubId() {
        return mSubId;
    }

    public int getUid() {
        return mUid;
    }

    public int getMianDeviceIndex() {
        return mMianDeviceIndex;
    }

    public int getFileId() {
        return mFileId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    /**
     * Returns the stored list itself, so adding to it also changes this object's notes.
     */
    public ArrayList<String> getNotes() {
        return mNotes;
    }

    @Override
    public String toString() {
        // The notes list prints each element through ArrayList.toString, while the other fields
        // print their values directly.
        return "DefaultSubDeviceInfo{" +
                "mName=" + mName +
                "," + "mMainType=" + mMainType +
                "," + "mSubType=" + mSubType +
                "," + "mSubId=" + mSubId +
                "," + "mUid=" + mUid +
                "," + "mMianDeviceIndex=" + mMianDeviceIndex +
                "," + "mFileId=" + mFileId +
                "," + "mRoomId=" + mRoomId +
                "," + "mNotes=" + mNotes +
        "}";
    }

}
