/*
 * Declares the callbacks a real-control view passes to a helper: six buttons and a confirm, each
 * in two forms.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.inferface;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public interface RealCtrViewHelper {

    /**
     * The forms that take devices act on the given devices and home and return an int for the
     * view, such as the new temperature in CenterTemCtrHelper.
     */
    int onBtn1Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    int onBtn2Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    int onBtn3Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    int onBtn4Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    int onBtn5Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    int onBtn6Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);

    void onConfirmClick(ArrayList<DeviceInfo> devices, HomeInfo homeInfo);


    /**
     * The no-argument forms return a control record instead of acting, and the shown helpers
     * return null for buttons without an action.
     */
    AcManageCtrlInfo onBtn1Click();

    AcManageCtrlInfo onBtn2Click();

    AcManageCtrlInfo onBtn3Click();

    AcManageCtrlInfo onBtn4Click();

    AcManageCtrlInfo onBtn5Click();

    AcManageCtrlInfo onBtn6Click();

    AcManageCtrlInfo onConfirmClick();
}
