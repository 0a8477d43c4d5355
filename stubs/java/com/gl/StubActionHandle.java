/*
 * Stand-in for the device SDK's native action handle (a native library we can't have): turns
 * scene and timer actions into the value strings actions carry and back, and applies an action
 * value to a device of the in-memory engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;

/**
 * Action values. A value is a row of bytes, each written as two upper-case hex digits; every
 * "...Value"/"...String" encoder has a decoder that gives its input back. An enum is written as
 * its position, a missing one as FF; a missing or short value reads as zeros.
 */
final class StubActionHandle extends ActionHandle {

    @Override
    public void init(ActionHandleObserver observer) {
    }

    static String hex(int... fields) {
        StringBuilder sb = new StringBuilder();
        for (int f : fields) {
            sb.append(String.format("%02X", f & 255));
        }
        return sb.toString();
    }

    /**
     * The value's first n bytes, unsigned.
     */
    static int[] bytes(String value, int n) {
        int[] b = new int[n];
        for (int i = 0; value != null && i < n && 2 * i + 2 <= value.length(); i++) {
            try {
                b[i] = Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            } catch (NumberFormatException e) {
                b[i] = 0;
            }
        }
        return b;
    }

    static int bit(boolean b) {
        return b ? 1 : 0;
    }

    static int pos(Enum<?> e) {
        return e == null ? 255 : e.ordinal();
    }

    static <E> E at(E[] values, int pos) {
        return pos < values.length ? values[pos] : null;
    }

    /**
     * Channels A-D of a switch action as one number: bit 8 roll back, bits 4-7 the channels
     * controlled, bits 0-3 their new states.
     */
    static int switchBits(SwitchCtrlInfo i) {
        return bit(i.mRockBack) << 8 | bit(i.mACtrl) << 4 | bit(i.mBCtrl) << 5 | bit(i.mCCtrl) << 6 | bit(i.mDCtrl) << 7
                | bit(i.mAOn) | bit(i.mBOn) << 1 | bit(i.mCOn) << 2 | bit(i.mDOn) << 3;
    }

    static SwitchCtrlInfo switchInfo(int b) {
        return new SwitchCtrlInfo((b & 256) != 0, (b & 16) != 0, (b & 32) != 0, (b & 64) != 0, (b & 128) != 0,
                (b & 1) != 0, (b & 2) != 0, (b & 4) != 0, (b & 8) != 0);
    }

    private static String switchValue(SwitchCtrlInfo i) {
        int b = switchBits(i);
        return hex(b >> 8, b);
    }

    private static SwitchCtrlInfo switchFrom(String value) {
        int[] b = bytes(value, 2);
        return switchInfo(b[0] << 8 | b[1]);
    }

    @Override
    public DbAcCtrlInfo getDBACValue(String value) {
        int[] b = bytes(value, 5);
        return new DbAcCtrlInfo(b[0], b[1], b[2], b[3], b[4]);
    }

    @Override
    public String getDBACValueString(DbAcCtrlInfo i) {
        return hex(i.mPowerState, i.mMode, i.mTemperature, i.mSpeed, i.mDirection);
    }

    @Override
    public byte getCurtainState(String value) {
        return (byte) bytes(value, 1)[0];
    }

    @Override
    public String getCurtainValueString(byte state) {
        return hex(state);
    }

    @Override
    public byte getRCKey(String value) {
        return (byte) bytes(value, 1)[0];
    }

    @Override
    public String getRCValueString(byte keyCode) {
        return hex(keyCode);
    }

    @Override
    public short getSirenSecond(String value) {
        int[] b = bytes(value, 2);
        return (short) (b[0] << 8 | b[1]);
    }

    @Override
    public String getSirenValueString(short second) {
        return hex(second >> 8, second);
    }

    @Override
    public SwitchCtrlInfo getFeedbackSwicthActionInfo(String value) {
        return switchFrom(value);
    }

    @Override
    public String getFeedbackSwicthActionValue(SwitchCtrlInfo info) {
        return switchValue(info);
    }

    @Override
    public AcPanelStateInfo getAcPanelActionInfo(String value) {
        int[] b = bytes(value, 5);
        return new AcPanelStateInfo(b[0] != 0, (byte) b[1], (byte) b[2], (byte) b[3], (byte) b[4]);
    }

    @Override
    public String getAcPanelActionValue(AcPanelStateInfo i) {
        return hex(bit(i.mPower), i.mMode, i.mSpeed, i.mTemperature, i.mRoomTemperature);
    }

    @Override
    public SwitchCtrlInfo getWiFiSocketActionInfo(String value) {
        return switchFrom(value);
    }

    @Override
    public String getWiFiSocketActionValue(SwitchCtrlInfo info) {
        return switchValue(info);
    }

    @Override
    public LightSwitchState getLightSwitchActionInfo(String value) {
        int[] b = bytes(value, 3);
        return new LightSwitchState(b[0] != 0, b[1] != 0, b[2]);
    }

    @Override
    public String getLightSwitchActionValue(LightSwitchState i) {
        return hex(bit(i.mCtrlOnOff), bit(i.mOnOff), i.mLight);
    }

    @Override
    public ColorBulbState getColorBulbActionInfo(String value) {
        int[] b = bytes(value, 7);
        return new ColorBulbState(b[0] != 0, b[1], b[2], b[3], b[4], b[5], b[6]);
    }

    @Override
    public String getColorBulbActionValue(ColorBulbState i) {
        return hex(bit(i.mOnOff), i.mMode, i.mWhite, i.mRed, i.mGreen, i.mBlue, i.mBrightness);
    }

    @Override
    public AcManageCtrlInfo getAcManageActionInfo(String value) {
        int[] b = bytes(value, 7);
        return new AcManageCtrlInfo(at(AcManageCtrlType.values(), b[0]), b[1] != 0, (byte) b[2], at(AirConModeType.values(), b[3]),
                at(FreshModeType.values(), b[4]), at(AirConSpeedType.values(), b[5]), b[6] != 0);
    }

    @Override
    public String getAcManageActionValue(AcManageCtrlInfo i) {
        return hex(pos(i.mCtrlType), bit(i.mPower), i.mTemperature, pos(i.mAirConMode), pos(i.mFreshMode), pos(i.mSpeed),
                bit(i.mFrostProtection));
    }

    /**
     * The MTS value is the on/off byte followed by one byte per road.
     */
    @Override
    public ArrayList<Integer> getMTSActionInfoRoadList(String value) {
        ArrayList<Integer> roads = new ArrayList<>();
        int n = value == null ? 0 : value.length() / 2;
        int[] b = bytes(value, n);
        for (int i = 1; i < n; i++) {
            roads.add(b[i]);
        }
        return roads;
    }

    @Override
    public boolean getMTSActionInfoIsOn(String value) {
        return bytes(value, 1)[0] != 0;
    }

    @Override
    public String getMTSActionValue(boolean value, ArrayList<Integer> roadList) {
        int[] b = new int[roadList.size() + 1];
        b[0] = bit(value);
        for (int i = 0; i < roadList.size(); i++) {
            b[i + 1] = roadList.get(i);
        }
        return hex(b);
    }

    @Override
    public boolean getManipulatorActionOnOff(String value) {
        return bytes(value, 1)[0] != 0;
    }

    @Override
    public String getManipulatorActionValue(boolean value) {
        return hex(bit(value));
    }

    /**
     * Sets channels of a switch-like device as a switch action says.
     */
    static void applySwitch(StubAccount.Dev d, SwitchCtrlInfo i) {
        boolean[] ctrl = {i.mACtrl, i.mBCtrl, i.mCCtrl, i.mDCtrl};
        boolean[] on = {i.mAOn, i.mBOn, i.mCOn, i.mDOn};
        for (int c = 0; c < 4; c++) {
            if (ctrl[c]) {
                d.set(c, on[c]);
            }
        }
    }

    /**
     * Applies a scene or timer action value to the device, read as the device's kind of action.
     */
    void apply(StubAccount.Dev d, String value) {
        DeviceInfo i = d.info;
        if (i.mMainType == DeviceMainType.SLAVE) {
            SlaveType t = at(SlaveType.values(), i.mSubType);
            if (t == SlaveType.DIMMER_SWITCH) {
                LightSwitchState s = getLightSwitchActionInfo(value);
                d.set(0, s.mCtrlOnOff ? s.mOnOff : s.mLight > 0);
                d.level = s.mCtrlOnOff ? d.level : s.mLight;
            } else if (t == SlaveType.CURTAIN) {
                d.level = getCurtainState(value);
            } else if (t == SlaveType.AIR_CON_PANEL) {
                d.data.put("acPanel", getAcPanelActionInfo(value));
            } else if (t == SlaveType.MANIPULATOR) {
                d.set(0, getManipulatorActionOnOff(value));
            } else if (t == SlaveType.SIREN) {
                d.data.put("sirenSeconds", getSirenSecond(value));
            } else {
                applySwitch(d, getFeedbackSwicthActionInfo(value));
            }
        } else if (i.mMainType == DeviceMainType.SYLAREX) {
            GlDevType t = at(GlDevType.values(), i.mSubType);
            if (t == GlDevType.RGBW_BULB || t == GlDevType.RGBW_LIGHT_STRIP) {
                d.data.put("bulb", getColorBulbActionInfo(value));
            } else if (t == GlDevType.WIFI_CURTAIN) {
                d.level = getCurtainState(value);
            } else {
                applySwitch(d, getWiFiSocketActionInfo(value));
            }
        } else if (i.mMainType == DeviceMainType.AIR_CON) {
            StubAirConHandle.apply(d, getAcManageActionInfo(value));
        } else if (i.mMainType == DeviceMainType.DATABASE) {
            d.data.put("dbAc", getDBACValue(value));
        } else if (i.mMainType == DeviceMainType.MT) {
            for (int road : getMTSActionInfoRoadList(value)) {
                d.set(road, getMTSActionInfoIsOn(value));
            }
        } else {
            d.data.put("key", getRCKey(value));
        }
    }
}
