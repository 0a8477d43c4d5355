/*
 * Callbacks a subclass implements for sub-device answers; every one begins with the result state
 * and home id, then the device concerned, and carries a list for check or get answers, the echoed
 * action for set answers, or the single changed item.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the sub-device answers: records, scans, sirens, macro panels and duration notices.
 * The native core calls these methods.
 */
public abstract class SlaveHandleObserver {

    public abstract void thinkerSubRecordResp(StateType state, String homeId, int deviceId,
            ArrayList<SubRecordInfo> bufferList);

    /**
     * Reports ctrlId and subId separately, since an insert is requested with id 0.
     */
    public abstract void thinkerSubSetResp(StateType state, String homeId, int ctrlId,
            ActionFullType actionType, int subId);

    /**
     * Scan answers come in two parts: this one with a version and type, and thinkerScanResultResp
     * with a thinkerId.
     */
    public abstract void thinkerScanResp(StateType state, String homeId, int ctrlId, String version, int type);

    public abstract void thinkerScanResultResp(StateType state, String homeId, int ctrlId, int thinkerId);

    public abstract void thinkerSirenCheckResp(StateType state, String homeId, int sirenDeviceId,
            ArrayList<SirenInfo> sirenInfoList);

    public abstract void thinkerSirenSetResp(StateType state, String homeId, int sirenDeviceId, SirenInfo sirenInfo);

    /**
     * Check answers give the panel's mode together with its MacroPanelInfo list.
     */
    public abstract void thinkerMacroPanelCheckResp(StateType state, String homeId, int macroPanelDeviceId,
            boolean mode, ArrayList<MacroPanelInfo> macroPanelInfoList);

    public abstract void thinkerSafeRcSetResp(StateType state, String homeId, int macroPanelDeviceId, boolean mode);

    public abstract void fromDeviceMacroPanelMode(StateType state, String homeId, int macroPanelDeviceId, boolean mode);

    public abstract void thinkerMacroPanelSetResp(StateType state, String homeId, int macroPanelDeviceId,
            MacroPanelInfo info);

    public abstract void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int deviceId,
            ArrayList<SlaveDurationNotify> slaveNottifyList);

    public abstract void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int deviceId,
            ActionFullType actionType);
}
