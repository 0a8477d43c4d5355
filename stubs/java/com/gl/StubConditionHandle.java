/*
 * Stand-in for the device SDK's native condition handle (a native library we can't have): turns
 * scene conditions into the value strings conditions carry and back.
 */
package com.gl;

import static com.gl.StubActionHandle.at;
import static com.gl.StubActionHandle.bit;
import static com.gl.StubActionHandle.bytes;
import static com.gl.StubActionHandle.hex;
import static com.gl.StubActionHandle.pos;

/**
 * Condition values, written like action values (hex bytes), except the two kinds a switch panel
 * condition can hold, which are decimal: a scene-panel road below 1000, per-channel switch states
 * as 1000 plus their bits. The decoders take the value (the parameters named mac).
 */
final class StubConditionHandle extends ConditionHandle {

    @Override
    public void init(ConditionHandleObserver observer) {
    }

    /**
     * A temperature or humidity limit and whether the condition holds above (true) or below it.
     */
    @Override
    public String getTempHumValueString(byte value, boolean bigger) {
        return hex(bit(bigger), value);
    }

    @Override
    public byte getTempHumValue(String value) {
        return (byte) bytes(value, 2)[1];
    }

    @Override
    public boolean getTempHumBigger(String value) {
        return bytes(value, 2)[0] != 0;
    }

    /**
     * The gas / PM2.5 sensor raising its alarm.
     */
    @Override
    public String getGasPM25ValueString() {
        return hex(1);
    }

    /**
     * A door or motion sensor triggered (true) or back at rest.
     */
    @Override
    public String getDoorMotionValueString(boolean triggered) {
        return hex(bit(triggered));
    }

    @Override
    public boolean getDoorMotionState(String value) {
        return bytes(value, 1)[0] != 0;
    }

    @Override
    public String getMacroBoradValueString(byte num) {
        return String.valueOf(num & 255);
    }

    @Override
    public byte getMacroBoradRoad(String value) {
        try {
            return (byte) Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A location type and whether the member arrives (true) or leaves.
     */
    @Override
    public String getLocationValueString(byte location, boolean event) {
        return hex(location, bit(event));
    }

    @Override
    public byte getLocationType(String value) {
        return (byte) bytes(value, 2)[0];
    }

    @Override
    public boolean getLocationEvent(String value) {
        return bytes(value, 2)[1] != 0;
    }

    @Override
    public String getFBSConditionValue(SwitchCtrlInfo info) {
        return String.valueOf(1000 + StubActionHandle.switchBits(info));
    }

    @Override
    public SwitchCtrlInfo getFBSConditionInfo(String value) {
        int v;
        try {
            v = Integer.parseInt(value.trim()) - 1000;
        } catch (RuntimeException e) {
            v = 0;
        }
        return StubActionHandle.switchInfo(Math.max(v, 0));
    }

    @Override
    public String getWiFiSocketConditionValue(PlugConditionInfo info) {
        int b = StubActionHandle.switchBits(info.mSwitchCtrlInfo);
        return hex(bit(info.mIsPowerMode), bit(info.mIsPowerStart), b >> 8, b);
    }

    @Override
    public PlugConditionInfo getWiFiSocketConditionInfo(String value) {
        int[] b = bytes(value, 4);
        return new PlugConditionInfo(b[0] != 0, b[1] != 0, StubActionHandle.switchInfo(b[2] << 8 | b[3]));
    }

    /**
     * An illuminance limit (0-65535) and whether the condition holds above (true) or below it.
     */
    @Override
    public String getIlluminanceValueString(int flex, boolean bigger) {
        return hex(bit(bigger), flex >> 8, flex);
    }

    @Override
    public int getIlluminanceValue(String value) {
        int[] b = bytes(value, 3);
        return b[1] << 8 | b[2];
    }

    @Override
    public boolean getIlluminanceBigger(String value) {
        return bytes(value, 3)[0] != 0;
    }

    @Override
    public String getConnectModuleValue(ConnectModuleConditionInfo i) {
        return hex(pos(i.mA), pos(i.mB), pos(i.mC), pos(i.mD), pos(i.mE), pos(i.mF), pos(i.mG), pos(i.mH));
    }

    @Override
    public ConnectModuleConditionInfo getConnectModuleInfo(String value) {
        int[] b = bytes(value, 8);
        SwitchActionType[] v = SwitchActionType.values();
        return new ConnectModuleConditionInfo(at(v, b[0]), at(v, b[1]), at(v, b[2]), at(v, b[3]), at(v, b[4]), at(v, b[5]),
                at(v, b[6]), at(v, b[7]));
    }
}
