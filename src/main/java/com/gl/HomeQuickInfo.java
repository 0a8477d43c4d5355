/*
 * Pairs a one-key entry type with a device id and a macro id, stored in public fields that the
 * getters simply return.
 */
package com.gl;

/**
 * 全家庭一键
 */
public final class HomeQuickInfo {

    /**
     * Stores the type, device id and macro id unchecked; a null type is kept and prints as null in
     * toString.
     */
    public HomeQuickInfo(
            HomeQuickType type,
            int deviceId,
            int macroId) {
        this.mType = type;
        this.mDeviceId = deviceId;
        this.mMacroId = macroId;
    }

    /**
     * 类型
     */
    public HomeQuickType mType;

    public HomeQuickType getType() {
        return mType;
    }

    /**
     * 设备ID
     */
    public int mDeviceId;

    public int getDeviceId() {
        return mDeviceId;
    }

    /**
     * 宏ID
     */
    public int mMacroId;

    public int getMacroId() {
        return mMacroId;
    }

    @Override
    public String toString() {
        return "HomeQuickInfo{" +
                "mType=" + mType +
                "," + "mDeviceId=" + mDeviceId +
                "," + "mMacroId=" + mMacroId +
                "}";
    }

}
