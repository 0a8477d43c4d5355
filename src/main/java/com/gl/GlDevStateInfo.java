/*
 * Snapshot of a device's state as returned by DeviceHandle.getGLDeviceStateInfo: device type,
 * connection state, IP and MAC strings, current and latest version, an update flag, and a UV state
 * with three int timings. All values are set through the constructor and then read via public
 * fields or getters; toString prints every field.
 */
package com.gl;

public final class GlDevStateInfo {

    public GlDevStateInfo (
            /*enum*/ GlDevType mType,
            /*enum*/ DevConnectState mState,
            /*string*/ String mIp,
            /*string*/ String mMac,
            /*string*/ String mCurVer,
            /*string*/ String mLatestVer,
            /*bool*/ boolean mUpdateFlag,
            /*enum*/ UvStateType mUvState,
            /*int*/ int mUvCurDur,
            /*int*/ int mUvAllDur,
            /*int*/ int mUvLastTime) {
        this.mType = mType;
        this.mState = mState;
        this.mIp = mIp;
        this.mMac = mMac;
        this.mCurVer = mCurVer;
        this.mLatestVer = mLatestVer;
        // mUpdateFlag is stored as given; it is not derived here from comparing mCurVer with
        // mLatestVer, so the two can disagree.
        this.mUpdateFlag = mUpdateFlag;
        this.mUvState = mUvState;
        // The three UV timings are plain ints with no unit conversion or range check in this
        // class.
        this.mUvCurDur = mUvCurDur;
        this.mUvAllDur = mUvAllDur;
        this.mUvLastTime = mUvLastTime;
    }

    /*enum*/ public GlDevType mType;
    /*enum*/ public DevConnectState mState;
    /*string*/ public String mIp;
    /*string*/ public String mMac;
    /*string*/ public String mCurVer;
    /*string*/ public String mLatestVer;
    /*bool*/ public boolean mUpdateFlag;
    /*enum*/ public UvStateType mUvState;
    /*int*/ public int mUvCurDur;
    /*int*/ public int mUvAllDur;
    /*int*/ public int mUvLastTime;

    public GlDevType getType() {
        return mType;
    }
    public DevConnectState getState() {
        return mState;
    }
    public String getIp() {
        return mIp;
    }
    public String getMac() {
        return mMac;
    }
    public String getCurVer() {
        return mCurVer;
    }
    public String getLatestVer() {
        return mLatestVer;
    }
    public boolean getUpdateFlag() {
        return mUpdateFlag;
    }
    public UvStateType getUvState() {
        return mUvState;
    }
    //紫外设备当前剩余时间
    public int getUvCurDur() {
        return mUvCurDur;
    }
    //紫外设备总运行时间
    public int getUvAllDur() {
        return mUvAllDur;
    }
    //紫外设备上次运行时间
    public int getUvLastTime() {
        return mUvLastTime;
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order, with null strings or enums shown as null.
        return "GlDevStateInfo" + "{"
                + "mType=" + mType + ","
                + "mState=" + mState + ","
                + "mIp=" + mIp + ","
                + "mMac=" + mMac + ","
                + "mCurVer=" + mCurVer + ","
                + "mLatestVer=" + mLatestVer + ","
                + "mUpdateFlag=" + mUpdateFlag + ","
                + "mUvState=" + mUvState + ","
                + "mUvCurDur=" + mUvCurDur + ","
                + "mUvAllDur=" + mUvAllDur + ","
                + "mUvLastTime=" + mUvLastTime
                + "}";
    }
}
