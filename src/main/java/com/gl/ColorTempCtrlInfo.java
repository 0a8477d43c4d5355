/*
 * One colour-temperature control entry: a road index with power, temperature and brightness
 * values, all plain ints held in public fields.
 */
package com.gl;

public final class ColorTempCtrlInfo {
    
    public int mRoadIndex;
    
    public int mPower;
    
    public int mTemp;
    
    public int mBright;

    /**
     * All four parameters are int and bind by position, so every caller must keep the order
     * RoadIndex, Power, Temp, Bright. Values are stored unchecked.
     */
    public ColorTempCtrlInfo(
            int RoadIndex,
            int Power,
            int Temp,
            int Bright) {
        this.mRoadIndex = RoadIndex;
        this.mPower = Power;
        this.mTemp = Temp;
        this.mBright = Bright;
    }

    public int getRoadIndex() {
        return mRoadIndex;
    }

    public int getPower() {
        return mPower;
    }

    public int getTemp() {
        return mTemp;
    }

    public int getBright() {
        return mBright;
    }

    @Override
    public String toString() {
        return "ColorTempCtrlInfo{" +
                "mRoadIndex=" + mRoadIndex +
                "," + "mPower=" + mPower +
                "," + "mTemp=" + mTemp +
                "," + "mBright=" + mBright +
        "}";
    }

}
