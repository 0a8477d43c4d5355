/*
 * Mutable request record for adding or changing a sub-device; the constructor copies each argument
 * into the matching public field, keeping mNotes by reference, and toString prints all ten.
 */
package com.gl;

import java.util.ArrayList;

/**
 * A sub-device to add or change: kind, the controlling host (mCtrlId), code file and carrier of a
 * remote, name, channel notes, md5, and the sub id of the host an AC panel is bound to (0 when
 * none).
 */
public final class SubDevInfo {

    /**
     * Pass mSubId 0 when inserting through thinkerSubSetReqHost.
     */
    public SubDevInfo(
            int mSubId,
            DeviceMainType mMainType,
            int mSubType,
            int mCtrlId,
            int mFileId,
            CarrierType mCarrier,
            String mName,
            ArrayList<String> mNotes,
            String mMd5,
            int mBindSubId) {
        this.mSubId = mSubId;
        this.mMainType = mMainType;
        this.mSubType = mSubType;
        this.mCtrlId = mCtrlId;
        this.mFileId = mFileId;
        this.mCarrier = mCarrier;
        this.mName = mName;
        this.mNotes = mNotes;
        this.mMd5 = mMd5;
        this.mBindSubId = mBindSubId;
    }

    public int mSubId;
    public DeviceMainType mMainType;
    public int mSubType;
    /**
     * Id of the controlling host, not of this sub-device.
     */
    public int mCtrlId;
    public int mFileId;
    public CarrierType mCarrier;
    public String mName;
    /**
     * Not copied: the caller's list becomes this object's list, so later edits on either side are
     * shared.
     */
    public ArrayList<String> mNotes;
    public String mMd5;
    /**
     * Because 0 marks no binding, only a nonzero value links an AC panel to a host.
     */
    public int mBindSubId;

    @Override
    public String toString() {
        return "SubDevInfo" + "{"
                + "mSubId=" + mSubId + ","
                + "mMainType=" + mMainType + ","
                + "mSubType=" + mSubType + ","
                + "mCtrlId=" + mCtrlId + ","
                + "mFileId=" + mFileId + ","
                + "mCarrier=" + mCarrier + ","
                + "mName=" + mName + ","
                + "mNotes=" + mNotes + ","
                + "mMd5=" + mMd5 + ","
                + "mBindSubId=" + mBindSubId
                + "}";
    }
}
