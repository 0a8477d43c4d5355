/*
 * Three callbacks mirroring SmartPiHandle: the list answer gives SmartPiTimerSimple summaries, the
 * detail answer one SmartPiTimerFull, and the set answer echoes the SingleTimerActionType used.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the smart-Pi timer answers. The native core calls these methods.
 */
public abstract class SmartPiHandleObserver {

    public abstract void fromDeviceSmartPiTimerList(StateType state, String homeId, int deviceId,
            ArrayList<SmartPiTimerSimple> piTimerList);

    public abstract void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int deviceId,
            SmartPiTimerFull smartPiTimerFull);

    public abstract void fromDeviceSmartPiTimerSet(StateType state, String homeId, int deviceId,
            SingleTimerActionType actionType);
}
