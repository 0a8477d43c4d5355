/*
 * Holds power, brightness and color temperature for one road as plain ints, with no range checks.
 */
package com.sylarex.thinker.bean;

// 调光灯--的每一路的信息
public class DimmerSystemRoadInfo {
    public int mPower;
    public int mBrightness;
    public int mColorTemperture;
}
