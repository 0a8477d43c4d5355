/*
 * Turns each SubRecordInfo history record of the host in GlobalVars.editHost into a list row: a
 * formatted timestamp, an action text and, for switch-type devices, a label for what caused the
 * change. The action text depends on the host's main type and, for SLAVE hosts, on the sub-device
 * kind that soLib.roomHandle maps from its sub type, and each kind reads mValue in its own way.
 * GlobalVars.editHost and, for switch kinds, GlobalVars.currentHome must be set before the list is
 * bound, because every row reads them.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.SubRecordInfo;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SlaveHistoryListAdapter extends CommonAdapter<SubRecordInfo> {

    private static final String TAG = "SlaveHistoryListAdapter";
    /**
     * convert reads strings through both this field and the inherited mContext.
     */
    private Context context;

    public SlaveHistoryListAdapter(Context context, List<SubRecordInfo> datas) {
        super(context, R.layout.slave_histroy_record_listview_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, SubRecordInfo item, int position) {
        // A new formatter is made for each row, with 24-hour time in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mTime counts seconds. Multiplying by 1000L does the sum in long, so large values do not
        // overflow int on the way to milliseconds; an mTime of 1 gives 1000 ms after the epoch.
        String time = format.format(new Date(item.mTime * 1000L));
        holder.setText(R.id.time, time);
        StringBuilder builder = new StringBuilder();
        // Blanked first because only the switch kinds below set a source label, so every other row
        // shows it empty.
        holder.setText(R.id.recordType, "");
        // For SLAVE hosts the text depends on the sub-device kind, RF315M hosts all show one
        // trigger text, and any other main type leaves the action empty.
        switch (GlobalVars.editHost.mMainType) {
            case SLAVE:
                Log.e(TAG, "convert: " + GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType).name());
                // Maps editHost.mSubType to a slave kind. Kinds not listed below append nothing.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                    // For the door, smoke, water leak, shake and motion sensors, mValue 0 selects
                    // the quiet text and any nonzero value selects the active one.
                    case DOOR_SENSOR:
                        //磁门检测器
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_door_close));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_door_open));
                        }
                        break;
                    // The siren checks for 1 instead, so 0 and every value other than 1 show the
                    // off text.
                    case SIREN:
                        //警笛
                        if (item.mValue == 1) {
                            builder.append(mContext.getResources().getString(R.string.text_start));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_close));
                        }
                        break;
                    case SMOKE_SENSOR:
                        //烟感探测器
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_smoke));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_smoke));
                        }
                        break;
                    case WATER_LEAK_SENSOR:
                        //水浸探测器
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_waterleak));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_waterleak));
                        }
                        break;
                    case SHAKE_SENSOR:
                        //震动传感器
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_none_shaked));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_shaked));
                        }
                        break;
                    case MOTION_SENSOR:
                        //红外人体探测器
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_no_people));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_people));
                        }
                        break;
                    // Door lock values 0 to 3 each have their own text; any other value, such as
                    // 7, falls to the user-list-cleared text.
                    case DOORLOCK:
                        //门锁
                        switch (item.mValue) {
                            case 0:
                                builder.append(mContext.getResources().getString(R.string.text_locked_up));
                                break;
                            case 1:
                                builder.append(mContext.getResources().getString(R.string.text_no_locked_up));
                                break;
                            case 2:
                                builder.append(mContext.getResources().getString(R.string.text_be_pried));
                                break;
                            case 3:
                                builder.append(mContext.getResources().getString(R.string.text_doorbell_rang));
                                break;
                            default:
                                builder.append(mContext.getResources().getString(R.string.text_user_list_is_cleared));
                                break;
                        }
                        break;
                    // All these switch-style kinds share one format: the path's note name or a
                    // lettered fallback, then the on/off state in brackets, then a source label in
                    // recordType.
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_OUTLET:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        // Paths 1 to 4 each look up the note name stored for that path of the
                        // edited device in the current home. A null or empty name falls back to
                        // the panel letter string. Any other path adds no name, so the text starts
                        // with the bracketed state.
                        if (item.mPath == 1) {
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(
                                    GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 1);
                            if (TextUtils.isEmpty(name)){
                                builder.append(this.context.getString(R.string.text_slave_macro_panel_a));
                            }else {
                                builder.append(name);
                            }
                        }
                        if (item.mPath == 2) {
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(
                                    GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 2);
                            if (TextUtils.isEmpty(name)){
                                builder.append(this.context.getString(R.string.text_slave_macro_panel_b));
                            }else {
                                builder.append(name);
                            }
                        }
                        if (item.mPath == 3) {
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(
                                    GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 3);
                            if (TextUtils.isEmpty(name)){
                                builder.append(this.context.getString(R.string.text_slave_macro_panel_c));
                            }else {
                                builder.append(name);
                            }
                        }
                        if (item.mPath == 4) {
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(
                                    GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 4);
                            if (TextUtils.isEmpty(name)){
                                builder.append(this.context.getString(R.string.text_slave_macro_panel_d));
                            }else {
                                builder.append(name);
                            }
                        }
                        // Only 1 counts as on. For path 2 with value 0 and no stored name, the
                        // text is the panel B string followed by the off text in brackets.
                        if (item.mValue == 1) {
                            builder.append(" (").append(mContext.getResources().getString(R.string.text_switch_turn_on)).append(")");
                        } else {
                            builder.append(" (").append(mContext.getResources().getString(R.string.text_switch_turn_off)).append(")");
                        }
                        // mSource picks the label for the recordType view; a source not listed
                        // keeps the blank set earlier.
                        switch (item.mSource) {
                            case SCENE:
                                holder.setText(R.id.recordType, R.string.text_scene_control);
                                break;
                            case APP:
                                holder.setText(R.id.recordType, R.string.text_app_control);
                                break;
                            case PHY:
                                holder.setText(R.id.recordType, R.string.text_phy_control);
                                break;
                            case MULTI:
                                holder.setText(R.id.recordType, R.string.text_multi_ctrl_control);
                                break;
                            case SERVER:
                                holder.setText(R.id.recordType, R.string.text_server_control);
                                break;
                            default:
                                break;
                        }
                    // The switch kinds also reach this point by falling through, and it only
                    // leaves the inner switch.
                    default:
                        break;
                }
                break;
            case RF315M:
                // Every record of an RF315M host shows the same trigger text, whatever its value.
                builder.append(mContext.getResources().getString(R.string.text_trigger_le));
                break;
            default:
                break;
        }

        // Written for every row, and empty when no branch appended anything.
        holder.setText(R.id.action, builder.toString());
    }
}
