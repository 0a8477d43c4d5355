/*
 * Holds a gas guard reading: an int alarm level, the measured gas value, and two booleans for
 * whether a manual control exists and its current state, with getters and a toString.
 */
package com.gl;

public final class GasGuardState {

    public GasGuardState (
            /*int*/ int mAlarmLevel,
            /*int*/ int mGasValue,
            /*bool*/ boolean mHasHand,
            /*bool*/ boolean mHandOn) {
        // mHasHand and mHandOn are stored independently; nothing here forces mHandOn to false when
        // mHasHand is false.
        this.mAlarmLevel = mAlarmLevel;
        this.mGasValue = mGasValue;
        this.mHasHand = mHasHand;
        this.mHandOn = mHandOn;
    }

    /*int*/ public int mAlarmLevel;
    /*int*/ public int mGasValue;
    /*bool*/ public boolean mHasHand;
    /*bool*/ public boolean mHandOn;

    public int getAlarmLevel() {
        return mAlarmLevel;
    }
    //气体监测值
    public int getGasValue() {
        return mGasValue;
    }
    //是否带手动
    public boolean getHasHand() {
        return mHasHand;
    }
    //手动开关量
    public boolean getHandOn() {
        return mHandOn;
    }

    @Override
    public String toString() {
        return "GasGuardState" + "{"
                + "mAlarmLevel=" + mAlarmLevel + ","
                + "mGasValue=" + mGasValue + ","
                + "mHasHand=" + mHasHand + ","
                + "mHandOn=" + mHandOn
                + "}";
    }
}
