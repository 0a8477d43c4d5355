/*
 * Holds one command helper for each kind of control on a single device and forwards button taps to
 * whichever one is selected. The constructor builds temperature, mode, speed and switch helpers
 * that share the same device and devType. setCtrType picks one of them, and every button and
 * confirm call is passed to it. Before setCtrType runs, the list-taking calls return 0 or do
 * nothing, but the no-argument calls need a selection.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import com.sylarex.smartPartner.sylarexDevice.slave.inferface.RealCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class CenterRealCtrlHelper {

    /**
     * The selected helper: null until the first setCtrType call, and afterwards always one of the
     * four helpers below.
     */
    private RealCtrViewHelper ctrHelper;

    private CenterTemCtrHelper tempHelper;
    private CenterModeRealCtrlHelper modeHelper;
    private CenterSpeedRealCtrlHelper speedHelper;
    private CenterSwitchRealCtrHelper switchHelper;
    
    public CenterRealCtrlHelper(DeviceInfo ctrDev, byte devType){
        tempHelper = new CenterTemCtrHelper(ctrDev, devType);
        modeHelper = new CenterModeRealCtrlHelper(ctrDev, devType);
        speedHelper = new CenterSpeedRealCtrlHelper(ctrDev, devType);
        switchHelper = new CenterSwitchRealCtrHelper(ctrDev, devType);
    }

    // 0: switch, 1: temperature, 2: mode, anything else: speed
    public void setCtrType(byte type){
        // Example: 3, passed by the fresh-air speed screen, falls to default and selects the speed
        // helper, as does any value outside 0 to 2.
        switch (type){
            case 0:
                ctrHelper = switchHelper;
                break;
            case 1:
                ctrHelper = tempHelper;
                break;
            case 2:
                ctrHelper = modeHelper;
                break;
            default:
                ctrHelper = speedHelper;
                break;
        }
    }


    /**
     * Precondition: setCtrType(0) must come first, because the cast fails with ClassCastException
     * for any helper other than the switch helper. With nothing selected, the call is ignored.
     */
    public void setKey(byte key){
        if(ctrHelper != null){
            ((CenterSwitchRealCtrHelper)ctrHelper).setKey(key);
        }
    }

    /**
     * Precondition: setCtrType(1) must come first, so that the selected helper is the temperature
     * helper the cast expects.
     */
    public void setTemp(byte temp){
        if(ctrHelper != null){
            ((CenterTemCtrHelper)ctrHelper).setTemp(temp);
        }
    }

    /**
     * Returns the selected helper's result, or 0 when no type has been chosen yet, so a tap before
     * setup sends nothing.
     */
    public int onBtn1Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn1Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public int onBtn2Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn2Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public int onBtn3Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn3Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public int onBtn4Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn4Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public int onBtn5Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn5Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public int onBtn6Click(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            return ctrHelper.onBtn6Click(deviceInfos, homeInfo);
        }
        return 0;
    }

    public void onConfirmClick(ArrayList<DeviceInfo> deviceInfos, HomeInfo homeInfo) {
        if(ctrHelper != null) {
            ctrHelper.onConfirmClick(deviceInfos, homeInfo);
        }
    }


    /**
     * Unlike the list-taking overloads, there is no null check, so setCtrType must have been
     * called first. The result can itself be null, as the speed helper returns for buttons 4 to 6.
     */
    public AcManageCtrlInfo onBtn1Click() {
        return ctrHelper.onBtn1Click();
    }

    public AcManageCtrlInfo onBtn2Click() {
         return ctrHelper.onBtn2Click();
    }

    public AcManageCtrlInfo onBtn3Click() {
        return ctrHelper.onBtn3Click();
    }

    public AcManageCtrlInfo onBtn4Click() {
        return ctrHelper.onBtn4Click();
    }

    public AcManageCtrlInfo onBtn5Click() {
        return ctrHelper.onBtn5Click();
    }

    public AcManageCtrlInfo onBtn6Click() {
        return ctrHelper.onBtn6Click();
    }

    public AcManageCtrlInfo onConfirmClick() {
        return ctrHelper.onConfirmClick();
    }
}
