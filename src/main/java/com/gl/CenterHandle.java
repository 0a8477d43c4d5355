/*
 * Every method is abstract; init takes the observer that later receives the answers. Each request
 * returns a byte status at once, and its answer comes later through the matching observer
 * callback.
 */
package com.gl;

/**
 * Control-center requests: multi-light control groups, location (presence) state and the links
 * of the control center. Answers come through {@link CenterHandleObserver}.
 */
public abstract class CenterHandle {

    public abstract void init(CenterHandleObserver observer);

    /**
     * The answer comes back as deviceLightMultCtrlGetResp with the list of groups.
     */
    public abstract byte deviceLightMultCtrlGetReq(String homeId, int deviceId);

    /**
     * The action and the group both come back in deviceLightMultCtrlSetResp.
     */
    public abstract byte deviceLightMultCtrlSetReq(String homeId, int deviceId, ActionFullType action,
            LightMultCtrlInfo info);

    /**
     * Checks the location state, or turns its automatic alarm on or off.
     */
    public abstract byte toDeviceLocationState(String homeId, LocationStateAction action);

    /**
     * The link list comes back through fromDeviceCenterLinkGet.
     */
    public abstract byte toDeviceCenterLinkGet(String homeId, int deviceId);

    /**
     * Silences the alarm a host raised.
     */
    public abstract byte deviceCloseAlarmReq(String homeId, int deviceId);
}
