/*
 * Records one device's presence report for a home: the home id, the device MD5, whether it is at
 * home, a time value and a list of host strings.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 位置部分状态
 */
public final class LocationPartState {

    /**
     * The hosts list is stored by reference, not copied, so the caller and this object share it.
     */
    public LocationPartState(
            String homeId,
            String md5,
            boolean inHome,
            int time,
            ArrayList<String> hosts) {
        this.mHomeId = homeId;
        this.mMd5 = md5;
        this.mInHome = inHome;
        this.mTime = time;
        this.mHosts = hosts;
    }

    /**
     * 家庭ID
     */
    public String mHomeId;

    public String getHomeId() {
        return mHomeId;
    }

    /**
     * 设备MD5
     */
    public String mMd5;

    public String getMd5() {
        return mMd5;
    }

    /**
     * 是否在家
     */
    public boolean mInHome;

    public boolean getInHome() {
        return mInHome;
    }

    /**
     * 时间
     */
    public int mTime;

    /**
     * Time is a 32-bit int, and this class fixes no unit for it.
     */
    public int getTime() {
        return mTime;
    }

    /**
     * 主机列表
     */
    public ArrayList<String> mHosts;

    public ArrayList<String> getHosts() {
        return mHosts;
    }

    @Override
    public String toString() {
        return "LocationPartState{" +
                "mHomeId=" + mHomeId +
                "," + "mMd5=" + mMd5 +
                "," + "mInHome=" + mInHome +
                "," + "mTime=" + mTime +
                "," + "mHosts=" + mHosts +
                "}";
    }

}
