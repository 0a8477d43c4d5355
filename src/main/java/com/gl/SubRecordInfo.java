/*
 * Mutable history entry; the constructor fills the four public fields and toString prints them.
 */
package com.gl;

/**
 * One history record of a sub-device: time in seconds, the state value, the switch channel (1 to
 * 4) and who caused it.
 */
public final class SubRecordInfo {

    public SubRecordInfo(
            int mTime,
            int mValue,
            int mPath,
            DeviceStateRecordOperator mSource) {
        this.mTime = mTime;
        this.mValue = mValue;
        this.mPath = mPath;
        this.mSource = mSource;
    }

    public int mTime;
    public int mValue;
    /**
     * Counted from 1, not 0, so subtract one before indexing a zero-based list.
     */
    public int mPath;
    public DeviceStateRecordOperator mSource;

    @Override
    public String toString() {
        return "SubRecordInfo" + "{"
                + "mTime=" + mTime + ","
                + "mValue=" + mValue + ","
                + "mPath=" + mPath + ","
                + "mSource=" + mSource
                + "}";
    }
}
