/*
 * Value holder for one rule; the constructor copies the three arguments unchecked into public,
 * mutable fields.
 */
package com.gl;

/**
 * A timed security rule: at mTime (minutes of the day) on the days of mWeek (bit mask) the home
 * switches to mMode.
 */
public final class AutoRuleInfo {

    public AutoRuleInfo(
            int mTime,
            int mWeek,
            SecurityModeType mMode) {
        this.mTime = mTime;
        this.mWeek = mWeek;
        this.mMode = mMode;
    }

    /**
     * Minutes of the day, so 7:30 is 7 × 60 + 30 = 450; the range 0 to 1439 is not checked.
     */
    public int mTime;
    public int mWeek;
    public SecurityModeType mMode;

    /**
     * Only mTime has a getter; mWeek and mMode are read as fields.
     */
    public int getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "AutoRuleInfo" + "{"
                + "mTime=" + mTime + ","
                + "mWeek=" + mWeek + ","
                + "mMode=" + mMode
                + "}";
    }
}
