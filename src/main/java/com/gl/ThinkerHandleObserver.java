/*
 * Abstract callbacks that the native core invokes with the results of host requests, each naming
 * the device by homeId and device id. The router, smart match, study and send callbacks carry
 * their payload directly. The GSM and temperature offset callbacks lead with a StateType giving
 * the outcome, and the two getters add the values they read. A subclass must implement all eleven
 * methods.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the host (thinker) answers: router info, study, GSM module and temperature offsets.
 * The native core calls these methods.
 */
public abstract class ThinkerHandleObserver {

    public abstract void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String value);

    public abstract void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> mac);

    public abstract void onThinkerStudyResponse(String homeId, int deviceId, StudyState state, int irType,
            String irData);

    public abstract void onSendCodeResponse(String homeId, int deviceId, boolean onOff);

    public abstract void fromDeviceGSMInfoGet(StateType stateType, String homeId, int devId, GSMModelInfo gsmInfo);

    public abstract void fromDeviceGSMModelSet(StateType stateType, String homeId, int devId);

    public abstract void fromDeviceGSMCallSet(StateType stateType, String homeId, int devId);

    public abstract void fromDeviceGSMSmsSet(StateType stateType, String homeId, int devId);

    public abstract void fromDeviceGSMLangSet(StateType stateType, String homeId, int devId);

    public abstract void fromDeviceTempHumOffsetSet(StateType stateType, String homeId, int devId);

    public abstract void fromDeviceTempHumOffsetGet(StateType stateType, String homeId, int devId, TempHumInfo info);
}
