/*
 * Static helpers that sit between the screens and the device library reached through
 * GlobalVars.soLib. They load a home's devices, rooms, macros and quick keys, filter them by main
 * type and sub type, read live state to build status text, and send toggle or remote-key commands.
 * Many methods read GlobalVars.currentHome for the home id, so a current home must be set before
 * they run. getControlCenter and getHomeQuickBtn write GlobalVars.controlCenter and the two home
 * quick-info lists, and getActionDev reads GlobalVars.controlCenter, so the control center has to
 * be resolved before action devices are listed. sendRemoteCtr acts on GlobalVars.editHost and
 * mutates the remote or panel state objects it reads before handing them to LibRcCodeUtil.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.been.HomeQuickKeyInfo;
import com.sylarex.smartPartner.enumdata.AirKeyType;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.gl.AcPanelStateInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; all members are static, and most methods go through GlobalVars for the
 * library handles and the current home.
 */
public class DeviceUtils {

    private static int REQUEST_CODE_CAMERA_EDIT = 1101;

    /**
     * Turns a raw sub-type number into a GlDevType by ordinal position. An index equal to or above
     * the number of constants yields RESERVE instead of throwing, so callers can switch on the
     * result for unknown sub types. A negative index has no such guard, and the array access would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static GlDevType glDevType(int index) {
        if (GlDevType.values().length > index) {
            return GlDevType.values()[index];
        } else {
            return GlDevType.RESERVE;
        }

    }

    /**
     * Returns the home's DeviceMainType.SYLAREX devices whose sub type maps to one of the five
     * Thinker variants below, with one entry per mMd5. Order follows the library's device list.
     * When two devices share an md5, the first one seen is kept, and an empty home gives an empty
     * list.
     */
    public static List<DeviceInfo> getAllThinker(String homeId) {
        List<DeviceInfo> mThinkList = new ArrayList<>();
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo deviceInfo : devList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                switch (glDevType(deviceInfo.mSubType)) {
                    case THINKER:
                    case THINKER_PRO:
                    case THINKER_MINI:
                    case THINKER_MINI_86:
                    case THINKER_485:
                        // Linear scan of what has been collected so far; the flag blocks a second
                        // device with the same md5. TextUtils.equals treats two null md5 values as
                        // equal, so only one Thinker without an md5 would be kept.
                        boolean booln = false;
                        for (DeviceInfo deviceInfo1 : mThinkList) {
                            if (TextUtils.equals(deviceInfo.mMd5, deviceInfo1.mMd5)) {
                                booln = true;
                            }
                        }
                        if (!booln) {
                            mThinkList.add(deviceInfo);
                        }

                        break;
                }
            }
        }
        return mThinkList;
    }


    /**
     * Builds the room list shown to the user: the home's rooms from the library, with a synthetic
     * default room put at index 0 when needed. Example: a home with rooms and no device in room 0
     * gets the library list unchanged. A home with no rooms at all, or with at least one device in
     * room 0, gets the default room first.
     */
    public static List<RoomInfo> getAllRooms(Context context, String homeId) {
        List<RoomInfo> mRoomList = new ArrayList<>();
        mRoomList = GlobalVars.soLib.roomHandle.getRoomList(homeId);
        // Devices filed under room id 0 belong to no listed room; their presence is what makes the
        // default room worth adding.
        List<DeviceInfo> roomBelow = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, 0);
        if (roomBelow.size() > 0 || (mRoomList.size() == 0)) {//无设备判断
            // The synthetic entry uses the same constructor values as the fallback in getDevRoom,
            // so both paths present the same default room for unassigned devices.
            RoomInfo roomBelowInfo = new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 0, "", 0);
            mRoomList.add(0, roomBelowInfo);
        }
        return mRoomList;
    }

    /**
     * Resolves each quick entry stored for the home into a ControlBtnInfo that holds the entry
     * plus the live DeviceInfo or MacroInfo it refers to. Entries whose device or macro id is no
     * longer in the home are dropped, both from the returned list and from the global quick-info
     * lists. With isCtrCenter true, it also refreshes GlobalVars.controlCenter from the same
     * device list.
     */
    public static List<ControlBtnInfo> getHomeQuickBtn(HomeInfo mHomeInfo, boolean isCtrCenter, boolean isuseAllDev) {
        List<ControlBtnInfo> quickBtnInfos = new ArrayList<>();
        // Both global lists are emptied first, even when mHomeInfo is null. A null home therefore
        // leaves them empty, and the method returns an empty list.
        GlobalVars.homeQuickInfoList.clear();
        GlobalVars.editHomeQuickInfoList.clear();

        if (null != mHomeInfo) {
            // The quick list, device list and macro list are each loaded once per call; matching
            // is then a scan of the device or macro list for every quick entry.
            List<HomeQuickInfo> infoArrayList = GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(mHomeInfo.mHomeId);
            List<DeviceInfo> mCurrentHomeDevList = GlobalVars.soLib.roomHandle.getDeviceListAll(mHomeInfo.mHomeId);
            List<MacroInfo> mMarcList = GlobalVars.soLib.macroHandle.macroListLoad(mHomeInfo.mHomeId);
            // The returned buttons and the global lists follow the library's quick-list order.
            // Both global lists receive the same HomeQuickInfo objects, so a change made through
            // an element of one list is seen through the other.
            for (HomeQuickInfo info : infoArrayList) {
                ControlBtnInfo controlBtnInfo = new ControlBtnInfo();
                // Only DEVICE and MACRO entries can produce a button; any other quick type is
                // skipped. A fresh ControlBtnInfo is made per entry but is only added on a match.
                switch (info.mType) {
                    case DEVICE:
                        for (DeviceInfo deviceInfo : mCurrentHomeDevList) {
                            // The inner break stops at the first device with this id, so one quick
                            // entry yields at most one button.
                            if (deviceInfo.mDeviceId == info.mDeviceId) {
                                controlBtnInfo.quickInfo = info;
                                controlBtnInfo.deviceInfo = deviceInfo;
                                quickBtnInfos.add(controlBtnInfo);
                                //store quickinfo
                                GlobalVars.homeQuickInfoList.add(info);
                                GlobalVars.editHomeQuickInfoList.add(info);
                                break;
                            }
                        }
                        break;
                    // Macros are matched by mMacroId in the same way, taking the first match only.
                    case MACRO:
                        for (MacroInfo macroInfo : mMarcList) {
                            if (macroInfo.mMacroId == info.mMacroId) {
                                controlBtnInfo.quickInfo = info;
                                controlBtnInfo.macroInfo = macroInfo;
                                quickBtnInfos.add(controlBtnInfo);
                                //store quickinfo
                                GlobalVars.homeQuickInfoList.add(info);
                                GlobalVars.editHomeQuickInfoList.add(info);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
            // Reuses mCurrentHomeDevList. getControlCenter compares against
            // GlobalVars.currentHome's control-center md5, not mHomeInfo's.
            if (isCtrCenter) {
                getControlCenter(mCurrentHomeDevList);
            }
        }
        return quickBtnInfos;
    }

    /**
     * Sets GlobalVars.controlCenter to the first DeviceMainType.SYLAREX device in list whose mMd5
     * equals the current home's mCtrlCenter. When nothing matches, it leaves the field null.
     * Devices of other main types are never chosen, even if their md5 matches.
     */
    public static void getControlCenter(List<DeviceInfo> list) {
        GlobalVars.controlCenter = null;//每次获取中心前更新下控制中心
        // Clearing the field first means a list without the center leaves null, not the center
        // found on an earlier call.
        String controCenterMD5 = GlobalVars.currentHome.mCtrlCenter;
        for (DeviceInfo deviceInfo : list) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    if (deviceInfo.mMd5.equals(controCenterMD5)) {
                        GlobalVars.controlCenter = deviceInfo;
                    }
                    break;
                default:
                    break;
            }
            // Checked after each device, so the scan ends right after the first match.
            if (GlobalVars.controlCenter != null) {
                break;
            }
        }
    }

    /**
     * Returns the first SYLAREX device in the current home whose mMd5 equals the given device's,
     * or null when there is none. If the argument is itself a SYLAREX device, it can come back as
     * its own result. TextUtils.equals lets null md5 values compare without throwing.
     */
    public static DeviceInfo getDevControlCenter(DeviceInfo deviceInfo) {
        DeviceInfo devCenter = null;
        List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfos) {
            if (info.mMainType == DeviceMainType.SYLAREX) {
                if (TextUtils.equals(info.mMd5, deviceInfo.mMd5)) {
                    devCenter = info;
                    break;
                }
            }
        }
        return devCenter;
    }

    /**
     * Same lookup keyed by ConditionDevInfo.md5 instead of a DeviceInfo. Both overloads reload the
     * full device list on every call.
     */
    public static DeviceInfo getDevControlCenter(ConditionDevInfo conditionDevInfo) {
        DeviceInfo devCenter = null;
        List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfos) {
            if (info.mMainType == DeviceMainType.SYLAREX) {
                if (TextUtils.equals(info.mMd5, conditionDevInfo.md5)) {
                    devCenter = info;
                    break;
                }
            }
        }
        return devCenter;
    }

    /**
     * Reloads the current home's devices and refreshes GlobalVars.controlCenter from them.
     */
    public static void getCurrentHomeControlCenter() {
        List<DeviceInfo> list = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        getControlCenter(list);
    }

    /**
     * Works like getControlCenter but for any home, and leaves GlobalVars untouched. It returns
     * the home's SYLAREX device whose md5 equals homeInfo.mCtrlCenter. It returns null when the
     * home has no center recorded or when none of its devices matches.
     */
    public static DeviceInfo getHomeControlCenter(HomeInfo homeInfo) {
        List<DeviceInfo> list = GlobalVars.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
        String mCenterMD5 = "";
        if (!TextUtils.isEmpty(homeInfo.mCtrlCenter)) {
            mCenterMD5 = homeInfo.mCtrlCenter;
        } else {
            return null;
        }

        for (DeviceInfo deviceInfo : list) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    if (deviceInfo.mMd5.equals(mCenterMD5)) {
                        return deviceInfo;
                    }
                    break;
                default:
                    break;

            }
        }
        return null;
    }

    /**
     * Collects the home's sensor-like devices: slaves whose SlaveType is one of the six listed
     * below, plus every RF315M device regardless of sub type. Other main types and other slave
     * types are ignored, and order follows the library list.
     */
    public static List<DeviceInfo> getSecurityDev(String homeId) {
        List<DeviceInfo> stateDevlist = new ArrayList<>();
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo deviceInfo : devList) {
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    SlaveType type = GlobalVars.soLib.roomHandle.getSlaveType
                            (deviceInfo.mSubType);
                    switch (type) {
                        case MOTION_SENSOR:
                        case DOOR_SENSOR:
                        case WATER_LEAK_SENSOR:
                        case SMOKE_SENSOR:
                        case DOORLOCK:
                        case SHAKE_SENSOR:
                            stateDevlist.add(deviceInfo);
                            break;
                    }
                    break;
                case RF315M:
                    stateDevlist.add(deviceInfo);
                    break;
            }
        }
        return stateDevlist;
    }

    /**
     * Lists devices that can be used as actions for the current control center. The source is the
     * whole home when isWholeHome is true, otherwise the room whose id is passed as type. A device
     * qualifies when it shares the control center's md5, or, when the center is neither
     * THINKER_MINI nor THINKER_MINI_86, when one of centerLinkInfos matches it.
     * GlobalVars.controlCenter must be set beforehand, because most branches read it.
     */
    public static List<DeviceInfo> getActionDev(Context context, String homeId, int type,
                                                boolean isWholeHome, List<CenterLinkInfo> centerLinkInfos) {
        List<DeviceInfo> actionList = new ArrayList<>();
        // This empty list is always replaced by the result of one of the two library calls below.
        List<DeviceInfo> devList = new ArrayList<>();
        if (isWholeHome) {
            devList = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        } else {
            // type is used as the room id here, in the same way getAllRooms passes 0 to reach
            // unassigned devices.
            devList = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, type);
        }

        for (DeviceInfo deviceInfo : devList) {
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    SlaveType type1 = GlobalVars.soLib.roomHandle.getSlaveType
                            (deviceInfo.mSubType);
                    switch (type1) {
                        case AIR_CON_PANEL:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case DIMMER_SWITCH:
                        case CURTAIN:
                        case SIREN:
                        case MANIPULATOR:
                            // A device on the control center itself is always offered, whatever
                            // the center's sub type.
                            if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                actionList.add(deviceInfo);
                            } else {
                                /* 判断是miniKK 还是2.0Mini */
                                if ((GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal()) &&
                                        (GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal())) {
                                    // For centers that are not one of the two mini types, a device
                                    // on another unit is offered when a CenterLinkInfo carries its
                                    // md5. The break adds it at most once. With a mini center,
                                    // such devices are never offered.
                                    for (CenterLinkInfo linkInfo : centerLinkInfos) {
                                        Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + deviceInfo.mMd5 + " ; linkInfo.mMd5 = " + linkInfo.mMd5);
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            actionList.add(deviceInfo);
                                            break;
                                        }
                                    }
                                }
                            }

                        default:
                            break;
                    }
                    break;

                // DATABASE and CUSTOM remotes follow the same own-center-or-linked-unit rule as
                // the slave types above, for every sub type.
                case DATABASE:
                case CUSTOM:
                    if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                        actionList.add(deviceInfo);
                    } else {
                        if ((GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal()) &&
                                (GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal())) {
                            for (CenterLinkInfo linkInfo : centerLinkInfos) {
                                Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + deviceInfo.mMd5 + " ; linkInfo.mMd5 = " + linkInfo.mMd5);
                                if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                    actionList.add(deviceInfo);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case SYLAREX:
                    // Sub types beyond the GlDevType range are skipped here; glDevType would
                    // otherwise map them to RESERVE.
                    if (deviceInfo.mSubType >= GlDevType.values().length) {
                        break;
                    }

                    // GlDevType ordinals of the controllable Wi-Fi devices
                    switch (glDevType(deviceInfo.mSubType).ordinal()) {
                        // Matching is on raw ordinal values, so inserting or reordering constants
                        // in GlDevType changes which devices land in this group.
                        case 1:
                        case 10:
                        case 3:
                        case 7:
                        case 4:
                        case 14:
                        case 12:
                        case 13:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                actionList.add(deviceInfo);
                            } else {
                                if ((GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal()) &&
                                        (GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal())) {
                                    for (CenterLinkInfo linkInfo : centerLinkInfos) {
                                        Log.e("getActionDev", "info.mMd5: " + deviceInfo.mMd5 + "  ; linkInfo.mMd5 = " + linkInfo.mMd5);
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            Log.e("getActionDev", "getActionDev: " + glDevType(deviceInfo.mSubType).name());
                                            actionList.add(deviceInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // BGM and MT devices are matched by camera UID instead of md5 and are never
                // offered as part of the center itself. With a mini center, they are never offered
                // at all.
                case BGM:
                case MT:
                    if ((GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal()) &&
                            (GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal())) {
                        for (CenterLinkInfo linkInfo : centerLinkInfos) {
                            if (deviceInfo.mCamUid.equals(linkInfo.mUID)) {
                                actionList.add(deviceInfo);
                                break;
                            }
                        }
                    }
                    break;
            }
        }

        return actionList;
    }

    /**
     * Only the state field of the returned object is filled, by reading each main type's
     * connection state from its own library handle. When deviceInfo or GlobalVars.currentHome is
     * null, the object comes back with whatever state its constructor left. Main types not listed
     * get LOCAL.
     */
    public static DevDrawableAndStateInfo getDevDrawable(Context mContext, DeviceInfo deviceInfo) {
        DevDrawableAndStateInfo devImageAndState = new DevDrawableAndStateInfo();
        if (null != deviceInfo && null != GlobalVars.currentHome) {
            Log.e("mMainType", "getDevDrawable: deviceInfo.mMainTyp = " + deviceInfo.mMainType.name());
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // SYLAREX devices report mState, while the slave and remote handles report
                    // mOnline; both are DevConnectState values stored in the same field.
                    devImageAndState.state = (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(
                            GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId)).mState;
                    break;
                case SLAVE:
                    devImageAndState.state = (GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId,
                            deviceInfo.mDeviceId
                    )).mOnline;
                    break;
                // DATABASE, CUSTOM, AIR_CON and RF315M all read their online state through
                // rcHandle.getRcState.
                case DATABASE:
                    devImageAndState.state = (GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome
                                    .mHomeId,
                            deviceInfo.mDeviceId
                    )).mOnline;
                    break;
                case CUSTOM:
                    devImageAndState.state = (GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome
                                    .mHomeId,
                            deviceInfo.mDeviceId
                    )).mOnline;
                    break;
                case AIR_CON:
                    devImageAndState.state = (GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome
                                    .mHomeId,
                            deviceInfo.mDeviceId
                    )).mOnline;
                    break;
                case RF315M:
                    devImageAndState.state = (GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome
                                    .mHomeId,
                            deviceInfo.mDeviceId
                    )).mOnline;
                    break;
                default:
                    devImageAndState.state = DevConnectState.LOCAL;
            }

        }

        return devImageAndState;
    }

    /**
     * Executes one quick-key press for GlobalVars.editHost, where index is the 1-based key or
     * channel number. With no quick keys, it toggles a switch channel. Otherwise the host's main
     * type chooses between the infrared remote, feedback switch, air-con panel, and custom or
     * learned key handling. A KeyStudyUtils is returned only from the last branch, when
     * judgeToLearnOrControl returns false; every other path returns null.
     */
    public static KeyStudyUtils sendRemoteCtr(AppCompatActivity context, List<DeviceQuickInfo> quickInfos,
                                              AcPanelStateInfo panelInfo, int index) {

        // A null or empty key list means a plain switch press that sends the inverse of the last
        // reported channel state. Example: index 2 with mSwitchB true sends false for channel 2.
        if (quickInfos == null || quickInfos.isEmpty()) {
            if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {

                //智能插座判断属于哪个状态
                DevConnectState state = GlobalVars.soLib.deviceHandle
                        .getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState;
                // The offline toast does not stop anything; the toggle is still requested below.
                if (state == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                }
                FeedbackSwitchState feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState
                        (GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                boolean currentState = false;
                // Index 1, 2 and 3 read A, B and C. Index 0, 4 or any other value reads D, while
                // the raw index is still what feedbackSwitchCtrl receives.
                switch (index) {
                    case 1:
                        currentState = feedbackSwitchState.mSwitchA;
                        break;
                    case 2:
                        currentState = feedbackSwitchState.mSwitchB;
                        break;
                    case 3:
                        currentState = feedbackSwitchState.mSwitchC;
                        break;
                    default:
                        currentState = feedbackSwitchState.mSwitchD;

                }
                boolean newState = !currentState;
                GlobalVars.soLib.singleHandle.feedbackSwitchCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        index, newState);

            } else {
                //Thinker开关判断属于哪个状态
                SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle
                        .getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                }
                SlaveType type = GlobalVars.soLib.roomHandle.getSlaveType
                        (GlobalVars.editHost.mSubType);
                // Door locks get thinkerCtrlDoorLockReq with an empty string and ignore index.
                // Manipulators are sent the inverse of mManipulatorState.
                switch (type) {
                    case DOORLOCK_V2:
                    case DOORLOCK:
                        GlobalVars.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, "");
                        break;
                    case MANIPULATOR:
                        GlobalVars.soLib.slaveControl.ctrlManipulatorReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                !stateInfo.mManipulatorState);
                        break;
                    default:
                        // Other slave types toggle the channel chosen by index, reading mSwitchA
                        // to mSwitchD from the slave state with the same A, B, C, otherwise-D
                        // mapping, and the raw index is sent with the new state.
                        boolean currentState;
                        switch (index) {
                            case 1:
                                currentState = stateInfo.mSwitchA;
                                break;
                            case 2:
                                currentState = stateInfo.mSwitchB;
                                break;
                            case 3:
                                currentState = stateInfo.mSwitchC;
                                break;
                            default:
                                currentState = stateInfo.mSwitchD;

                        }
                        boolean newState = !currentState;
                        GlobalVars.soLib.slaveControl.thinkerCtrlSwitchReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, index, newState);
                }
            }
        } else if (GlobalVars.editHost.mMainType == DeviceMainType.DATABASE) {

            // 此处为带红外的Thinker控制的逻辑
            RcStateInfo rcState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            // Remotes whose mFileId is 0 are refused with a toast and a null return, unless their
            // sub type maps to DatabaseType.TV. mSubType is used directly as a DatabaseType
            // ordinal.
            if (rcState.mFileId == 0 && DatabaseType.values()[GlobalVars.editHost.mSubType] != DatabaseType.TV) {
                ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
                return null;
            } else {

                // quickInfos is 0-based while index is 1-based, so index 1 reads element 0. An
                // index of 0, or one beyond the list size, throws IndexOutOfBoundsException.
                DeviceQuickInfo deviceQuickInfo = quickInfos.get(index - 1);
                switch (DatabaseType.values()[GlobalVars.editHost.mSubType]) {

                    case AC:
                        // command type: 0 switch, 1 mode, 2 temperature, 3 wind speed, 4 wind direction
                        int cmdType = 0;
                        int isPlus = 0;
                        // mKey is read as an AirKeyType ordinal. Each key advances one field of
                        // rcState in place, and the mutated state is what controlAir receives.
                        // Mode and wind direction cycle through 0..4 and wind speed through 0..3,
                        // wrapping to 0: mode 4 becomes 0, and mode 2 becomes 3.
                        AirKeyType currentType = AirKeyType.values()[deviceQuickInfo.mKey];
                        switch (currentType) {
                            case AIR_SWITCH:
                                // Power flips between 0 and 1; any non-zero value counts as on and
                                // becomes 0. cmdType stays 0 for this key.
                                if (rcState.mAcPowerState == 0) {
                                    rcState.mAcPowerState = 1;
                                } else {
                                    rcState.mAcPowerState = 0;
                                }
                                break;
                            case AIR_MODE:
                                if (rcState.mAcMode == 4) {
                                    rcState.mAcMode = 0;
                                } else {
                                    rcState.mAcMode++;
                                }
                                cmdType = 1;
                                break;
                            case AIR_WIN_DIR:
                                if (rcState.mAcDirection == 4) {
                                    rcState.mAcDirection = 0;
                                } else {
                                    rcState.mAcDirection++;
                                }
                                cmdType = 4;
                                break;
                            case AIR_WIN_SPEED:
                                if (rcState.mAcSpeed == 3) {
                                    rcState.mAcSpeed = 0;
                                } else {
                                    rcState.mAcSpeed++;
                                }
                                cmdType = 3;
                                break;
                            // Temperature is held within 16..30. At 30 a plus press, or at 16 a
                            // minus press, returns null before any command is sent, leaving
                            // rcState unchanged. Only the plus key sets isPlus to 1.
                            case AIR_TEMP_PLUS:
                                if (rcState.mAcTemperature < 30) {
                                    rcState.mAcTemperature++;
                                } else {
                                    return null;
                                }
                                cmdType = 2;
                                isPlus = 1;
                                break;
                            case AIR_TEMP_MINUS:
                                if (rcState.mAcTemperature > 16) {
                                    rcState.mAcTemperature--;
                                } else {
                                    return null;
                                }
                                cmdType = 2;
                                break;
                        }
                        // An AirKeyType not handled above leaves cmdType at 0 and rcState as it
                        // was, and controlAir is still called.
                        LibRcCodeUtil.controlAir(context, rcState, cmdType, GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost, isPlus);
                        break;

                    default:
                        // Every non-AC database type sends the raw key number through the TV/STB
                        // path, together with the unchanged rcState.
                        LibRcCodeUtil.controlTVSTB(context, deviceQuickInfo.mKey, GlobalVars.editHost, GlobalVars.currentHome.mHomeId, rcState);
                        break;
                }
            }
        } else if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            //智能插座判断属于哪个状态
            DevConnectState state = GlobalVars.soLib.deviceHandle
                    .getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState;
            if (state == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
            }
            FeedbackSwitchState feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState
                    (GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            // SYLAREX hosts with quick keys toggle exactly as in the empty-list case: index picks
            // channel A, B, C or, for anything else, D, and the inverse of its current state is
            // sent.
            boolean currentState = false;
            switch (index) {
                case 1:
                    currentState = feedbackSwitchState.mSwitchA;
                    break;
                case 2:
                    currentState = feedbackSwitchState.mSwitchB;
                    break;
                case 3:
                    currentState = feedbackSwitchState.mSwitchC;
                    break;
                default:
                    currentState = feedbackSwitchState.mSwitchD;

            }
            boolean newState = !currentState;
            GlobalVars.soLib.singleHandle.feedbackSwitchCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost
                    .mDeviceId, index, newState);
        } else if (GlobalVars.editHost.mMainType == DeviceMainType.SLAVE && GlobalVars.soLib.roomHandle.getSlaveType
                (GlobalVars.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {
            //air con panel
            SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost
                    .mDeviceId);
            if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
            }

            // Air-con panel presses use the same 1-based index into quickInfos and read the key as
            // an AirKeyType ordinal. The offline toast above does not stop the command.
            DeviceQuickInfo deviceQuickInfo = quickInfos.get(index - 1);
            AirKeyType currentType = AirKeyType.values()[deviceQuickInfo.mKey];
            // panelInfo is changed in place before sendAcPanelCtrl. cmdType starts at 3 with
            // tempFlag 1. Speed presses keep cmdType 3 but clear tempFlag, minus presses keep
            // tempFlag 1, and plus presses clear it.
            int cmdType = 3;
            int tempFlag = 1;
            switch (currentType) {
                case AIR_SWITCH:
                    if (panelInfo.mPower) {
                        panelInfo.mPower = false;
                    } else {
                        panelInfo.mPower = true;
                    }
                    cmdType = 0;
                    tempFlag = 0;
                    break;
                case AIR_MODE:
                    // Mode flips between 0 and 1; any non-zero mode becomes 0.
                    if (panelInfo.mMode == 0) {
                        panelInfo.mMode = 1;
                    } else {
                        panelInfo.mMode = 0;
                    }
                    cmdType = 1;
                    tempFlag = 0;
                    break;
                case AIR_WIN_SPEED:
                    // Speed cycles from 1 to 2 to 3 and back to 1, and any value outside 1..3 also
                    // restarts at 1. Example: mSpeed 3 becomes 1, and mSpeed 0 becomes 1.
                    if (panelInfo.mSpeed == 1) {
                        panelInfo.mSpeed = 2;
                    } else if (panelInfo.mSpeed == 2) {
                        panelInfo.mSpeed = 3;
                    } else {
                        panelInfo.mSpeed = 1;
                    }
                    tempFlag = 0;
                    break;
                case AIR_TEMP_PLUS:
                    // Same 16..30 limits as the infrared AC path. At a limit, the press returns
                    // null and panelInfo is left untouched.
                    if (panelInfo.mTemperature < 30) {
                        tempFlag = 0;
                        panelInfo.mTemperature++;
                        cmdType = 2;
                    } else {
                        return null;
                    }
                    break;
                case AIR_TEMP_MINUS:
                    if (panelInfo.mTemperature > 16) {
                        panelInfo.mTemperature--;
                        cmdType = 2;
                    } else {
                        return null;
                    }
                    break;
                default:
                    // Keys outside the five handled ones are sent with AIR_SWITCH's ordinal as the
                    // command type and with panelInfo unchanged.
                    cmdType = AirKeyType.AIR_SWITCH.ordinal();
                    tempFlag = 0;
                    break;
            }
            LibRcCodeUtil.sendAcPanelCtrl(context, panelInfo, stateInfo, cmdType, tempFlag);
        } else {
            // Every other host lands here, including slaves that are not air-con panels, and
            // mSubType is read as a CustomType ordinal. CUSTOM hosts send the key number narrowed
            // to a byte, so a key value of 200 would go out as -56.
            if (CustomType.values()[GlobalVars.editHost.mSubType] == CustomType.CUSTOM) {
                GlobalVars.soLib.rcHandle.thinkerCtrlRcReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        (byte) quickInfos.get(index - 1).mKey);
            } else {
                // Other custom sub types load the stored key list and let KeyStudyUtils decide,
                // with the pressed key mapped through KeyType ordinals. The no-argument Handler
                // binds to the calling thread's Looper, so this path must run on a thread that has
                // one, such as the UI thread.
                ArrayList<KeyInfo> listKeyStore = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId);
                KeyStudyUtils keyStudyUtils = new KeyStudyUtils(context, new Handler());
                keyStudyUtils.setHost(GlobalVars.editHost);
                // When judgeToLearnOrControl returns true, the press is finished and null is
                // returned. When it returns false, the configured helper is handed back to the
                // caller.
                if (keyStudyUtils.judgeToLearnOrControl(listKeyStore, KeyType.values()[quickInfos.get(index - 1).mKey], false)) {
                    return null;
                } else {
                    return keyStudyUtils;
                }
            }
        }

        return null;
    }

    /**
     * Saves a device order for the current home, where each device's list position becomes its
     * order value. Positions are cast to byte, so positions 0..127 are exact, and position 128
     * would be stored as -128.
     */
    public static void onRearrange(List<DeviceInfo> deviceInfos) {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        for (int i = 0; i < deviceInfos.size(); i++) {
            orders.add(new OrderInfo(deviceInfos.get(i).mDeviceId, ((byte) i)));
        }
        GlobalVars.soLib.roomHandle.roomDeviceOrder(GlobalVars.currentHome.mHomeId, orders);
    }


    /**
     * Same as onRearrange but for rooms: keyed by mRoomId and sent through roomOrder, with the
     * same byte range for positions.
     */
    public static void onRearrangeRoom(List<RoomInfo> allRooms) {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        for (int i = 0; i < allRooms.size(); i++) {
            orders.add(new OrderInfo(allRooms.get(i).mRoomId, ((byte) i)));
        }
        GlobalVars.soLib.roomHandle.roomOrder(GlobalVars.currentHome.mHomeId, orders);
    }

    /**
     * Gives a short press highlight. Text and icon are tinted with tab_text_color_sel straight
     * away, and 300 ms later, on the view's message queue, the text is set to white and the icon's
     * filter is cleared. The icon is the image drawable, or the background when there is none;
     * with neither, only the text changes. The text always ends white, whatever colour it had
     * before.
     */
    public static void setColorFilter(View view, final TextView textviw, ImageView imageView) {
        final int textColor = view.getContext().getResources().getColor(R.color.tab_text_color_sel);
        textviw.setTextColor(textColor);
        Drawable drawb = imageView.getDrawable();
        if (drawb == null) {
            drawb = imageView.getBackground();
        }
        if (drawb != null) {
            // MULTIPLY scales each colour channel of the drawable by the highlight colour, so
            // white areas take the full highlight colour and black areas stay black.
            drawb.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        }

        // The anonymous Runnable can only capture effectively final locals, so drawb is copied
        // after its last reassignment.
        final Drawable finalDrawb = drawb;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                textviw.setTextColor(Color.WHITE);
                if (finalDrawb != null) {
                    finalDrawb.clearColorFilter();
                }
            }
        }, 300);
    }

    /**
     * Reports whether a device can be controlled now. For SYLAREX devices (via the device handle)
     * and for slaves (via the slave handle), any state other than OFFLINE counts as online. A null
     * device, or any other main type, returns false.
     */
    public static boolean checkControlDevcOnLine(DeviceInfo devieInfo) {
        boolean isOnLine = false;
        if (null != devieInfo) {
            if (devieInfo.mMainType == DeviceMainType.SYLAREX) {
                isOnLine = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo
                        (GlobalVars.currentHome.mHomeId, devieInfo.mDeviceId).mState != DevConnectState.OFFLINE;
            } else if (devieInfo.mMainType == DeviceMainType.SLAVE) {
                SlaveStateInfo state = GlobalVars.soLib.slaveHandle.getSlaveState
                        (GlobalVars.currentHome.mHomeId, devieInfo.mDeviceId);
                isOnLine = (state.mOnline != DevConnectState.OFFLINE);
            }
        }
        return isOnLine;
    }

    public static void startSylarexDevInfoAty(Context mContext, boolean boo) {
    }

    /**
     * Lists devices that share currenDev's md5, filtered by type; if no SYLAREX device with that
     * md5 is found, the result is empty. With type 1, only switch and IO-module slaves are kept.
     * With type 2, only SIREN slaves plus THINKER_MINI or THINKER_PRO entries of the found
     * device's own type are kept. Any other type keeps those same SYLAREX entries and the slaves
     * whose SlaveType ordinal is listed near the end.
     */
    public static List<DeviceInfo> getThinkerSoundAndFb1List(DeviceInfo currenDev, int type) {
        final List<DeviceInfo> thinkerSoundAndFb1List = new ArrayList<>();
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        DeviceInfo controlCenter = null;
        for (DeviceInfo device : devList) {
            switch (device.mMainType) {
                // There is no break after a match, so when several SYLAREX devices share the md5,
                // the last one in the list wins.
                case SYLAREX:
                    if (device.mMd5.equals(currenDev.mMd5)) {
                        controlCenter = device;
                    }
                    break;
                default:
                    break;
            }
        }

        if (controlCenter != null) {
            for (DeviceInfo slaveDev : devList) {
                // Because controlCenter has currenDev's md5, this keeps exactly the devices with
                // that md5, controlCenter itself included, and applies the type filter to each of
                // them.
                if (slaveDev.mMd5.equals(controlCenter.mMd5)) {
                    switch (slaveDev.mMainType) {
                        case SYLAREX:
                            switch (type) {
                                case 1:
                                    break;
                                case 2:
                                    switch (DeviceUtils.glDevType(slaveDev.mSubType)) {
                                        case THINKER_MINI:
                                            // A SYLAREX entry is added only when its type equals
                                            // the found device's type, so a THINKER_PRO never
                                            // joins a list built around a THINKER_MINI.
                                            if (DeviceUtils.glDevType(controlCenter.mSubType) == GlDevType.THINKER_MINI) {
                                                thinkerSoundAndFb1List.add(slaveDev);
                                            }
                                            break;
                                        case THINKER_PRO:
                                            if (DeviceUtils.glDevType(controlCenter.mSubType) == GlDevType.THINKER_PRO) {
                                                thinkerSoundAndFb1List.add(slaveDev);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    switch (DeviceUtils.glDevType(slaveDev.mSubType)) {
                                        case THINKER_MINI:
                                            if (DeviceUtils.glDevType(controlCenter.mSubType) == GlDevType.THINKER_MINI) {
                                                thinkerSoundAndFb1List.add(slaveDev);
                                            }
                                            break;
                                        case THINKER_PRO:
                                            if (DeviceUtils.glDevType(controlCenter.mSubType) == GlDevType.THINKER_PRO) {
                                                thinkerSoundAndFb1List.add(slaveDev);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                            }
                            break;
                        case SLAVE:
                            switch (type) {
                                case 2:
                                    switch (GlobalVars.soLib.roomHandle.getSlaveType
                                            (slaveDev.mSubType)) {
                                        case SIREN:
                                            thinkerSoundAndFb1List.add(slaveDev);
                                            break;

                                        default:
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (GlobalVars.soLib.roomHandle.getSlaveType
                                            (slaveDev.mSubType)) {
                                        case IO_MODULA:
                                        case IO_MODULA_NEUTRAL:
                                        case FEEDBACK_OUTLET:
                                        case FB1_1:
                                        case FB1_2:
                                        case FB1_3:
                                        case FB1_NEUTRAL_1:
                                        case FB1_NEUTRAL_2:
                                        case FB1_NEUTRAL_3:
                                            thinkerSoundAndFb1List.add(slaveDev);
                                            break;
                                        case SIREN:
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    // SlaveType ordinals
                                    switch (GlobalVars.soLib.roomHandle.getSlaveType
                                            (slaveDev.mSubType).ordinal()) {
                                        // These are raw ordinals, so inserting or reordering
                                        // SlaveType constants changes which slaves this branch
                                        // keeps.
                                        case 23:
                                        case 2:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 19:
                                        case 10:
                                            thinkerSoundAndFb1List.add(slaveDev);
                                            break;
                                    }
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return thinkerSoundAndFb1List;
    }

    /**
     * Finds the room whose mRoomId equals the device's mRoomId. A device with no matching room
     * gets a new default-room object built with the same values getAllRooms uses, and the room
     * list is reloaded on every call.
     */
    public static RoomInfo getDevRoom(Context mContext, String homeId, DeviceInfo deviceInfo) {
        List<RoomInfo> mRomList = GlobalVars.soLib.roomHandle.getRoomList(homeId);
        for (RoomInfo roomInfo : mRomList) {
            if (roomInfo.mRoomId == deviceInfo.mRoomId) {
                return roomInfo;
            }
        }
        return new RoomInfo(0, mContext.getResources().getString(R.string.text_default_room), 0, "", 0);
    }

    /**
     * Scans the current home's full device list for the first device with this id, returning null
     * when there is none. The list is reloaded on each call.
     */
    public static DeviceInfo getHostById(int deviceId) {
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome
                .mHomeId);
        for (DeviceInfo deviceInfo : devList) {
            if (deviceInfo.mDeviceId == deviceId) {
                return deviceInfo;
            }

        }
        return null;
    }

    /**
     * Builds the text shown for a colour bulb. When off, it gives the switch-off text. When on
     * with a known BulbModeType, it gives the mode name in brackets followed by the model label.
     * Any other mode gives the colour label, two spaces, the brightness label and mBrightness; for
     * example, brightness 80 ends the text with 80.
     */
    public static SpannableStringBuilder getColorBulbStateDesc(Context context, ColorBulbState ColorBulbState) {
        StringBuffer result = new StringBuffer();
        if (ColorBulbState.mOnOff) {
            if (ColorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_dinner_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_sunlight_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.READING.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_reading_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_sleep_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_movie_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_3_chang_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_3_flash_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_7_chang_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_7_flash_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (ColorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                result.append("[");
                result.append(context.getString(R.string.text_bulb_7_gradient_mode));
                result.append("]");
                result.append(context.getString(R.string.text_ir_lib_label_model));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + ColorBulbState.mRed
                        + "colorBulbState.mGreen = " + ColorBulbState.mGreen + "colorBulbState.mBlue = " + ColorBulbState
                        .mBlue);
                result.append(context.getString(R.string.text_bulb_color));
                result.append("  ");
                result.append(context.getResources().getString(R.string.text_bulb_color_br));
                result.append(ColorBulbState.mBrightness);
            }
        } else {
            result.append(context.getResources().getString(R.string.text_switch_off));
        }
        // If the built text contains the ● character, its first occurrence is coloured with the
        // bulb's own red, green and blue at full opacity. Text without the character is returned
        // unstyled.
        String realResult = result.toString();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(realResult);
        if (realResult.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + realResult);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(0xFF, ColorBulbState.mRed, ColorBulbState
                    .mGreen, ColorBulbState.mBlue)), realResult.indexOf("●"), realResult.indexOf("●") + new
                    String("●").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return mSpannableStringBuilder;
    }


    /**
     * Builds a short status text chosen by main type and, when the device is online, by sub type.
     * Depending on the type, it shows temperature and humidity for the home's control center,
     * per-channel on/off text for switches, a curtain percentage, sensor readings or dimmer
     * brightness. Offline devices get the offline text, and types without special handling get the
     * online text.
     */
    public static String getDevStatusDescription(Context mContext, DeviceInfo deviceInfo) {
        StringBuffer result = new StringBuffer();
        if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            DevConnectState state = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome
                    .mHomeId, deviceInfo.mDeviceId).mState;
            if (state == DevConnectState.OFFLINE) {
                result.append(mContext.getString(R.string.text_offline));
            } else {
                // Sub types beyond GlDevType's range are shown as offline rather than being mapped
                // to RESERVE.
                if (deviceInfo.mSubType >= GlDevType.values().length) {
                    result.append(mContext.getString(R.string.text_offline));
                    return result.toString();
                }
                // GlDevType ordinals
                switch (DeviceUtils.glDevType(deviceInfo.mSubType).ordinal()) {
                    // Only the device that is the home's control center, compared without regard
                    // to case, shows climate readings; other devices of these types just show
                    // online. A null reading also falls back to online.
                    case 1:
                    case 2:
                    case 10:
                        if (!deviceInfo.mMd5.equalsIgnoreCase(GlobalVars.currentHome
                                .mCtrlCenter)) {
                            result.append(mContext.getString(R.string.text_online));
                        } else {
                            TempAndHumInfo tempAndHumInfo = GlobalVars.soLib.thinkerHandle
                                    .getThinkerTempAndHum(GlobalVars.currentHome.mHomeId,
                                            deviceInfo.mDeviceId);
                            if (tempAndHumInfo != null) {
                                // TEM_UNIT 0, which is also the default when unset, selects
                                // Celsius; any other value converts through
                                // HomeUtils.transCelsius2Fahrenheit. The reading is in tenths of a
                                // degree, and humidity is printed as a float: mTemperatureTen 235
                                // with humidity 55 gives 23.5℃/55.0%.
                                int U_type = SharePrefUtil.getInt(mContext, "TEM_UNIT", 0);
                                if (U_type == 0) {
                                    result.append(String.valueOf((float) tempAndHumInfo.mTemperatureTen /
                                            10));
                                    result.append("℃");
                                } else {
                                    result.append(HomeUtils.transCelsius2Fahrenheit((float) tempAndHumInfo
                                            .mTemperatureTen / 10));
                                    result.append("℉");
                                }
                                result.append("/");
                                result.append(String.valueOf(Float.valueOf(tempAndHumInfo.mHumidity)));
                                result.append("%");
                            } else {
                                result.append(mContext.getString(R.string.text_online));
                            }
                        }
                        break;
                    // Each of these four ordinals reads the feedback switch state and prints one
                    // letter per channel, followed by on or off text: 17 prints A only, 18 prints
                    // A and B, 19 prints A to C, and 20 prints A to D.
                    case 17:
                        FeedbackSwitchState feedbackSwitchState = GlobalVars.soLib
                                .singleHandle.getFeedbackSwitchState(GlobalVars.currentHome
                                .mHomeId, deviceInfo.mDeviceId);
                        result.append("A");
                        if (feedbackSwitchState.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case 18:
                        FeedbackSwitchState feedbackSwitchState1 = GlobalVars.soLib
                                .singleHandle.getFeedbackSwitchState(GlobalVars.currentHome
                                .mHomeId, deviceInfo.mDeviceId);
                        result.append("A");
                        if (feedbackSwitchState1.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("B");
                        if (feedbackSwitchState1.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case 19:
                        FeedbackSwitchState feedbackSwitchState2 = GlobalVars.soLib
                                .singleHandle.getFeedbackSwitchState(GlobalVars.currentHome
                                .mHomeId, deviceInfo.mDeviceId);
                        result.append("A");
                        if (feedbackSwitchState2.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("B");
                        if (feedbackSwitchState2.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("C");
                        if (feedbackSwitchState2.mSwitchC) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case 20:
                        FeedbackSwitchState feedbackSwitchState3 = GlobalVars.soLib
                                .singleHandle.getFeedbackSwitchState(GlobalVars.currentHome
                                .mHomeId, deviceInfo.mDeviceId);
                        result.append("A");
                        if (feedbackSwitchState3.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("B");
                        if (feedbackSwitchState3.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("C");
                        if (feedbackSwitchState3.mSwitchC) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("D");
                        if (feedbackSwitchState3.mSwitchD) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));

                        }
                        break;
                    // Prints the curtain label, then the raw value from getWifiCurtainState with a
                    // percent sign, so 40 gives the label followed by 40%.
                    case 12:
                        int curtainState = GlobalVars.soLib.singleHandle
                                .getWifiCurtainState(GlobalVars.currentHome.mHomeId, deviceInfo
                                        .mDeviceId);
                        result.append(mContext.getString(R.string.text_curtain_close));
                        result.append(curtainState);
                        result.append("%");
                        break;
                    default:
                        result.append(mContext.getString(R.string.text_online));
                        break;
                }
            }
        } else if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
            // Slaves are judged first by mOnline and then by SlaveType. Curtains and dimmers print
            // a number, the four sensor types print one of two texts chosen by mSensorState, and
            // switch types print channels from A onward, one to four of them depending on the
            // type.
            SlaveStateInfo slaveStateInfo = GlobalVars.soLib.slaveHandle
                    .getSlaveState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
            if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                result.append(mContext.getString(R.string.text_offline));
            } else {
                SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType
                        (deviceInfo.mSubType);
                switch (slaveType) {
                    case CURTAIN:
                        result.append(mContext.getString(R.string.text_curtain_close));
                        result.append(slaveStateInfo.mCurtainState);
                        result.append("%");
                        break;
                    case MOTION_SENSOR:
                        if (slaveStateInfo.mSensorState) {
                            result.append(mContext.getString(R.string.text_has_people));
                        } else {
                            result.append(mContext.getString(R.string.text_no_people));
                        }
                        break;
                    case WATER_LEAK_SENSOR:
                        if (slaveStateInfo.mSensorState) {
                            result.append(mContext.getString(R.string.text_has_waterleak));
                        } else {
                            result.append(mContext.getString(R.string.text_no_waterleak));
                        }
                        break;
                    case SMOKE_SENSOR:
                        if (slaveStateInfo.mSensorState) {
                            result.append(mContext.getString(R.string.text_has_smoke));
                        } else {
                            result.append(mContext.getString(R.string.text_no_smoke));
                        }
                        break;
                    case DOOR_SENSOR:
                        if (slaveStateInfo.mSensorState) {
                            result.append(mContext.getString(R.string.text_door_open));
                        } else {
                            result.append(mContext.getString(R.string.text_door_close));
                        }
                        break;
                    case DIMMER_SWITCH:
                        result.append(mContext.getString(R.string.text_bulb_brightness));
                        result.append(slaveStateInfo.mCurLight);
                        break;
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        result.append("A");
                        if (slaveStateInfo.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        result.append("A");
                        if (slaveStateInfo.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("B");
                        if (slaveStateInfo.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        result.append("A");
                        if (slaveStateInfo.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }

                        result.append("B");
                        if (slaveStateInfo.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        result.append("C");
                        if (slaveStateInfo.mSwitchC) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        result.append("A");
                        if (slaveStateInfo.mSwitchA) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }

                        result.append("B");
                        if (slaveStateInfo.mSwitchB) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }

                        result.append("C");
                        if (slaveStateInfo.mSwitchC) {
                            result.append(mContext.getString(R.string.text_turn_on));
                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }

                        result.append("D");
                        if (slaveStateInfo.mSwitchD) {
                            result.append(mContext.getString(R.string.text_turn_on));

                        } else {
                            result.append(mContext.getString(R.string.text_turn_off));
                        }
                        break;
                    default:
                        result.append(mContext.getString(R.string.text_online));
                        break;
                }
            }
        } else {
            // All remaining main types use the remote state from rcHandle and only distinguish
            // offline from online.
            DevConnectState state = GlobalVars.soLib.rcHandle.getRcState
                    (GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId).mOnline;
            if (state == DevConnectState.OFFLINE) {
                result.append(mContext.getString(R.string.text_offline));
            } else {
                result.append(mContext.getString(R.string.text_online));
            }
        }
        return result.toString();
    }

    public static int getCustomSlaveDrawable(KeyType type) {
        return 0;
    }

    public static int getWiFiFb1LinkButtonIcon(DeviceInfo deviceInfo, int port) {
        return R.mipmap.ic_launcher;
    }

    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context mContext) {
        return null;
    }

}
