/*
 * A mutable record of a byte, two booleans and an int that describes one entry in a
 * PlugDelayActAckInfo list, with getters and a toString.
 */
package com.gl;

public final class PlugDelayInfo {
    
    /**
     * A signed byte, so values above 127 read back negative unless masked with 0xFF.
     */
    public byte mPlugDelayNum;
    
    public boolean mPlugDelayOnOff;
    
    /**
     * Stored as a signed int with no range check; its unit is not set by this class.
     */
    public int mPlugDelay;
    
    public boolean mPlugStateAfterDelay;

    /**
     * The two booleans are separated by the int parameter, so swapping them is the main way to
     * misplace an argument here.
     */
    public PlugDelayInfo(
            byte plugDelayNum
            , boolean plugDelayOnOff
            , int plugDelay
            , boolean plugStateAfterDelay
    ) {
        this.mPlugDelayNum = plugDelayNum;
        this.mPlugDelayOnOff = plugDelayOnOff;
        this.mPlugDelay = plugDelay;
        this.mPlugStateAfterDelay = plugStateAfterDelay;
    }

    public byte getPlugDelayNum() {
        return mPlugDelayNum;
    }

    public boolean getPlugDelayOnOff() {
        return mPlugDelayOnOff;
    }

    public int getPlugDelay() {
        return mPlugDelay;
    }

    public boolean getPlugStateAfterDelay() {
        return mPlugStateAfterDelay;
    }

    @Override
    public String toString() {
        return "PlugDelayInfo{" +
                "mPlugDelayNum=" + mPlugDelayNum +
                ",mPlugDelayOnOff=" + mPlugDelayOnOff +
                ",mPlugDelay=" + mPlugDelay +
                ",mPlugStateAfterDelay=" + mPlugStateAfterDelay +
        "}";
    }

}
