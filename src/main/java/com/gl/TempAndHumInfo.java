/*
 * Mutable pair read from a host's sensor through getThinkerTempAndHum; toString prints both raw
 * numbers.
 */
package com.gl;

/**
 * Temperature in tenths of a degree and relative humidity in percent.
 */
public final class TempAndHumInfo {

    public TempAndHumInfo(
            int mTemperatureTen,
            int mHumidity) {
        this.mTemperatureTen = mTemperatureTen;
        this.mHumidity = mHumidity;
    }

    /**
     * 235 means 23.5 degrees; divide by 10.0.
     */
    public int mTemperatureTen;
    public int mHumidity;

    @Override
    public String toString() {
        return "TempAndHumInfo" + "{"
                + "mTemperatureTen=" + mTemperatureTen + ","
                + "mHumidity=" + mHumidity
                + "}";
    }
}
