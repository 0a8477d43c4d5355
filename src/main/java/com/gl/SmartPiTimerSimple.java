/*
 * Mutable summary of a timer, the same first five fields as SmartPiTimerFull without the action
 * list; the constructor fills them and toString prints them.
 */
package com.gl;

/**
 * A smart-Pi timer as listed, without its actions.
 */
public final class SmartPiTimerSimple {

    public SmartPiTimerSimple(
            int mTimerId,
            String mName,
            int mTime,
            int mWeek,
            boolean mOnOff) {
        this.mTimerId = mTimerId;
        this.mName = mName;
        this.mTime = mTime;
        this.mWeek = mWeek;
        this.mOnOff = mOnOff;
    }

    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    /**
     * Changed through toDeviceSmartPiTimerSetSimple to switch a timer on or off without sending
     * its actions.
     */
    public boolean mOnOff;

    @Override
    public String toString() {
        return "SmartPiTimerSimple" + "{"
                + "mTimerId=" + mTimerId + ","
                + "mName=" + mName + ","
                + "mTime=" + mTime + ","
                + "mWeek=" + mWeek + ","
                + "mOnOff=" + mOnOff
                + "}";
    }
}
