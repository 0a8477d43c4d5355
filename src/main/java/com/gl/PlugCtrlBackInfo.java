/*
 * A mutable record of four per-plug booleans followed by short, int and byte readings. It has
 * public fields, getters and a toString, and does no conversion of any kind.
 */
package com.gl;

public final class PlugCtrlBackInfo {
    
    public boolean mPlugOneState;
    
    public boolean mPlugTwoState;
    
    public boolean mPlugThreeState;
    
    public boolean mPlugFourState;
    
    /**
     * Holds a signed short, range -32768 to 32767. An unsigned reading such as 40000 would be
     * stored as -25536, so callers needing 0 to 65535 must mask with 0xFFFF.
     */
    public short mVoltage;
    
    /**
     * Has the same signed short range as mVoltage, with the same masking needed for unsigned
     * values.
     */
    public short mWatts;
    
    /**
     * The only int reading here, so it holds values far beyond the short range of the other two.
     */
    public int mElectricity;
    
    /**
     * A signed byte ranging from -128 to 127; negative values are kept as negative.
     */
    public byte mTemperature;
    
    public boolean mPowerUse;

    /**
     * All nine arguments are positional, and the first four are booleans, so if two plug states
     * are swapped the code still compiles silently.
     */
    public PlugCtrlBackInfo(

            boolean plugOneState
            , boolean plugTwoState
            , boolean plugThreeState
            , boolean plugFourState
            , short voltage
            , short watts
            , int electricity
            , byte temperature
            , boolean powerUse
    ) {
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
        this.mVoltage = voltage;
        this.mWatts = watts;
        this.mElectricity = electricity;
        this.mTemperature = temperature;
        this.mPowerUse = powerUse;
    }

    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    public boolean getPlugTwoState() {
        return mPlugTwoState;
    }

    public boolean getPlugThreeState() {
        return mPlugThreeState;
    }

    public boolean getPlugFourState() {
        return mPlugFourState;
    }

    public short getVoltage() {
        return mVoltage;
    }

    public short getWatts() {
        return mWatts;
    }

    public int getElectricity() {
        return mElectricity;
    }

    public byte getTemperature() {
        return mTemperature;
    }

    public boolean getPowerUse() {
        return mPowerUse;
    }

    @Override
    public String toString() {
        return "PlugCtrlBackInfo{" +
                "mPlugOneState=" + mPlugOneState +
                ",mPlugTwoState=" + mPlugTwoState +
                ",mPlugThreeState=" + mPlugThreeState +
                ",mPlugFourState=" + mPlugFourState +
                ",mVoltage=" + mVoltage +
                ",mWatts=" + mWatts +
                ",mElectricity=" + mElectricity +
                ",mTemperature=" + mTemperature +
                ",mPowerUse=" + mPowerUse +
        "}";
    }

}
