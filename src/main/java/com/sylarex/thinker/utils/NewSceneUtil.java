/*
 * Builds the text, icons and pick-lists that a scene editor shows for scene conditions, plus the
 * delay text for actions. It reads devices, rooms and decoded condition values from the native
 * layer through GlobalVars.soLib, scoped to GlobalVars.currentHome. getConditionName and
 * getDevConditionDesc turn a saved ConditionInfo into a title line and a detail line, and they
 * decode its packed mValue through conditionHandle. getConditionDeviceData collects the devices on
 * the control center's network, converts each with getConditionDevInfo, and groups them by
 * ConditionDevType. In that step it drops any device that already appears in the trigger or
 * addition list of GlobalVars.macroFullInfo. That list, and the conflict tip raised by isConfict,
 * both expect GlobalVars.macroFullInfo to hold the scene being edited before they are called.
 */
package com.sylarex.thinker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.gl.CenterLinkInfo;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and keeps no state of its own. Every result depends on what GlobalVars
 * holds at the moment of the call: the native library handle, the current home, the control
 * center, its linked centers and the scene being edited.
 */
public class NewSceneUtil {

    /**
     * Returns the title line for a condition. DEVICE, UNLOCK and any type not listed all take the
     * device path. That path shows the device name with its room name in parentheses, so a device
     * "Lamp" in room "Hall" gives "Lamp(Hall)". When SceneUtils.findDev cannot resolve the
     * condition, the path shows the deleted-device text instead. The other types show a fixed
     * label, and TIMER and VALID_TIME also show their times.
     */
    public static String getConditionName(Context context, ConditionInfo con) {
        StringBuilder details = new StringBuilder();
        switch (con.mType){
        case DEVICE:
        case UNLOCK:
        default:
            // The default label shares this case block, so a new ConditionType added without its
            // own case is shown as a device condition.
            DeviceInfo dev = SceneUtils.findDev(con);
            if (dev != null) {
                details.append(dev.mName);
                details.append("(");
                details.append(AddDevUtils.getDevRoomName2(context, dev));
                details.append(")");
            } else {
                details.append(context.getResources().getString(R.string.text_had_del_decive));
            }
            break;
        case SECURITY_MODE:
            details.append(context.getResources().getString(R.string.text_security_set));
            break;
        case TIMER:
            details.append(context.getResources().getString(R.string.text_time));
            details.append(TimeUtils.formatTime(con.mTime));
            break;
        case VALID_TIME:
            // A begin value greater than the end value means the window runs past midnight. For
            // example, begin 1320 with end 360 makes timeCrossDay true, so the next-day marker is
            // appended after the end time. Equal values count as a window within the same day.
            boolean timeCrossDay = con.mBegin > con.mEnd;
            details.append(context.getResources().getString(R.string.text_valid_time));
            details.append(TimeUtils.formatTime(con.mBegin)).append(" ~ ")
                    .append(TimeUtils.formatTime(con.mEnd)).append(timeCrossDay ? context.getString(R.string.text_next_day): "");
            break;
        case LOCATION:
            details.append(context.getResources().getString(R.string.text_location));
            break;
        }
        return details.toString();
    }

    /**
     * Returns the detail line for a condition: the device state it waits for, the repeat weekdays,
     * the security mode, a location event, or a threshold. When showDuration is true, the
     * state-type branches append the text from getConditionDuration after a space. Types with no
     * branch, devices that cannot be found, and device subtypes with no case all give an empty
     * string rather than null.
     */
    public static String getDevConditionDesc(Context context, ConditionInfo info, boolean showDuration) {
        StringBuilder details = new StringBuilder();
        String retStr;
        switch (info.mType) {
            case DEVICE:
            case UNLOCK:
                // Unlike getConditionName, a null device here appends nothing, so the caller gets
                // "" for a deleted device.
                DeviceInfo dev = SceneUtils.findDev(info);
                if (dev != null) {
                    // Each main type picks its subtype classifier. This first branch maps mSubType
                    // through DeviceUtils.glDevType, while SLAVE and any unlisted main type use
                    // roomHandle.getSlaveType.
                    switch (dev.mMainType) {
                        case SYLAREX:

                            switch (DeviceUtils.glDevType(dev.mSubType)) {
                                // These four subtypes append nothing here, and no duration either,
                                // even when showDuration is set.
                                case THINKER:
                                case THINKER_MINI:
                                case THINKER_PRO:
                                case RESERVE:
                                    break;
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4:
                                    // getFBSConditionInfo decodes mValue into a control flag and
                                    // an on flag for each of channels A to D. Each controlled
                                    // channel adds its letter followed by the open or off text.
                                    // Channels are added in A-to-D order with no separator, so A
                                    // on with C off gives "A" + open + "C" + off. A channel that
                                    // is not controlled is left out entirely.
                                    SwitchCtrlInfo ctrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(info.mValue);
                                    if (ctrlInfo.mACtrl) {
                                        details.append("A");
                                        if (ctrlInfo.mAOn) {
                                            details.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            details.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (ctrlInfo.mBCtrl) {
                                        details.append("B");
                                        if (ctrlInfo.mBOn) {
                                            details.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            details.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (ctrlInfo.mCCtrl) {
                                        details.append("C");
                                        if (ctrlInfo.mCOn) {
                                            details.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            details.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (ctrlInfo.mDCtrl) {
                                        details.append("D");
                                        if (ctrlInfo.mDOn) {
                                            details.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            details.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    // The duration follows the whole channel list, so one duration
                                    // applies to all the listed channels.
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case RF315M:
                            // Devices of this main type show only a generic label, with no state
                            // and no duration.
                            details.append(context.getResources().getString(R.string.text_third_part_dev));
                            break;
                        case SLAVE:
                        default:
                            // getSlaveType works on the raw mSubType. Any slave type without a
                            // case below appends nothing.
                            switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                                case DOOR_SENSOR:
                                    // The same boolean decoder, getDoorMotionState, serves the
                                    // door, motion, smoke and water-leak sensors. Only the strings
                                    // chosen for true and false differ between them.
                                    if (GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue)) {
                                        details.append(context.getResources().getString(R.string.text_door_open));
                                    } else {
                                        details.append(context.getResources().getString(R.string.text_door_close));
                                    }
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                case MOTION_SENSOR:
                                    if (GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue)) {
                                        details.append(context.getResources().getString(R.string.text_has_people));
                                    } else {
                                        details.append(context.getResources().getString(R.string.text_no_people));
                                    }
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                case SMOKE_SENSOR:
                                    if (GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue)) {
                                        details.append(context.getResources().getString(R.string.text_has_smoke));
                                    } else {
                                        details.append(context.getResources().getString(R.string.text_no_smoke));
                                    }
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                case WATER_LEAK_SENSOR:
                                    if (GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue)) {
                                        details.append(context.getResources().getString(R.string.text_has_waterleak));
                                    } else {
                                        details.append(context.getResources().getString(R.string.text_no_waterleak));
                                    }
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                case SHAKE_SENSOR:
                                    // The shake state is read by parsing mValue as an integer: 0
                                    // means no shake and any other number means shaken. A
                                    // non-numeric mValue makes Integer.valueOf throw
                                    // NumberFormatException.
                                    if (Integer.valueOf(info.mValue) == 0) {
                                        details.append(context.getResources().getString(R.string.text_none_shaked));
                                    } else {
                                        details.append(context.getResources().getString(R.string.text_has_shaked));
                                    }
                                    if (showDuration) {
                                        details.append(" ");
                                        details.append(getConditionDuration(context, info.mDuration));
                                    }
                                    break;
                                case SECURITY_RC:
                                    // Reads the live slave state for this device in the current
                                    // home. The panel's safe-mode flag comes from this state, not
                                    // from the condition.
                                    SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, dev.mDeviceId);
                                    // getMacroBoradRoad extracts the key number from mValue. Keys
                                    // 1, 2 and 3 each get their own label, and any other value
                                    // falls through to the SOS label.
                                    byte road = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                    details.append(context.getResources().getString(R.string.text_press));
                                    switch (road) {
                                        case 1:
                                            details.append(context.getResources().getString(R.string.text_set_defend));
                                            break;
                                        case 2:
                                            details.append(context.getResources().getString(R.string.text_clear_defend));
                                            break;
                                        case 3:
                                            details.append(context.getResources().getString(R.string.text_link));
                                            break;
                                        default:
                                            details.append(context.getResources().getString(R.string.text_sos));
                                            break;
                                    }
                                    details.append(context.getResources().getString(R.string.text_key));
                                    // While the panel's macro-panel safe mode is on, every key
                                    // except road 3 is marked invalid in parentheses. So road 1 in
                                    // safe mode reads press + set-defend + key + "(invalid)".
                                    if (stateInfo.mMacroPanelSafeMode && road != 3) {
                                        details.append("(");
                                        details.append(context.getResources().getString(R.string.text_invalid));
                                        details.append(")");
                                    }
                                    break;
                                case DOORLOCK_V2:
                                    // The door lock's detail text is built entirely by
                                    // SceneUtils.analyzeDoorV2LockCon, which receives the device
                                    // so it can read the device's own data.
                                    details.append(SceneUtils.analyzeDoorV2LockCon(context, info, dev));
                                    break;
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                    // These switch and module types encode two kinds of condition
                                    // in one numeric mValue. Values below 1000 are shown as a key
                                    // press, and values of 1000 or more are decoded as switch
                                    // channel states. Integer.valueOf throws when mValue is not
                                    // numeric.
                                    int key = Integer.valueOf(info.mValue);
                                    if (key < Integer.valueOf("1000")) {
                                        byte road2 = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                        // Turns the one-based key number into a letter by adding
                                        // it to 0x41 ('A'). Road 1 gives 'A', road 2 gives 'B' and
                                        // road 3 gives 'C'. The subtraction is cast through byte
                                        // before the addition.
                                        char name = (char) (0x41 + (byte) (road2 - 1));
                                        details.append(context.getResources().getString(R.string.text_macro));
                                        details.append(" ");
                                        details.append(name);
                                        details.append(" ");
                                        details.append(context.getResources().getString(R.string.text_press));
                                    } else {
                                        // This is the same per-channel A-to-D decoding as the
                                        // Wi-Fi feedback switch branch, and it uses the same open
                                        // and off strings.
                                        SwitchCtrlInfo switchCtrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(info.mValue);
                                        if (switchCtrlInfo.mACtrl) {
                                            details.append("A");
                                            if (switchCtrlInfo.mAOn) {
                                                details.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                details.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchCtrlInfo.mBCtrl) {
                                            details.append("B");
                                            if (switchCtrlInfo.mBOn) {
                                                details.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                details.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchCtrlInfo.mCCtrl) {
                                            details.append("C");
                                            if (switchCtrlInfo.mCOn) {
                                                details.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                details.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchCtrlInfo.mDCtrl) {
                                            details.append("D");
                                            if (switchCtrlInfo.mDOn) {
                                                details.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                details.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        // A duration is appended only on the channel-state path.
                                        // The key-press path above never shows one.
                                        if (showDuration) {
                                            details.append(" ");
                                            details.append(getConditionDuration(context, info.mDuration));
                                        }
                                    }
                                    break;
                                case MACRO_KEY_1:
                                case MACRO_KEY_4:
                                    // Macro key panels always show a key press, with the letter
                                    // derived from the road as above and no duration.
                                    byte road1 = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                    char keyChar = (char) (0x41 + (byte) (road1 - 1));
                                    details.append(context.getResources().getString(R.string.text_macro));
                                    details.append(" ");
                                    details.append(keyChar);
                                    details.append(" ");
                                    details.append(context.getResources().getString(R.string.text_press));
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                }
                break;
            case VALID_TIME:
            case TIMER:
                // TIMER and VALID_TIME share this detail line: the repeat days decoded from mWeek,
                // cast to byte, by TimeUtils.formatWeek. Their times appear in the title line from
                // getConditionName.
                details.append(TimeUtils.formatWeek((byte) info.mWeek, context));
                break;
            case SECURITY_MODE:
                // Each of the four security modes has its own label. Any other mSecurityType
                // appends nothing.
                switch (info.mSecurityType) {
                    case HOME:
                        details.append(context.getResources().getString(R.string.text_at_home_alarm));
                        break;
                    case LEAVE:
                        details.append(context.getResources().getString(R.string.text_go_out_alarm));
                        break;
                    case NIGHT:
                        details.append(context.getResources().getString(R.string.text_night_alarm));
                        break;
                    case DISARM:
                        details.append(context.getResources().getString(R.string.text_disarm));
                        break;
                    default:
                        break;
                }
                break;
            case LOCATION:
                // Both the location type and the entered-or-left flag are packed in mValue and
                // read by separate decoders.
                byte locationType = GlobalVars.soLib.conditionHandle.getLocationType(info.mValue);
                boolean isin = GlobalVars.soLib.conditionHandle.getLocationEvent(info.mValue);
                switch (locationType) {
                    // Type 0 covers everyone, and isin chooses between the all-in and all-leave
                    // text.
                    case 0:
                        if (isin) {
                            details.append(context.getResources().getString(R.string.text_all_part_in));
                        } else {
                            details.append(context.getResources().getString(R.string.text_all_part_leave));
                        }
                        break;
                    case 1:
                        // Type 1 shows one fixed text whatever the value of isin.
                        details.append(context.getResources().getString(R.string.text_some_and_or_part_in));
                        break;
                    case 2:
                        // Type 2 names the specific member resolved by SceneUtils.findDev, or
                        // shows the deleted-device text if it is gone.
                        DeviceInfo deviceInfo = SceneUtils.findDev(info);
                        if (deviceInfo == null) {
                            details.append(context.getResources().getString(R.string.text_had_del_decive));
                        } else {
                            details.append(deviceInfo.mName);
                            details.append(" ");
                            if (isin) {
                                details.append(context.getResources().getString(R.string.text_part_in));
                            } else {
                                details.append(context.getResources().getString(R.string.text_part_leave));
                            }
                        }
                        break;
                    case 3:
                        if (isin) {
                            details.append(context.getResources().getString(R.string.text_some_part_in));
                        } else {
                            details.append(context.getResources().getString(R.string.text_some_part_leave));
                        }
                        break;
                }
                // Unlike the sensor branches, the duration here applies to every location type,
                // including type 1 and unknown types.
                if (showDuration) {
                    details.append(" ");
                    details.append(getConditionDuration(context, info.mDuration));
                }
                break;
            case TEMPERATURE:
                details.append(context.getResources().getString(R.string.text_slave_temperature));
                // The comparison direction and the threshold are both decoded from mValue. A
                // "bigger" flag with a value of 26 gives the temperature label + bigger + "26℃".
                if(GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                    details.append(context.getResources().getString(R.string.text_bigger));
                } else {
                    details.append(context.getResources().getString(R.string.text_smaller));
                }
                details.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue));
                details.append("℃");
                break;
            case HUMIDITY:
                details.append(context.getResources().getString(R.string.text_slave_humidity));
                // Humidity uses the same two decoders as temperature and differs only in its label
                // and the "%" suffix.
                if(GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                    details.append(context.getResources().getString(R.string.text_bigger));
                } else {
                    details.append(context.getResources().getString(R.string.text_smaller));
                }
                details.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue));
                details.append("%");
                break;
            case ILLUMINANCE:
                details.append(context.getResources().getString(R.string.text_light_intensity));
                // Illuminance has its own pair of decoders for direction and value, and its value
                // is followed by "LUX".
                if(GlobalVars.soLib.conditionHandle.getIlluminanceBigger(info.mValue)) {
                    details.append(context.getResources().getString(R.string.text_bigger));
                } else {
                    details.append(context.getResources().getString(R.string.text_smaller));
                }
                details.append(GlobalVars.soLib.conditionHandle.getIlluminanceValue(info.mValue));
                details.append("LUX");
                break;
            default:
                break;
        }
        retStr = details.toString();
        return retStr;
    }


    /**
     * Picks the icon for a saved condition. DEVICE, UNLOCK and any unlisted type take the device
     * path. TIMER and VALID_TIME share the clock icon. A security mode other than HOME, LEAVE or
     * NIGHT, including DISARM, gets the disarm icon.
     */
    public static Drawable getConditionDrawable(Context context, ConditionInfo info) {
        Drawable drawable;
        switch (info.mType) {
            case DEVICE:
            case UNLOCK:
            default:
                DeviceInfo deviceInfo = SceneUtils.findDev(info);
                // The device icon comes from NewDeviceUtils.getNewDevDrawableAndState, so a device
                // condition shows the same icon that the device lookup there yields for it.
                drawable = NewDeviceUtils.getNewDevDrawableAndState(context, deviceInfo).devIcon;
                break;
            case VALID_TIME:
            case TIMER:
                drawable = context.getResources().getDrawable(R.drawable.icon_time);
                break;
            case SECURITY_MODE:
                switch (info.mSecurityType) {
                    case HOME:
                        drawable = context.getResources().getDrawable(R.drawable.icon_at_home_alarm_black);
                        break;
                    case LEAVE:
                        drawable = context.getResources().getDrawable(R.drawable.icon_go_out_alarm_black);
                        break;
                    case NIGHT:
                        drawable = context.getResources().getDrawable(R.drawable.icon_at_night_alarm_black);
                        break;
                    default:
                        drawable = context.getResources().getDrawable(R.drawable.icon_disalarm_black);
                        break;
                }
                break;
            case LOCATION:
                drawable = context.getResources().getDrawable(R.drawable.dev_gl_location_host_online);
                break;
        }
        return drawable;
    }

    /**
     * Picks the icon for a candidate entry in the device pick-list. It starts from a default icon,
     * so unknown main types and unmatched subtypes keep that default.
     */
    public static Drawable getConditionDevDrawable(Context context, ConditionDevInfo info) {
        Drawable retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_thinker_online);
        switch (info.mMainType) {
            case SYLAREX:
                // Like getDevConditionDesc, this main type classifies info.subType through
                // DeviceUtils.glDevType. THINKER and RESERVE resolve to the same icon as the
                // default.
                switch (DeviceUtils.glDevType(info.subType)) {
                    case THINKER:
                    case RESERVE:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_thinker_online);
                        break;
                    case THINKER_MINI:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_online);
                        break;
                    case FEEDBACK_SWITCH_1:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb1_switch_online);
                        break;
                    case FEEDBACK_SWITCH_2:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb2_switch_online);
                        break;
                    case FEEDBACK_SWITCH_3:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb3_switch_online);
                        break;
                    case FEEDBACK_SWITCH_4:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb4_switch_online);
                        break;
                    case ACCESSORY:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_gl_location_host_online);
                        break;
                    default:
                        break;
                }
                break;
            case RF315M:
                retDrawable = context.getResources().getDrawable(R.drawable.dev_rf315m_other_online);
                break;
            case SLAVE:
                // Slave entries are classified by roomHandle.getSlaveType. Neutral and non-neutral
                // variants with the same channel count share one icon.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.subType)) {
                    case DOORLOCK_V2:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_doorlock_online);
                        break;
                    case MACRO_KEY_1:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_1_online);
                        break;
                    case MACRO_KEY_4:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_4_online);
                        break;
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb1_online);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb2_online);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb3_online);
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_io_module_online);
                        break;
                    case SECURITY_RC:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_security_rc_online);
                        break;
                    case DOOR_SENSOR:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_door_sensor_online);
                        break;
                    case MOTION_SENSOR:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_motion_sensor_online);
                        break;
                    case SMOKE_SENSOR:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_smoke_sensor_online);
                        break;
                    case WATER_LEAK_SENSOR:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_water_leak_sensor_online);
                        break;
                    case SHAKE_SENSOR:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_shake_sensor_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario1_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario2_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario3_online);
                        break;
                    case RELAY_BETTER:
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_relay_online);
                        break;
                    case THI_SENSOR:
                        // THI_SENSOR entries are given the same drawable as SHAKE_SENSOR.
                        retDrawable = context.getResources().getDrawable(R.drawable.dev_slave_shake_sensor_online);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return retDrawable;
    }

    /**
     * Builds the grouped device list offered when adding a trigger (isTrigger true) or an addition
     * (false). Groups appear in the order their first device is found, and each group keeps the
     * order of its devices. For example, motion sensor M1, door sensor D1 and motion sensor M2
     * give [IR_SINER:[M1,M2], DOOR_SINER:[D1]]. The result is empty when no device qualifies.
     */
    public static List<ConditionDeviceData> getConditionDeviceData(Context ctx, boolean isTrigger) {
        List<ConditionDeviceData> retDatas = new ArrayList<>();
        List<DeviceInfo> scenesDeviceDatas = getSameNetConditionDevs();
        for (DeviceInfo deviceInfo : scenesDeviceDatas) {
            // withoutCheckAdd is false and isDevsView is true here. So the trigger-only types
            // appear only when isTrigger is set, and a device already in the matching list of the
            // edited scene comes back null and is skipped.
            ConditionDevInfo conditionDevInfo = getConditionDevInfo(ctx, deviceInfo, isTrigger, false, true);
            if (conditionDevInfo == null) {
                continue;
            }
            boolean isBear = false;
            // Finds an existing group by a linear search on the type; isBear records whether one
            // was found. Each type therefore gets exactly one group.
            for (int i = 0; i < retDatas.size(); i++) {
                if (retDatas.get(i).mType == conditionDevInfo.type) {
                    retDatas.get(i).mConditionDevInfos.add(conditionDevInfo);
                    isBear = true;
                    break;
                }
            }
            if (!isBear) {
                ConditionDeviceData tempData = new ConditionDeviceData();
                tempData.mType = conditionDevInfo.type;
                tempData.mConditionDevInfos = new ArrayList<>();
                tempData.mConditionDevInfos.add(conditionDevInfo);
                retDatas.add(tempData);
            }
        }
        // Room names are filled in only when at least one candidate exists, so an empty result
        // never queries the room list.
        if (retDatas.size() > 0) {
            List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            // Inserts a room with id 0 and the default-room name at index 0, so devices with
            // roomId 0 get the default-room name. Because the search takes the first match, this
            // entry wins over any listed room that also has id 0.
            RoomInfo roomInfo = new RoomInfo(0, ctx.getResources().getString(R.string.text_default_room), 1, "", 0);
            roomInfos.add(0, roomInfo);
            for (ConditionDeviceData data : retDatas) {
                for (ConditionDevInfo info : data.mConditionDevInfos) {
                    for (RoomInfo room : roomInfos) {
                        // A device whose roomId matches no room keeps whatever roomName it already
                        // had.
                        if (info.roomId == room.mRoomId) {
                            info.roomName = room.mName;
                            break;
                        }
                    }
                }
            }
        }
        return retDatas;
    }

    /**
     * Filters all devices of the current home down to the three main types that can act as
     * condition sources and that belong to a reachable center. A device qualifies when its mMd5
     * equals the control center's. Otherwise it qualifies when it matches an entry in
     * GlobalVars.linkInfos, a check skipped when the control center's subtype is the THINKER_MINI
     * ordinal. Devices of other main types are always dropped.
     */
    private static List<DeviceInfo> getSameNetConditionDevs() {
        List<DeviceInfo> retDevs = new ArrayList<>();
        List<DeviceInfo> sourceDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : sourceDevs) {
            switch (info.mMainType) {
                case SLAVE:
                case RF315M:
                case SYLAREX:
                    // equals is called on info.mMd5, so every device of these main types is
                    // expected to carry a non-null mMd5.
                    if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                        retDevs.add(info);
                    } else if(GlobalVars.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal()){
                        for(CenterLinkInfo link: GlobalVars.linkInfos) {
                            if(info.mMd5.equals(link.mMd5)){
                                retDevs.add(info);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return retDevs;
    }

    /**
     * Maps one device to a pick-list entry, or returns null when there is no device, the type is
     * not offered in this mode, or (with isDevsView) the scene already holds it. isTrigger and
     * withoutCheckAdd set the eligibility: smoke and shake sensors only as triggers, Wi-Fi
     * feedback switches only as additions, and RF315M, security remotes, macro panels and door
     * locks when either flag is true. Every other slave type that has a case below is offered in
     * both modes.
     */
    public static ConditionDevInfo getConditionDevInfo(Context ctx, DeviceInfo targetDev, boolean isTrigger, boolean withoutCheckAdd, boolean isDevsView) {
        ConditionDevInfo retDev = null;
        if (targetDev != null) {
            switch (targetDev.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(targetDev.mSubType)) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case RESERVE:
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            // mSubId is forced to 0 for these subtypes, so the duplicate check
                            // below matches scene conditions on md5 with a sub id of 0.
                            retDev.mSubId = 0;
                            retDev.title = ctx.getResources().getString(R.string.text_con_tem_hum);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            // These subtypes are offered as temperature-and-humidity sources, and
                            // they share a group with RELAY_BETTER slaves.
                            retDev.type = ConditionDevType.HUMANDTEM;
                            retDev.subType = targetDev.mSubType;
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // Wi-Fi feedback switches are offered only when isTrigger is false.
                            // Unlike the others, they carry devId, so later lookups by device id
                            // are possible.
                            if (!isTrigger) {
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_fackback_fb);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.devId = targetDev.mDeviceId;
                                retDev.subType = targetDev.mSubType;
                                retDev.type = ConditionDevType.SWITCH;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case RF315M:
                    // withoutCheckAdd lets a caller such as findConditionDevice, through its
                    // includeAll argument, get the entry even when isTrigger is false.
                    if (withoutCheckAdd || isTrigger) {
                        retDev = new ConditionDevInfo();
                        retDev.mMainType = targetDev.mMainType;
                        retDev.md5 = targetDev.mMd5;
                        retDev.mSubId = targetDev.mSubId;
                        retDev.title = ctx.getResources().getString(R.string.text_third_part_dev);
                        retDev.name = targetDev.mName;
                        retDev.roomId = targetDev.mRoomId;
                        retDev.type = ConditionDevType.RF315;
                        retDev.subType = targetDev.mSubType;
                    }
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(targetDev.mSubType)) {
                        case MOTION_SENSOR:
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_ir_siner);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.type = ConditionDevType.IR_SINER;
                            retDev.subType = targetDev.mSubType;
                            break;
                        case SMOKE_SENSOR:
                            if (isTrigger) {
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_slave_type_smoke_sensor);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.type = ConditionDevType.SMOKE_SINER;
                                retDev.subType = targetDev.mSubType;
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_slave_type_waterleak_sensor);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.type = ConditionDevType.WATERLEAK_SINER;
                            retDev.subType = targetDev.mSubType;
                            break;
                        case DOOR_SENSOR:
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_door_siner);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.type = ConditionDevType.DOOR_SINER;
                            retDev.subType = targetDev.mSubType;
                            break;
                        case SHAKE_SENSOR:
                            if (isTrigger) {
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_slave_type_shake_sensor);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.type = ConditionDevType.SHAKE_SENSOR;
                                retDev.subType = targetDev.mSubType;
                            }
                            break;
                        case SECURITY_RC:
                            if (withoutCheckAdd || isTrigger) {
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_security_remote);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.type = ConditionDevType.RC_REMOTE;
                                retDev.subType = targetDev.mSubType;
                                // Reads the remote's cached slave state. When mSafeRCMode is
                                // false, it also sends thinkerMacroPanelCheckReq for this device.
                                // isRcMode is copied from the state read before that request, so
                                // it reflects the value already cached.
                                SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, targetDev.mDeviceId);
                                if (!stateInfo.mSafeRCMode) {
                                    GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, targetDev.mDeviceId);
                                }
                                retDev.isRcMode = stateInfo.mSafeRCMode;
                            }
                            break;
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            if (withoutCheckAdd || isTrigger) {
                                // Macro key panels copy mMacroPanelSafeMode into isRcMode and,
                                // unlike the security remote, send no request.
                                SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, targetDev.mDeviceId);
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_scene_pannel);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.subType = targetDev.mSubType;
                                retDev.type = ConditionDevType.SCENE_PANNEL;
                                retDev.subType = targetDev.mSubType;
                                retDev.isRcMode = stateInfo.mMacroPanelSafeMode;
                            }
                            break;
                        case DOORLOCK_V2:
                            if (withoutCheckAdd || isTrigger) {
                                retDev = new ConditionDevInfo();
                                retDev.mMainType = targetDev.mMainType;
                                retDev.md5 = targetDev.mMd5;
                                // Door locks carry devId in addition to md5 and sub id.
                                retDev.devId = targetDev.mDeviceId;
                                retDev.mSubId = targetDev.mSubId;
                                retDev.title = ctx.getResources().getString(R.string.text_door_lock);
                                retDev.name = targetDev.mName;
                                retDev.roomId = targetDev.mRoomId;
                                retDev.subType = targetDev.mSubType;
                                retDev.type = ConditionDevType.DOOR_LOCK_V2;
                                retDev.subType = targetDev.mSubType;
                            }
                            break;
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            // The wired feedback switches and IO modules share the SWITCH type
                            // with the Wi-Fi feedback switches, so they land in the same group.
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_fackback_fb);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.devId = targetDev.mDeviceId;
                            retDev.subType = targetDev.mSubType;
                            retDev.type = ConditionDevType.SWITCH;
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_fackback_fb_and_scene_panel);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.devId = targetDev.mDeviceId;
                            retDev.subType = targetDev.mSubType;
                            retDev.type = ConditionDevType.SWITCH_PANNEL;
                            break;
                        // RELAY_BETTER is offered under the temperature-and-humidity title and
                        // type, not as a switch.
                        case RELAY_BETTER:{
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_con_tem_hum);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.type = ConditionDevType.HUMANDTEM;
                            retDev.subType = targetDev.mSubType;
                            break;
                        }
                        case THI_SENSOR:{
                            retDev = new ConditionDevInfo();
                            retDev.mMainType = targetDev.mMainType;
                            retDev.md5 = targetDev.mMd5;
                            retDev.mSubId = targetDev.mSubId;
                            retDev.title = ctx.getResources().getString(R.string.text_slave_type_thi_sensor);
                            retDev.name = targetDev.mName;
                            retDev.roomId = targetDev.mRoomId;
                            retDev.type = ConditionDevType.THI_SENSOR;
                            retDev.subType = targetDev.mSubType;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // 设备列表中已添加过的设备不再显示
        if (retDev != null && isDevsView) {
            // isTrigger picks the list used for the duplicate check: the scene's triggers or its
            // additions. An empty list skips the check, and the entry is returned.
            if (isTrigger) {
                if (GlobalVars.macroFullInfo.mTriggers.size() != 0) {
                    for (ConditionInfo info : GlobalVars.macroFullInfo.mTriggers) {
                        // Because this is a break and not a continue, THI_SENSOR and DOOR_LOCK_V2
                        // entries leave the scan at once and are always returned, even if the
                        // scene already has a trigger from the same device.
                        if(retDev.type == ConditionDevType.THI_SENSOR || retDev.type == ConditionDevType.DOOR_LOCK_V2) {
                            break;
                        }
                        // A location entry counts as already present as soon as the scene holds
                        // any location condition, whatever its md5.
                        if(info.mType == ConditionType.LOCATION && retDev.type == ConditionDevType.LOCATION) {
                            retDev.hasAdd = true;
                            return null;
                        }
                        // A scene condition with the same md5 and sub id marks the device as
                        // already present, and the method returns null.
                        if (info.mMd5.equals(retDev.md5) && info.mSubId == retDev.mSubId) {
                            retDev.hasAdd = true;
                            retDev.isLimitAdd = true;
                            return null;
                        }
                    }
                }
            } else {
                if (GlobalVars.macroFullInfo.mAdditions.size() != 0) {
                    for (ConditionInfo info : GlobalVars.macroFullInfo.mAdditions) {
                        // For additions, only THI_SENSOR skips the duplicate check, so door locks
                        // are filtered here as usual.
                        if(retDev.type == ConditionDevType.THI_SENSOR) {
                            break;
                        }
                        if (info.mType == ConditionType.LOCATION && retDev.type == ConditionDevType.LOCATION) {
                            retDev.hasAdd = true;
                            return null;
                        }
                        if (info.mMd5.equals(retDev.md5) && info.mSubId == retDev.mSubId) {
                            retDev.hasAdd = true;
                            retDev.isLimitAdd = true;
                            return null;
                        }
                    }
                }
            }
        }
        return retDev;
    }

    /**
     * Resolves a saved condition back to its pick-list entry. It searches the location member list
     * for LOCATION conditions and the home's full device list for any other type, and takes the
     * first device whose mSubId and mMd5 both match. No match passes null on, which returns null.
     * isDevsView is false, so the duplicate filter never hides the condition's own device, and
     * includeAll becomes withoutCheckAdd.
     */
    public static ConditionDevInfo findConditionDevice(Context context, ConditionInfo condition, boolean isTrigger, boolean includeAll) {
        List<DeviceInfo> sourceDevInfos = condition.mType == ConditionType.LOCATION ? GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId)
                                            : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        DeviceInfo dev = null;
        for (DeviceInfo info : sourceDevInfos) {
            if (info.mSubId == condition.mSubId && info.mMd5.equals(condition.mMd5)) {
                dev = info;
                break;
            }
        }
        return getConditionDevInfo(context, dev, isTrigger, includeAll, false);
    }

    /**
     * Formats a duration given in minutes. Non-zero values give the continue label, a colon, and
     * then hours and minutes with any zero part left out. For example, 135 gives label + ":2" +
     * hour + "15" + minute, and 60 gives label + ":1" + hour.
     */
    private static String getConditionDuration(Context ctx, int duringTime) {
        if (duringTime == 0) { //时间0分钟为立即执行
            return ctx.getString(R.string.text_now);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getString(R.string.text_continue_time));
        sb.append(":");
        int hour = duringTime / 60;
        // The remainder after whole hours, the same as duringTime % 60. For 135 it is 135 - 2*60 =
        // 15.
        int minute = duringTime - hour * 60;

        if (hour != 0) {
            sb.append(hour);
            sb.append(ctx.getResources().getString(R.string.text_hour));
        }
        if (minute != 0) {
            sb.append(minute);
            sb.append(ctx.getResources().getString(R.string.text_minute));
        }
        return sb.toString();
    }

    /**
     * 根据delay time返回字符串
     *
     * @param duration delay time
     * @return 输出的字符串
     */
    public static String getActionDelayTime(Context ctx, int duration) {
        if (duration == 0) { //时间0秒为立即执行
            return ctx.getResources().getString(R.string.text_excute_at_once);
        }
        // Splits a delay in seconds into hours, minutes and seconds; 3725 gives 1, 2 and 5. The
        // seconds part is always printed, so 120 gives "2" + minute + "0" + second. Once hours are
        // non-zero, minutes are printed even when zero, so 3600 gives 1 hour, 0 minutes, 0
        // seconds.
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        int second = duration % 60;
        if (hour == 0 && minute == 0) {
            return new StringBuffer().append(second)
                    .append(ctx.getResources().getString(R.string.text_second)).toString();
        } else if (hour == 0 && minute != 0) {
            return new StringBuffer().append(minute).append(ctx.getResources().getString(R.string.text_scene_minute))
                    .append(second).append(ctx.getResources().getString(R.string.text_second)).toString();
        } else {
            return new StringBuffer().append(hour).append(ctx.getResources().getString(R.string.text_scene_hour1))
                    .append(minute).append(ctx.getResources().getString(R.string.text_scene_minute))
                    .append(second).append(ctx.getResources().getString(R.string.text_second)).toString();
        }
    }

    /**
     * Returns true when judgeTime lies outside the inclusive start-to-end range, and in that case
     * also shows a toast through showConfictTip. The times are minutes of the day, from 0 to 1439.
     * isValidTime only chooses the wording of the tip and has no effect on the result.
     */
    public static boolean isConfict(Context context, int startTime, int endTime, int judgeTime, boolean isValidTime) {
        boolean result = false;
        // judgeTime不在startTime~endTime范围内（可跨天）即为冲突
        if (startTime > endTime) {
            // For a range that runs past midnight, a time is inside if it is at or after the start
            // and before 1440, or between 0 and the end. With start 1320 and end 360, a judgeTime
            // of 100 is inside (no conflict) and 700 is outside (conflict).
            if (!((judgeTime >= startTime && judgeTime < 24 * 60) || (judgeTime >= 0 && judgeTime <= endTime))) {
                result = true;
            }
        } else {
            // For a normal range, both ends count as inside. With a range of 480 to 1020, 1020 is
            // no conflict and 1021 is a conflict.
            if (!(judgeTime >= startTime && judgeTime <= endTime)) {
                result = true;
            }
        }
        if (result) {
            showConfictTip(context, isValidTime, judgeTime);
        }
        return result;
    }

    /**
     * Shows the conflict toast. In valid-time mode, the message shows the range of the first
     * VALID_TIME condition in the scene's additions and ignores time. This relies on such a
     * condition existing in GlobalVars.macroFullInfo.mAdditions. Otherwise the message names the
     * timer time passed in as time.
     */
    private static void showConfictTip(Context context, boolean isValidTime, int time) {
        StringBuilder str = new StringBuilder();
        if (isValidTime) {
            ConditionInfo validCondition = null;
            for (ConditionInfo info : GlobalVars.macroFullInfo.mAdditions) {
                if (info.mType == ConditionType.VALID_TIME) {
                    validCondition = info;
                    break;
                }
            }
            str.append(context.getResources().getString(R.string.text_current_time));
            str.append(TimeUtils.formatTime(validCondition.mBegin)).append("~")
                    .append(TimeUtils.formatTime(validCondition.mEnd));
            str.append(context.getResources().getString(R.string.text_confict));

        } else {
            str.append(context.getResources().getString(R.string.text_timer_time));
            str.append(TimeUtils.formatTime(time));
            str.append(context.getResources().getString(R.string.text_not_include));
        }
        // ToastUtils.show receives the finished message, so this method must be called from a
        // context in which that helper can show a toast.
        ToastUtils.show(context, str.toString());
    }
}
