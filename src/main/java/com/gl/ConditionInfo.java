/*
 * Value object describing one automation condition. It holds its ConditionType, an md5 string and
 * sub id, a value string, several time-related ints, an unlock-password id and a security mode.
 * The constructor copies every argument into a public field with no validation, and toString dumps
 * them all.
 */
package com.gl;

public final class ConditionInfo {
    
    public ConditionType mType;
    
    public String mMd5;
    
    public int mSubId;
    
    public String mValue;
    
    public int mTime;
    
    public int mWeek;
    
    public int mBegin;
    
    public int mEnd;
    
    public int mDuration;
    
    public int mUnlockPWDID;
    
    public SecurityModeType mSecurityType;

    /**
     * Eleven positional parameters, six of them consecutive ints (Time, Week, Begin, End,
     * Duration, UnlockPWDID). Transposing any two of these still compiles, so match each argument
     * to its parameter name.
     */
    public ConditionInfo(
            ConditionType Type,
            String Md5,
            int SubId,
            String Value,
            int Time,
            int Week,
            int Begin,
            int End,
            int Duration,
            int UnlockPWDID,
            SecurityModeType SecurityType) {
        this.mType = Type;
        this.mMd5 = Md5;
        this.mSubId = SubId;
        this.mValue = Value;
        this.mTime = Time;
        this.mWeek = Week;
        this.mBegin = Begin;
        this.mEnd = End;
        this.mDuration = Duration;
        this.mUnlockPWDID = UnlockPWDID;
        this.mSecurityType = SecurityType;
    }

    public ConditionType getType() {
        return mType;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getValue() {
        return mValue;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getUnlockPWDID() {
        return mUnlockPWDID;
    }

    public SecurityModeType getSecurityType() {
        return mSecurityType;
    }

    @Override
    public String toString() {
        // Object fields print through their own toString, and a null field prints as the word
        // null.
        return "ConditionInfo{" +
                "mType=" + mType +
                "," + "mMd5=" + mMd5 +
                "," + "mSubId=" + mSubId +
                "," + "mValue=" + mValue +
                "," + "mTime=" + mTime +
                "," + "mWeek=" + mWeek +
                "," + "mBegin=" + mBegin +
                "," + "mEnd=" + mEnd +
                "," + "mDuration=" + mDuration +
                "," + "mUnlockPWDID=" + mUnlockPWDID +
                "," + "mSecurityType=" + mSecurityType +
        "}";
    }

}
