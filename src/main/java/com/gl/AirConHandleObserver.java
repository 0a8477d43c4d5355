/*
 * Two callbacks lead with a StateType result: one delivers a device's timer list, the other
 * reports which change a timer set request made.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the air-conditioner manager (AC timer) answers. The native core calls these methods.
 */
public abstract class AirConHandleObserver {

    public abstract void fromDeviceAcManageTimerList(StateType stateType, String homeId, int deviceId,
            ArrayList<AcManageTimer> timerList);

    public abstract void fromDeviceAcManageTimerSet(StateType stateType, String homeId, int deviceId,
            ActionFullType actionFullType);
}
