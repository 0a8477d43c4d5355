/*
 * Mutable full timer record: the five fields of SmartPiTimerSimple plus the action list, filled by
 * the constructor and printed by toString, which also prints each action.
 */
package com.gl;

import java.util.ArrayList;

/**
 * A smart-Pi timer with its actions. mTime is minutes of the day, mWeek a bit mask of days.
 */
public final class SmartPiTimerFull {

    public SmartPiTimerFull(
            int mTimerId,
            String mName,
            int mTime,
            int mWeek,
            boolean mOnOff,
            ArrayList<SmartPiTimerAction> mActionList) {
        this.mTimerId = mTimerId;
        this.mName = mName;
        this.mTime = mTime;
        this.mWeek = mWeek;
        this.mOnOff = mOnOff;
        this.mActionList = mActionList;
    }

    public int mTimerId;
    public String mName;
    /**
     * Minutes of the day, so 7:45 is 7*60+45 = 465.
     */
    public int mTime;
    public int mWeek;
    public boolean mOnOff;
    /**
     * Kept by reference, not copied, so edits to the caller's list reach this timer.
     */
    public ArrayList<SmartPiTimerAction> mActionList;

    @Override
    public String toString() {
        return "SmartPiTimerFull" + "{"
                + "mTimerId=" + mTimerId + ","
                + "mName=" + mName + ","
                + "mTime=" + mTime + ","
                + "mWeek=" + mWeek + ","
                + "mOnOff=" + mOnOff + ","
                + "mActionList=" + mActionList
                + "}";
    }
}
