/*
 * Each callback answers one PlugHandle request with the home, the device and its result values;
 * none of them takes a StateType.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the smart plug answers: timers, delays, records and cycle arming. The native core
 * calls these methods.
 */
public abstract class PlugHandleObserver {

    /**
     * The timers arrive as a list of PlugTimerInfo.
     */
    public abstract void onGetPlugTimerListResponse(String homeId, int clientId,
            ArrayList<PlugTimerInfo> timerInfoList);

    public abstract void onPlugDelayResponse(String homeId, int deviceId, PlugDelayActAckInfo back);

    public abstract void onPlugTimerActionResponse(String homeId, int clientId,
            PlugTimerActionAckInfo timerActionAckInfo);

    public abstract void onPlugGetActRecord(String homeId, int devId, ArrayList<PlugActRecord> actRecordlist);

    /**
     * The result is one PlugCycleArmSetAck value.
     */
    public abstract void onPlugCycleArmSet(String homeId, int subId, PlugCycleArmSetAck plugSetBack);

    public abstract void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> cycleArmInfoList);

    public abstract void onPlugPushSwitchResponse(String homeId, int devId, byte onOffAddr, byte onOffType);

    /**
     * Answers plugDoubleClick with the operation and the delay in minutes.
     */
    public abstract void onPlugDoubleClickResponse(String homeId, int devId, byte action, short time);

    /**
     * Answers plugElectricConsumeCheck; data2 is the only list, and every other value is single.
     */
    public abstract void onPlugElectricConsumeCheckResponse(String homeId, int devId, byte onOffAddr,
            short time, byte opt, byte data1, ArrayList<Integer> data2);
}
