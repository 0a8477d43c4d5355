/*
 * Stand-in for the device SDK's native Smart Pi handle (a native library we can't have): the
 * timers of a Smart Pi (a mini host sending infrared codes on a schedule), on the in-memory
 * engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;

/**
 * Smart Pi timers, each with the actions it runs.
 */
final class StubSmartPiHandle extends SmartPiHandle {

    private final StubAccount acc;
    private SmartPiHandleObserver obs;

    StubSmartPiHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SmartPiHandleObserver observer) {
        obs = observer;
    }

    private ArrayList<SmartPiTimerFull> timers(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null || d.info.mMainType != DeviceMainType.SYLAREX || d.info.mSubType != GlDevType.SMART_PI.ordinal()
                ? null : d.list("piTimers");
    }

    private static int find(ArrayList<SmartPiTimerFull> timers, int timerId) {
        for (int i = 0; timers != null && i < timers.size(); i++) {
            if (timers.get(i).mTimerId == timerId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public byte toDeviceSmartPiTimerList(String homeId, int deviceId) {
        ArrayList<SmartPiTimerFull> timers = timers(homeId, deviceId);
        ArrayList<SmartPiTimerSimple> list = new ArrayList<>();
        for (SmartPiTimerFull t : timers == null ? new ArrayList<SmartPiTimerFull>() : timers) {
            list.add(new SmartPiTimerSimple(t.mTimerId, t.mName, t.mTime, t.mWeek, t.mOnOff));
        }
        acc.post("toDeviceSmartPiTimerList", () -> obs.fromDeviceSmartPiTimerList(timers == null ? StateType.FAILED : StateType.OK,
                homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte toDeviceSmartPiTimerDetail(String homeId, int deviceId, int timerId) {
        ArrayList<SmartPiTimerFull> timers = timers(homeId, deviceId);
        int at = find(timers, timerId);
        SmartPiTimerFull t = at < 0 ? new SmartPiTimerFull(timerId, "", 0, 0, false, new ArrayList<>()) : StubAccount.copy(timers.get(at));
        acc.post("toDeviceSmartPiTimerDetail", () -> obs.fromDeviceSmartPiTimerDetail(at < 0 ? StateType.FAILED : StateType.OK,
                homeId, deviceId, t));
        return 0;
    }

    /**
     * INSERT keeps the timer with a new id, UPDATE replaces and DELETE removes the one with its
     * id.
     */
    @Override
    public byte toDeviceSmartPiTimerSet(String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerFull timer) {
        ArrayList<SmartPiTimerFull> timers = timers(homeId, deviceId);
        int at = timer == null ? -1 : find(timers, timer.mTimerId);
        boolean ok = timers != null && timer != null && timer.mActionList != null;
        if (ok && action == SingleTimerActionType.INSERT) {
            SmartPiTimerFull t = StubAccount.copy(timer);
            t.mTimerId = acc.newId();
            timers.add(t);
        } else if (ok && at >= 0 && action == SingleTimerActionType.UPDATE) {
            timers.set(at, StubAccount.copy(timer));
        } else if (timers != null && at >= 0 && action == SingleTimerActionType.DELETE) {
            timers.remove(at);
        } else {
            ok = false;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceSmartPiTimerSet " + action, () -> obs.fromDeviceSmartPiTimerSet(state, homeId, deviceId, action));
        return 0;
    }

    /**
     * UPDATE changes name, time, week days and on/off of the timer with the id, keeping its
     * actions; DELETE removes it.
     */
    @Override
    public byte toDeviceSmartPiTimerSetSimple(String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerSimple timer) {
        ArrayList<SmartPiTimerFull> timers = timers(homeId, deviceId);
        int at = timer == null ? -1 : find(timers, timer.mTimerId);
        boolean ok = at >= 0 && (action == SingleTimerActionType.UPDATE || action == SingleTimerActionType.DELETE);
        if (ok && action == SingleTimerActionType.UPDATE) {
            SmartPiTimerFull t = timers.get(at);
            t.mName = timer.mName;
            t.mTime = timer.mTime;
            t.mWeek = timer.mWeek;
            t.mOnOff = timer.mOnOff;
        } else if (ok) {
            timers.remove(at);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceSmartPiTimerSetSimple " + action, () -> obs.fromDeviceSmartPiTimerSet(state, homeId, deviceId, action));
        return 0;
    }
}
