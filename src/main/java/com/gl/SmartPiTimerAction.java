/*
 * Mutable holder for one timer action; the constructor fills the four public fields and toString
 * prints them.
 */
package com.gl;

/**
 * One action of a smart-Pi timer: the sub-device, its action value, the delay in seconds and the
 * infrared code to send (empty when none).
 */
public final class SmartPiTimerAction {

    public SmartPiTimerAction(
            int mSubId,
            String mValue,
            int mDelay,
            String mIrData) {
        this.mSubId = mSubId;
        this.mValue = mValue;
        this.mDelay = mDelay;
        this.mIrData = mIrData;
    }

    public int mSubId;
    public String mValue;
    /**
     * Seconds, so 90 delays the action by a minute and a half.
     */
    public int mDelay;
    public String mIrData;

    @Override
    public String toString() {
        return "SmartPiTimerAction" + "{"
                + "mSubId=" + mSubId + ","
                + "mValue=" + mValue + ","
                + "mDelay=" + mDelay + ","
                + "mIrData=" + mIrData
                + "}";
    }
}
