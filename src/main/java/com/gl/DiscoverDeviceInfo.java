/*
 * Describes a device found during discovery: name, main type, int type, mMD5, IP string, short
 * token, the DiscoverType it was found by, and mBtMac. In this document it is the argument passed
 * to DeviceHandle.deviceHomeSetReq and to GuideHandle.deviceGoUpdate and setThinkerRouterInfo,
 * which hand it to native code unchanged.
 */
package com.gl;

public final class DiscoverDeviceInfo {

    public DiscoverDeviceInfo (
            /*string*/ String mName,
            /*enum*/ DeviceMainType mMainType,
            /*int*/ int mType,
            /*string*/ String mMD5,
            /*string*/ String mIp,
            /*short*/ short mToken,
            /*enum*/ DiscoverType mDiscoverEnum,
            /*string*/ String mBtMac) {
        this.mName = mName;
        this.mMainType = mMainType;
        this.mType = mType;
        this.mMD5 = mMD5;
        this.mIp = mIp;
        // mToken is a signed short, so it holds only values from -32768 to 32767; a wider token
        // must be narrowed by the caller before construction.
        this.mToken = mToken;
        this.mDiscoverEnum = mDiscoverEnum;
        this.mBtMac = mBtMac;
    }

    /*string*/ public String mName;
    /*enum*/ public DeviceMainType mMainType;
    /*int*/ public int mType;
    /*string*/ public String mMD5;
    /*string*/ public String mIp;
    /*short*/ public short mToken;
    /*enum*/ public DiscoverType mDiscoverEnum;
    /*string*/ public String mBtMac;

    //设备名称
    public String getName() {
        return mName;
    }
    public DeviceMainType getMainType() {
        return mMainType;
    }
    //设备类型
    public int getType() {
        return mType;
    }
    //设备md5
    public String getMD5() {
        return mMD5;
    }
    //设备ip
    public String getIp() {
        return mIp;
    }
    //设备token
    public short getToken() {
        return mToken;
    }
    //扫描设备类型
    public DiscoverType getDiscoverEnum() {
        return mDiscoverEnum;
    }
    /*string*/
    public String getBtMac() {
        return mBtMac;
    }

    @Override
    public String toString() {
        // Every field is printed, including mBtMac, which may be null and then prints as null.
        return "DiscoverDeviceInfo" + "{"
                + "mName=" + mName + ","
                + "mMainType=" + mMainType + ","
                + "mType=" + mType + ","
                + "mMD5=" + mMD5 + ","
                + "mIp=" + mIp + ","
                + "mToken=" + mToken + ","
                + "mDiscoverEnum=" + mDiscoverEnum + ","
                + "mBtMac=" + mBtMac
                + "}";
    }
}
