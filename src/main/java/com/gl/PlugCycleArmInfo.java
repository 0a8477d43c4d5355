/*
 * A mutable record of byte, short and int fields plus a name, with getters and a toString. It
 * stores every value exactly as given and does no validation.
 */
package com.gl;

public final class PlugCycleArmInfo {
    
    public byte mSwitchId;
    
    public byte mOnOff;
    
    /**
     * A signed short, so values above 32767 read back negative. For example, 65535 is stored as
     * -1, so unsigned use needs masking with 0xFFFF.
     */
    public short mOnTimer;
    
    public short mOffTimer;
    
    public byte mFinalState;
    
    /**
     * A signed byte; if all eight bits are set, it reads back as -1.
     */
    public byte mWeek;
    
    /**
     * There is no check that mStartTime comes before mEndTime.
     */
    public int mStartTime;
    
    public int mEndTime;
    
    public String mName;

    /**
     * Takes nine positional arguments. The two shorts and the two ints are adjacent pairs of the
     * same type, so swapping either pair goes unnoticed.
     */
    public PlugCycleArmInfo(
            byte switchId
            , byte onOff
            , short onTimer
            , short offTimer
            , byte finalState
            , byte week
            , int startTime
            , int endTime
            , String name
    ) {
        this.mSwitchId = switchId;
        this.mOnOff = onOff;
        this.mOnTimer = onTimer;
        this.mOffTimer = offTimer;
        this.mFinalState = finalState;
        this.mWeek = week;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mName = name;
    }

    public byte getSwitchId() {
        return mSwitchId;
    }

    public byte getOnOff() {
        return mOnOff;
    }

    public short getOnTimer() {
        return mOnTimer;
    }

    public short getOffTimer() {
        return mOffTimer;
    }

    public byte getFinalState() {
        return mFinalState;
    }

    public byte getWeek() {
        return mWeek;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "PlugCycleArmInfo{" +
                "mSwitchId=" + mSwitchId +
                ",mOnOff=" + mOnOff +
                ",mOnTimer=" + mOnTimer +
                ",mOffTimer=" + mOffTimer +
                ",mFinalState=" + mFinalState +
                ",mWeek=" + mWeek +
                ",mStartTime=" + mStartTime +
                ",mEndTime=" + mEndTime +
                ",mName=" + mName +
        "}";
    }

}
