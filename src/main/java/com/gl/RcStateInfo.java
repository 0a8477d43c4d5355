/*
 * Plain mutable holder for one remote-control device's state: the constructor copies each argument
 * into the public field of the same name, and toString prints every field in declaration order for
 * logging.
 */
package com.gl;

/**
 * State of a remote-control device: the host that sends its codes, its code file (0 when unbound)
 * and carrier, and the last air-conditioner state sent.
 */
public final class RcStateInfo {

    /**
     * No checks are made; object arguments are kept by reference and may be null, which toString
     * prints as the text null.
     */
    public RcStateInfo(
            int mHostDeviceId,
            DevConnectState mOnline,
            int mCtrlId,
            int mFileId,
            CarrierType mCarrier,
            int mAcPowerState,
            int mAcMode,
            int mAcTemperature,
            int mAcSpeed,
            int mAcDirection,
            String mSocketMD5) {
        this.mHostDeviceId = mHostDeviceId;
        this.mOnline = mOnline;
        this.mCtrlId = mCtrlId;
        this.mFileId = mFileId;
        this.mCarrier = mCarrier;
        this.mAcPowerState = mAcPowerState;
        this.mAcMode = mAcMode;
        this.mAcTemperature = mAcTemperature;
        this.mAcSpeed = mAcSpeed;
        this.mAcDirection = mAcDirection;
        this.mSocketMD5 = mSocketMD5;
    }

    public int mHostDeviceId;
    public DevConnectState mOnline;
    public int mCtrlId;
    public int mFileId;
    public CarrierType mCarrier;
    /**
     * The five mAc fields hold raw ints with no range checks here.
     */
    public int mAcPowerState;
    public int mAcMode;
    public int mAcTemperature;
    public int mAcSpeed;
    public int mAcDirection;
    /**
     * Kept as given; nothing in this class computes or verifies it.
     */
    public String mSocketMD5;

    @Override
    public String toString() {
        return "RcStateInfo" + "{"
                + "mHostDeviceId=" + mHostDeviceId + ","
                + "mOnline=" + mOnline + ","
                + "mCtrlId=" + mCtrlId + ","
                + "mFileId=" + mFileId + ","
                + "mCarrier=" + mCarrier + ","
                + "mAcPowerState=" + mAcPowerState + ","
                + "mAcMode=" + mAcMode + ","
                + "mAcTemperature=" + mAcTemperature + ","
                + "mAcSpeed=" + mAcSpeed + ","
                + "mAcDirection=" + mAcDirection + ","
                + "mSocketMD5=" + mSocketMD5
                + "}";
    }
}
