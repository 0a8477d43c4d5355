/*
 * Value holder filled by the constructor with no checks. Each field has a getter, but the fields
 * stay public and mutable, so the getters and direct writes see the same value.
 */
package com.gl;

/**
 * Answer to a plug timer change: the timer, the change and its result.
 */
public final class PlugTimerActionAckInfo {

    public PlugTimerActionAckInfo(
            byte mTimerId,
            PlugTimerAction mAction,
            PlugTimerActionStateAck mStateAck) {
        this.mTimerId = mTimerId;
        this.mAction = mAction;
        this.mStateAck = mStateAck;
    }

    /**
     * A signed byte, so a timer id above 127 reads back negative.
     */
    public byte mTimerId;
    public PlugTimerAction mAction;
    public PlugTimerActionStateAck mStateAck;

    public byte getTimerId() {
        return mTimerId;
    }

    public PlugTimerAction getAction() {
        return mAction;
    }

    public PlugTimerActionStateAck getStateAck() {
        return mStateAck;
    }

    /**
     * Prints the fields in declaration order, and the enums by name.
     */
    @Override
    public String toString() {
        return "PlugTimerActionAckInfo" + "{"
                + "mTimerId=" + mTimerId + ","
                + "mAction=" + mAction + ","
                + "mStateAck=" + mStateAck
                + "}";
    }
}
