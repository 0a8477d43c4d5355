/*
 * Static fields shared by every screen in the process. They are read and written directly, and
 * they last until the process ends without being saved.
 */
package com.sylarex.smartPartner.data;

import com.sylarex.smartPartner.been.AlarmInfoBean;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.UpdateDevInfo;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetKeyListAndIrDataTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * App-wide state of the smart-partner screens that is not part of the SDK's GlobalVars.
 */
public class GlobalData {
    /**
     * Whether the 2019 cloud IR library is in use, its base URL and the MAC of the host that
     * sends the codes.
     */
    public static boolean CLOUD_IR_IS_2019 = false;
    /**
     * Both start as empty strings until assigned at runtime.
     */
    public static String CLOUD_IR_2019_BASE_URL = "";
    public static String CLOUD_IR_2019_CTRL_MAC = "";
    /**
     * Key lists fetched while testing cloud IR models; kept only for this run.
     */
    public static List<GetKeyListAndIrDataTask.KeyListInfo> dbTestKeyList = new ArrayList<>();
    /**
     * Devices alarming now, the latest on top.
     */
    public static Stack<AlarmInfoBean> alarmList = new Stack<>();
    /**
     * A single list instance shared by all screens; its contents are changed in place, since the
     * field itself is never reassigned here.
     */
    public static List<ControlBtnInfo> controlBtnInfoList = new ArrayList<>();
    /**
     * The device whose firmware update screen is open.
     */
    public static UpdateDevInfo updateDeviceInfo;
}
