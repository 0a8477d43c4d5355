/*
 * Holds one multi-switch state reading: channel count, device type, voltage, leakage current,
 * active power, temperature, two current values, an alarm value and a switch-state value. All are
 * raw numbers with getters.
 */
package com.gl;

/**
 * 多开关状态
 */
public final class MTSStateInfo {

    /**
     * Parameters are lowercase while fields use upper-case suffixes, for example nno goes to mNNO
     * and cur2 to mCUR2; no scaling or range check is applied, so values stay in the units of
     * their source.
     */
    public MTSStateInfo(
            int nno,
            int type,
            int vol,
            int lki,
            int pwr,
            int tmp,
            int cur,
            int cur2,
            int alm,
            long ps) {
        this.mNNO = nno;
        this.mTYPE = type;
        this.mVOL = vol;
        this.mLKI = lki;
        this.mPWR = pwr;
        this.mTMP = tmp;
        this.mCUR = cur;
        this.mCUR2 = cur2;
        this.mALM = alm;
        // mPS is the only 64-bit field, so it keeps the full long passed in, while every other
        // value is an int.
        this.mPS = ps;
    }

    /**
     * 路数
     */
    public int mNNO;

    public int getNNO() {
        return mNNO;
    }

    /**
     * 设备类型
     */
    public int mTYPE;

    public int getTYPE() {
        return mTYPE;
    }

    /**
     * 电压
     */
    public int mVOL;

    public int getVOL() {
        return mVOL;
    }

    /**
     * 漏电流
     */
    public int mLKI;

    public int getLKI() {
        return mLKI;
    }

    /**
     * 有功率
     */
    public int mPWR;

    public int getPWR() {
        return mPWR;
    }

    /**
     * 温度
     */
    public int mTMP;

    public int getTMP() {
        return mTMP;
    }

    /**
     * 电流
     */
    public int mCUR;

    public int getCUR() {
        return mCUR;
    }

    /**
     * 电流2
     */
    public int mCUR2;

    public int getCUR2() {
        return mCUR2;
    }

    /**
     * 告警
     */
    public int mALM;

    public int getALM() {
        return mALM;
    }

    /**
     * 开关状态
     */
    public long mPS;

    public long getPS() {
        return mPS;
    }

    @Override
    public String toString() {
        // Prints all ten fields in constructor order, for example MTSStateInfo{mNNO=2,...,mPS=3}.
        return "MTSStateInfo{" +
                "mNNO=" + mNNO +
                "," + "mTYPE=" + mTYPE +
                "," + "mVOL=" + mVOL +
                "," + "mLKI=" + mLKI +
                "," + "mPWR=" + mPWR +
                "," + "mTMP=" + mTMP +
                "," + "mCUR=" + mCUR +
                "," + "mCUR2=" + mCUR2 +
                "," + "mALM=" + mALM +
                "," + "mPS=" + mPS +
                "}";
    }

}
