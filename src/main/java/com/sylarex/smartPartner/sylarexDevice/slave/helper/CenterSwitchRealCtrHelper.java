/*
 * Maps the buttons of a central power control onto on and off commands for a group of devices,
 * which are either sent at once or returned as a control record. The overloads that take devices
 * send through GlobalVars.soLib.airConHandle and pick the call from devType and, for heating, from
 * key. The no-argument overloads make the same choice but build an AcManageCtrlInfo instead.
 * Button 1 means on and button 2 means off, and every other button does nothing.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.slave.inferface.RealCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * 集中电源
 */
public class CenterSwitchRealCtrHelper implements RealCtrViewHelper {

    // 0: 空调, 1: 新风, 其它: 地暖
    private byte devType;
    /**
     * Chooses between the power call and the frost protection call for heating devices. It is 0
     * until setKey is called, so heating switches power by default. The air conditioner and fresh
     * air types ignore it.
     */
    private byte key;
    /**
     * The device the commands go through: its mDeviceId is passed with every command, alongside
     * the target device list.
     */
    private DeviceInfo ctrDev;

    public CenterSwitchRealCtrHelper(DeviceInfo ctrDev, byte devType) {
        this.devType = devType;
        this.ctrDev = ctrDev;
    }

    /**
     * Only matters when devType is neither 0 nor 1, and it must be set before the button click for
     * the new value to take effect.
     */
    public void setKey(byte key) {
        this.key = key;
    }

    @Override
    public int onBtn1Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        // Sends an on command, and the result is always 0 since a switch has no value to show.
        sendCtrSwitch(devices, true, homeInfo);
        return 0;
    }

    @Override
    public int onBtn2Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        sendCtrSwitch(devices, false, homeInfo);
        return 0;
    }

    @Override
    public int onBtn3Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        // Buttons 3 to 6 and confirm have no action in a switch control.
        return 0;
    }

    @Override
    public int onBtn4Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        return 0;
    }

    @Override
    public int onBtn5Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        return 0;
    }

    @Override
    public int onBtn6Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        return 0;
    }

    @Override
    public void onConfirmClick(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {

    }

    @Override
    public AcManageCtrlInfo onBtn1Click() {
        // Builds the on record without sending anything.
        return getCtrlInfo(true);
    }

    @Override
    public AcManageCtrlInfo onBtn2Click() {
        return getCtrlInfo(false);
    }

    @Override
    public AcManageCtrlInfo onBtn3Click() {
        // Null for each button that has no action here, so callers must check the record before
        // using it.
        return null;
    }

    @Override
    public AcManageCtrlInfo onBtn4Click() {
        return null;
    }

    @Override
    public AcManageCtrlInfo onBtn5Click() {
        return null;
    }

    @Override
    public AcManageCtrlInfo onBtn6Click() {
        return null;
    }

    @Override
    public AcManageCtrlInfo onConfirmClick() {
        return null;
    }

    private void sendCtrSwitch(ArrayList<DeviceInfo> devices, boolean isPower, HomeInfo homeInfo) {
        Log.e("CenterSwitchRealCtr", " devType:" + devType + " key:" + key + " power:" + isPower);
        // Each case sends exactly one command: devType 0 goes to airConPower and 1 to freshPower.
        // Any other value, such as 2, goes to heating, where key 0 picks heatingPower and any
        // other key, for example 1, picks heatingFrostProtection.
        switch (devType) {
            case 0:
                GlobalVars.soLib.airConHandle.airConPower(homeInfo.mHomeId, ctrDev.mDeviceId, devices, isPower);
                break;
            case 1:
                GlobalVars.soLib.airConHandle.freshPower(homeInfo.mHomeId, ctrDev.mDeviceId, devices, isPower);
                break;
            default:
                // key 0: 电源, 其它: 防冻
                if (key == 0) {
                    GlobalVars.soLib.airConHandle.heatingPower(homeInfo.mHomeId, ctrDev.mDeviceId, devices, isPower);
                } else {
                    GlobalVars.soLib.airConHandle.heatingFrostProtection(homeInfo.mHomeId, ctrDev.mDeviceId, devices, isPower);
                }
                break;
        }
    }

    private AcManageCtrlInfo getCtrlInfo(boolean isPower) {
        // Follows the same choice of type as sendCtrSwitch, so the record matches the command the
        // other path would send. Only the control type and isPower vary, with isPower passed in
        // both the second and last slot. The byte, mode, fresh mode and speed are fixed as 0,
        // AIR_SUPPLY, AUTO and LOW.
        switch (devType) {
            case 0:
                return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_POWER, isPower, (byte) 0,
                        AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, isPower);
            case 1:
                return new AcManageCtrlInfo(AcManageCtrlType.FRESH_POWER, isPower, (byte) 0,
                        AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, isPower);
            default:
                if (key == 0) {
                    return new AcManageCtrlInfo(AcManageCtrlType.HEATING_POWER, isPower, (byte) 0,
                            AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, isPower);
                } else {
                    return new AcManageCtrlInfo(AcManageCtrlType.HEATING_FROST_PROTECTION, isPower, (byte) 0,
                            AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, isPower);
                }
        }
    }
}
