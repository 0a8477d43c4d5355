/*
 * Holds four independent boolean switch states, A to D, set by the constructor and readable
 * through public fields or getters.
 */
package com.gl;

public final class FeedbackSwitchState {

    public FeedbackSwitchState (
            /*bool*/ boolean mSwitchA,
            /*bool*/ boolean mSwitchB,
            /*bool*/ boolean mSwitchC,
            /*bool*/ boolean mSwitchD) {
        // Arguments map one to one onto fields in the order A, B, C, D, so swapping two arguments
        // silently swaps the states.
        this.mSwitchA = mSwitchA;
        this.mSwitchB = mSwitchB;
        this.mSwitchC = mSwitchC;
        this.mSwitchD = mSwitchD;
    }

    /*bool*/ public boolean mSwitchA;
    /*bool*/ public boolean mSwitchB;
    /*bool*/ public boolean mSwitchC;
    /*bool*/ public boolean mSwitchD;

    public boolean getSwitchA() {
        return mSwitchA;
    }
    public boolean getSwitchB() {
        return mSwitchB;
    }
    public boolean getSwitchC() {
        return mSwitchC;
    }
    public boolean getSwitchD() {
        return mSwitchD;
    }

    @Override
    public String toString() {
        // Prints every switch, for example
        // FeedbackSwitchState{mSwitchA=true,mSwitchB=false,mSwitchC=false,mSwitchD=true} when A
        // and D are true.
        return "FeedbackSwitchState" + "{"
                + "mSwitchA=" + mSwitchA + ","
                + "mSwitchB=" + mSwitchB + ","
                + "mSwitchC=" + mSwitchC + ","
                + "mSwitchD=" + mSwitchD
                + "}";
    }
}
