/*
 * Turns each scene condition into the text of one list row, choosing a layout and wording from the
 * condition's type and, for device conditions, from the device's main type and subtype. `convert`
 * first resets the edit button label. It then shows either the device block (`rl_dev_con`) or the
 * time block (`ll_time_con`) and fills the name, action and duration fields. Encoded condition
 * values are never parsed here: they are passed to `GlobalVars.soLib.conditionHandle` getters,
 * which return the flags, numbers and structures that choose the strings. Device lookups go
 * through `SceneUtils.findDev`, and a null result is shown as a deleted device. The `isTrigger`
 * flag, fixed at construction, decides whether duration-capable rows show `mDuration` or leave the
 * time field blank.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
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

import java.util.List;

/**
 * Adapter over a list of `ConditionInfo`; every row is built from the single layout
 * `scene_condition_item`, whose two blocks are toggled per row rather than using separate view
 * types.
 */
public class ConditionAdapter extends CommonAdapter<ConditionInfo> {

    /**
     * Kept for every resource string lookup and handed to the `TimeUtils`, `AddDevUtils` and
     * `SceneUtils` formatters, so it must stay valid for as long as rows are bound.
     */
    private Context context;
    /**
     * When true, the location, feedback switch, motion, smoke, water leak, door, shake and door
     * lock rows write the formatted `mDuration` into `text_con_time`; when false those rows write
     * an empty string instead.
     */
    private boolean isTrigger;
    private List<DeviceInfo> deviceInfos;

    /**
     * The caller chooses `isTrigger` once per adapter, so one instance never mixes trigger-style
     * rows (with durations) and plain rows (without).
     */
    public ConditionAdapter(Context context, boolean isTrigger, List<ConditionInfo> mDatas) {
        // Passes the row layout and the data list to the base adapter, which is where `mDatas` is
        // held; this class keeps no copy of it.
        super(context, R.layout.scene_condition_item, mDatas);
        this.context = context;
        this.isTrigger = isTrigger;
    }

    /**
     * Fills one row from one condition; `position` is not used, so the output depends only on the
     * condition, the looked-up device and `isTrigger`.
     */
    @Override
    public void convert(ViewHolder holder, ConditionInfo conditionInfo, int position) {
        // Set before the switch so every row starts with the edit label; only the RF315M, shake
        // sensor and deleted-device paths overwrite it with the delete label, and every other path
        // keeps the text set here.
        holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.edit_txt));
        // Each case must set the visibility of both blocks itself, because the two blocks share
        // one row and nothing resets them between cases.
        switch (conditionInfo.mType) {

            // Temperature conditions show the sensor name and a sentence of the form label,
            // comparison, value, unit; for example a "bigger" flag and a value of 25 give
            // `text_tem` + `text_bigger` + "25°C".
            case TEMPERATURE:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // A null device means the referenced sensor no longer exists, so the row falls
                // back to the deleted-device text instead of reading fields from a missing object.
                DeviceInfo tempInfo = SceneUtils.findDev(conditionInfo);
                if (tempInfo != null) {
                    holder.setText(R.id.condition_name, tempInfo.mName);
                    StringBuffer temValue = new StringBuffer();
                    temValue.append(context.getResources().getString(R.string.text_tem));
                    // The direction of the comparison and the threshold are both decoded from the
                    // same `mValue` by the condition handle; this class never interprets the
                    // encoding itself.
                    boolean isLarge = GlobalVars.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue);
                    if (isLarge) {
                        temValue.append(context.getResources().getString(R.string.text_bigger));
                    } else {
                        temValue.append(context.getResources().getString(R.string.text_smaller));
                    }
                    temValue.append(GlobalVars.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue)).append("°C");
                    holder.setText(R.id.text_action_name, temValue.toString());
                } else {
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    // A single space rather than an empty string is written into the action field
                    // when the device is missing.
                    holder.setText(R.id.text_action_name, " ");
                }
                // Threshold conditions carry no duration, so the time field is cleared whatever
                // `isTrigger` is.
                holder.setText(R.id.text_con_time, "");
                break;
            // Same construction as temperature, but with the humidity label and a "%" unit; the
            // same `getTempHumBigger`/`getTempHumValue` pair decodes both kinds of condition.
            case HUMIDITY:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                // `tempInfo` is the variable declared in the TEMPERATURE case; all cases of a Java
                // switch share one scope, so it is only reassigned here.
                tempInfo = SceneUtils.findDev(conditionInfo);
                if (tempInfo != null) {
                    holder.setText(R.id.condition_name, tempInfo.mName);
                    StringBuffer humValue = new StringBuffer();
                    humValue.append(context.getResources().getString(R.string.text_hum));
                    boolean isThan = GlobalVars.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue);
                    if (isThan) {
                        humValue.append(context.getResources().getString(R.string.text_bigger));
                    } else {
                        humValue.append(context.getResources().getString(R.string.text_smaller));
                    }
                    humValue.append(GlobalVars.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue)).append("%");
                    holder.setText(R.id.text_action_name, humValue.toString());
                } else {
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                }
                holder.setText(R.id.text_con_time, "");
                break;
            // Illuminance uses its own pair of decoders,
            // `getIlluminanceBigger`/`getIlluminanceValue`, and the "LUX" suffix; otherwise it
            // mirrors the temperature row.
            case ILLUMINANCE:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                DeviceInfo illuminanceInfo = SceneUtils.findDev(conditionInfo);
                if (illuminanceInfo != null) {
                    holder.setText(R.id.condition_name, illuminanceInfo.mName);
                    StringBuffer illum = new StringBuffer();
                    illum.append(context.getResources().getString(R.string.text_light_intensity));
                    boolean isBigger = GlobalVars.soLib.conditionHandle.getIlluminanceBigger(conditionInfo.mValue);
                    if (isBigger) {
                        illum.append(context.getResources().getString(R.string.text_bigger));
                    } else {
                        illum.append(context.getResources().getString(R.string.text_smaller));
                    }
                    illum.append(GlobalVars.soLib.conditionHandle.getIlluminanceValue(conditionInfo.mValue)).append("LUX");
                    holder.setText(R.id.text_action_name, illum.toString());
                } else {
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                }
                holder.setText(R.id.text_con_time, "");
                break;
            // Location conditions start with an empty name; only location type 2 fills the name
            // with a device.
            case LOCATION:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                holder.setText(R.id.condition_name, "");
                // Both the location type and the in/leave flag are decoded from `mValue` before
                // the type switch, so every branch can use `isFull`.
                byte value = GlobalVars.soLib.conditionHandle.getLocationType(conditionInfo.mValue);
                boolean isFull = GlobalVars.soLib.conditionHandle.getLocationEvent(conditionInfo.mValue);
                switch (value) {
                    case 0:
                        // Type 0 chooses between the all-part-in and all-part-leave strings.
                        if (isFull) {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_all_part_in));
                        } else {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_all_part_leave));
                        }
                        break;
                    case 2:
                        // Type 2 names a specific device; if it is gone, only the name is replaced
                        // with the deleted-device text and the action field is not written.
                        DeviceInfo tempInfo1 = SceneUtils.findDev(conditionInfo);
                        if (tempInfo1 == null) {
                            holder.setText(R.id.condition_name, R.string.text_had_del_decive);
                        } else {
                            holder.setText(R.id.condition_name, tempInfo1.mName);
                            if (isFull) {
                                holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_part_in));
                            } else {
                                holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_part_leave));
                            }
                        }
                        break;
                    // Type 1 always shows `text_some_and_or_part_in` and ignores `isFull`.
                    case 1:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_and_or_part_in));
                        break;
                    case 3:
                        // Type 3 chooses between the some-part-in and some-part-leave strings.
                        if (isFull) {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_part_in));
                        } else {
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_some_part_leave));
                        }
                        break;
                    // Any other type byte writes no action text.
                    default:
                        break;
                }

                // Location is one of the condition kinds whose duration is shown in trigger mode.
                if (isTrigger) {
                    holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                } else {
                    holder.setText(R.id.text_con_time, "");
                }
                break;

            // Valid-time conditions swap to the time block and fill all four of its lines: the
            // label, the start time, the end time and the repeat days.
            case VALID_TIME:
                holder.getView(R.id.rl_dev_con).setVisibility(View.GONE);
                holder.getView(R.id.ll_time_con).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_valid_time, context.getResources().getString(R.string.text_valid_time));
                holder.setText(R.id.start_time, context.getResources().getString(R.string.text_start_time) + TimeUtils.formatTime(conditionInfo.mBegin));
                holder.setText(R.id.end_time, context.getResources().getString(R.string.text_end_time) + TimeUtils.formatTime(conditionInfo.mEnd));
                // `mWeek` is narrowed to a byte before formatting, so only its low 8 bits reach
                // `formatWeek`.
                holder.setText(R.id.repeat_ex, context.getResources().getString(R.string.text_repeat) + TimeUtils.formatWeek((byte) conditionInfo.mWeek, context));
                break;
            // Device and unlock conditions share one path: the device is resolved first, and the
            // wording is then chosen by the device's main type and subtype.
            case DEVICE:
            case UNLOCK:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);

                DeviceInfo deviceInfo = SceneUtils.findDev(conditionInfo);
                if (deviceInfo != null) {
                    // The name field shows the device's room name from `AddDevUtils` rather than
                    // the raw `mName` used by the sensor rows above.
                    holder.setText(R.id.condition_name, AddDevUtils.getDevRoomName(context, deviceInfo));
                    switch (deviceInfo.mMainType) {
                        case SYLAREX:

                            // For SYLAREX devices the subtype is mapped through DeviceUtils.
                            // Other main types are mapped through roomHandle.getSlaveType further
                            // down.
                            switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                                // The four feedback switch subtypes share one rendering: a channel
                                // letter is followed by its open or off text, written only for the
                                // channels whose control flag is set.
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4:
                                    // Example: if A and C are controlled, A is on and C is off,
                                    // the text is "A" + `text_open` + "C" + `text_switch_off` with
                                    // no separator; with no control flags set, the text is empty.
                                    SwitchCtrlInfo fbswitchInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                                    StringBuffer fbsValuelStr = new StringBuffer();
                                    if (fbswitchInfo.mACtrl) {
                                        fbsValuelStr.append("A");
                                        if (fbswitchInfo.mAOn) {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (fbswitchInfo.mBCtrl) {
                                        fbsValuelStr.append("B");
                                        if (fbswitchInfo.mBOn) {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (fbswitchInfo.mCCtrl) {
                                        fbsValuelStr.append("C");
                                        if (fbswitchInfo.mCOn) {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    if (fbswitchInfo.mDCtrl) {
                                        fbsValuelStr.append("D");
                                        if (fbswitchInfo.mDOn) {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_open));
                                        } else {
                                            fbsValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                        }
                                    }
                                    // The letters are written in the fixed order A to D, whatever
                                    // order the flags were set in.
                                    holder.setText(R.id.text_action_name, fbsValuelStr.toString());
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                // The three plug subtypes are rendered from a `PlugConditionInfo`
                                // decoded from the same value.
                                case PLUG:
                                case PLUG_FOUR:
                                case PLUG_POWER:
                                    PlugConditionInfo socket = GlobalVars.soLib.conditionHandle.getWiFiSocketConditionInfo(conditionInfo.mValue);
                                    // In power mode, the power start/stop flag chooses the text;
                                    // otherwise only channel A's on state is read from the nested
                                    // `SwitchCtrlInfo`.
                                    if (socket.mIsPowerMode) {
                                        if (socket.mIsPowerStart) {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_power_on));
                                        } else {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_power_off));
                                        }
                                    } else {
                                        if (socket.mSwitchCtrlInfo.mAOn) {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_on));
                                        } else {
                                            holder.setText(R.id.text_action_name, context.getString(R.string.text_socket_off));
                                        }
                                    }
                                    // Plug rows never show a duration, even in trigger mode.
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                                // Other subtypes of this main type leave the action and time
                                // fields as they were.
                                default:
                                    break;
                            }
                            break;
                        // RF315M devices get the delete label and a fixed third-party description
                        // instead of any decoded state.
                        case RF315M:
                            holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.text_delete));
                            holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_third_part_dev));
                            holder.setText(R.id.text_con_time, "");
                            break;
                        default:
                            // Any main type other than SYLAREX and RF315M is treated as a slave
                            // and dispatched on its slave type.
                            switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                                // Single and four-key macro panels show which key is pressed.
                                case MACRO_KEY_1:
                                case MACRO_KEY_4:
                                    // The road number from the handle is 1-based.
                                    byte road = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue);
                                    // The road is decremented and added to 65, the code of 'A', so
                                    // road 1 gives 'A' and road 4 gives 'D'.
                                    road--;
                                    char road1 = (char) ((byte) 65 + road);
                                    StringBuffer actionStr = new StringBuffer();
                                    actionStr.append(context.getResources().getString(R.string.text_macro)).append(" ");
                                    actionStr.append(road1).append(" ");
                                    actionStr.append(context.getResources().getString(R.string.text_press));
                                    holder.setText(R.id.text_action_name, actionStr.toString());
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                                // Motion, smoke, water leak and door sensors all decode their
                                // state with `getDoorMotionState`; only the pair of strings chosen
                                // differs.
                                case MOTION_SENSOR:
                                    // A true state means people are present; a false state means
                                    // none.
                                    boolean isPeo = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                    if (isPeo) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_people));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_people));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case SMOKE_SENSOR:
                                    // A true state means smoke is present; a false state means
                                    // none.
                                    boolean isHaveSomke = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                    if (isHaveSomke) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_smoke));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_smoke));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;

                                case WATER_LEAK_SENSOR:
                                    // A true state means a water leak; a false state means none.
                                    boolean isHaveWaterLeak = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                    if (isHaveWaterLeak) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_has_waterleak));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_no_waterleak));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                case DOOR_SENSOR:
                                    // A true state means the door is open; a false state means it
                                    // is closed.
                                    boolean isOpen = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                    if (isOpen) {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_door_open));
                                    } else {
                                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_door_close));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                // Security remotes need the live slave state as well as the
                                // condition, because the panel's safe-mode flag changes the text.
                                case SECURITY_RC:
                                    // The state is fetched for the current home and this device's
                                    // id, so `GlobalVars.currentHome` must be set before rows are
                                    // bound.
                                    SlaveStateInfo info = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                    // Key 1 maps to set defend, key 2 to clear defend and key 3 to
                                    // link; any other number falls back to the SOS text.
                                    int roadSec = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue);
                                    StringBuffer actionSecStr = new StringBuffer();
                                    actionSecStr.append(context.getResources().getString(R.string.text_press));
                                    switch (roadSec) {
                                        case 1:
                                            actionSecStr.append(context.getResources().getString(R.string.text_set_defend));
                                            break;
                                        case 2:
                                            actionSecStr.append(context.getResources().getString(R.string.text_clear_defend));
                                            break;
                                        case 3:
                                            actionSecStr.append(context.getResources().getString(R.string.text_link));
                                            break;
                                        default:
                                            actionSecStr.append(context.getResources().getString(R.string.text_sos));
                                            break;
                                    }
                                    actionSecStr.append(context.getResources().getString(R.string.text_key));
                                    // In safe mode, every key except key 3 gets "(" +
                                    // `text_invalid` + ")" appended; for example, key 2 in safe
                                    // mode reads press + clear defend + key + "(invalid)".
                                    if (info.mMacroPanelSafeMode && (roadSec != 3)) {
                                        actionSecStr.append("(");
                                        actionSecStr.append(context.getResources().getString(R.string.text_invalid));
                                        actionSecStr.append(")");
                                    }
                                    holder.setText(R.id.text_action_name, actionSecStr.toString());
                                    holder.setText(R.id.text_con_time, "");
                                    break;
                                // Shake sensors get the delete label, as RF315M devices and
                                // deleted devices do.
                                case SHAKE_SENSOR:
                                    holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.text_delete));
                                    // A count of 0 means no shake, and any other count, of any
                                    // size, is shown as shaken.
                                    int shakeCount = Integer.valueOf(conditionInfo.mValue);
                                    StringBuffer shakeVale = new StringBuffer();
                                    if (shakeCount == 0) {
                                        shakeVale.append(context.getResources().getString(R.string.text_none_shaked));
                                    } else {
                                        shakeVale.append(context.getResources().getString(R.string.text_has_shaked));
                                    }
                                    holder.setText(R.id.text_action_name, shakeVale.toString());
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                // Door lock V2 wording is built entirely by `SceneUtils` from the
                                // condition and the device; only the duration is handled here.
                                case DOORLOCK_V2:
                                    holder.setText(R.id.text_action_name, SceneUtils.analyzeDoorV2LockCon(context, conditionInfo, deviceInfo));
                                    if (isTrigger) {
                                        holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.text_con_time, "");
                                    }
                                    break;
                                // These switch-and-scenario subtypes encode either a key press or
                                // channel states in one value, told apart by the 1000 threshold
                                // below.
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                case FEEDBACK_SWITCH_4_SCENARIO_2:
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                case FEEDBACK_OUTLET:
                                    // The value is turned into an integer only for the range test;
                                    // the decoders below still receive the raw `mValue`.
                                    int scenarioValue = Integer.valueOf(conditionInfo.mValue);
                                    // values below 1000 describe a key press, the rest a switch state
                                    if (scenarioValue < Integer.valueOf("1000")) {
                                        // Key-press branch: the same 1-based road to letter
                                        // mapping as the macro panels, so road 2 gives 'B'.
                                        byte road1Index = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue);
                                        road1Index--;


                                        char road2 = (char) ((byte) 65 + road1Index);
                                        StringBuffer action1Str = new StringBuffer();
                                        action1Str.append(context.getResources().getString(R.string.text_macro)).append(" ");
                                        action1Str.append(road2).append(" ");
                                        action1Str.append(context.getResources().getString(R.string.text_press));
                                        holder.setText(R.id.text_action_name, action1Str.toString());
                                        // A key press has no duration, so the time field is
                                        // cleared even in trigger mode.
                                        holder.setText(R.id.text_con_time, "");
                                    } else {
                                        // Switch-state branch: the channel text is built the same
                                        // way as the SYLAREX feedback switch row, so the two must
                                        // be kept in step when either one changes.
                                        SwitchCtrlInfo switchInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                                        StringBuffer switchValuelStr = new StringBuffer();
                                        if (switchInfo.mACtrl) {
                                            switchValuelStr.append("A");
                                            if (switchInfo.mAOn) {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchInfo.mBCtrl) {
                                            switchValuelStr.append("B");
                                            if (switchInfo.mBOn) {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchInfo.mCCtrl) {
                                            switchValuelStr.append("C");
                                            if (switchInfo.mCOn) {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (switchInfo.mDCtrl) {
                                            switchValuelStr.append("D");
                                            if (switchInfo.mDOn) {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                switchValuelStr.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        holder.setText(R.id.text_action_name, switchValuelStr.toString());
                                        // Only the switch-state branch shows a duration in trigger
                                        // mode.
                                        if (isTrigger) {
                                            holder.setText(R.id.text_con_time, TimeUtils.formatMinuteTime(context, conditionInfo.mDuration));
                                        } else {
                                            holder.setText(R.id.text_con_time, "");
                                        }
                                    }
                                    break;
                                // Slave types not listed here leave the action and time fields
                                // unwritten.
                                default:
                                    break;
                            }
                            break;
                    }
                } else {
                    // When the device is missing, the row shows the delete label and the
                    // deleted-device text, and clears both detail fields.
                    holder.setText(R.id.bnt_edit_con, context.getResources().getString(R.string.text_delete));
                    holder.setText(R.id.condition_name, context.getResources().getString(R.string.text_had_del_decive));
                    holder.setText(R.id.text_action_name, " ");
                    holder.setText(R.id.text_con_time, "");
                }

                break;
            // Security mode conditions show only a mode string; the name and time fields are
            // cleared.
            case SECURITY_MODE:
                holder.getView(R.id.rl_dev_con).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_time_con).setVisibility(View.GONE);
                holder.setText(R.id.condition_name, "");
                // Each of the four security types maps to its own alarm or disarm string; any
                // other value writes no action text.
                switch (conditionInfo.mSecurityType) {
                    case LEAVE:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_go_out_alarm));
                        break;
                    case HOME:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_at_home_alarm));
                        break;
                    case NIGHT:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_night_alarm));
                        break;
                    case DISARM:
                        holder.setText(R.id.text_action_name, context.getResources().getString(R.string.text_disarm));
                        break;
                    default:
                        break;
                }
                holder.setText(R.id.text_con_time, "");
                break;
            // Every remaining condition type is shown as a timer row in the time block, with its
            // fields used differently from the valid-time row.
            default:
                holder.getView(R.id.rl_dev_con).setVisibility(View.GONE);
                holder.getView(R.id.ll_time_con).setVisibility(View.VISIBLE);
                // Here `start_time` holds the weekdays, `end_time` holds the single trigger time
                // taken from `mTime`, and `repeat_ex` is blanked.
                holder.setText(R.id.text_valid_time, context.getResources().getString(R.string.text_control_timing));
                holder.setText(R.id.start_time, TimeUtils.formatWeek((byte) conditionInfo.mWeek, context));
                holder.setText(R.id.repeat_ex, "");
                holder.setText(R.id.end_time, TimeUtils.formatTime(conditionInfo.mTime));
                break;

        }
        // Runs after every branch, so the edit/delete button is visible on every row whatever its
        // type.
        holder.getView(R.id.bnt_edit_con).setVisibility(View.VISIBLE);

    }

}
