/*
 * Callbacks a subclass implements for three device kinds, feedback switches, colour bulbs and
 * Wi-Fi curtains, each with a timer-list answer and a timer-set answer, plus one
 * colour-temperature answer that carries range entries. Every call carries the result state, home
 * id and sub id, and set answers echo the requested action.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the single-device timer and colour-temperature answers. The native core calls these
 * methods.
 */
public abstract class SingleHandleObserver {

    /**
     * Timer lists arrive as an ArrayList of SingleSmartTimer; the same shape repeats for bulbs and
     * curtains below.
     */
    public abstract void fromDeviceFeedbackSwitchTimerList(StateType state, String homeId, int subId,
            ArrayList<SingleSmartTimer> timers);

    public abstract void fromDeviceFeedbackSwitchTimerSet(StateType state, String homeId, int subId,
            ActionFullType requestAction);

    public abstract void fromDeviceColorBulbTimerList(StateType state, String homeId, int subId,
            ArrayList<SingleSmartTimer> timers);

    public abstract void fromDeviceColorBulbTimerSet(StateType state, String homeId, int subId,
            ActionFullType requestAction);

    public abstract void fromDeviceColorTemAct(StateType state, String homeId, int subId,
            ActionFullType requestAction, ArrayList<ColorTempRangeInfo> colorTempRangeInfos);

    public abstract void fromDeviceWifiCurtainTimerList(StateType state, String homeId, int subId,
            ArrayList<SingleSmartTimer> timers);

    public abstract void fromDeviceWifiCurtainTimerSet(StateType state, String homeId, int subId,
            ActionFullType requestAction);
}
