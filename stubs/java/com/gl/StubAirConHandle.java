/*
 * Stand-in for the device SDK's native air-conditioner handle (a native library we can't have):
 * the air-conditioning, fresh-air and floor-heating units an AC manager gateway controls, on the
 * in-memory engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Unit controls. Each unit named answers as a device control followed by its state change; a
 * gateway that isn't an AC manager of the home fails them all.
 */
final class StubAirConHandle extends AirConHandle {

    private final StubAccount acc;

    StubAirConHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(AirConHandleObserver observer) {
    }

    /**
     * The unit's state; a new unit is off, cooling at 26 degrees on low, heating set to 20, and
     * reads the room temperature its gateway measures.
     */
    static AirConState state(StubAccount acc, StubAccount.Home h, StubAccount.Dev d) {
        AirConState s = d.get("airCon", () -> new AirConState(false, AirConModeType.COOLING, AirConSpeedType.LOW, 26,
                FreshModeType.AUTO, 0, 0, 20, 0, false, 0));
        StubAccount.Dev host = h == null ? null : acc.host(h, d.info.mMd5);
        StubAccount.NetDev n = host == null ? null : acc.net(host.info.mMd5);
        s.mRoomTemperature = n == null ? 0 : (int) Math.round(n.temp);
        s.mHeatingDetectTemperature = s.mRoomTemperature;
        return s;
    }

    /**
     * The units a gateway newly bound to the home finds on its bus: an air conditioner, a
     * fresh-air unit and a floor heating, sub-types 1 to 3 (the central air screen's control type
     * plus one), hanging on the gateway's md5 in its room.
     */
    static void addUnits(StubAccount acc, StubAccount.Home h, StubAccount.Dev gateway) {
        for (int type = 1; type <= 3; type++) {
            acc.addDev(h, "", DeviceMainType.AIR_CON, gateway.info.mMd5, type, acc.newSubId(h, gateway.info.mMd5), gateway.info.mRoomId);
        }
    }

    /**
     * Applies an AC manager action to the unit: the setting its control type names.
     */
    static void apply(StubAccount.Dev d, AcManageCtrlInfo i) {
        AirConState s = d.get("airCon", () -> new AirConState(false, AirConModeType.COOLING, AirConSpeedType.LOW, 26,
                FreshModeType.AUTO, 0, 0, 20, 0, false, 0));
        AcManageCtrlType t = i.mCtrlType == null ? AcManageCtrlType.AIR_CON_POWER : i.mCtrlType;
        switch (t) {
            case AIR_CON_MODE:
                s.mAirConMode = i.mAirConMode == null ? s.mAirConMode : i.mAirConMode;
                break;
            case AIR_CON_SPEED:
            case FRESH_SPEED:
                s.mAirConSpeed = i.mSpeed == null ? s.mAirConSpeed : i.mSpeed;
                break;
            case AIR_CON_TEMPERATURE:
                s.mAirConTemperature = i.mTemperature;
                break;
            case FRESH_MODE:
                s.mFreshMode = i.mFreshMode == null ? s.mFreshMode : i.mFreshMode;
                break;
            case HEATING_TEMPERATURE:
                s.mHeatingTemperature = i.mTemperature;
                break;
            case HEATING_FROST_PROTECTION:
                s.mHeatingFrostProtection = i.mFrostProtection;
                break;
            default:
                s.mPower = i.mPower;
                break;
        }
    }

    @Override
    public AirConState getState(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        return d == null ? null : StubAccount.copy(state(acc, h, d));
    }

    private byte ctrl(String what, String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean valid, Consumer<AirConState> change) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev gateway = acc.dev(h, ctrlId);
        boolean ok = valid && gateway != null && gateway.info.mMainType == DeviceMainType.SYLAREX
                && gateway.info.mSubType == GlDevType.AC_MANAGE.ordinal();
        for (DeviceInfo i : devices == null ? new ArrayList<DeviceInfo>() : devices) {
            StubAccount.Dev d = acc.dev(h, i.mDeviceId);
            if (ok && d != null) {
                change.accept(state(acc, h, d));
                acc.ctrlDone(what, h, d, StateType.OK);
            } else {
                acc.post(what, () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, i.mDeviceId));
            }
        }
        return 0;
    }

    @Override
    public byte airConPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on) {
        return ctrl("airConPower", homeId, ctrlId, devices, true, s -> s.mPower = on);
    }

    @Override
    public byte airConMode(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConModeType mode) {
        return ctrl("airConMode", homeId, ctrlId, devices, mode != null, s -> s.mAirConMode = mode);
    }

    @Override
    public byte airConSpeed(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConSpeedType speed) {
        return ctrl("airConSpeed", homeId, ctrlId, devices, speed != null, s -> s.mAirConSpeed = speed);
    }

    @Override
    public byte airConTemperature(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, byte temperature) {
        return ctrl("airConTemperature", homeId, ctrlId, devices, true, s -> s.mAirConTemperature = temperature);
    }

    @Override
    public byte freshPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on) {
        return ctrl("freshPower", homeId, ctrlId, devices, true, s -> s.mPower = on);
    }

    @Override
    public byte freshMode(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, FreshModeType mode) {
        return ctrl("freshMode", homeId, ctrlId, devices, mode != null, s -> s.mFreshMode = mode);
    }

    @Override
    public byte freshSpeed(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConSpeedType speed) {
        return ctrl("freshSpeed", homeId, ctrlId, devices, speed != null, s -> s.mAirConSpeed = speed);
    }

    @Override
    public byte heatingPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on) {
        return ctrl("heatingPower", homeId, ctrlId, devices, true, s -> s.mPower = on);
    }

    @Override
    public byte heatingTemperature(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, byte temperature) {
        return ctrl("heatingTemperature", homeId, ctrlId, devices, true, s -> s.mHeatingTemperature = temperature);
    }

    @Override
    public byte heatingFrostProtection(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on) {
        return ctrl("heatingFrostProtection", homeId, ctrlId, devices, true, s -> s.mHeatingFrostProtection = on);
    }
}
