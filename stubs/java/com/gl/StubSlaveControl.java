/*
 * Stand-in for the device SDK's native slave control (a native library we can't have): controls
 * the slaves hanging on a host (switches, curtains, door locks, AC panels, dimmers, manipulators)
 * of the in-memory engine (StubAccount).
 */
package com.gl;

/**
 * Slave controls. Each answers as a device control (deviceStateCtrlResp) followed, on success,
 * by the device's state change; a slave whose host is offline fails.
 */
final class StubSlaveControl extends SlaveControl {

    private final StubAccount acc;

    StubSlaveControl(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SlaveControlObserver observer) {
    }

    /**
     * Runs the control on an online slave of one of the types and answers it; change returns
     * the state to answer.
     */
    private byte ctrl(String what, String homeId, int deviceId, java.util.function.Function<StubAccount.Dev, StateType> change,
            SlaveType... types) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        boolean typeOk = types.length == 0;
        for (SlaveType t : types) {
            typeOk |= d != null && d.info.mSubType == t.ordinal();
        }
        if (d == null || d.info.mMainType != DeviceMainType.SLAVE || !typeOk || acc.conn(h, d) == DevConnectState.OFFLINE) {
            acc.post(what, () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
        } else {
            acc.ctrlDone(what, h, d, change.apply(d));
        }
        return 0;
    }

    /**
     * Channel 1 to 8 (A to H).
     */
    @Override
    public byte thinkerCtrlSwitchReq(String homeId, int deviceId, int channel, boolean on) {
        return ctrl("thinkerCtrlSwitchReq " + channel, homeId, deviceId, d -> {
            if (channel < 1 || channel > 8) {
                return StateType.FAILED;
            }
            d.set(channel - 1, on);
            return StateType.OK;
        });
    }

    /**
     * Moves the curtain to the position (0 to 100); -6 turns its direction around and 240 stops
     * it where it is.
     */
    @Override
    public byte thinkerCtrlCurtainReq(String homeId, int deviceId, int percent) {
        return ctrl("thinkerCtrlCurtainReq " + percent, homeId, deviceId, d -> {
            if (percent == -6) {
                d.data.put("reversed", !d.get("reversed", () -> false));
            } else if (percent >= 0 && percent <= 100) {
                d.level = percent;
            } else if (percent != 240) {
                return StateType.FAILED;
            }
            return StateType.OK;
        }, SlaveType.CURTAIN);
    }

    /**
     * A first-generation lock opens on the app's word; a DOORLOCK_V2 wants the signed-in
     * account's app password, set through the door lock handle.
     */
    @Override
    public byte thinkerCtrlDoorLockReq(String homeId, int deviceId, String password) {
        return ctrl("thinkerCtrlDoorLockReq", homeId, deviceId, d -> {
            if (d.info.mSubType == SlaveType.DOORLOCK_V2.ordinal()) {
                DoorLockAppPassword mine = null;
                for (DoorLockAppPassword p : d.<DoorLockAppPassword>list("appPwd")) {
                    mine = p.mAccount.equals(acc.account) ? p : mine;
                }
                if (mine == null) {
                    return StateType.PASSWORD_NO_SET;
                } else if (!mine.mPassword.equals(password)) {
                    return StateType.PASSWORD_ERROR;
                }
            }
            d.data.put("lock", 1);
            d.list("lockRecords").add(new DoorLockRecord(StubAccount.now(), DoorLockRecordType.APP, acc.account, 0));
            return StateType.OK;
        }, SlaveType.DOORLOCK, SlaveType.DOORLOCK_V2);
    }

    @Override
    public byte thinkerCtrlAcPanelReq(String homeId, int deviceId, AcPanelStateInfo state, String irData) {
        return ctrl("thinkerCtrlAcPanelReq", homeId, deviceId, d -> {
            if (state == null) {
                return StateType.FAILED;
            }
            d.data.put("acPanel", StubAccount.copy(state));
            d.data.put("irData", irData);
            return StateType.OK;
        }, SlaveType.AIR_CON_PANEL);
    }

    /**
     * Switches the light (ctrlOnOff) or sets its level, 0 to 100, which also turns it on or off.
     */
    @Override
    public byte ctrlLightSwitchReq(String homeId, int deviceId, LightSwitchState state) {
        return ctrl("ctrlLightSwitchReq", homeId, deviceId, d -> {
            if (state == null || !state.mCtrlOnOff && (state.mLight < 0 || state.mLight > 100)) {
                return StateType.FAILED;
            }
            d.set(0, state.mCtrlOnOff ? state.mOnOff : state.mLight > 0);
            d.level = state.mCtrlOnOff ? d.level : state.mLight;
            return StateType.OK;
        }, SlaveType.DIMMER_SWITCH);
    }

    @Override
    public byte ctrlManipulatorReq(String homeId, int deviceId, boolean on) {
        return ctrl("ctrlManipulatorReq " + on, homeId, deviceId, d -> {
            d.set(0, on);
            return StateType.OK;
        }, SlaveType.MANIPULATOR);
    }
}
