/*
 * Value holder for one timer. The constructor stores all nine arguments unchecked, and every field
 * is both public and reachable by a getter. The byte fields are signed Java bytes, so a week mask
 * with bit 7 set reads back negative.
 */
package com.gl;

/**
 * A plug timer. mTimerTime and mTimerDelayTime are minutes, mTimerWeek a bit mask of days,
 * mTimerOnoff 1 when the timer is enabled; mTimerState holds the outlet states it sets.
 */
public final class PlugTimerInfo {

    public PlugTimerInfo(
            byte mTimerId,
            byte mTimerOrder,
            byte mTimerOnoff,
            PlugCtrlState mTimerState,
            byte mTimerWeek,
            byte mTimerDelayOnoff,
            String mTimerName,
            int mTimerTime,
            int mTimerDelayTime) {
        this.mTimerId = mTimerId;
        this.mTimerOrder = mTimerOrder;
        this.mTimerOnoff = mTimerOnoff;
        this.mTimerState = mTimerState;
        this.mTimerWeek = mTimerWeek;
        this.mTimerDelayOnoff = mTimerDelayOnoff;
        this.mTimerName = mTimerName;
        this.mTimerTime = mTimerTime;
        this.mTimerDelayTime = mTimerDelayTime;
    }

    /**
     * A signed byte, so ids above 127 read back negative.
     */
    public byte mTimerId;
    public byte mTimerOrder;
    public byte mTimerOnoff;
    /**
     * Holds the outlet states as one PlugCtrlState, the same type plugCtrl sends.
     */
    public PlugCtrlState mTimerState;
    public byte mTimerWeek;
    public byte mTimerDelayOnoff;
    /**
     * May be null, and toString then prints null.
     */
    public String mTimerName;
    /**
     * Minutes of the day, so 18:00 is 18 × 60 = 1080.
     */
    public int mTimerTime;
    /**
     * Also in minutes, so a delay of one and a half hours is 90.
     */
    public int mTimerDelayTime;

    public byte getTimerId() {
        return mTimerId;
    }

    public byte getTimerOrder() {
        return mTimerOrder;
    }

    public byte getTimerOnoff() {
        return mTimerOnoff;
    }

    public PlugCtrlState getTimerState() {
        return mTimerState;
    }

    public byte getTimerWeek() {
        return mTimerWeek;
    }

    public byte getTimerDelayOnoff() {
        return mTimerDelayOnoff;
    }

    public String getTimerName() {
        return mTimerName;
    }

    public int getTimerTime() {
        return mTimerTime;
    }

    public int getTimerDelayTime() {
        return mTimerDelayTime;
    }

    /**
     * Nests mTimerState's own toString and prints the byte fields as signed numbers.
     */
    @Override
    public String toString() {
        return "PlugTimerInfo" + "{"
                + "mTimerId=" + mTimerId + ","
                + "mTimerOrder=" + mTimerOrder + ","
                + "mTimerOnoff=" + mTimerOnoff + ","
                + "mTimerState=" + mTimerState + ","
                + "mTimerWeek=" + mTimerWeek + ","
                + "mTimerDelayOnoff=" + mTimerDelayOnoff + ","
                + "mTimerName=" + mTimerName + ","
                + "mTimerTime=" + mTimerTime + ","
                + "mTimerDelayTime=" + mTimerDelayTime
                + "}";
    }
}
