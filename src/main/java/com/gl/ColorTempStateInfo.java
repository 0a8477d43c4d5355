/*
 * Holds colour-temperature state as three parallel integer lists for power, temperature and
 * brightness, next to an int road value. All four are stored and returned as given.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 色温灯状态信息
 */
public final class ColorTempStateInfo {
    
    public int mColorTempRoad;
    
    public ArrayList<Integer> mPowerList;
    
    public ArrayList<Integer> mTempList;
    
    public ArrayList<Integer> mBrightList;

    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show up
     * here. Nothing ties their lengths to each other or to ColorTempRoad.
     */
    public ColorTempStateInfo(
            int ColorTempRoad,
            ArrayList<Integer> PowerList,
            ArrayList<Integer> TempList,
            ArrayList<Integer> BrightList) {
        this.mColorTempRoad = ColorTempRoad;
        this.mPowerList = PowerList;
        this.mTempList = TempList;
        this.mBrightList = BrightList;
    }

    public int getColorTempRoad() {
        return mColorTempRoad;
    }

    public ArrayList<Integer> getPowerList() {
        return mPowerList;
    }

    public ArrayList<Integer> getTempList() {
        return mTempList;
    }

    public ArrayList<Integer> getBrightList() {
        return mBrightList;
    }

    @Override
    public String toString() {
        // ArrayList.toString prints each element, so the output grows with the list sizes.
        return "ColorTempStateInfo{" +
                "mColorTempRoad=" + mColorTempRoad +
                "," + "mPowerList=" + mPowerList +
                "," + "mTempList=" + mTempList +
                "," + "mBrightList=" + mBrightList +
        "}";
    }

}
