/*
 * Maps the first three speed-panel buttons to low, medium and high fan speeds for one controlled
 * device: air-conditioner speed commands when devType is 0, fresh-air speed commands otherwise. As
 * in the mode helper, each button has a form that sends the command at once through
 * GlobalVars.soLib.airConHandle and returns 0. It also has a no-argument form that only builds an
 * AcManageCtrlInfo. CenterRealCtrlHelper selects this instance for any setCtrType value other than
 * 0, 1 or 2. Buttons 4 to 6 and confirm send nothing.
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

public class CenterSpeedRealCtrlHelper implements RealCtrViewHelper{
    private DeviceInfo ctrDev;
    // 0: air conditioner, otherwise fresh air
    private byte devType;

    public CenterSpeedRealCtrlHelper(DeviceInfo ctrDev, byte devType){
        this.devType = devType;
        this.ctrDev = ctrDev;
    }

    @Override
    public int onBtn1Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType+ " speedType:LOW");
        // Both branches pass the same AirConSpeedType value; only the handle method, airConSpeed
        // or freshSpeed, depends on devType.
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.LOW);
        }else{
            GlobalVars.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.LOW);
        }
        return 0;
    }

    @Override
    public int onBtn2Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType+ " speedType:MEDIUM");
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.MEDIUM);
        }else{
            GlobalVars.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.MEDIUM);
        }
        return 0;
    }

    @Override
    public int onBtn3Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType+ " speedType:HIGH");
        if(devType == 0) {
            GlobalVars.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.HIGH);
        }else{
            GlobalVars.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, ctrDev.mDeviceId, deviceInfos, AirConSpeedType.HIGH);
        }
        return 0;
    }

    /**
     * Only logs and returns 0; no speed is sent for button 4 or 5, and button 6 does not even log.
     */
    @Override
    public int onBtn4Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType+ " speedType:MEDIUM_HIGH");
        return 0;
    }

    @Override
    public int onBtn5Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType+ " speedType:HIGH");
        return 0;
    }

    @Override
    public int onBtn6Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        return 0;
    }

    /**
     * Does nothing, since each speed command is sent when its button is pressed.
     */
    @Override
    public void onConfirmClick(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {

    }


    /**
     * devType picks AIR_CON_SPEED or FRESH_SPEED as the control type. The mode arguments are fixed
     * at AIR_SUPPLY and AUTO, so only the speed (LOW here) differs from buttons 2 and 3.
     */
    @Override
    public AcManageCtrlInfo onBtn1Click() {
        // Always replaced in one of the two branches, so the record never carries a null control
        // type.
        AcManageCtrlType ctrType = null;
        if(devType == 0) {
            ctrType = AcManageCtrlType.AIR_CON_SPEED ;
        }else{
            ctrType = AcManageCtrlType.FRESH_SPEED ;
        }
        return new AcManageCtrlInfo(ctrType , true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo onBtn2Click() {
        AcManageCtrlType ctrType = null;
        if(devType == 0) {
            ctrType = AcManageCtrlType.AIR_CON_SPEED ;
        }else{
            ctrType = AcManageCtrlType.FRESH_SPEED ;
        }
        return new AcManageCtrlInfo(ctrType, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.MEDIUM, true);
    }

    @Override
    public AcManageCtrlInfo onBtn3Click() {
        AcManageCtrlType ctrType = null;
        if(devType == 0) {
            ctrType = AcManageCtrlType.AIR_CON_SPEED ;
        }else{
            ctrType = AcManageCtrlType.FRESH_SPEED ;
        }
        return new AcManageCtrlInfo(ctrType, true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.HIGH, true);
    }

    /**
     * Returns null for buttons 4 to 6 and for confirm, so a caller that builds records gets none
     * for those buttons.
     */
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
}
