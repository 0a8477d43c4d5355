/*
 * There are two kinds of calls. getPlugState answers at once from the last known state, while the
 * byte-returning requests are sent and their answers come later through a matching
 * PlugHandleObserver callback, such as getPlugTimerList through onGetPlugTimerListResponse. init
 * supplies the observer that receives those answers. For plugElectricConsumeCheck, timeId 2
 * selects the month period for the given date.
 */
package com.gl;

/**
 * Smart plug requests: switching, timers, delays, action records, cycle arming and power
 * statistics. Answers come through {@link PlugHandleObserver}; request methods return 0 when the
 * request was sent.
 */
public abstract class PlugHandle {

    /**
     * The observer set here receives every answer listed in PlugHandleObserver.
     */
    public abstract void init(PlugHandleObserver observer);

    /**
     * Last known on/off state of the plug's outlets.
     */
    public abstract PlugCtrlBackInfo getPlugState(String homeId, int deviceId);

    /**
     * Sends the outlet states given in one PlugCtrlState.
     */
    public abstract byte plugCtrl(String homeId, int deviceId, PlugCtrlState state);

    public abstract byte getPlugTimerList(String homeId, int deviceId);

    /**
     * Answered by onPlugTimerActionResponse with the timer id and a PlugTimerActionStateAck.
     */
    public abstract byte plugTimerAction(String homeId, int deviceId, PlugTimerActionInfo actionInfo);

    /**
     * Answered by onPlugDelayResponse; the action chooses between a check and a set.
     */
    public abstract byte plugDelayAct(String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo info);

    /**
     * Answered by onPlugGetActRecord with the record list.
     */
    public abstract byte plugGetActRecord(String homeId, int deviceId);

    public abstract byte plugCycleArmListGet(String homeId, int deviceId);

    /**
     * Answered by onPlugCycleArmSet with a PlugCycleArmSetAck, which can be CYCLE_ARM_SET_FULL.
     */
    public abstract byte plugCycleArmSet(String homeId, int deviceId, PlugCycleArmInfo info);

    /**
     * Reads (operation 0) or sets (operation 1) the push-switch type of an outlet.
     */
    public abstract byte plugPushSwitch(String homeId, int deviceId, byte operation, byte type);

    /**
     * Reads (operation 0) or sets (operation 1) the delay, in minutes, that a double click on the
     * plug's button starts; 0 is no delay.
     */
    public abstract byte plugDoubleClick(String homeId, int deviceId, byte operation, short time);

    /**
     * Power consumption by year (1), month (2) or week (3) for the given date.
     */
    public abstract byte plugElectricConsumeCheck(String homeId, int deviceId, byte timeId, short year, byte month,
            byte day);
}
