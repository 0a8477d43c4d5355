/*
 * Abstract smart-Pi timer requests a subclass implements: the list call returns summaries, the
 * detail call fetches one timer with its actions by id, and two set calls change a timer either in
 * full or by its summary, each returning a byte.
 */
package com.gl;

/**
 * Smart-Pi (mini host) timer requests. Answers come through {@link SmartPiHandleObserver}.
 */
public abstract class SmartPiHandle {

    public abstract void init(SmartPiHandleObserver observer);

    public abstract byte toDeviceSmartPiTimerList(String homeId, int deviceId);

    public abstract byte toDeviceSmartPiTimerDetail(String homeId, int deviceId, int timerId);

    /**
     * Inserts, updates or deletes a timer with its actions.
     */
    public abstract byte toDeviceSmartPiTimerSet(String homeId, int deviceId, SingleTimerActionType action,
            SmartPiTimerFull timer);

    /**
     * Updates (e.g. switches on or off) or deletes a timer from the list, without its actions.
     */
    public abstract byte toDeviceSmartPiTimerSetSimple(String homeId, int deviceId, SingleTimerActionType action,
            SmartPiTimerSimple timer);
}
