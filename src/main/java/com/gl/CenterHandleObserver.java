/*
 * Each callback except onThinkerShowAlarmResponse leads with a StateType result and answers a
 * CenterHandle request; that one carries only the home and the device, with no result.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the control-center answers: multi-light control, alarms, location state and center
 * links. The native core calls these methods.
 */
public abstract class CenterHandleObserver {

    public abstract void deviceLightMultCtrlGetResp(StateType stateType, String homeId, int deviceId,
            ArrayList<LightMultCtrlInfo> ctrlList);

    public abstract void deviceLightMultCtrlSetResp(StateType stateType, String homeId, int deviceId,
            ActionFullType actionFullType, LightMultCtrlInfo lightMultCtrlInfo);

    /**
     * There is no StateType here and no matching request on CenterHandle.
     */
    public abstract void onThinkerShowAlarmResponse(String homeId, int deviceId);

    public abstract void deviceCloseAlarmResp(StateType stateType, String homeId, int deviceId);

    /**
     * Echoes the request's action; autoAlarm and stateList carry the current location state.
     */
    public abstract void fromDeviceLocationState(StateType stateType, String homeId,
            LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> stateList);

    public abstract void fromDeviceCenterLinkGet(StateType stateType, String homeId, int deviceId,
            ArrayList<CenterLinkInfo> linkList);
}
