/*
 * Mutable record of one duration notice; the constructor copies each argument into the public
 * field of the same name and toString prints them all.
 */
package com.gl;

/**
 * A duration notice of a sub-device: when its state (mValue) lasts mDuration seconds between
 * mBegin and mEnd (minutes of the day) on the days of mWeek, the app is notified.
 */
public final class SlaveDurationNotify {

    public SlaveDurationNotify(
            int mNotifyId,
            boolean mOnOff,
            int mBegin,
            int mEnd,
            int mWeek,
            int mDuration,
            String mValue) {
        this.mNotifyId = mNotifyId;
        this.mOnOff = mOnOff;
        this.mBegin = mBegin;
        this.mEnd = mEnd;
        this.mWeek = mWeek;
        this.mDuration = mDuration;
        this.mValue = mValue;
    }

    public int mNotifyId;
    public boolean mOnOff;
    /**
     * Minutes of the day, so 8:30 is 8*60+30 = 510; no range check is made here.
     */
    public int mBegin;
    public int mEnd;
    /**
     * Stored as a plain int with no check on its value.
     */
    public int mWeek;
    public int mDuration;
    public String mValue;

    @Override
    public String toString() {
        return "SlaveDurationNotify" + "{"
                + "mNotifyId=" + mNotifyId + ","
                + "mOnOff=" + mOnOff + ","
                + "mBegin=" + mBegin + ","
                + "mEnd=" + mEnd + ","
                + "mWeek=" + mWeek + ","
                + "mDuration=" + mDuration + ","
                + "mValue=" + mValue
                + "}";
    }
}
