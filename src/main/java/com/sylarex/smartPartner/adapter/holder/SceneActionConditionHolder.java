/*
 * Fills one row of a scene's list, which shows either a trigger condition or an action taken from
 * an ActionConditionData. Conditions (type 0 or 1) are read from the condition list at the given
 * position. Their device is looked up through SceneUtils.findDev, and their packed mValue is
 * decoded into text through GlobalVars.soLib.conditionHandle. Actions come from the action list
 * and are described by SceneUtils helpers. Views are found once in the constructor, and each
 * update call sets only the views its branch touches, so a reused row keeps earlier text in any
 * view a branch leaves alone.
 */
package com.sylarex.smartPartner.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.ActionConditionData;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

/**
 * Keeps references to every view of a row layout that holds both a condition section and an action
 * section; update shows exactly one of the two.
 */
public class SceneActionConditionHolder extends RecyclerView.ViewHolder {
    private TextView action;//action
    private TextView timeDely;//action 延时
    private TextView startTime;//condition 定时 的开始时间
    private TextView endTime;//condition 定时 的结束时间
    private TextView repeat;//condition 条件显示的重复周期
    private TextView actionName;//action 名称
    private TextView conName;//condition 名称
    private TextView conditionAction;//condition 条件结果
    private TextView duration;//condition 条件时间结果持续时间
    private TextView validTime;//condition time定时/时间区间
    /**
     * Outer containers of the action and condition sections; update makes one VISIBLE and the
     * other GONE on each call.
     */
    private LinearLayout llAction;
    private LinearLayout llCondition;
    private LinearLayout llDevCon;                /*条件-设备可控*/
    private LinearLayout llTimeCon;               /*条件-定时*/
    /**
     * Edit icons beside the delay and the action text; they are shown only when the holder was
     * built for an admin.
     */
    private ImageView timeDelyIv;
    private ImageView actionIv;
    /**
     * Fixed at construction, so a holder keeps the same icon visibility for every row it is bound
     * to.
     */
    private boolean isAdmin;

    /**
     * The view must come from a layout that contains all the ids looked up below, since
     * findViewById returns null for a missing id and update later calls methods on these fields.
     */
    public SceneActionConditionHolder(View view, boolean admin) {
        super(view);
        isAdmin = admin;
        llCondition = view.findViewById(R.id.ll_condition_item);
        llAction = view.findViewById(R.id.ll_action_item);
        llDevCon = view.findViewById(R.id.rl_dev_con);
        llTimeCon = view.findViewById(R.id.ll_time_con);
        conName = view.findViewById(R.id.condition_name);
        conditionAction = view.findViewById(R.id.text_action_name);
        startTime = view.findViewById(R.id.start_time);
        repeat = view.findViewById(R.id.repeat_ex);
        endTime = view.findViewById(R.id.end_time);
        duration = view.findViewById(R.id.text_con_time);
        validTime = view.findViewById(R.id.text_valid_time);
        actionName = view.findViewById(R.id.action_name);
        timeDely = view.findViewById(R.id.text_delay);
        action = view.findViewById(R.id.text_action);
        timeDelyIv = view.findViewById(R.id.img_delay);
        actionIv = view.findViewById(R.id.img_action);
    }

    /**
     * The meaning of positon depends on data.type: for types 0 and 1 it indexes
     * data.conditionInfos, otherwise data.actionInfos, so it must lie within that collection.
     */
    public void update(ActionConditionData data, int positon) {
        // The context comes from the bound item view, so all string lookups below use its
        // resources.
        final Context mContext = itemView.getContext();
        // Types 0 and 1 both render conditions; they differ only in the duration line, which most
        // branches fill for type 0 and set to an empty string for type 1.
        if (data.type == 0 || data.type == 1) {
            llCondition.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.GONE);
            // mType chooses the branch, mValue holds the packed condition decoded by
            // conditionHandle, and mDuration, mBegin, mEnd, mTime and mWeek feed the time texts.
            ConditionInfo info=data.conditionInfos.get(positon);
            // UNLOCK and DEVICE share one path: look up the device, then decide the text by its
            // main type and subtype.
            switch (info.mType) {
                case UNLOCK:
                case DEVICE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // A null result means the condition points at a device that is no longer
                    // found, which falls to the else branch at the end of this case.
                    DeviceInfo deviceInfo = SceneUtils.findDev(info);
                    if (deviceInfo != null) {
                        // Device conditions show the device with its room name, while the
                        // humidity, temperature and illuminance cases below show only mName.
                        conName.setText(AddDevUtils.getDevRoomName(mContext, deviceInfo));
                        // SYLAREX devices are classified by DeviceUtils.glDevType on the subtype,
                        // RF315M devices get one fixed label, and every other main type is
                        // classified by roomHandle.getSlaveType.
                        switch (deviceInfo.mMainType) {
                            case SYLAREX:
                                switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                                    case FEEDBACK_SWITCH_1:
                                    case FEEDBACK_SWITCH_2:
                                    case FEEDBACK_SWITCH_3:
                                    case FEEDBACK_SWITCH_4:
                                        // getFBSConditionInfo unpacks mValue into a control flag
                                        // and an on flag for each channel A to D.
                                        SwitchCtrlInfo switchCtrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(info.mValue);
                                        // Builds the text by appending, for each channel whose
                                        // control flag is set, its letter followed by the open or
                                        // off string, with no separator. Example: A controlled and
                                        // on, C controlled and off, B and D not controlled gives
                                        // "A" + open + "C" + off; with no channel controlled the
                                        // text is empty.
                                        StringBuffer buff = new StringBuffer();
                                        if (switchCtrlInfo.mACtrl) {
                                            buff.append("A");
                                            if (switchCtrlInfo.mAOn) {
                                                buff.append(mContext.getResources().getString(R.string.text_open));
                                            } else {
                                                buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchCtrlInfo.mBCtrl) {
                                            buff.append("B");
                                            if (switchCtrlInfo.mBOn) {
                                                buff.append(mContext.getResources().getString(R.string.text_open));
                                            } else {
                                                buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                            }
                                        }

                                        if (switchCtrlInfo.mCCtrl) {
                                            buff.append("C");
                                            if (switchCtrlInfo.mCOn) {
                                                buff.append(mContext.getResources().getString(R.string.text_open));
                                            } else {
                                                buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                            }
                                        }

                                        if (switchCtrlInfo.mDCtrl) {
                                            buff.append("D");
                                            if (switchCtrlInfo.mDOn) {
                                                buff.append(mContext.getResources().getString(R.string.text_open));
                                            } else {
                                                buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        conditionAction.setText(buff.toString());
                                        // Only type 0 shows how long the state must last,
                                        // formatted from info.mDuration by
                                        // TimeUtils.formatMinuteTime.
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    // For sockets in power mode, the text tells whether power use
                                    // starts or stops; otherwise only channel A's on flag is read.
                                    // No duration is set.
                                    case PLUG_POWER:
                                    case PLUG_FOUR:
                                    case PLUG:
                                        // getWiFiSocketConditionInfo unpacks the same value into a
                                        // power-mode flag, a power start flag and a nested
                                        // SwitchCtrlInfo.
                                        PlugConditionInfo plugControlInfo = GlobalVars.soLib.conditionHandle.getWiFiSocketConditionInfo(info.mValue);
                                        if (plugControlInfo.mIsPowerMode) {
                                            if (plugControlInfo.mIsPowerStart) {
                                                conditionAction.setText(R.string.text_socket_power_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_power_off);
                                            }
                                        } else {
                                            if (plugControlInfo.mSwitchCtrlInfo.mAOn) {
                                                conditionAction.setText(R.string.text_socket_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_off);
                                            }
                                        }
                                        break;
                                }
                                // Other SYLAREX subtypes match no case above and leave
                                // conditionAction and duration as they were.
                                break;
                            case RF315M:
                                // Any RF315M device gets the same third-party label, whatever its
                                // condition value holds.
                                conditionAction.setText(R.string.text_third_part_dev);
                                break;
                            default:
                                switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                                    case SHAKE_SENSOR:
                                        // info.mValue is a numeric string here: 0 means no shake
                                        // was seen and any other number means shaking. A
                                        // non-numeric value makes Integer.valueOf throw
                                        // NumberFormatException.
                                        if (Integer.valueOf(info.mValue) == 0) {
                                            conditionAction.setText(R.string.text_none_shaked);
                                        } else {
                                            conditionAction.setText(R.string.text_has_shaked);
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    // Shared branch for IO modules, feedback outlets and feedback
                                    // switches with scene keys; the value range tested below picks
                                    // between the key-press text and the channel text.
                                    case IO_MODULA:
                                    case IO_MODULA_NEUTRAL:
                                    case FB1_1:
                                    case FB1_2:
                                    case FB1_3:
                                    case FB1_NEUTRAL_1:
                                    case FB1_NEUTRAL_2:
                                    case FB1_NEUTRAL_3:
                                    case FEEDBACK_OUTLET:
                                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                        // values below 1000 are scene-key presses, the rest are switch states
                                        if (Integer.valueOf(info.mValue) < Integer.valueOf("1000")) {
                                            // getMacroBoradRoad extracts the key number from the
                                            // value, and the next line turns it into a letter by
                                            // offset from 'A': 1 gives 'A', 2 gives 'B', 4 gives
                                            // 'D'.
                                            byte boradID = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                            // The byte result is widened to int when added to the
                                            // char 'A', then narrowed back to char.
                                            char name = (char) ((byte) (boradID - 1) + 'A');
                                            StringBuffer conndis = new StringBuffer();
                                            // The text reads macro label, space, key letter,
                                            // space, press label; for key 2 that is macro + " B "
                                            // + press.
                                            conndis.append(mContext.getResources().getString(R.string.text_macro))
                                                    .append(" ").append(name)
                                                    .append(" ").append(mContext.getResources().getString(R.string.text_press));
                                            conditionAction.setText(conndis.toString());
                                        } else {
                                            // Switch-state values are decoded into the same
                                            // per-channel flags and text as the SYLAREX feedback
                                            // switches above.
                                            SwitchCtrlInfo info1 = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(info.mValue);
                                            StringBuffer buff = new StringBuffer();
                                            if (info1.mACtrl) {
                                                buff.append("A");
                                                if (info1.mAOn) {
                                                    buff.append(mContext.getResources().getString(R.string.text_open));
                                                } else {
                                                    buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                                }
                                            }
                                            if (info1.mBCtrl) {
                                                buff.append("B");
                                                if (info1.mBOn) {
                                                    buff.append(mContext.getResources().getString(R.string.text_open));
                                                } else {
                                                    buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                                }
                                            }

                                            if (info1.mCCtrl) {
                                                buff.append("C");
                                                if (info1.mCOn) {
                                                    buff.append(mContext.getResources().getString(R.string.text_open));
                                                } else {
                                                    buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                                }
                                            }

                                            if (info1.mDCtrl) {
                                                buff.append("D");
                                                if (info1.mDOn) {
                                                    buff.append(mContext.getResources().getString(R.string.text_open));
                                                } else {
                                                    buff.append(mContext.getResources().getString(R.string.text_switch_off));
                                                }
                                            }
                                            conditionAction.setText(buff.toString());
                                            // Only this switch-state half sets the duration; the
                                            // key-press half above leaves it untouched.
                                            if (data.type == 0) {
                                                duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                            } else {
                                                duration.setText("");
                                            }
                                        }
                                        break;
                                    case DOOR_SENSOR:
                                        // getDoorMotionState returns one boolean from the value;
                                        // the door, motion, smoke and water-leak cases all call it
                                        // and differ only in the strings they pick.
                                        boolean isOpen = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                        if (isOpen) {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_door_open));
                                        } else {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_door_close));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MOTION_SENSOR:
                                        // Uses the same decoder as the door sensor; true here
                                        // selects the someone-present text.
                                        boolean hasBody = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                        if (hasBody) {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_has_people));
                                        } else {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_no_people));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    // Smoke and water-leak sensors follow the door sensor pattern
                                    // exactly, including the type-0 duration line.
                                    case SMOKE_SENSOR:
                                        boolean hasSmoke = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                        if (hasSmoke) {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_has_smoke));
                                        } else {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_no_smoke));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case WATER_LEAK_SENSOR:
                                        boolean hasWaterLeak = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                        if (hasWaterLeak) {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_has_waterleak));
                                        } else {
                                            conditionAction.setText(mContext.getResources().getString(R.string.text_no_waterleak));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case DOORLOCK_V2:
                                        // The door lock V2 text is built entirely by
                                        // SceneUtils.analyzeDoorV2LockCon from the condition and
                                        // the device.
                                        conditionAction.setText(SceneUtils.analyzeDoorV2LockCon(mContext, info, deviceInfo));
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MACRO_KEY_1:
                                    case MACRO_KEY_4:
                                        // Dedicated macro key panels use the same letter text as
                                        // the scene-key branch above but never set a duration.
                                        byte boradID = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                        char name = (char) ((byte) (boradID - 1) + 'A');
                                        StringBuffer conndis = new StringBuffer();
                                        conndis.append(mContext.getResources().getString(R.string.text_macro)).append(" ").append(name)
                                                .append(" ").append(mContext.getResources().getString(R.string.text_press));
                                        conditionAction.setText(conndis.toString());
                                        break;
                                    case SECURITY_RC:
                                        // Reads the remote's live state for the current home, so
                                        // GlobalVars.currentHome must be set before binding; only
                                        // mMacroPanelSafeMode is used from it.
                                        SlaveStateInfo slaveStateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                        // The same key extractor used for macro panels returns the
                                        // pressed remote key number.
                                        byte key = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                        StringBuffer keyStr = new StringBuffer();
                                        keyStr.append(mContext.getResources().getString(R.string.text_press));
                                        // Key 1 reads as arm, 2 as disarm, 3 as link, and any
                                        // other number as SOS; the text is press label + key label
                                        // + key word.
                                        switch (key) {
                                            case 1:
                                                keyStr.append(mContext.getResources().getString(R.string.text_set_defend));
                                                break;
                                            case 2:
                                                keyStr.append(mContext.getResources().getString(R.string.text_clear_defend));
                                                break;
                                            case 3:
                                                keyStr.append(mContext.getResources().getString(R.string.text_link));
                                                break;
                                            default:
                                                keyStr.append(mContext.getResources().getString(R.string.text_sos));
                                                break;
                                        }
                                        keyStr.append(mContext.getResources().getString(R.string.text_key));
                                        // With the panel in safe mode, every key except link gets
                                        // an "(invalid)" suffix; for key 1 that yields press +
                                        // set-defend + key + "(" + invalid + ")".
                                        if (slaveStateInfo.mMacroPanelSafeMode && key != 3) {
                                            keyStr.append("(");
                                            keyStr.append(mContext.getResources().getString(R.string.text_invalid));
                                            keyStr.append(")");
                                        }
                                        conditionAction.setText(keyStr.toString());
                                        break;
                                    // Slave types not listed leave conditionAction and duration
                                    // unchanged from the last binding.
                                    default:
                                        break;
                                }
                        }
                    } else {
                        // For a missing device, the name shows the deleted-device string and a
                        // single space blanks the action text; duration is not touched.
                        conName.setText(mContext.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // The humidity text is label + bigger or smaller + value + "%", for example hum +
                // bigger + "60%" when the decoded value is 60; duration is not set here.
                case HUMIDITY:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo infoHumidity = SceneUtils.findDev(info);
                    if (infoHumidity != null) {
                        conName.setText(infoHumidity.mName);
                        StringBuffer humBuf = new StringBuffer();
                        humBuf.append(mContext.getResources().getString(R.string.text_hum));
                        // getTempHumBigger decides the comparison direction: true appends the
                        // bigger string, false the smaller one; the same pair of decoders serves
                        // temperature.
                        if (GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                            humBuf.append(mContext.getResources().getString(R.string.text_bigger));
                        } else {
                            humBuf.append(mContext.getResources().getString(R.string.text_smaller));
                        }
                        humBuf.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue)).append("%");
                        conditionAction.setText(humBuf.toString());
                    } else {
                        conName.setText(mContext.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Built like the humidity case, with the temperature label and a "°C" suffix.
                case TEMPERATURE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo infoTem = SceneUtils.findDev(info);
                    if (infoTem != null) {
                        conName.setText(infoTem.mName);
                        StringBuffer tempBuf = new StringBuffer();
                        tempBuf.append(mContext.getResources().getString(R.string.text_tem));
                        if (GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                            tempBuf.append(mContext.getResources().getString(R.string.text_bigger));
                        } else {
                            tempBuf.append(mContext.getResources().getString(R.string.text_smaller));
                        }
                        tempBuf.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue)).append("°C");
                        conditionAction.setText(tempBuf.toString());
                    } else {
                        conName.setText(mContext.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Same shape as humidity, but with its own decoders getIlluminanceBigger and
                // getIlluminanceValue and a "LUX" suffix.
                case ILLUMINANCE:                       /*环境光*/
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo devIllu = SceneUtils.findDev(info);
                    if (devIllu != null) {
                        conName.setText(devIllu.mName);
                        StringBuffer illuBuf = new StringBuffer();
                        illuBuf.append(mContext.getResources().getString(R.string.text_light_intensity));
                        if (GlobalVars.soLib.conditionHandle.getIlluminanceBigger(info.mValue)) {
                            illuBuf.append(mContext.getResources().getString(R.string.text_bigger));
                        } else {
                            illuBuf.append(mContext.getResources().getString(R.string.text_smaller));
                        }
                        illuBuf.append(GlobalVars.soLib.conditionHandle.getIlluminanceValue(info.mValue)).append("LUX");
                        conditionAction.setText(illuBuf.toString());
                    } else {
                        conName.setText(mContext.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                case LOCATION:                          /*用户归家*/
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // The name is cleared first because only the single-member case below sets it.
                    conName.setText("");
                    // getLocationType picks the case below, and getLocationEvent gives the
                    // direction used by the texts: true picks the "in" strings, false the "leave"
                    // ones.
                    int userId = GlobalVars.soLib.conditionHandle.getLocationType(info.mValue);
                    boolean isComeIn = GlobalVars.soLib.conditionHandle.getLocationEvent(info.mValue);
                    switch (userId) {
                        // Type 1 shows one fixed text whatever the direction.
                        case 1:
                            conditionAction.setText(R.string.text_some_and_or_part_in);
                            break;
                        case 3:
                            if (isComeIn) {
                                conditionAction.setText(R.string.text_some_part_in);
                            } else {
                                conditionAction.setText(R.string.text_some_part_leave);
                            }
                            break;
                        case 0:
                            if (isComeIn) {
                                conditionAction.setText(R.string.text_all_part_in);
                            } else {
                                conditionAction.setText(R.string.text_all_part_leave);
                            }
                            break;
                        // Type 2 names one member through findDev; when none is found, the name
                        // shows the deleted-device string and conditionAction is left unchanged.
                        case 2:
                            DeviceInfo infoUserAtHome = SceneUtils.findDev(info);
                            if (infoUserAtHome == null) {
                                conName.setText(R.string.text_had_del_decive);
                            } else {
                                conName.setText(infoUserAtHome.mName);
                                if (isComeIn) {
                                    conditionAction.setText(R.string.text_part_in);
                                } else {
                                    conditionAction.setText(R.string.text_part_leave);
                                }
                            }
                            break;
                        // Any other type leaves conditionAction as it was.
                        default:
                            break;
                    }
                    // Duration is set for every location type, including the unmatched ones.
                    if (data.type == 0) {
                        duration.setText(TimeUtils.formatMinuteTime(mContext, info.mDuration));
                    } else {
                        duration.setText("");
                    }
                    break;
                case SECURITY_MODE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // Security-mode conditions have no action text; the mode alone is shown in the
                    // name view, and an unlisted mode leaves the name unchanged.
                    conditionAction.setText("");
                    switch (info.mSecurityType) {
                        case LEAVE:
                            conName.setText(R.string.text_go_out_alarm);
                            break;
                        case HOME:
                            conName.setText(R.string.text_at_home_alarm);
                            break;
                        case NIGHT:
                            conName.setText(R.string.text_night_alarm);
                            break;
                        case DISARM:
                            conName.setText(R.string.text_disarm);
                            break;
                        default:
                            break;
                    }
                    break;
                // A valid-time window uses the timing layout: a label, start and end times from
                // mBegin and mEnd, and the repeat days from mWeek.
                case VALID_TIME:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(mContext.getResources().getString(R.string.text_valid_time));
                    startTime.setText(mContext.getResources().getString(R.string.text_start_time) + TimeUtils.formatTime(info.mBegin));
                    endTime.setText(mContext.getResources().getString(R.string.text_end_time) + TimeUtils.formatTime(info.mEnd));
                    repeat.setText(mContext.getResources().getString(R.string.text_repeat) +
                            TimeUtils.formatWeek((byte) info.mWeek, mContext));
                    break;
                // Every remaining condition type is shown as a timed control: the day text goes
                // into startTime, the time of day from mTime goes into endTime, and repeat is
                // blanked, so the fields hold different content than their names suggest.
                default:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(mContext.getResources().getString(R.string.text_control_timing));
                    startTime.setText(TimeUtils.formatWeek((byte) info.mWeek, mContext));
                    repeat.setText("");
                    endTime.setText(TimeUtils.formatTime(info.mTime));
                    break;
            }
        } else {
            // Any data.type other than 0 or 1 is treated as an action row.
            llCondition.setVisibility(View.GONE);
            llAction.setVisibility(View.VISIBLE);
            MarcoActionInfo ma = data.actionInfos.get(positon);
            // An action whose device is gone shows the deleted-device and unknown strings instead
            // of calling SceneUtils with a null device.
            if (ma.deviceInfo == null) {
                actionName.setText(R.string.text_had_del_decive);
                action.setText(R.string.text_unknown);
            } else {
                // The name line comes from getDevRoomNameAndCenAcMun and the action text from
                // parseAction, both given the whole MarcoActionInfo.
                actionName.setText(SceneUtils.getDevRoomNameAndCenAcMun(mContext, ma));
                CharSequence actionFeedbackResultStr = SceneUtils.parseAction(mContext, ma);
                action.setText(actionFeedbackResultStr);
            }
            // The delay is set whether or not the device still exists.
            timeDely.setText(SceneUtils.getActionDelay(ma, mContext));
            // Admin rows show the edit icons and other rows hide them; since isAdmin never
            // changes, the result is the same on every bind.
            if (isAdmin) {
                timeDelyIv.setVisibility(View.VISIBLE);
                actionIv.setVisibility(View.VISIBLE);
            } else {
                timeDelyIv.setVisibility(View.GONE);
                actionIv.setVisibility(View.GONE);

            }
        }
    }
}
