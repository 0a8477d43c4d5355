/*
 * Mutable snapshot of one sub-device's state, one flat holder for the fields of many device kinds,
 * so a given device uses only some of them. The constructor copies each argument into the public
 * field of the same name, keeping mDurations by reference, and toString prints every field in
 * declaration order, including the list's own toString.
 */
package com.gl;

import java.util.ArrayList;

/**
 * State of a sub-device (slave): connection, the host it hangs on, switch channels A to H with the
 * seconds each has been in its state, curtain and dimmer levels, sensor readings (temperature in
 * tenths of a degree), batteries and modes.
 */
public final class SlaveStateInfo {

    /**
     * Takes 26 arguments in field order; the eight switch booleans sit next to each other, so a
     * swapped argument compiles without any error.
     */
    public SlaveStateInfo(
            DevConnectState mOnline,
            int mHostDeviceId,
            int mFileId,
            String mACMD5,
            boolean mSwitchA,
            boolean mSwitchB,
            boolean mSwitchC,
            boolean mSwitchD,
            boolean mSwitchE,
            boolean mSwitchF,
            boolean mSwitchG,
            boolean mSwitchH,
            ArrayList<Integer> mDurations,
            int mCurtainState,
            int mCurLight,
            boolean mSensorState,
            int mSensorBattery,
            int mIlluminance,
            int mRelayTemperatureTen,
            int mRelayHumidity,
            int mRelayBattery,
            int mDoorLockV2State,
            int mDoorLockV2Battery,
            boolean mManipulatorState,
            boolean mMacroPanelSafeMode,
            boolean mSafeRCMode) {
        this.mOnline = mOnline;
        this.mHostDeviceId = mHostDeviceId;
        this.mFileId = mFileId;
        this.mACMD5 = mACMD5;
        this.mSwitchA = mSwitchA;
        this.mSwitchB = mSwitchB;
        this.mSwitchC = mSwitchC;
        this.mSwitchD = mSwitchD;
        this.mSwitchE = mSwitchE;
        this.mSwitchF = mSwitchF;
        this.mSwitchG = mSwitchG;
        this.mSwitchH = mSwitchH;
        // The list is not copied: later changes by the caller show up in this object and the other
        // way round.
        this.mDurations = mDurations;
        this.mCurtainState = mCurtainState;
        this.mCurLight = mCurLight;
        this.mSensorState = mSensorState;
        this.mSensorBattery = mSensorBattery;
        this.mIlluminance = mIlluminance;
        this.mRelayTemperatureTen = mRelayTemperatureTen;
        this.mRelayHumidity = mRelayHumidity;
        this.mRelayBattery = mRelayBattery;
        this.mDoorLockV2State = mDoorLockV2State;
        this.mDoorLockV2Battery = mDoorLockV2Battery;
        this.mManipulatorState = mManipulatorState;
        this.mMacroPanelSafeMode = mMacroPanelSafeMode;
        this.mSafeRCMode = mSafeRCMode;
    }

    public DevConnectState mOnline;
    public int mHostDeviceId;
    public int mFileId;
    /**
     * An md5 string kept as given; nothing here computes it.
     */
    public String mACMD5;
    public boolean mSwitchA;
    public boolean mSwitchB;
    public boolean mSwitchC;
    public boolean mSwitchD;
    public boolean mSwitchE;
    public boolean mSwitchF;
    public boolean mSwitchG;
    public boolean mSwitchH;
    /**
     * Nothing here ties the list's size to the eight mSwitch flags, so check its size before
     * reading an index.
     */
    public ArrayList<Integer> mDurations;
    public int mCurtainState;
    public int mCurLight;
    public boolean mSensorState;
    public int mSensorBattery;
    public int mIlluminance;
    /**
     * Tenths of a degree, so 235 means 23.5 and -52 means -5.2; divide by 10.0, not 10, to keep
     * the decimal.
     */
    public int mRelayTemperatureTen;
    public int mRelayHumidity;
    public int mRelayBattery;
    /**
     * Raw state and battery numbers; this class gives them no meaning or range.
     */
    public int mDoorLockV2State;
    public int mDoorLockV2Battery;
    public boolean mManipulatorState;
    public boolean mMacroPanelSafeMode;
    public boolean mSafeRCMode;

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, so toString never throws on a
        // partly filled object.
        return "SlaveStateInfo" + "{"
                + "mOnline=" + mOnline + ","
                + "mHostDeviceId=" + mHostDeviceId + ","
                + "mFileId=" + mFileId + ","
                + "mACMD5=" + mACMD5 + ","
                + "mSwitchA=" + mSwitchA + ","
                + "mSwitchB=" + mSwitchB + ","
                + "mSwitchC=" + mSwitchC + ","
                + "mSwitchD=" + mSwitchD + ","
                + "mSwitchE=" + mSwitchE + ","
                + "mSwitchF=" + mSwitchF + ","
                + "mSwitchG=" + mSwitchG + ","
                + "mSwitchH=" + mSwitchH + ","
                + "mDurations=" + mDurations + ","
                + "mCurtainState=" + mCurtainState + ","
                + "mCurLight=" + mCurLight + ","
                + "mSensorState=" + mSensorState + ","
                + "mSensorBattery=" + mSensorBattery + ","
                + "mIlluminance=" + mIlluminance + ","
                + "mRelayTemperatureTen=" + mRelayTemperatureTen + ","
                + "mRelayHumidity=" + mRelayHumidity + ","
                + "mRelayBattery=" + mRelayBattery + ","
                + "mDoorLockV2State=" + mDoorLockV2State + ","
                + "mDoorLockV2Battery=" + mDoorLockV2Battery + ","
                + "mManipulatorState=" + mManipulatorState + ","
                + "mMacroPanelSafeMode=" + mMacroPanelSafeMode + ","
                + "mSafeRCMode=" + mSafeRCMode
                + "}";
    }
}
