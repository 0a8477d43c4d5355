/*
 * Works both ways. The first four methods are queries the core makes, and they must return the
 * phone's language, LAN address and network flags. The rest are callbacks with results, and most
 * of them lead with a StateType, the home id and the device id.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the device answers, and the phone state the native core asks for. The native core
 * calls these methods.
 */
public abstract class DeviceHandleObserver {

    /**
     * Returned as a byte, unlike the int LAN address and the two boolean network flags below.
     */
    public abstract byte getPhoneLanguage();

    public abstract int getPhoneLanIp();

    public abstract boolean getPhoneInternetState();

    public abstract boolean getPhoneWifiState();

    public abstract void deviceAutoAddDeleteResp();

    public abstract void deviceHomeSetResp(StateType stateType, String homeId, DiscoverDeviceInfo defaultDevice);

    public abstract void deviceStateChangeResp(StateType stateType, String homeId, int deviceId);

    public abstract void deviceStateCtrlResp(StateType stateType, String homeId, int deviceId);

    public abstract void deviceFirmwareUpdateResp(StateType stateType, String homeId, int deviceId, String version);

    /**
     * The argument order differs here: the StateType comes last, not first.
     */
    public abstract void fromDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff onOff,
            boolean isOn, StateType stateType);

    /**
     * Like the child-lock answer but with the StateType first and an extra int, second; isOn gives
     * the current state.
     */
    public abstract void fromDeviceRemoteAssist(StateType stateType, String homeId, int deviceId,
            CheckSetOnOff onOff, boolean isOn, int second);

    public abstract void formDeviceSetDefaultSubDeviceListResp(StateType state);

    /**
     * Delivers one page of records; page tells which page pageList holds.
     */
    public abstract void formDeviceStateRecordGet(StateType stateType, String homeId, int deviceId,
            ArrayList<DeviceStateRecord> pageList, byte page);

    public abstract void fromServerPhoneSetDeviceHome(StateType state);

    /**
     * Carries no StateType, only the home, the device and an UpdateHintFlag.
     */
    public abstract void onDeviceUpdateResponse(String homeId, int deviceId, UpdateHintFlag flag);

    /**
     * Unlike in the other callbacks, the device id here is a String.
     */
    public abstract void onZhejiandianxinErrorResponse(String deviceId, String path, String resp, int errType);

    public abstract void onDevTimezoneAction(TimezoneActionInfo actInfo);
}
