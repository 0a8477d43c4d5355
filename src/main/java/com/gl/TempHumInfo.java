/*
 * Mutable pair of sensor offsets, read or written through toDeviceTempHumOffsetGet and
 * toDeviceTempHumOffsetSet; no units or limits are applied here.
 */
package com.gl;

/**
 * Calibration offsets of a host's temperature and humidity sensor.
 */
public final class TempHumInfo {

    public TempHumInfo(
            int mTempOffset,
            int mHumOffset) {
        this.mTempOffset = mTempOffset;
        this.mHumOffset = mHumOffset;
    }

    public int mTempOffset;
    public int mHumOffset;

    @Override
    public String toString() {
        return "TempHumInfo" + "{"
                + "mTempOffset=" + mTempOffset + ","
                + "mHumOffset=" + mHumOffset
                + "}";
    }
}
