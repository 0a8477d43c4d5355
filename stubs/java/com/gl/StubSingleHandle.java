/*
 * Stand-in for the device SDK's native single handle (a native library we can't have): the
 * stand-alone Wi-Fi devices (curtains, color bulbs and strips, color-temperature dimmers, feedback
 * switches, door locks, gas guards) and their timers, on the in-memory engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Controls of single Wi-Fi devices; each answers as a device control followed, on success, by
 * the device's state change.
 */
final class StubSingleHandle extends SingleHandle {

    private final StubAccount acc;
    private SingleHandleObserver obs;

    StubSingleHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SingleHandleObserver observer) {
        obs = observer;
    }

    private StubAccount.Dev single(String homeId, int deviceId, GlDevType... types) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        for (GlDevType t : types) {
            if (d != null && d.info.mMainType == DeviceMainType.SYLAREX && d.info.mSubType == t.ordinal()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Runs the control on a device of one of the types and answers it; change returns the
     * state to answer.
     */
    private byte ctrl(String what, String homeId, int deviceId, Function<StubAccount.Dev, StateType> change, GlDevType... types) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = single(homeId, deviceId, types);
        if (d == null) {
            acc.post(what, () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
        } else {
            acc.ctrlDone(what, h, d, change.apply(d));
        }
        return 0;
    }

    private static ColorBulbState bulb(StubAccount.Dev d) {
        return d.get("bulb", () -> new ColorBulbState(false, 0, 255, 255, 255, 255, 100));
    }

    /**
     * The dimmer's roads (two), each with power, color temperature and brightness.
     */
    private static ColorTempStateInfo colorTemp(StubAccount.Dev d) {
        return d.get("colorTemp", () -> {
            ArrayList<Integer> power = new ArrayList<>();
            ArrayList<Integer> temp = new ArrayList<>();
            ArrayList<Integer> bright = new ArrayList<>();
            for (int road = 0; road < 2; road++) {
                power.add(0);
                temp.add(4500);
                bright.add(100);
            }
            return new ColorTempStateInfo(2, power, temp, bright);
        });
    }

    private static ArrayList<ColorTempRangeInfo> ranges(StubAccount.Dev d) {
        ArrayList<ColorTempRangeInfo> list = d.list("ranges");
        for (int road = list.size(); road < colorTemp(d).mColorTempRoad; road++) {
            list.add(new ColorTempRangeInfo(road, 6000, 3000));
        }
        return list;
    }

    @Override
    public int getWifiCurtainState(String homeId, int deviceId) {
        StubAccount.Dev d = single(homeId, deviceId, GlDevType.WIFI_CURTAIN);
        return d == null ? 0 : d.level;
    }

    @Override
    public ColorBulbState getColorBulbState(String homeId, int deviceId) {
        StubAccount.Dev d = single(homeId, deviceId, GlDevType.RGBW_BULB, GlDevType.RGBW_LIGHT_STRIP);
        return d == null ? new ColorBulbState(false, 0, 0, 0, 0, 0, 0) : StubAccount.copy(bulb(d));
    }

    @Override
    public ColorTempStateInfo getColorTempState(String homeId, int deviceId) {
        StubAccount.Dev d = single(homeId, deviceId, GlDevType.COLOR_TEMP);
        return d == null ? new ColorTempStateInfo(0, new ArrayList<>(), new ArrayList<>(), new ArrayList<>()) : StubAccount.copy(colorTemp(d));
    }

    @Override
    public FeedbackSwitchState getFeedbackSwitchState(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null ? new FeedbackSwitchState(false, false, false, false) : new FeedbackSwitchState(d.on(0), d.on(1), d.on(2), d.on(3));
    }

    /**
     * The guard's alarm (level 0 is quiet) and its valve hand, open until the app shuts it.
     */
    @Override
    public GasGuardState getGasGuardState(String homeId, int deviceId) {
        StubAccount.Dev d = single(homeId, deviceId, GlDevType.GAS_GUARD);
        return d == null ? new GasGuardState(0, 0, false, false)
                : new GasGuardState(d.get("alarm", () -> 0), 0, true, d.get("handOn", () -> true));
    }

    /**
     * Whether the lock is open.
     */
    @Override
    public boolean getDoorLockState(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d != null && d.get("lock", () -> 0) == 1;
    }

    /**
     * Moves the curtain to the position (0 to 100); 240 stops it where it is.
     */
    @Override
    public byte curtainCtrl(String homeId, int deviceId, int percent) {
        return ctrl("curtainCtrl " + percent, homeId, deviceId, d -> {
            if (percent != 240 && (percent < 0 || percent > 100)) {
                return StateType.FAILED;
            }
            d.level = percent == 240 ? d.level : percent;
            return StateType.OK;
        }, GlDevType.WIFI_CURTAIN);
    }

    /**
     * The curtain moves straight to its position here, so there is no motion to stop.
     */
    @Override
    public byte curtainStop(String homeId, int deviceId) {
        return ctrl("curtainStop", homeId, deviceId, d -> StateType.OK, GlDevType.WIFI_CURTAIN);
    }

    /**
     * Turns the curtain motor's direction around.
     */
    @Override
    public byte curtainRollback(String homeId, int deviceId) {
        return ctrl("curtainRollback", homeId, deviceId, d -> {
            d.data.put("reversed", !d.get("reversed", () -> false));
            return StateType.OK;
        }, GlDevType.WIFI_CURTAIN);
    }

    @Override
    public byte colorBulbCtrl(String homeId, int deviceId, ColorBulbState state) {
        return ctrl("colorBulbCtrl", homeId, deviceId, d -> {
            if (state == null) {
                return StateType.FAILED;
            }
            d.data.put("bulb", StubAccount.copy(state));
            return StateType.OK;
        }, GlDevType.RGBW_BULB, GlDevType.RGBW_LIGHT_STRIP);
    }

    /**
     * Sets power, color temperature and brightness of one road (from 0).
     */
    @Override
    public byte toCtrlColorTempReq(String homeId, int deviceId, ColorTempCtrlInfo info) {
        return ctrl("toCtrlColorTempReq", homeId, deviceId, d -> {
            ColorTempStateInfo s = colorTemp(d);
            if (info == null || info.mRoadIndex < 0 || info.mRoadIndex >= s.mColorTempRoad) {
                return StateType.FAILED;
            }
            s.mPowerList.set(info.mRoadIndex, info.mPower);
            s.mTempList.set(info.mRoadIndex, info.mTemp);
            s.mBrightList.set(info.mRoadIndex, info.mBright);
            return StateType.OK;
        }, GlDevType.COLOR_TEMP);
    }

    /**
     * Switches channel 1 to 4 (the parameter named bits).
     */
    @Override
    public byte feedbackSwitchCtrl(String homeId, int deviceId, int channel, boolean on) {
        return ctrl("feedbackSwitchCtrl " + channel, homeId, deviceId, d -> {
            if (channel < 1 || channel > 4) {
                return StateType.FAILED;
            }
            d.set(channel - 1, on);
            return StateType.OK;
        }, GlDevType.FEEDBACK_SWITCH_1, GlDevType.FEEDBACK_SWITCH_2, GlDevType.FEEDBACK_SWITCH_3, GlDevType.FEEDBACK_SWITCH_4);
    }

    @Override
    public byte doorLockUnlock(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d == null) {
            acc.post("doorLockUnlock", () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
        } else {
            d.data.put("lock", 1);
            acc.ctrlDone("doorLockUnlock", h, d, StateType.OK);
        }
        return 0;
    }

    /**
     * Opens (true) or shuts the guard's valve hand; the app sends false when the user shuts the
     * valve from its slider.
     */
    @Override
    public byte gasGuardCtrl(String homeId, int deviceId, boolean handOn) {
        return ctrl("gasGuardCtrl " + handOn, homeId, deviceId, d -> {
            d.data.put("handOn", handOn);
            return StateType.OK;
        }, GlDevType.GAS_GUARD);
    }

    private byte timers(String name, String homeId, int deviceId, BiConsumer<StateType, ArrayList<SingleSmartTimer>> answer) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<SingleSmartTimer> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<SingleSmartTimer>list(name));
        acc.post(name + " " + deviceId, () -> answer.accept(d == null ? StateType.FAILED : StateType.OK, list));
        return 0;
    }

    /**
     * INSERT keeps the timer with a new id; UPDATE and DELETE act on the one with its id.
     */
    private byte timerSet(String name, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer,
            BiConsumer<StateType, ActionFullType> answer) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<SingleSmartTimer> list = d == null ? new ArrayList<>() : d.list(name);
        int at = -1;
        for (int i = 0; timer != null && i < list.size(); i++) {
            at = list.get(i).mTimerId == timer.mTimerId ? i : at;
        }
        boolean ok = d != null && timer != null;
        if (ok && action == ActionFullType.INSERT) {
            SingleSmartTimer t = StubAccount.copy(timer);
            t.mTimerId = acc.newId();
            list.add(t);
        } else if (ok && at >= 0 && action == ActionFullType.UPDATE) {
            list.set(at, StubAccount.copy(timer));
        } else if (ok && at >= 0 && action == ActionFullType.DELETE) {
            list.remove(at);
        } else {
            ok = false;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post(name + " " + action, () -> answer.accept(state, action));
        return 0;
    }

    @Override
    public byte toDeviceWifiCurtainTimerList(String homeId, int deviceId) {
        return timers("curtainTimers", homeId, deviceId, (s, l) -> obs.fromDeviceWifiCurtainTimerList(s, homeId, deviceId, l));
    }

    @Override
    public byte toDeviceWifiCurtainTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        return timerSet("curtainTimers", homeId, deviceId, action, timer, (s, a) -> obs.fromDeviceWifiCurtainTimerSet(s, homeId, deviceId, a));
    }

    @Override
    public byte toDeviceColorBulbTimerList(String homeId, int deviceId) {
        return timers("bulbTimers", homeId, deviceId, (s, l) -> obs.fromDeviceColorBulbTimerList(s, homeId, deviceId, l));
    }

    @Override
    public byte toDeviceColorBulbTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        return timerSet("bulbTimers", homeId, deviceId, action, timer, (s, a) -> obs.fromDeviceColorBulbTimerSet(s, homeId, deviceId, a));
    }

    @Override
    public byte toDeviceFeedbackSwitchTimerList(String homeId, int deviceId) {
        return timers("switchTimers", homeId, deviceId, (s, l) -> obs.fromDeviceFeedbackSwitchTimerList(s, homeId, deviceId, l));
    }

    @Override
    public byte toDeviceFeedbackSwitchTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        return timerSet("switchTimers", homeId, deviceId, action, timer, (s, a) -> obs.fromDeviceFeedbackSwitchTimerSet(s, homeId, deviceId, a));
    }

    /**
     * GET reports the dimmer's color temperature range per road; UPDATE sets the range of the
     * road info names (from 0), its maximum above its minimum.
     */
    @Override
    public byte toDeviceColorTemAct(String homeId, int deviceId, ActionFullType action, ColorTempRangeInfo info) {
        StubAccount.Dev d = single(homeId, deviceId, GlDevType.COLOR_TEMP);
        boolean ok = d != null && (action == ActionFullType.GET || action == ActionFullType.UPDATE && info != null
                && info.mColorTempRoad >= 0 && info.mColorTempRoad < colorTemp(d).mColorTempRoad && info.mTempMax > info.mTempMin);
        if (ok && action == ActionFullType.UPDATE) {
            ranges(d).set(info.mColorTempRoad, StubAccount.copy(info));
        }
        ArrayList<ColorTempRangeInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(ranges(d));
        acc.post("toDeviceColorTemAct " + action, () -> obs.fromDeviceColorTemAct(ok ? StateType.OK : StateType.FAILED, homeId,
                deviceId, action, list));
        return 0;
    }
}
