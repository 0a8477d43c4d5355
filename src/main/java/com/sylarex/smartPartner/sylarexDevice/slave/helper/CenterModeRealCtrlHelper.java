/*
 * Maps the six mode-panel buttons to operating-mode commands for one controlled device:
 * air-conditioner modes when devType is 0, fresh-air modes otherwise. Each button has two forms.
 * The form taking a device list and home sends the command at once through
 * GlobalVars.soLib.airConHandle and returns 0. The no-argument form only builds an
 * AcManageCtrlInfo with the same mode choice. CenterRealCtrlHelper creates one instance and
 * forwards to it after setCtrType(2). Confirm has no action in this helper.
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

public class CenterModeRealCtrlHelper implements RealCtrViewHelper{
    /**
     * The device whose id is the target of every command; the home id and device list come from
     * each call.
     */
    private DeviceInfo ctrDev;
    // 0: air conditioner, otherwise fresh air
    private byte devType;
    
    public CenterModeRealCtrlHelper(DeviceInfo ctrDev, byte type){
        this.devType = type;
        this.ctrDev = ctrDev;
    }
    
    @Override
    public int onBtn1Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.COOLING");
        // Example: devType 0 sends COOLING through airConMode, while devType 1, or any other
        // non-zero value, sends fresh mode AUTO through freshMode.
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConModeType.COOLING);
        }else{
            GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.AUTO);
        }
        return 0;
    }

    @Override
    public int onBtn2Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.HEATING");
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConModeType.HEATING);
        }else{
            GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.EXCHANGE);
        }
        return 0;
    }

    @Override
    public int onBtn3Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.AIR_SUPPLY");
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConModeType.AIR_SUPPLY);
        }else{
            GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.EXHAUST);
        }
        return 0;
    }

    @Override
    public int onBtn4Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType+ "ModeType.DRYING");
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConModeType.DRYING);
        }else{
            GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.SMART);
        }
        return 0;
    }

    @Override
    public int onBtn5Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType+ "ModeType.STRONG");
        // There is no devType check here or in button 6, so both always send a fresh-air mode:
        // STRONG here and SAVING for button 6.
        GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.STRONG);
        return 0;
    }

    @Override
    public int onBtn6Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType+ "ModeType.SAVING");
        GlobalVars.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, FreshModeType.SAVING);
        return 0;
    }

    @Override
    public AcManageCtrlInfo onBtn1Click() {
        if(devType == 0) {
           // For an air-conditioner mode, the fresh-mode argument stays AUTO and the speed stays
           // LOW; only the air-conditioner mode changes across buttons 1 to 4.
           return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0, AirConModeType.COOLING, FreshModeType.AUTO, AirConSpeedType.LOW, true);
        }else{
            // For a fresh-air mode, the air-conditioner mode argument is fixed at AIR_SUPPLY and
            // the speed at LOW, so only the fresh mode tells the buttons apart.
            return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
        }
    }

    @Override
    public AcManageCtrlInfo onBtn2Click() {
        if(devType == 0) {
            return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0, AirConModeType.HEATING, FreshModeType.AUTO, AirConSpeedType.LOW, true);
        }else{
            return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.EXCHANGE, AirConSpeedType.LOW, true);
        }
    }

    @Override
    public AcManageCtrlInfo onBtn3Click() {
        if(devType == 0) {
            return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
        }else{
            return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.EXHAUST, AirConSpeedType.LOW, true);
        }
    }

    @Override
    public AcManageCtrlInfo onBtn4Click() {
        if(devType == 0) {
            return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0, AirConModeType.DRYING, FreshModeType.AUTO, AirConSpeedType.LOW, true);
        }else{
            return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.SMART, AirConSpeedType.LOW, true);
        }
    }

    @Override
    public AcManageCtrlInfo onBtn5Click() {
        // Always a FRESH_MODE record whatever devType is, like the command sent by the matching
        // list-taking overload.
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.STRONG, AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo onBtn6Click() {
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.SAVING, AirConSpeedType.LOW, true);

    }

    /**
     * Does nothing, since each list-taking button method already sends its command and this helper
     * keeps no pending value to confirm.
     */
    @Override
    public void onConfirmClick(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {

    }

    @Override
    public AcManageCtrlInfo onConfirmClick() {
        return null;
    }

}
