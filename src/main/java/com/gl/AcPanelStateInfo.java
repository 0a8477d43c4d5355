/*
 * Holds the air-conditioner panel state that ActionHandle.getAcPanelActionInfo returns and
 * getAcPanelActionValue takes: power, mode, fan speed, set temperature and room temperature.
 */
package com.gl;

/**
 * 空调面板状态信息
 */
public final class AcPanelStateInfo {
    
    public boolean mPower;
    /**
     * Mode and speed are raw bytes, unlike the enum types in AcManageCtrlInfo, so this class does
     * not check that a value names a valid mode or speed.
     */
    public byte mMode;
    public byte mSpeed;
    public byte mTemperature;
    public byte mRoomTemperature;

    public AcPanelStateInfo(
            boolean power,
            byte mode,
            byte speed,
            byte temperature,
            byte roomTemperature) {
        this.mPower = power;
        this.mMode = mode;
        this.mSpeed = speed;
        this.mTemperature = temperature;
        this.mRoomTemperature = roomTemperature;
    }

    public boolean getPower() {
        return mPower;
    }

    public byte getMode() {
        return mMode;
    }

    public byte getSpeed() {
        return mSpeed;
    }

    public byte getTemperature() {
        return mTemperature;
    }

    public byte getRoomTemperature() {
        return mRoomTemperature;
    }

    @Override
    public String toString() {
        return "AcPanelStateInfo{" +
                "mPower=" + mPower +
                ",mMode=" + mMode +
                ",mSpeed=" + mSpeed +
                ",mTemperature=" + mTemperature +
                ",mRoomTemperature=" + mRoomTemperature +
                "}";
    }
}
