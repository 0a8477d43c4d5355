/*
 * Picks one concrete central-control view helper from the device type byte and forwards every
 * button event to it unchanged. The first group of forwarding methods takes the selected devices
 * and the home and returns nothing. The second group takes no arguments and returns an
 * AcManageCtrlInfo built by the delegate, which can be null for temperature steps.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.app.Activity;
import android.view.View;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class BaseRealCtrHelper {

    /**
     * Set exactly once in the constructor; every method below calls it without a null check.
     */
    private CenterCtrBaseAbstractHelper baseHelper;


    public BaseRealCtrHelper(Activity activity, View.OnClickListener listener, DeviceInfo devInfo, byte acDevType){
        // 0 selects the air-conditioner helper and 1 the fresh-air helper. Every other value,
        // including negatives, falls to the default helper.
        switch (acDevType){
            case 0:
                baseHelper = new CenterAcCtrBaseHelper(activity, listener, devInfo, acDevType);
                break;
            case 1:
                baseHelper = new CenterFreshCtrBaseHelper(activity,listener,devInfo,acDevType);
                break;
            default:
                baseHelper = new CenterHeateCtrBaseHelper(activity,listener,devInfo,acDevType);
                break;
        }

    }


    public void onSwitchBtnClick() {
        baseHelper.onSwitchBtnClick();
    }

    public void onTempBtnClick() {
        baseHelper.onTempBtnClick();
    }

    public void onModeBtnClick() {
        baseHelper.onModeBtnClick();
    }

    public void onSpeedBtnClick() {
        baseHelper.onSpeedBtnClick();
    }

    /**
     * The onBtnN, onConfirmClick and btnBackClick methods forward one-to-one to the helper of the
     * same name; none adds logic of its own.
     */
    public void onBtn1Click( ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn1Click(selectInfoArrList, homeInfo);
    }

    public void onBtn2Click(ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn2Click(selectInfoArrList, homeInfo);
    }

    public void onBtn3Click( ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn3Click(selectInfoArrList, homeInfo);
    }

    public void onBtn4Click( ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn4Click(selectInfoArrList, homeInfo);
    }

    public void onBtn5Click( ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn5Click(selectInfoArrList, homeInfo);
    }

    public void onBtn6Click( ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onBtn6Click(selectInfoArrList, homeInfo);
    }

    public void onConfirmClick( ArrayList<DeviceInfo>  selectInfoArrList, HomeInfo homeInfo) {
        baseHelper.onConfirmClick(selectInfoArrList, homeInfo);
    }

    /**
     * Can return null when the delegate has already shown a new nonzero temperature on the label.
     */
    public AcManageCtrlInfo onBtn1Click() {
        return baseHelper.onBtn1Click();
    }

    public AcManageCtrlInfo onBtn2Click() {
        return baseHelper.onBtn2Click();
    }

    public AcManageCtrlInfo onBtn3Click() {
        return baseHelper.onBtn3Click();
    }

    public AcManageCtrlInfo onBtn4Click() {
        return baseHelper.onBtn4Click();
    }

    public AcManageCtrlInfo onBtn5Click() {
        return baseHelper.onBtn5Click();
    }

    /**
     * Can return null for the same nonzero-temperature reason as onBtn1Click().
     */
    public AcManageCtrlInfo onBtn6Click() {
        return baseHelper.onBtn6Click();
    }

    public AcManageCtrlInfo onConfirmClick() {
        return baseHelper.onConfirmClick();
    }


    public void btnBackClick() {
        baseHelper.btnBackClick();
    }



}
