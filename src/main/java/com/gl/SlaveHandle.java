/*
 * Abstract sub-device API a subclass implements: init registers the observer, three getters return
 * info directly (state, AC panel state, host), and the remaining calls send requests that return a
 * byte and answer through the matching observer callbacks. A device is added through a host or by
 * a scan, after which thinkerSubSetReqSub edits or deletes it by its own id.
 */
package com.gl;

/**
 * Sub-devices (slaves) behind a host: their states, adding and editing them, scans, sirens,
 * macro panels, safety remotes, records and duration notices. Answers come through
 * {@link SlaveHandleObserver}.
 */
public abstract class SlaveHandle {

    public abstract void init(SlaveHandleObserver observer);

    public abstract SlaveStateInfo getSlaveState(String homeId, int deviceId);

    public abstract AcPanelStateInfo getAcPanelState(String homeId, int deviceId);

    /**
     * The host the sub-device is bound to.
     */
    public abstract DeviceInfo getHostInfo(String homeId, int deviceId);

    /**
     * Adds (id 0, INSERT) or updates a sub-device of a host in a room; addQuick also puts it on
     * the home's quick bar.
     */
    public abstract byte thinkerSubSetReqHost(String homeId, int hostId, int roomId, ActionFullType action,
            SubDevInfo info, boolean addQuick);

    /**
     * Updates or deletes the sub-device itself.
     */
    public abstract byte thinkerSubSetReqSub(String homeId, int deviceId, ActionFullType action, SubDevInfo info);

    /**
     * Starts (action 0) or ends (action 5) a scan of the host for new sub-devices.
     */
    public abstract byte thinkerScanSlaveReq(String homeId, int hostId, int roomId, boolean addQuick, byte action);

    /**
     * Starts ("315m") or cancels ("cancel") learning a 315M security device with its type and name.
     */
    public abstract byte thinkerScanReq(String homeId, int hostId, int roomId, String action, int securityType,
            String name);

    public abstract byte thinkerSubRecordReq(String homeId, int deviceId);

    public abstract byte thinkerSirenCheckReq(String homeId, int deviceId);

    public abstract byte thinkerSirenSetReq(String homeId, int deviceId, SirenInfo info);

    public abstract byte thinkerMacroPanelCheckReq(String homeId, int deviceId);

    public abstract byte thinkerMacroPanelSetReq(String homeId, int deviceId, MacroPanelInfo info);

    /**
     * The answer comes back as fromDeviceMacroPanelMode with the mode echoed.
     */
    public abstract byte toDeviceMacroPanelMode(String homeId, int deviceId, boolean safeMode);

    /**
     * Answered by thinkerSafeRcSetResp, which also carries the mode.
     */
    public abstract byte thinkerSafeRcSetReq(String homeId, int deviceId, boolean mode);

    public abstract byte toDeviceSlaveDurationNotifyGet(String homeId, int deviceId);

    /**
     * Takes the whole notice object; the get answer delivers the list of notices.
     */
    public abstract byte toDeviceSlaveDurationNotifySet(String homeId, int deviceId, ActionFullType action,
            SlaveDurationNotify notify);
}
