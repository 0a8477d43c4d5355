/*
 * A mutable record of four ints and a boolean with getters and a toString. It holds values exactly
 * as given and enforces no relation between them.
 */
package com.gl;

public final class PirTimeInfo {
    
    public int mTimeId;
    
    /**
     * There is no check that mTimeStart is at most mTimeEnd, so a range where start comes after
     * end is stored as given.
     */
    public int mTimeStart;
    
    public int mTimeEnd;
    
    /**
     * Kept as a plain int with no range check; any encoding it carries is defined outside this
     * class.
     */
    public int mWeek;
    
    public boolean mRunFlag;

    public PirTimeInfo(

            int timeId
            , int timeStart
            , int timeEnd
            , int week
            , boolean runFlag
    ) {
        this.mTimeId = timeId;
        this.mTimeStart = timeStart;
        this.mTimeEnd = timeEnd;
        this.mWeek = week;
        this.mRunFlag = runFlag;
    }

    public int getTimeId() {
        return mTimeId;
    }

    public int getTimeStart() {
        return mTimeStart;
    }

    public int getTimeEnd() {
        return mTimeEnd;
    }

    public int getWeek() {
        return mWeek;
    }

    public boolean getRunFlag() {
        return mRunFlag;
    }

    @Override
    public String toString() {
        return "PirTimeInfo{" +
                "mTimeId=" + mTimeId +
                ",mTimeStart=" + mTimeStart +
                ",mTimeEnd=" + mTimeEnd +
                ",mWeek=" + mWeek +
                ",mRunFlag=" + mRunFlag +
        "}";
    }

}
