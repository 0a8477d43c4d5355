/*
 * Stand-in for the device SDK's native plug handle (a native library we can't have): Wi-Fi plugs
 * and switches with their outlets, timers, delays, cycle rules and records, on the in-memory
 * engine (StubAccount).
 */
package com.gl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Plug requests on the home's Wi-Fi devices. A plug on the network reads 220 V (given in tenths);
 * nothing is plugged in, so it draws no power and has used none.
 */
final class StubPlugHandle extends PlugHandle {

    private final StubAccount acc;
    private PlugHandleObserver obs;
    /** Ends the plugs' delays on time, on the main thread. */
    private final Handler timer = new Handler(Looper.getMainLooper());

    StubPlugHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(PlugHandleObserver observer) {
        obs = observer;
    }

    private StubAccount.Dev plug(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d != null && d.info.mMainType == DeviceMainType.SYLAREX ? d : null;
    }

    /**
     * Counts down the delays still running: each reports the seconds left.
     */
    private static void settle(StubAccount.Dev d) {
        for (PlugDelayInfo p : d.<PlugDelayInfo>list("delays")) {
            if (p.mPlugDelayOnOff) {
                long end = d.get("delayEnd" + p.mPlugDelayNum, () -> 0L);
                p.mPlugDelay = (int) Math.max(0, (end - SystemClock.uptimeMillis() + 999) / 1000);
            }
        }
    }

    /**
     * At its end a delay still running gives the outlet its state after the delay, and the
     * change is reported as a control's is.
     */
    private void fire(StubAccount.Home h, StubAccount.Dev d, PlugDelayInfo p) {
        if (!p.mPlugDelayOnOff || !d.<PlugDelayInfo>list("delays").contains(p)) {
            return;
        }
        d.set(p.mPlugDelayNum - 1, p.mPlugStateAfterDelay);
        p.mPlugDelayOnOff = false;
        p.mPlugDelay = 0;
        acc.changed(h, d);
    }

    @Override
    public PlugCtrlBackInfo getPlugState(String homeId, int deviceId) {
        StubAccount.Dev d = plug(homeId, deviceId);
        if (d == null) {
            return new PlugCtrlBackInfo(false, false, false, false, (short) 0, (short) 0, 0, (byte) 0, false);
        }
        settle(d);
        StubAccount.NetDev n = acc.net(d.info.mMd5);
        return new PlugCtrlBackInfo(d.on(0), d.on(1), d.on(2), d.on(3), (short) (n == null ? 0 : 2200), (short) 0, 0,
                (byte) (n == null ? 0 : Math.round(n.temp)), false);
    }

    /**
     * Switches the outlets the state marks as controlled.
     */
    @Override
    public byte plugCtrl(String homeId, int deviceId, PlugCtrlState state) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = plug(homeId, deviceId);
        if (d == null || state == null) {
            acc.post("plugCtrl", () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
            return 0;
        }
        boolean[] ctrl = {state.mPlugCtrlOne, state.mPlugCtrlTwo, state.mPlugCtrlThree, state.mPlugCtrlFour};
        boolean[] on = {state.mPlugOneState, state.mPlugTwoState, state.mPlugThreeState, state.mPlugFourState};
        for (int i = 0; i < 4; i++) {
            if (ctrl[i]) {
                d.set(i, on[i]);
                // Control type 1: switched by the app's user, whom the record names.
                d.list("actRecords").add(new PlugActRecord(StubAccount.now(), (byte) (i + 1), (byte) (on[i] ? 1 : 0), (byte) 1, acc.account));
            }
        }
        acc.ctrlDone("plugCtrl", h, d, StateType.OK);
        return 0;
    }

    @Override
    public byte getPlugTimerList(String homeId, int deviceId) {
        StubAccount.Dev d = plug(homeId, deviceId);
        ArrayList<PlugTimerInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<PlugTimerInfo>list("timers"));
        acc.post("getPlugTimerList " + deviceId, () -> obs.onGetPlugTimerListResponse(homeId, deviceId, list));
        return 0;
    }

    /**
     * ADD keeps the timer under the next free id (1-127); CHANGE and DEL act on the timer with
     * the given id.
     */
    @Override
    public byte plugTimerAction(String homeId, int deviceId, PlugTimerActionInfo actionInfo) {
        StubAccount.Dev d = plug(homeId, deviceId);
        PlugTimerInfo t = actionInfo == null ? null : actionInfo.mTimerInfo;
        ArrayList<PlugTimerInfo> timers = d == null ? new ArrayList<>() : d.list("timers");
        int at = -1;
        int free = 1;
        for (int i = 0; i < timers.size(); i++) {
            at = t != null && timers.get(i).mTimerId == t.mTimerId ? i : at;
            free = Math.max(free, timers.get(i).mTimerId + 1);
        }
        PlugTimerActionStateAck ack = PlugTimerActionStateAck.TIMER_STATE_OK;
        byte id = t == null ? 0 : t.mTimerId;
        PlugTimerAction action = actionInfo == null ? PlugTimerAction.PLUG_TIMER_ACTION_ADD : actionInfo.mAction;
        if (d == null || t == null) {
            ack = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
        } else if (action == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
            if (free > 127) {
                ack = PlugTimerActionStateAck.TIMER_STATE_FULL;
            } else {
                PlugTimerInfo kept = StubAccount.copy(t);
                kept.mTimerId = id = (byte) free;
                timers.add(kept);
            }
        } else if (at < 0) {
            ack = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
        } else if (action == PlugTimerAction.PLUG_TIMER_ACTION_CHANGE) {
            timers.set(at, StubAccount.copy(t));
        } else {
            timers.remove(at);
        }
        PlugTimerActionAckInfo back = new PlugTimerActionAckInfo(id, action, ack);
        acc.post("plugTimerAction " + action, () -> obs.onPlugTimerActionResponse(homeId, deviceId, back));
        return 0;
    }

    /**
     * CHECK reports the outlets' delays with the seconds left; SET starts (or, when off, stops)
     * the delay of the outlet numbered in info, 1 to 4.
     */
    @Override
    public byte plugDelayAct(String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo info) {
        StubAccount.Dev d = plug(homeId, deviceId);
        boolean ok = d != null && (action == PlugDelayAction.PLUG_DELAY_CHECK
                || info != null && info.mPlugDelayNum >= 1 && info.mPlugDelayNum <= 4 && info.mPlugDelay >= 0);
        ArrayList<PlugDelayInfo> delays = d == null ? new ArrayList<>() : d.list("delays");
        if (ok && action == PlugDelayAction.PLUG_DELAY_SET) {
            delays.removeIf(p -> p.mPlugDelayNum == info.mPlugDelayNum);
            PlugDelayInfo kept = StubAccount.copy(info);
            delays.add(kept);
            long end = SystemClock.uptimeMillis() + info.mPlugDelay * 1000L;
            d.data.put("delayEnd" + info.mPlugDelayNum, end);
            StubAccount.Home h = acc.home(homeId);
            timer.postAtTime(() -> fire(h, d, kept), end);
        }
        if (d != null) {
            settle(d);
        }
        PlugDelayActAckInfo back = new PlugDelayActAckInfo(ok, action, StubAccount.copyAll(delays));
        acc.post("plugDelayAct " + action, () -> obs.onPlugDelayResponse(homeId, deviceId, back));
        return 0;
    }

    @Override
    public byte plugGetActRecord(String homeId, int deviceId) {
        StubAccount.Dev d = plug(homeId, deviceId);
        ArrayList<PlugActRecord> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<PlugActRecord>list("actRecords"));
        acc.post("plugGetActRecord " + deviceId, () -> obs.onPlugGetActRecord(homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte plugCycleArmListGet(String homeId, int deviceId) {
        StubAccount.Dev d = plug(homeId, deviceId);
        ArrayList<PlugCycleArmInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<PlugCycleArmInfo>list("cycleArms"));
        acc.post("plugCycleArmListGet " + deviceId, () -> obs.onPlugCycleArmListGet(homeId, deviceId, list));
        return 0;
    }

    /**
     * Keeps the cycle rule of the outlet (switch id) the info names, replacing its old one.
     */
    @Override
    public byte plugCycleArmSet(String homeId, int deviceId, PlugCycleArmInfo info) {
        StubAccount.Dev d = plug(homeId, deviceId);
        boolean ok = d != null && info != null;
        if (ok) {
            d.<PlugCycleArmInfo>list("cycleArms").removeIf(c -> c.mSwitchId == info.mSwitchId);
            d.<PlugCycleArmInfo>list("cycleArms").add(StubAccount.copy(info));
        }
        PlugCycleArmSetAck ack = ok ? PlugCycleArmSetAck.CYCLE_ARM_SET_SUCCEED : PlugCycleArmSetAck.CYCLE_ARM_SET_FAIL;
        acc.post("plugCycleArmSet " + deviceId, () -> obs.onPlugCycleArmSet(homeId, deviceId, ack));
        return 0;
    }

    /**
     * Operation 0 reads the push-switch type, 1 sets it; the answer carries the operation and
     * the type now kept.
     */
    @Override
    public byte plugPushSwitch(String homeId, int deviceId, byte operation, byte type) {
        StubAccount.Dev d = plug(homeId, deviceId);
        if (d == null || operation != 0 && operation != 1) {
            acc.log("plugPushSwitch refused for " + deviceId);
            return 0;
        }
        if (operation == 1) {
            d.data.put("pushType", type);
        }
        byte now = d.get("pushType", () -> (byte) 0);
        acc.post("plugPushSwitch " + operation, () -> obs.onPlugPushSwitchResponse(homeId, deviceId, operation, now));
        return 0;
    }

    /**
     * Operation 0 reads the double-click delay, 1 sets it; the answer carries the operation and
     * the delay now kept.
     */
    @Override
    public byte plugDoubleClick(String homeId, int deviceId, byte operation, short time) {
        StubAccount.Dev d = plug(homeId, deviceId);
        if (d == null || operation != 0 && operation != 1) {
            acc.log("plugDoubleClick refused for " + deviceId);
            return 0;
        }
        if (operation == 1) {
            d.data.put("doubleClick", time);
        }
        short now = d.get("doubleClick", () -> (short) 0);
        acc.post("plugDoubleClick " + operation, () -> obs.onPlugDoubleClickResponse(homeId, deviceId, operation, now));
        return 0;
    }

    /**
     * The energy used in each month of the year (1), each day of the month (2) or each day of
     * the week (3) of the date, in the order of the period.
     */
    @Override
    public byte plugElectricConsumeCheck(String homeId, int deviceId, byte timeId, short year, byte month, byte day) {
        StubAccount.Dev d = plug(homeId, deviceId);
        int count = timeId == 1 ? 12 : timeId == 2 ? java.time.YearMonth.of(year, Math.max(1, Math.min(12, month))).lengthOfMonth()
                : timeId == 3 ? 7 : 0;
        ArrayList<Integer> used = new ArrayList<>();
        for (int i = 0; d != null && i < count; i++) {
            used.add(0);
        }
        acc.post("plugElectricConsumeCheck " + timeId, () -> obs.onPlugElectricConsumeCheckResponse(homeId, deviceId, timeId, year,
                month, day, used));
        return 0;
    }
}
