/*
 * A mutable record pairing an int time with a PirState enum value, with getters and a toString.
 */
package com.gl;

public final class PirHistoryInfo {
    
    /**
     * Stored as a signed 32-bit int with no conversion; any unit or epoch is set by whoever builds
     * the object.
     */
    public int mTime;
    
    public PirState mPirState;

    public PirHistoryInfo(
            int time
            , PirState pirState
    ) {
        this.mTime = time;
        this.mPirState = pirState;
    }

    public int getTime() {
        return mTime;
    }

    public PirState getPirState() {
        return mPirState;
    }

    @Override
    public String toString() {
        return "PirHistoryInfo{" +
                "mTime=" + mTime +
                ",mPirState=" + mPirState +
        "}";
    }

}
