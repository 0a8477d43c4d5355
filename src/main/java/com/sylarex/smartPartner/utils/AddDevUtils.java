/*
 * Helps the add-device screens choose a control host and start binding a device. getControlHosts
 * filters the current home's devices down to those that can host a given add-device type.
 * addRoomDev checks that the host stored in GlobalVars.addSlaveHost is online, then launches
 * either a per-type activity or the generic remote-control bind screen. The device type travels as
 * an AddDevType ordinal, so every range check depends on the enum's declaration order. The name
 * helpers join a device with its room from the current home's room list, and addQuickBtn registers
 * preset quick entries for a new device through the native rc handle.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备工具类
 */

public class AddDevUtils {
    private static final String TAG = "AddDevUtils";

    /**
     * Returns a new list, and the devType ordinal only widens it. THINKER-family hosts are always
     * included. SMART_PI hosts, and slaves whose type is RELAY or RELAY_BETTER, are added only
     * when devType is at or after AirCondition in AddDevType. Any other main or sub type is
     * skipped, because the switches have no default.
     */
    public static List<DeviceInfo> getControlHosts(int devType) {
        List<DeviceInfo> list = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case THINKER_485:
                        case THINKER_MINI_86:
                            list.add(deviceInfo);
                            break;
                        case SMART_PI:
                            if (devType >= AddDevType.AirCondition.ordinal()) {
                                list.add(deviceInfo);
                            }
                            break;
                    }
                    break;
                case SLAVE:
                    if (devType >= AddDevType.AirCondition.ordinal()) {
                        // The slave type is looked up only after the devType gate passes, so for
                        // earlier types no slave is queried at all.
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case RELAY:
                            case RELAY_BETTER:
                                list.add(deviceInfo);
                                break;
                        }
                    }
                    break;
            }
        }
        return list;
    }

    /**
     * 检测要添加的设备所属的Host的在线，在线则让添加，否则不让添加
     */
    public static TimeOutRunnable addRoomDev(Handler handler, Context context, int devType, boolean isAcPanel2BindAc,
                                             Class<?>[] devActivityClasses) {
        // The host must already be set in GlobalVars.addSlaveHost. Only an OFFLINE state stops the
        // flow here; any other state, and any main type other than SYLAREX or SLAVE, falls through
        // to the launch below.
        switch (GlobalVars.addSlaveHost.mMainType) {
            case SYLAREX:
                GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(
                        GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId);
                // An offline host shows a dialog whose text depends on the devType range, then
                // returns null without starting any activity. Extension up to, but not including,
                // OtherSecurity gets the slave message. OtherSecurity gets the security message,
                // and everything else gets the remote-control message.
                switch (stateInfo.mState) {
                    case OFFLINE:
                        if (devType >= AddDevType.Extension.ordinal()
                                && devType < AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_slave_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_security_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_remoote_control_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return null;
                    default:
                        break;
                }
                break;
            case SLAVE:
                // Slave hosts report their online state through the slave handle rather than the
                // device state. An offline slave also gets a toast before its dialog.
                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(
                        GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId);
                switch (slaveState.mOnline) {
                    case OFFLINE:
                        ToastUtils.show(context,R.string.text_dev_offline);
                        if (devType > AddDevType.Extension.ordinal()
                                && devType < AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_slave_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_security_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtils.showDialog(
                                    context,
                                    R.string.text_allow_add_remoote_control_dev_host_online,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return null;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Types up to IPTV open their own activity, taken from devActivityClasses by ordinal. That
        // array must therefore follow AddDevType order and be longer than devType. On a
        // non-Chinese system STB is sent down the custom-bind path instead, and so is every type
        // after IPTV.
        if ((SystemUtils.isChineseSystem() || devType != AddDevType.STB.ordinal()) && devType <= AddDevType.IPTV.ordinal()) {
            // Cleared only before launching the per-type screen; the custom-bind path below leaves
            // it as it was.
            GlobalVars.isReConfig = false;
            Intent intent = new Intent(context, devActivityClasses[devType]);
            intent.putExtra("devType", devType);
            intent.putExtra("isAcPanel2BindAc", isAcPanel2BindAc);
            context.startActivity(intent);
        } else {
            int mainType;
            int devSmartIcon = 0; // 文件id ， 没有文件id时传0

            String name;
            // devType must be a valid AddDevType ordinal here, or values() throws
            // ArrayIndexOutOfBoundsException. Each case pairs a CustomType ordinal with a
            // localized default name. For example, Curtain gives CustomType.CURTAIN with
            // text_curtain. OptiLinkSwitch reuses RC_LIGHT but keeps its own name, and
            // GratiaSwitch shares CUSTOM with the default case.
            switch (AddDevType.values()[devType]) {
                case STB:
                    mainType = CustomType.STB.ordinal();
                    name = context.getString(R.string.text_stb);
                    break;
                case Curtain:
                    mainType = CustomType.CURTAIN.ordinal();
                    name = context.getString(R.string.text_curtain);
                    break;
                case Fan:
                    mainType = CustomType.FAN.ordinal();
                    name = context.getString(R.string.text_fan);
                    break;
                case SoundBox:
                    mainType = CustomType.SOUNDBOX.ordinal();
                    name = context.getString(R.string.text_sound_box);
                    break;
                case Light:
                    mainType = CustomType.RC_LIGHT.ordinal();
                    name = context.getString(R.string.text_rc_light);
                    break;
                case AC_FAN:
                    mainType = CustomType.AC_FAN.ordinal();
                    name = context.getString(R.string.text_ac_fan);
                    break;
                case PROJECTOR:
                    mainType = CustomType.PROJECTOR.ordinal();
                    name = context.getString(R.string.text_projector);
                    break;
                case AIR_PURIFIER:
                    mainType = CustomType.AIR_PURIFIER.ordinal();
                    name = context.getString(R.string.text_air_purifire);
                    break;
                case ONE_KEY:
                    mainType = CustomType.ONE_KEY.ordinal();
                    name = context.getString(R.string.text_one_key);
                    break;
                case GratiaSwitch:
                    mainType = CustomType.CUSTOM.ordinal();
                    name = context.getString(R.string.text_gratia_switch);
                    break;
                case OptiLinkSwitch:
                    mainType = CustomType.RC_LIGHT.ordinal();
                    name = context.getString(R.string.text_optilink_switch);
                    break;
                default:
                    mainType = CustomType.CUSTOM.ordinal();
                    name = context.getString(R.string.text_custom);
                    break;
            }

            Log.e(TAG, "  name::::::::::::::::::::::" + name);
            // Every type on this path is bound as a DeviceMainType.CUSTOM device on CARRIER_38
            // with file id 0. The chosen CustomType ordinal is passed as the sub type.
            startBindDeviceAty(context, DeviceMainType.CUSTOM, mainType, devSmartIcon, CarrierType.CARRIER_38, name);
        }
        return null;
    }

    /**
     * GlobalVars.isHotelSystem picks the target screen, and both screens get the same extras.
     * Enums travel as ordinals, so the receiver has to read them back against the same enum order.
     */
    private static void startBindDeviceAty(Context context, DeviceMainType deviceMainType, int subType, int fileId, CarrierType carrierType, String name) {
        Intent intent = new Intent();
        if (GlobalVars.isHotelSystem) {
            intent.setClass(context, BindDevice2ComUseActivity.class);
        } else {
            intent.setClass(context, RemoteControlBindActivity.class);
        }

        intent.putExtra("DEV_MAIN_TYPE", deviceMainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", name);
        context.startActivity(intent);
    }

    /**
     * 获取设备名称及所在房间名称
     *
     * @param context 系统上下文
     * @param dev     设备信息{@link DeviceInfo}
     * @return String
     */
    public static String getDevRoomName(Context context, DeviceInfo dev) {
        // Builds "name(room)"; for example, a device "Lamp" in room id 3 named "Kitchen" gives
        // "Lamp(Kitchen)". Room id 0 means the default room label. A room id missing from the
        // current home's list leaves just the device name, with no brackets.
        StringBuilder name = new StringBuilder();
        name.append(dev.mName);
        if (dev.mRoomId == 0) {
            name.append("(").append(context.getResources().getString(R.string.text_default_room)).append(")");
            return name.toString();
        } else {
            List<RoomInfo> roomList = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            for (RoomInfo info : roomList) {
                if (dev.mRoomId == info.mRoomId) {
                    name.append("(");
                    name.append(info.mName);
                    name.append(")");
                    break;
                }
            }
        }
        return name.toString();
    }

    public static String getDevRoomName2(Context context, DeviceInfo info) {
        // Unlike getDevRoomName, this returns only the room name. A null device and room id 0 both
        // give the default room label. A room id not found in the list gives an empty string.
        if (info == null) {
            return context.getResources().getString(R.string.text_default_room);
        }
        StringBuilder name = new StringBuilder();
        if (info.mRoomId == 0) {
            name.append(context.getResources().getString(R.string.text_default_room));
            return name.toString();
        } else {
            List<RoomInfo> roomList = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            for (RoomInfo room : roomList) {
                if (info.mRoomId == room.mRoomId) {
                    name.append(room.mName);
                    break;
                }
            }
        }
        return name.toString();
    }

    /**
     * Picks a fixed list of values for each type and inserts one quick entry per value. The
     * entry's second argument is the 1-based slot i + 1 and its third is the list value, so
     * Curtain inserts (0, 1, 39), (0, 2, 41) and (0, 3, 40). Types with an empty list insert
     * nothing. Types outside the switch return without touching the device.
     */
    public static void addQuickBtn(int deviceId, AddDevType type) {
        int[] roomImgs;
        switch (type) {
            // 机顶盒产品支持
            case STB:
                // STB, TV, IPTV and PROJECTOR choose between two lists by whether the device's
                // main type is DATABASE, which costs a scan of the whole device list.
                if (isDetabase(deviceId)) {
                    roomImgs = new int[]{
                            12, 13, 14, 33
                    };
                } else {
                    roomImgs = new int[]{
                            0, 6, 7, 8
                    };
                }

                break;
            case TV:
                // 电视机产品支持
                if (isDetabase(deviceId)) {
                    roomImgs = new int[]{
                            0, 35, 36, 37
                    };
                } else {
                    roomImgs = new int[]{
                            0, 6, 7, 8
                    };
                }
                break;
            case Curtain:
                // 窗帘产品支持
                roomImgs = new int[]{
                        39, 41, 40
                };
                break;
            case Light:
                roomImgs = new int[]{
                        58, 59
                };
                break;
            case Fan:
                roomImgs = new int[]{};
                break;
            case SoundBox:
                roomImgs = new int[]{
                        0, 6, 7, 16
                };
                break;
            case IPTV:
            case PROJECTOR:
                if (isDetabase(deviceId)) {
                    roomImgs = new int[]{
                            0, 1, 2, 7
                    };
                } else {
                    roomImgs = new int[]{
                            0, 43, 44, 65
                    };
                }
                break;
            case AC_FAN:
                roomImgs = new int[]{};
                break;
            case AIR_PURIFIER:
                roomImgs = new int[]{};
                break;
            case ONE_KEY:
                roomImgs = new int[]{
                        0
                };
                break;

            case AirCondition:
                roomImgs = new int[]{};
                break;
            case ACPanel:
                roomImgs = new int[]{};
                break;

            default:
                return;
        }

        for (int i = 0; i < roomImgs.length; i++) {
            // Both values are narrowed to byte; every listed value and slot number fits without
            // wrapping.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) (i + 1), (byte) roomImgs[i]);
            GlobalVars.soLib.rcHandle.roomDeviceQuickSet(GlobalVars.currentHome.mHomeId, deviceId,
                    ActionFullType.INSERT, info);
        }
    }

    /**
     * Linear scan of the current home's devices. An id that is not found counts as not DATABASE.
     */
    private static boolean isDetabase(int deviceId) {
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfoList) {
            if (info.mDeviceId == deviceId && info.mMainType == DeviceMainType.DATABASE) {
                return true;
            }
        }
        return false;
    }
}
