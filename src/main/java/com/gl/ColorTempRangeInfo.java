/*
 * Records the highest and lowest temperature for one colour-temperature road, held as public ints.
 */
package com.gl;

public final class ColorTempRangeInfo {
    
    public int mColorTempRoad;
    
    public int mTempMax;
    
    public int mTempMin;

    /**
     * Max comes before Min here, the reverse of the usual low-then-high order. Nothing checks that
     * TempMax is at least TempMin.
     */
    public ColorTempRangeInfo(
            int ColorTempRoad,
            int TempMax,
            int TempMin) {
        this.mColorTempRoad = ColorTempRoad;
        this.mTempMax = TempMax;
        this.mTempMin = TempMin;
    }

    public int getColorTempRoad() {
        return mColorTempRoad;
    }

    public int getTempMax() {
        return mTempMax;
    }

    public int getTempMin() {
        return mTempMin;
    }

    @Override
    public String toString() {
        return "ColorTempRangeInfo{" +
                "mColorTempRoad=" + mColorTempRoad +
                "," + "mTempMax=" + mTempMax +
                "," + "mTempMin=" + mTempMin +
        "}";
    }

}
