/*
 * Mutable switch descriptor pairing each channel A to D with a Ctrl flag and an On flag; the
 * constructor fills the nine public fields in that order and toString prints them.
 */
package com.gl;

/**
 * Switch action or condition for channels A to D: which channels take part (Ctrl) and their on
 * state (On); mRockBack toggles the chosen channels instead.
 */
public final class SwitchCtrlInfo {

    /**
     * The nine booleans are positional, rock-back first, then four Ctrl flags, then four On flags,
     * so a swapped pair compiles without error.
     */
    public SwitchCtrlInfo(
            boolean mRockBack,
            boolean mACtrl,
            boolean mBCtrl,
            boolean mCCtrl,
            boolean mDCtrl,
            boolean mAOn,
            boolean mBOn,
            boolean mCOn,
            boolean mDOn) {
        this.mRockBack = mRockBack;
        this.mACtrl = mACtrl;
        this.mBCtrl = mBCtrl;
        this.mCCtrl = mCCtrl;
        this.mDCtrl = mDCtrl;
        this.mAOn = mAOn;
        this.mBOn = mBOn;
        this.mCOn = mCOn;
        this.mDOn = mDOn;
    }

    public boolean mRockBack;
    public boolean mACtrl;
    public boolean mBCtrl;
    public boolean mCCtrl;
    public boolean mDCtrl;
    /**
     * E.g. mACtrl true, mAOn false and mBCtrl false asks for channel A off and leaves B out.
     */
    public boolean mAOn;
    public boolean mBOn;
    public boolean mCOn;
    public boolean mDOn;

    @Override
    public String toString() {
        return "SwitchCtrlInfo" + "{"
                + "mRockBack=" + mRockBack + ","
                + "mACtrl=" + mACtrl + ","
                + "mBCtrl=" + mBCtrl + ","
                + "mCCtrl=" + mCCtrl + ","
                + "mDCtrl=" + mDCtrl + ","
                + "mAOn=" + mAOn + ","
                + "mBOn=" + mBOn + ","
                + "mCOn=" + mCOn + ","
                + "mDOn=" + mDOn
                + "}";
    }
}
