/*
 * Holds one device's description as plain public fields: numeric ids, name, main type, mMd5, sub
 * type and sub id, the three camera fields, the room id, the order within the room, and a validity
 * flag. The constructor copies each argument into the field of the same name, the getters return
 * the fields, and toString prints them all; nothing is validated or derived.
 */
package com.gl;

public final class DeviceInfo {

    public DeviceInfo (
            /*int*/ int mDeviceId,
            /*string*/ String mName,
            /*enum*/ DeviceMainType mMainType,
            /*string*/ String mMd5,
            /*int*/ int mSubType,
            /*int*/ int mSubId,
            /*string*/ String mCamUid,
            /*string*/ String mCamAcc,
            /*string*/ String mCamPwd,
            /*int*/ int mRoomId,
            /*int*/ int mRoomOrder,
            /*bool*/ boolean mValid) {
        // Arguments are stored as given, so null strings or a null main type are accepted and
        // later come back as null from the getters.
        this.mDeviceId = mDeviceId;
        this.mName = mName;
        this.mMainType = mMainType;
        this.mMd5 = mMd5;
        this.mSubType = mSubType;
        this.mSubId = mSubId;
        this.mCamUid = mCamUid;
        this.mCamAcc = mCamAcc;
        this.mCamPwd = mCamPwd;
        this.mRoomId = mRoomId;
        this.mRoomOrder = mRoomOrder;
        this.mValid = mValid;
    }

    /*int*/ public int mDeviceId;
    /*string*/ public String mName;
    /*enum*/ public DeviceMainType mMainType;
    /*string*/ public String mMd5;
    /*int*/ public int mSubType;
    /*int*/ public int mSubId;
    /*string*/ public String mCamUid;
    /*string*/ public String mCamAcc;
    /*string*/ public String mCamPwd;
    /*int*/ public int mRoomId;
    /*int*/ public int mRoomOrder;
    /*bool*/ public boolean mValid;

    /**
     * Fields are public and mutable, so a getter returns whatever a direct write last stored, not
     * necessarily the constructor value.
     */
    public int getDeviceId() {
        return mDeviceId;
    }
    public String getName() {
        return mName;
    }
    public DeviceMainType getMainType() {
        return mMainType;
    }
    public String getMd5() {
        return mMd5;
    }
    public int getSubType() {
        return mSubType;
    }
    public int getSubId() {
        return mSubId;
    }
    public String getCamUid() {
        return mCamUid;
    }
    public String getCamAcc() {
        return mCamAcc;
    }
    public String getCamPwd() {
        return mCamPwd;
    }
    public int getRoomId() {
        return mRoomId;
    }
    public int getRoomOrder() {
        return mRoomOrder;
    }
    public boolean getValid() {
        return mValid;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as null, for example mName=null, and prints the
        // enum through its toString.
        return "DeviceInfo" + "{"
                + "mDeviceId=" + mDeviceId + ","
                + "mName=" + mName + ","
                + "mMainType=" + mMainType + ","
                + "mMd5=" + mMd5 + ","
                + "mSubType=" + mSubType + ","
                + "mSubId=" + mSubId + ","
                + "mCamUid=" + mCamUid + ","
                + "mCamAcc=" + mCamAcc + ","
                + "mCamPwd=" + mCamPwd + ","
                + "mRoomId=" + mRoomId + ","
                + "mRoomOrder=" + mRoomOrder + ","
                + "mValid=" + mValid
                + "}";
    }
}
