/*
 * Pairs one PlugTimerAction with its PlugTimerInfo for plugTimerAction. The fields are public and
 * unchecked and have no getters, and toString nests the timer's own toString.
 */
package com.gl;

/**
 * A plug timer change: what to do and the timer it applies to.
 */
public final class PlugTimerActionInfo {

    public PlugTimerActionInfo(
            PlugTimerAction mAction,
            PlugTimerInfo mTimerInfo) {
        this.mAction = mAction;
        this.mTimerInfo = mTimerInfo;
    }

    public PlugTimerAction mAction;
    public PlugTimerInfo mTimerInfo;

    @Override
    public String toString() {
        return "PlugTimerActionInfo" + "{"
                + "mAction=" + mAction + ","
                + "mTimerInfo=" + mTimerInfo
                + "}";
    }
}
