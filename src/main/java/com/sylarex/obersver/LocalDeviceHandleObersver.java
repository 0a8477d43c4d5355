/*
 * Gives each DeviceHandleObserver callback here an empty body, so a subclass only overrides the
 * callbacks whose results it needs. The four phone queries at the end return fixed defaults: 0 for
 * language and LAN IP, and false for internet and Wi-Fi state. A subclass that does not override
 * them hands those constants to whatever queries the observer.
 */
package com.sylarex.obersver;

import com.gl.CheckSetOnOff;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceStateRecord;
import com.gl.DiscoverDeviceInfo;
import com.gl.StateType;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

import java.util.ArrayList;

public abstract class LocalDeviceHandleObersver extends DeviceHandleObserver {

    /**
     * This response callback and those below it ignore their arguments unless overridden.
     */
    @Override
    public void deviceStateCtrlResp(StateType state, String deviceId, int status) {

    }

    @Override
    public void deviceStateChangeResp(StateType state, String mDeviceId, int status) {

    }

    @Override
    public void deviceHomeSetResp(StateType state, String deviceId, DiscoverDeviceInfo deviceInfo) {

    }

    @Override
    public void fromServerPhoneSetDeviceHome(StateType state) {

    }

    @Override
    public void onDeviceUpdateResponse(String deviceId, int addr, UpdateHintFlag updateHintFlag) {

    }

    @Override
    public void fromDeviceChildlockAct(String deviceId, int addr, CheckSetOnOff onOff, boolean isOn, StateType state) {

    }

    @Override
    public void deviceFirmwareUpdateResp(StateType state, String uuid, int addr, String result) {

    }

    @Override
    public void onZhejiandianxinErrorResponse(String deviceId, String path, String resp, int errType) {

    }

    @Override
    public void fromDeviceRemoteAssist(StateType state, String deviceID, int gwAddr, CheckSetOnOff onOff, boolean isOn, int second) {

    }

    @Override
    public void formDeviceStateRecordGet(StateType state, String deviceId, int addr, ArrayList<DeviceStateRecord> pageList, byte page) {

    }

    @Override
    public void onDevTimezoneAction(TimezoneActionInfo info) {

    }

    @Override
    public void deviceAutoAddDeleteResp() {

    }

    @Override
    public void formDeviceSetDefaultSubDeviceListResp(StateType results) {

    }

    /**
     * Language 0 is returned unless a subclass supplies the phone's own value.
     */
    @Override
    public byte getPhoneLanguage() {
        return 0;
    }

    /**
     * The IP is an int, and 0 is returned when no subclass provides the phone's LAN address.
     */
    @Override
    public int getPhoneLanIp() {
        return 0;
    }

    /**
     * Both network-state queries return false by default, so a subclass must override them to
     * report either connection as up.
     */
    @Override
    public boolean getPhoneInternetState() {
        return false;
    }

    @Override
    public boolean getPhoneWifiState() {
        return false;
    }
}
