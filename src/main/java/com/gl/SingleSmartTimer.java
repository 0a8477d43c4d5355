/*
 * Describes one device timer with an id, a name, a time, a week value, an on/off flag and a value
 * string; the SingleHandle timer-set calls take this record.
 */
package com.gl;

public final class SingleSmartTimer {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    public boolean mOnOff;
    public String mValue;

    /**
     * Stores the arguments as given; time and week stay raw ints with no range check in this
     * class.
     */
    public SingleSmartTimer(int timerId, String name, int time, int week, boolean onOff, String value) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = time;
        this.mWeek = week;
        this.mOnOff = onOff;
        this.mValue = value;
    }

    public int getTimerId() {
        return this.mTimerId;
    }

    public String getName() {
        return this.mName;
    }

    public int getTime() {
        return this.mTime;
    }

    public int getWeek() {
        return this.mWeek;
    }

    public boolean getOnOff() {
        return this.mOnOff;
    }

    public String getValue() {
        return this.mValue;
    }

    @Override
    public String toString() {
        // (1, "a", 5, 3, true, "on") prints as
        // SingleSmartTimer{mTimerId=1,mName=a,mTime=5,mWeek=3,mOnOff=true,mValue=on}.
        final StringBuilder result = new StringBuilder("SingleSmartTimer");
        result.append("{mTimerId=");
        result.append(this.mTimerId);
        result.append(",mName=");
        result.append(this.mName);
        result.append(",mTime=");
        result.append(this.mTime);
        result.append(",mWeek=");
        result.append(this.mWeek);
        result.append(",mOnOff=");
        result.append(this.mOnOff);
        result.append(",mValue=");
        result.append(this.mValue);
        result.append("}");
        return result.toString();
    }
}
