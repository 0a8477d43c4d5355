/*
 * Steps a set-point temperature up and down within per-device limits and applies it to a group of
 * air conditioners or floor heating units. Buttons 1 and 6 only change the held temp and return
 * it, and nothing is sent until confirm. Confirm passes temp to airConHandle or, in the
 * no-argument overload, wraps it in an AcManageCtrlInfo. Both overload families share the same
 * temp, so clicks through either one move it.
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
 * 集中温度
 */
public class CenterTemCtrHelper implements RealCtrViewHelper {

    // 0: 空调, 其它: 地暖
    private byte devType;
    /**
     * Held set-point, 0 until setTemp is called. The limits are checked only when stepping, so a
     * value set outside them stays there until it is stepped.
     */
    private byte temp;
    private DeviceInfo ctrDev;

    public CenterTemCtrHelper(DeviceInfo ctrDev, byte devType) {
        this.devType = devType;
        this.ctrDev = ctrDev;
    }

    /**
     * Call with the current value before stepping, or steps start from 0. From 0, a minus click
     * leaves 0 and a plus click gives 1.
     */
    public void setTemp(byte temp) {
        this.temp = temp;
    }

    @Override
    public int onBtn1Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        temMinus();
        // Returns the value after the step for display, and at a limit the same value comes back.
        return temp;
    }

    @Override
    public int onBtn6Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        temPlug();
        return temp;
    }

    @Override
    public void onConfirmClick(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        Log.e("CenterTemCtrHelper", "onConfirmClick:" + devType + " temp:" + temp);
        // devType 0 sends an air conditioner set-point, and any other value sends a heating one.
        if (devType == 0) {
            GlobalVars.soLib.airConHandle.airConTemperature(homeInfo.mHomeId, ctrDev.mDeviceId, devices, temp);
        } else {
            GlobalVars.soLib.airConHandle.heatingTemperature(homeInfo.mHomeId, ctrDev.mDeviceId, devices, temp);
        }
    }

    @Override
    public int onBtn2Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        return 0;
    }

    @Override
    public int onBtn3Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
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
    public AcManageCtrlInfo onBtn1Click() {
        temMinus();
        return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true, temp, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo onBtn2Click() {
        return null;
    }

    @Override
    public AcManageCtrlInfo onBtn3Click() {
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
        temPlug();
        return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true, temp, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo onConfirmClick() {
        // Picks the record type by devType, just as the device-taking confirm picks its call.
        if (devType == 0) {
            return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true, temp, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                    AirConSpeedType.LOW, true);
        } else {
            return new AcManageCtrlInfo(AcManageCtrlType.HEATING_TEMPERATURE, true, temp, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                    AirConSpeedType.LOW, true);
        }
    }

    // 空调下限 16, 地暖下限 5
    private void temMinus() {
        // Steps down by one only above the limit: for air conditioning 17 becomes 16 and 16 stays
        // 16, and a value already below it, such as 10, is left as it is.
        if (devType == 0) {
            if (temp > 16) {
                temp--;
            }
        } else {
            if (temp > 5) {
                temp--;
            }
        }
    }

    // 空调上限 30, 地暖上限 90
    private void temPlug() {
        // Steps up by one only below the limit, so heating at 89 becomes 90 and then stays there.
        // 90 fits in a byte, so temp cannot wrap.
        if (devType == 0) {
            if (temp < 30) {
                temp++;
            }
        } else {
            if (temp < 90) {
                temp++;
            }
        }
    }
}
