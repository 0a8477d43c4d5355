/*
 * Mutable pair of a record's time and message; the constructor fills both public fields and
 * toString prints them for logging.
 */
package com.gl;

/**
 * One home record (message) with its time in seconds.
 */
public final class RecordInfo {

    public RecordInfo(
            int mTime,
            String mMessage) {
        this.mTime = mTime;
        this.mMessage = mMessage;
    }

    public int mTime;
    public String mMessage;

    @Override
    public String toString() {
        return "RecordInfo" + "{"
                + "mTime=" + mTime + ","
                + "mMessage=" + mMessage
                + "}";
    }
}
