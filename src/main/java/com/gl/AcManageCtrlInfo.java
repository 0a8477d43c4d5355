/*
 * Carries one air-conditioner manager control command: which control it is, power, set
 * temperature, air-con mode, fresh-air mode, fan speed and frost protection.
 * ActionHandle.getAcManageActionInfo builds an instance from an action value string, and
 * getAcManageActionValue turns one back into a string. Every field is public and mutable, so
 * direct writes and the getters always see the same value, and toString prints each field for
 * logging.
 */
package com.gl;

/**
 * 空调管家控制信息
 */
public final class AcManageCtrlInfo {
    
    public AcManageCtrlType mCtrlType;
    public boolean mPower;
    /**
     * Stored as a signed byte, so only -128 to 127 fits, and nothing here checks the range.
     */
    public byte mTemperature;
    public AirConModeType mAirConMode;
    public FreshModeType mFreshMode;
    public AirConSpeedType mSpeed;
    public boolean mFrostProtection;

    public AcManageCtrlInfo(
            AcManageCtrlType ctrlType,
            boolean power,
            byte temperature,
            AirConModeType airConMode,
            FreshModeType freshMode,
            AirConSpeedType speed,
            boolean frostProtection) {
        this.mCtrlType = ctrlType;
        this.mPower = power;
        this.mTemperature = temperature;
        this.mAirConMode = airConMode;
        this.mFreshMode = freshMode;
        this.mSpeed = speed;
        this.mFrostProtection = frostProtection;
    }

    public AcManageCtrlType getCtrlType() {
        return mCtrlType;
    }

    public boolean getPower() {
        return mPower;
    }

    public byte getTemperature() {
        return mTemperature;
    }

    public AirConModeType getAirConMode() {
        return mAirConMode;
    }

    public FreshModeType getFreshMode() {
        return mFreshMode;
    }

    public AirConSpeedType getSpeed() {
        return mSpeed;
    }

    public boolean getFrostProtection() {
        return mFrostProtection;
    }

    @Override
    public String toString() {
        return "AcManageCtrlInfo{" +
                "mCtrlType=" + mCtrlType +
                ",mPower=" + mPower +
                ",mTemperature=" + mTemperature +
                ",mAirConMode=" + mAirConMode +
                ",mFreshMode=" + mFreshMode +
                ",mSpeed=" + mSpeed +
                ",mFrostProtection=" + mFrostProtection +
                "}";
    }
}
