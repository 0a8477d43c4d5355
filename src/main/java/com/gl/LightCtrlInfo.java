/*
 * Carries the control target for one device in a multi-link RF group: the device MD5, a sub id and
 * four independent boolean flags named A to D.
 */
package com.gl;

/**
 * 多联射频控制
 */
public final class LightCtrlInfo {

    /**
     * The four boolean arguments map one to one, in order, onto mACtrl through mDCtrl, so swapping
     * two arguments silently swaps which flag is set.
     */
    public LightCtrlInfo(
            String md5,
            int subId,
            boolean aCtrl,
            boolean bCtrl,
            boolean cCtrl,
            boolean dCtrl) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mACtrl = aCtrl;
        this.mBCtrl = bCtrl;
        this.mCCtrl = cCtrl;
        this.mDCtrl = dCtrl;
    }

    /**
     * 设备MD5
     */
    public String mMd5;

    public String getMd5() {
        return mMd5;
    }

    /**
     * 子ID
     */
    public int mSubId;

    public int getSubId() {
        return mSubId;
    }

    /**
     * A状态
     */
    public boolean mACtrl;

    /**
     * Boolean getters use the get prefix rather than is, like the other boolean getters in this
     * package.
     */
    public boolean getACtrl() {
        return mACtrl;
    }

    /**
     * B状态
     */
    public boolean mBCtrl;

    public boolean getBCtrl() {
        return mBCtrl;
    }

    /**
     * C状态
     */
    public boolean mCCtrl;

    public boolean getCCtrl() {
        return mCCtrl;
    }

    /**
     * D状态
     */
    public boolean mDCtrl;

    public boolean getDCtrl() {
        return mDCtrl;
    }

    @Override
    public String toString() {
        // Booleans print as true or false, for example
        // LightCtrlInfo{mMd5=x,mSubId=1,mACtrl=true,mBCtrl=false,mCCtrl=false,mDCtrl=false}.
        return "LightCtrlInfo{" +
                "mMd5=" + mMd5 +
                "," + "mSubId=" + mSubId +
                "," + "mACtrl=" + mACtrl +
                "," + "mBCtrl=" + mBCtrl +
                "," + "mCCtrl=" + mCCtrl +
                "," + "mDCtrl=" + mDCtrl +
                "}";
    }

}
