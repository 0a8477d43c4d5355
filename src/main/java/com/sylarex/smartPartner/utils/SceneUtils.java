/*
 * Turns the raw action and condition values of scenes into display text, and collects the devices
 * a scene editor can offer as action targets or as conditions. Raw value strings are decoded into
 * structs through the GlobalVars.soLib handles, and each describer maps the struct fields to
 * string resources. parseAction and getSceneDescription act as dispatchers: they pick a describer
 * by device main type and subtype. Most methods read shared state from GlobalVars: the current
 * home, the selected control center, the linked centers and the macro being edited in
 * macroFullInfo. getConditionDev fills a caller's list and then posts GET_DEV_OK to a Handler, and
 * the get*AddDetial methods report which devices or switch roads that macro already uses.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.DeviceAllInfo;
import com.sylarex.smartPartner.been.Fb1ConditionAddDetail;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroInfo;
import com.gl.PlugConditionInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and one constant, and keeps no state of its own. Every piece of
 * context comes from arguments or from GlobalVars, so results change when the current home,
 * control center or edited macro changes.
 */
public class SceneUtils {
    /**
     * The what code getConditionDev puts in the Message it sends when its list is complete.
     * Receivers compare msg.what against this value to know the list can be read.
     */
    public static final int GET_DEV_OK = 1;

    /**
     * Turns a database TV or set-top-box action into the label of the remote key it sends. The key
     * code is decoded from the action's value string. isMainTv decides whether the code is read as
     * a DbTvKeyType or a DbStbKeyType ordinal, so the same number can name different keys in the
     * two branches. Digit keys come out as bare numerals and named keys use localized strings. A
     * constant with no case leaves the buffer empty, so the result is an empty string rather than
     * an unknown label.
     */
    public static String getDbTvStbAction(MarcoActionInfo actionInfo, boolean isMainTv, Context context) {
        byte value;
        // An action comes either from a scene (actionInfo) or from a timer (timerAction), and the
        // scene form wins when present. If actionInfo is null, timerAction is dereferenced without
        // a check, so both being null throws NullPointerException.
        if (actionInfo.actionInfo != null) {
            value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
        } else {
            value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
        }
        StringBuffer str = new StringBuffer();
        if(isMainTv){
            // The decoded byte is used directly as an index into values(). Java bytes are signed,
            // so a code above 127 arrives negative. That case, and any code at or past the enum's
            // length, throws ArrayIndexOutOfBoundsException instead of falling through the switch.
            // For example, a code of 3 selects the fourth DbTvKeyType constant.
            switch (DbTvKeyType.values()[value]) {
                case TV_MUTE:
                    str.append(context.getResources().getString(R.string.text_mute));
                    break;
                case TV_AVTV:
                    str.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
                case TV_POWER:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_switch));
                    break;
                case TV_SOUNDPLUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case TV_CHPLUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case TV_SOUNDMINES:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case TV_CHMINUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case TV_MENU:
                    str.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case TV_SLEEP:
                    str.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;
                case TV_PINGXIAN:
                    str.append(context.getResources().getString(R.string.text_default_tv_screen));
                    break;
                case TV_ZHISHI:
                    str.append(context.getResources().getString(R.string.text_default_tv_mode));
                    break;
                case TV_UP:
                    str.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case TV_DOWN:
                    str.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case TV_LEFT:
                    str.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case TV_RIGHT:
                    str.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                case TV_DONE:
                    str.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case TV_0:
                    str.append("0");
                    break;
                case TV_1:
                    str.append("1");
                    break;
                case TV_2:
                    str.append("2");
                    break;
                case TV_3:
                    str.append("3");
                    break;
                case TV_4:
                    str.append("4");
                    break;
                case TV_5:
                    str.append("5");
                    break;
                case TV_6:
                    str.append("6");
                    break;
                case TV_7:
                    str.append("7");
                    break;
                case TV_8:
                    str.append("8");
                    break;
                case TV_9:
                    str.append("9");
                    break;
            }
        }else{
            // Set-top-box branch, decoded by the same rule as the TV branch but against
            // DbStbKeyType. Volume, channel, menu, arrow and OK keys reuse the TV branch's
            // resource strings, so matching keys on both device kinds read the same.
            switch (DbStbKeyType.values()[value]) {
                case STB_MUTE:
                    str.append(context.getResources().getString(R.string.text_mute));
                    break;
                case STB_WAIT:
                    str.append(context.getResources().getString(R.string.text_stb_wait));
                    break;
                case STB_SOUNDPLUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case STB_CHPLUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case STB_SOUNDMINUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case STB_CHMINUS:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case STB_MENU:
                    str.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case STB_LOVE:
                    str.append(context.getResources().getString(R.string.text_default_tv_favourite));
                    break;
                case STB_SET:
                    str.append(context.getResources().getString(R.string.text_default_tv_setting));
                    break;
                case STB_EXIT:
                    str.append(context.getResources().getString(R.string.text_default_tv_exit));
                    break;
                case STB_RETURN:
                    str.append(context.getResources().getString(R.string.text_default_tv_back));
                    break;
                case STB_UP:
                    str.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case STB_DOWN:
                    str.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case STB_LEFT:
                    str.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case STB_RIGHT:
                    str.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                case STB_OK:
                    str.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case STB_0:
                    str.append("0");
                    break;
                case STB_1:
                    str.append("1");
                    break;
                case STB_2:
                    str.append("2");
                    break;
                case STB_3:
                    str.append("3");
                    break;
                case STB_4:
                    str.append("4");
                    break;
                case STB_5:
                    str.append("5");
                    break;
                case STB_6:
                    str.append("6");
                    break;
                case STB_7:
                    str.append("7");
                    break;
                case STB_8:
                    str.append("8");
                    break;
                case STB_9:
                    str.append("9");
                    break;
            }
        }
        return str.toString();
    }

    /**
     * Describes an IPTV database action by key label. The key code is decoded the same way as in
     * getDbTvStbAction: scene action first, timer action as fallback. The code then indexes
     * DbIptvKeyType. This enum has no digit cases here, and any constant without a case yields an
     * empty string. parseAction sends every database subtype other than AC, TV and STB to this
     * method.
     */
    public static String getDbIPTVAction(MarcoActionInfo actionInfo, Context context) {
        byte value;
        if (actionInfo.actionInfo != null) {
            value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
        } else {
            value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
        }
        StringBuffer str = new StringBuffer();
        // As in the TV path, a negative code or one past the enum's end throws
        // ArrayIndexOutOfBoundsException before any case is tested.
        switch (DbIptvKeyType.values()[value]) {
            case IPTV_POWER:
                str.append(context.getResources().getString(R.string.text_ir_lib_label_switch));
                break;
            case IPTV_VOLPLUSE:
                str.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                break;
            case IPTV_VOLMINUS:
                str.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                break;
            case IPTV_MENU:
                str.append(context.getResources().getString(R.string.text_default_tv_menu));
                break;
            case IPTV_STEEING:
                str.append(context.getResources().getString(R.string.text_default_tv_setting));
                break;
            case IPTV_HOME:
                str.append(context.getResources().getString(R.string.text_app_home));
                break;
            case IPTV_BACK:
                str.append(context.getResources().getString(R.string.text_default_tv_back));
                break;
            case IPTV_UP:
                str.append(context.getResources().getString(R.string.default_tv_up));
                break;
            case IPTV_DOWN:
                str.append(context.getResources().getString(R.string.default_tv_down));
                break;
            case IPTV_LEFT:
                str.append(context.getResources().getString(R.string.default_tv_left));
                break;
            case IPTV_RIGHT:
                str.append(context.getResources().getString(R.string.default_tv_right));
                break;
            case IPTV_OK:
                str.append(context.getResources().getString(R.string.default_tv_ok));
                break;
        }
        return str.toString();
    }

    /******************************
     * 动作：
     * 中传空开
     ************************************/
    public static String getMtAirSwitchAction(MarcoActionInfo actionInfo, Context context) {
        // Builds the text for an MT air-switch action: the road label, the comma-separated road
        // numbers, a space, the status label and then the on or off label. Only the scene action
        // is read; there is no timerAction fallback, so a null actionInfo throws
        // NullPointerException. Example: roads [1, 3] with isOn true give road label + "1,3" + " "
        // + status label + on label.
        StringBuffer str = new StringBuffer();
        boolean isOn = GlobalVars.soLib.actionHandle.getMTSActionInfoIsOn(actionInfo.actionInfo.mValue);
        ArrayList<Integer> list = GlobalVars.soLib.actionHandle.getMTSActionInfoRoadList(actionInfo.actionInfo.mValue);
        str.append(context.getString(R.string.text_mt_road));
        // The separator is added only between items, so the list never ends with a comma. An empty
        // road list leaves the road label followed directly by the space.
        for (int i = 0; i < list.size(); i++) {
            str.append(list.get(i));
            if (i < list.size() - 1) {
                str.append(",");
            }
        }
        str.append(" ");
        str.append(context.getString(R.string.text_slave_status));
        if (isOn) {
            str.append(context.getString(R.string.text_mt_action_on));
        } else {
            str.append(context.getString(R.string.text_mt_action_off));
        }
        return str.toString();
    }

    /**
     * 数据库空调
     */
    public static String getACAction(MarcoActionInfo actionInfo, Context context) {
        // Describes a database air-conditioner action. The control struct is decoded from the
        // scene action, or from the timer action when the scene one is null. A power state of 0
        // produces the open text with mode and temperature. Any other power state produces only
        // the close text, and mode and temperature are ignored.
        DbAcCtrlInfo dbAcCtrlInfo = null;
        if (actionInfo.actionInfo != null) {
            dbAcCtrlInfo = GlobalVars.soLib.actionHandle.getDBACValue(actionInfo.actionInfo.mValue);
        } else {
            dbAcCtrlInfo = GlobalVars.soLib.actionHandle.getDBACValue(actionInfo.timerAction.mValue);
        }
        String action = "";
        if (dbAcCtrlInfo.mPowerState == 0) {
            StringBuffer acAction = new StringBuffer();
            acAction.append(context.getResources().getString(R.string.text_open_ac));
            // Modes 0 to 4 map to the auto, cold, clearwet, wind and heat resource labels. Any
            // other mode adds no mode text, but the temperature is still appended after the open
            // text.
            switch (dbAcCtrlInfo.mMode) {
                case 0:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                default:
                    break;
            }
            // The temperature is appended as the raw number with a °C suffix. So power 0, mode 1
            // and temperature 26 read as open text + cold label + "26°C".
            acAction.append(dbAcCtrlInfo.mTemperature);
            acAction.append("°C");
            action = acAction.toString();
        } else {
            action = context.getResources().getString(R.string.text_close_ac);
        }
        return action;
    }

    /**
     * 空调面板
     *
     * @return 返回动作说明
     */
    public static String getAcPanelAction(MarcoActionInfo actionInfo, Context context) {
        // Describes an air-conditioner panel slave action. Unlike getACAction, power is a boolean
        // where true means on. Only two modes are known: 0 gives the cold label and 1 the heat
        // label. Other modes skip the mode text but keep the temperature. Only the scene action
        // value is read.
        AcPanelStateInfo info = GlobalVars.soLib.actionHandle.getAcPanelActionInfo(actionInfo.actionInfo.mValue);

        String action = "";
        if (info.mPower) {
            StringBuffer acAction = new StringBuffer();
            acAction.append(context.getResources().getString(R.string.text_open_acpanel));
            switch (info.mMode) {
                case 0:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_cold));

                    break;
                case 1:
                    acAction.append(context.getResources().getString(R.string.text_ac_mode_heat));

                    break;
                default:
                    break;
            }
            acAction.append(info.mTemperature);
            acAction.append("°C");
            action = acAction.toString();
        } else {
            action = context.getResources().getString(R.string.text_close_acpanel);
        }
        return action;
    }

    /******************************
     * 动作：
     * 声光警号
     ************************************/
    private static CharSequence getSirenAction(MarcoActionInfo actionInfo, Context context) {

        // Describes a siren action as alarm label, number of seconds and second label; 30 seconds
        // gives alarm text + "30" + second text. parseAction uses this for SIREN slaves and also
        // for THINKER_PRO and THINKER_MINI hubs.
        short timer = GlobalVars.soLib.actionHandle.getSirenSecond(actionInfo.actionInfo.mValue);

        StringBuffer str = new StringBuffer();
        str.append(context.getResources().getString(R.string.text_alarm));
        str.append(timer);
        str.append(context.getResources().getString(R.string.text_second));

        // The composed text is logged through Log.e on every call, not only on failure.
        Log.e("getSirenAction", "getSirenAction: " + str.toString());
        return str.toString();
    }

    /******************************
     * 动作：
     * 彩光灯泡
     ************************************/
    public static SpannableStringBuilder getColorBulbAction(MarcoActionInfo actionInfo, Context context) {
        // Describes a colour bulb or light strip action, and is the only describer that returns
        // styled text. When the bulb is on, a preset mode shows as its label in square brackets
        // followed by the mode word. Any other mode is treated as a custom colour and shows the
        // colour label, two spaces, the brightness label and mBrightness. When the bulb is off,
        // only the switch-off label is shown, and mode and colour are ignored.
        StringBuffer str = new StringBuffer();
        ColorBulbState colorBulbState = GlobalVars.soLib.actionHandle.getColorBulbActionInfo(actionInfo.actionInfo.mValue);
        if (colorBulbState.mOnOff) {
            // The presets are tested in a fixed chain and the first match wins. A mode value that
            // matches none of these BulbModeType constants falls through to the custom colour
            // branch.
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_dinner_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_sunlight_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_reading_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_sleep_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_movie_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_3_chang_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_3_flash_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_7_chang_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_7_flash_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                str.append("[");
                str.append(context.getString(R.string.text_bulb_7_gradient_mode));
                str.append("]");
                str.append(context.getString(R.string.text_ir_lib_label_model));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " +
                        colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen
                        + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                str.append(context.getString(R.string.text_bulb_color));
                str.append("  ");
                str.append(context.getResources().getString(R.string.text_bulb_color_br));
                str.append(colorBulbState.mBrightness);
            }
        } else {
            str.append(context.getResources().getString(R.string.text_switch_off));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str.toString());
        // The tint is applied only if the composed text contains the ● character. The code appends
        // no such literal, so the character can only come from one of the localized resources.
        // Only the first occurrence is spanned, from its index to index plus one, with full alpha
        // and the bulb's red, green and blue values.
        if (str.toString().contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + str.toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue));
            builder.setSpan(redSpan, str.toString().indexOf("●"), str.toString().indexOf("●") + new String("●").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /******************************
     * 动作：窗帘
     * 窗帘控制
     ************************************/
    public static String getWiFiCurtainAction(MarcoActionInfo actionInfo, Context context) {
        // Describes a Wi-Fi curtain action as a label, the position and a percent sign; a stored
        // 60 gives label + "60%". The position is a signed byte, so a stored value above 127 would
        // print negative.
        StringBuffer str = new StringBuffer();
        byte b = GlobalVars.soLib.actionHandle.getCurtainState(actionInfo.actionInfo.mValue);
        str.append(context.getResources().getString(R.string.text_switch_off));
        str.append(b);
        str.append("%");
        return str.toString();

    }

    /******************************
     * 动作：86Type 或 IO模块
     * 窗帘、调光开关
     ************************************/
    public static String getSlaveAction(MarcoActionInfo actionInfo, Context context) {
        // Describes an action on an 86-type or IO-module slave by its slave type. Every multi-road
        // switch, IO module and feedback outlet type is handed to getFb1Actin. CURTAIN prints a
        // position percentage the same way as getWiFiCurtainAction. DIMMER_SWITCH prints either an
        // on/off label or a brightness percentage. Any other slave type returns an empty string.
        StringBuffer str = new StringBuffer();
        // The slave type is resolved by the native room handle from the device subtype.
        // parseAction uses the same lookup to decide whether to call this method.
        SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType(actionInfo.deviceInfo.mSubType);
        switch (slaveType) {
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
            case FEEDBACK_SWITCH_4_SCENARIO_2: {
                // The empty buffer is replaced by the one getFb1Actin builds, not appended to.
                str = getFb1Actin(actionInfo.actionInfo.mValue, context);
                break;
            }
            case CURTAIN: {
                byte b = GlobalVars.soLib.actionHandle.getCurtainState(actionInfo.actionInfo.mValue);
                str.append(context.getResources().getString(R.string.text_switch_off));
                str.append(b);
                str.append("%");
                break;
            }
            case DIMMER_SWITCH: {
                LightSwitchState lightSwitchState = GlobalVars.soLib.actionHandle.getLightSwitchActionInfo(actionInfo.actionInfo.mValue);
                // mCtrlOnOff selects what the action controls. When set, the text shows the
                // light's on/off state. Otherwise it shows the brightness mLight with a percent
                // sign, so 40 gives label + "40%".
                if (lightSwitchState.mCtrlOnOff) {
                    str.append(lightSwitchState.mOnOff ? context.getResources().getString(R.string.text_light_on) : context.getResources().getString(R.string.text_light_off));
                } else {
                    str.append(context.getResources().getString(R.string.text_door_open));
                    str.append(lightSwitchState.mLight);
                    str.append("%");
                }
                break;
            }
            default:
                break;
        }
        return str.toString();
    }

    /**
     * Decodes a feedback-switch action value and lists up to four roads, always in the order A, B,
     * C, D. It returns the StringBuffer itself, which getSlaveAction takes as its own buffer;
     * parseAction converts it to a string for SYLAREX feedback switches. Both shown callers pass
     * the scene action's value.
     */
    public static StringBuffer getFb1Actin(String actionValue, Context context) {
        StringBuffer actionStr = new StringBuffer();
        /******************************
         * 动作：开关
         ************************************/
        SwitchCtrlInfo switchCtrlInfo = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(actionValue);


        // In rock-back mode the per-road on flags are ignored. The controlled roads are listed as
        // letters followed by one shared state label, so A and C controlled gives "AC" + state
        // label. With no road controlled, the not-controlled label is shown instead.
        if (switchCtrlInfo.mRockBack) {
            if (switchCtrlInfo.mACtrl || switchCtrlInfo.mBCtrl || switchCtrlInfo.mCCtrl || switchCtrlInfo.mDCtrl) {
                if (switchCtrlInfo.mACtrl) {
                    actionStr.append("A");
                }
                if (switchCtrlInfo.mBCtrl) {
                    actionStr.append("B");
                }
                if (switchCtrlInfo.mCCtrl) {
                    actionStr.append("C");
                }
                if (switchCtrlInfo.mDCtrl) {
                    actionStr.append("D");
                }
                actionStr.append(context.getResources().getString(R.string.text_state_onoff));
            } else {
                actionStr.append(context.getResources().getString(R.string.text_not_control));
            }
        } else {
            // In normal mode each controlled road gets its letter and its own open or switch-off
            // label, so A on and C off gives "A" + open + "C" + off. If no road is controlled, the
            // result is an empty buffer.
            if (switchCtrlInfo.mACtrl) {
                actionStr.append("A");
                if (switchCtrlInfo.mAOn) {
                    actionStr.append(context.getResources().getString(R.string.text_open));
                } else {
                    actionStr.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mBCtrl) {
                actionStr.append("B");
                if (switchCtrlInfo.mBOn) {
                    actionStr.append(context.getResources().getString(R.string.text_open));
                } else {
                    actionStr.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mCCtrl) {
                actionStr.append("C");
                if (switchCtrlInfo.mCOn) {
                    actionStr.append(context.getResources().getString(R.string.text_open));
                } else {
                    actionStr.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mDCtrl) {
                actionStr.append("D");
                if (switchCtrlInfo.mDOn) {
                    actionStr.append(context.getResources().getString(R.string.text_open));
                } else {
                    actionStr.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
        }
        return actionStr;
    }

    /*******************************
     * 动作：
     * 红外宏控制或自定义键控
     ************************************/
    public static String getCustomKeyAction(MarcoActionInfo actionInfo, Context context) {
        // Describes an IR remote action. For the CUSTOM subtype, the key code is matched against
        // the learned key list of this device in the current home, and the key's own name is
        // returned. For other subtypes, the code is turned into a KeyType label, and TV devices
        // get different labels for the set and mode keys.
        String actionStr = "";
        // CustomType.values() is indexed by the device subtype, so a subtype outside the enum
        // throws ArrayIndexOutOfBoundsException.
        if (CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.CUSTOM) {
            List<KeyInfo> keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, actionInfo.deviceInfo.mDeviceId);
            byte keyValue;
            if (actionInfo.actionInfo != null) {
                keyValue = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
            } else {
                keyValue = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
            }
            // The first key whose id equals the decoded code wins, so the order of the native key
            // list decides between duplicate ids.
            for (KeyInfo key : keyInfos) {
                if (key.mKeyId == keyValue) {
                    return key.mName;
                }
            }
            // Reached when no learned key of this device has the decoded id.
            return context.getString(R.string.text_unknown);
        } else {
            // 电视或机顶盒具体操作
            boolean isTv = false;
            // Only the TV subtype sets isTv. Every other non-CUSTOM subtype is described with the
            // non-TV labels for CTL_SET and CTL_MODE.
            if (CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.TV) {
                isTv = true;
            } else {
                isTv = false;
            }
            // 构建键跟值互相对应
            int value;
            if (actionInfo.actionInfo != null) {
                value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.actionInfo.mValue);
            } else {
                value = GlobalVars.soLib.actionHandle.getRCKey(actionInfo.timerAction.mValue);
            }
            // KeyType is numbered from 1 in the stored code, so the code is decremented before
            // indexing: code 1 selects KeyType.values()[0], and code 0 becomes -1. The signed byte
            // is widened to int, so a code above 127 arrives negative. Both of those cases, and
            // any code past the enum's end, return the unknown label instead of throwing.
            value--;
            if (value < 0 || value >= KeyType.values().length) {
                return context.getString(R.string.text_unknown);
            }
            StringBuffer str = new StringBuffer();
            switch (KeyType.values()[value]) {
                case CTL_0:
                    str.append("0");
                    break;
                case CTL_1:
                    str.append("1");
                    break;
                case CTL_2:
                    str.append("2");
                    break;
                case CTL_3:
                    str.append("3");
                    break;
                case CTL_4:
                    str.append("4");
                    break;
                case CTL_5:
                    str.append("5");
                    break;
                case CTL_6:
                    str.append("6");
                    break;
                case CTL_7:
                    str.append("7");
                    break;
                case CTL_8:
                    str.append("8");
                    break;
                case CTL_9:
                    str.append("9");
                    break;
                case CTL_OK:
                    str.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case CTL_UP:
                    str.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case CTL_DOWN:
                    str.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case CTL_LEFT:
                    str.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case CTL_RIGHT:
                    str.append(context.getResources().getString(R.string.default_tv_right));
                    break;

                case CTL_SWITCH:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_switch));
                    break;
                case CTL_AVTV:
                    str.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
                case CTL_SET:
                    // CTL_SET and CTL_MODE are the only keys whose label depends on isTv. On a TV
                    // they use the mode and screen labels; elsewhere they use the setting and
                    // model labels.
                    if (isTv) {
                        str.append(context.getResources().getString(R.string.text_default_tv_mode));
                    } else {
                        str.append(context.getResources().getString(R.string.text_default_tv_setting));
                    }
                    break;
                case CTL_LIGHT:
                    str.append("-");
                    break;
                case CTL_PLUG:
                    str.append("+");
                    break;
                case CTL_MODE:
                    if (isTv) {
                        str.append(context.getResources().getString(R.string.text_default_tv_screen));
                    } else {
                        str.append(context.getResources().getString(R.string.text_ir_lib_label_model));
                    }
                    break;
                case CTL_CHANGE_BG:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_change_bg));
                    break;
                case CTL_AUTO:
                    str.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case CTL_FRESH:
                    str.append(context.getResources().getString(R.string.text_ctl_fresh));
                    break;
                case CTL_POWER_SAVE:
                    str.append(context.getResources().getString(R.string.text_ctl_power_save));
                    break;
                case CTL_DEODORATE:
                    str.append(context.getResources().getString(R.string.text_ctl_deodorate));
                    break;
                case CTL_LED:
                    str.append(context.getResources().getString(R.string.text_ctl_light));
                    break;
                case CTL_HOME:
                    str.append(context.getResources().getString(R.string.text_app_home));
                    break;
                case CTL_MENU:
                    str.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case CTL_EXIT:
                    str.append(context.getResources().getString(R.string.text_default_tv_exit));
                    break;
                case CTL_PURITY:
                    str.append(context.getResources().getString(R.string.text_ctl_purity));
                    break;
                case CTL_LIGHT_ON:
                    str.append(context.getResources().getString(R.string.text_light_on));
                    break;
                case CTL_LIGHT_OFF:
                    str.append(context.getResources().getString(R.string.text_light_off));
                    break;
                case CTL_CURTAIN_OPEN:
                    str.append(context.getResources().getString(R.string.text_curtain_open));
                    break;
                case CTL_CURTAIN_CLOSE:
                    str.append(context.getResources().getString(R.string.text_curtain_close));
                    break;
                case CTL_CURTAIN_STOP:
                    str.append(context.getResources().getString(R.string.text_curtain_stop));
                    break;
                case CTL_TIME:
                    str.append(context.getResources().getString(R.string.text_control_timing));
                    break;
                case CTL_SLEEP:
                    str.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;
                case CTL_WIND:
                    str.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case CTL_CH_UP:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case CTL_CH_DOWN:
                    str.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case CTL_VOL_UP:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case CTL_VOL_DOWN:
                    str.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case CTL_MUTE:
                    str.append(context.getResources().getString(R.string.text_mute));
                    break;
                case CTL_FORWARD:
                    str.append(context.getResources().getString(R.string.text_foreward));
                    break;
                case CTL_BACKWARD:
                    str.append(context.getResources().getString(R.string.text_backward));
                    break;
                case CTL_NEXT:
                    str.append(context.getResources().getString(R.string.text_next_one));
                    break;
                case CTL_PRE:
                    str.append(context.getResources().getString(R.string.text_pre));
                    break;
                case CTL_PLAY_STOP:
                    str.append(context.getResources().getString(R.string.text_play_stop));
                    break;
                case CTL_REPEAT:
                    str.append(context.getResources().getString(R.string.text_default_tv_repeat));
                    break;
                case CTL_RANDOM:
                    str.append(context.getResources().getString(R.string.text_default_tv_random));
                    break;
                case CTL_MOVE_OUT:
                    str.append(context.getResources().getString(R.string.text_default_tv_move_out));
                    break;
                case CTL_RETURN:
                    str.append(context.getResources().getString(R.string.text_default_tv_back));
                    break;
                case CTL_COLLECT:
                    str.append(context.getResources().getString(R.string.text_default_tv_favourite));
                    break;
                case CTL_DEL:
                    str.append(context.getResources().getString(R.string.text_default_tv_del));
                    break;
                case CTL_ROUND_BTN:
                    str.append(context.getResources().getString(R.string.text_default_tv_round_btn));
                    break;
                case CTL_O2:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_o2));
                    break;
                case CTL_WIND_CLASS:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_class));
                    break;
                case CTL_WIND_DIR:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_dir));
                    break;
                case CTL_WIND_SPEED:
                    str.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_speed));
                    break;
                case CTL_HEAT:
                    str.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                case CTL_COOL:
                    str.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case CTL_COOL_WIND:
                    str.append(context.getResources().getString(R.string.text_default_cool_wind));
                    break;
                case CTL_DRY:
                    str.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                // KeyType constants without a case produce an empty string. This differs from the
                // unknown label returned for codes outside the enum.
                default:
                    break;
            }
            actionStr = str.toString();
            return actionStr;
        }
    }

    /*******************************
     * 所有的动作的延时说明
     ************************************/
    public static String getActionDelay(MarcoActionInfo actionInfo, Context context) {
        // Formats an action's delay, read in seconds from the scene action or else from the timer
        // action. Zero gives the execute-at-once text. Otherwise the seconds are split into hours,
        // minutes and seconds, and one of three forms is chosen by which leading units are
        // non-zero. Seconds are always printed in these forms, even when they are zero.
        int delay = 0;
        if (actionInfo.actionInfo != null) {
            delay = actionInfo.actionInfo.mDelay;
        } else {
            delay = actionInfo.timerAction.mDelay;
        }
        if (delay == 0) {
            return context.getResources().getString(R.string.text_excute_at_once);
        } else {
            int second, minute3, hour;
            // Worked example: 3725 seconds gives hour 1, minute (3725 % 3600) / 60 = 2 and second
            // 3725 % 60 = 5, so the hour form is used. 120 gives minute 2 and second 0, and the
            // minute form prints "2" minutes "0" seconds. 45 uses only the seconds form.
            hour = delay / (60 * 60);
            minute3 = (delay % (60 * 60)) / 60;
            second = delay % 60;
            // Negative delays are not rejected here. For example, -90 gives hour 0, minute -1 and
            // second -30, which takes the minute branch.
            if (hour == 0 && minute3 == 0) {
                StringBuffer str = new StringBuffer();
                str.append(context.getResources().getString(R.string.text_delay));
                str.append(second);
                str.append(context.getResources().getString(R.string.text_second));
                str.append(context.getResources().getString(R.string.text_excute_delay));
                return str.toString();
            } else if (hour == 0 && minute3 != 0) {
                StringBuffer str = new StringBuffer();
                str.append(context.getResources().getString(R.string.text_delay));
                str.append(minute3);
                str.append(context.getResources().getString(R.string.text_scene_minute));
                str.append(second);
                str.append(context.getResources().getString(R.string.text_second));
                str.append(context.getResources().getString(R.string.text_excute_delay));
                return str.toString();
            } else {
                StringBuffer str = new StringBuffer();
                str.append(context.getResources().getString(R.string.text_delay));
                str.append(hour);
                str.append(context.getResources().getString(R.string.text_scene_hour1));
                str.append(minute3);
                str.append(context.getResources().getString(R.string.text_scene_minute));
                str.append(second);
                str.append(context.getResources().getString(R.string.text_second));
                str.append(context.getResources().getString(R.string.text_excute_delay));
                return str.toString();
            }
        }

    }

    /**
     * Collects picker entries from the current home's devices, selected by type. For SLAVE with
     * isAll true, every multi-road switch, IO module and feedback outlet slave is expanded into
     * one entry per road, with 1, 2, 3 or 4 roads by subtype. For SLAVE with isAll false, only
     * door and motion sensors whose slave type equals slaveType are returned. For DATABASE, only
     * AC devices are returned, and other main types give an empty list. Room names are filled in
     * last.
     */
    public static List<DeviceAllInfo> getFb1List(Context context, boolean isAll, DeviceMainType type, SlaveType slaveType) {

        // 保存本地设备
        List<DeviceAllInfo> devAllInfos = new ArrayList<>();

        // 查找本地所有的设备
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo devInfo : devList) {
            // When a control center is selected and its mSubType is 1, devices whose mMd5 differs
            // from that center's are skipped. With no center selected, or another subtype, devices
            // of every center pass. getConditionDev and getSameNetConditionDevs apply the same
            // filter.
            if (GlobalVars.controlCenter != null && GlobalVars.controlCenter.mSubType == 1 && (!devInfo.mMd5.equals(GlobalVars.controlCenter.mMd5))) {
                continue;
            }
            switch (type) {
                case SLAVE:
                    if (devInfo.mMainType == DeviceMainType.SLAVE) {
                        if (isAll) {
                            // One all-false SwitchCtrlInfo is created per device and assigned to
                            // each of its road entries. Those entries therefore share one
                            // instance, and a change made through one entry's ctrlInfo is seen by
                            // its sibling roads.
                            SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                            // Slave types other than the listed switches, IO modules and outlets
                            // add no entry in isAll mode.
                            switch (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType)) {
                                case FEEDBACK_OUTLET:
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1: {
                                    DeviceAllInfo device = getAllInfo(context, devInfo, R.drawable.ic_about_us, 0, true);
                                    device.ctrlInfo = switchCtrlInfo;
                                    devAllInfos.add(device);
                                    break;
                                }
                                case FB1_2:
                                case FB1_NEUTRAL_2:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2: {
                                    // j is the zero-based road index. getAllInfo stores it as
                                    // fb1Road and turns it into road number j + 1 and letter 'A' +
                                    // j.
                                    for (int j = 0; j < 2; j++) {
                                        DeviceAllInfo device = getAllInfo(context, devInfo, R.drawable.ic_about_us, j, true);
                                        device.ctrlInfo = switchCtrlInfo;
                                        devAllInfos.add(device);
                                    }
                                    break;
                                }
                                case FB1_3:
                                case FB1_NEUTRAL_3:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3: {
                                    for (int j = 0; j < 3; j++) {
                                        DeviceAllInfo device = getAllInfo(context, devInfo, R.drawable.ic_about_us, j, true);
                                        device.ctrlInfo = switchCtrlInfo;
                                        devAllInfos.add(device);
                                    }
                                    break;
                                }
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case FEEDBACK_SWITCH_4_SCENARIO_2: {
                                    for (int j = 0; j < 4; j++) {
                                        DeviceAllInfo device = getAllInfo(context, devInfo, R.drawable.ic_about_us, j, true);
                                        device.ctrlInfo = switchCtrlInfo;
                                        devAllInfos.add(device);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else {
                            // Even when the slave type matches, only DOOR_SENSOR and MOTION_SENSOR
                            // produce an entry. Any other slaveType argument therefore yields no
                            // slave entries.
                            SlaveType curSlaveType = GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType);
                            if (curSlaveType == slaveType) {
                                switch (slaveType) {
                                    case DOOR_SENSOR:
                                    case MOTION_SENSOR: {
                                        devAllInfos.add(getAllInfo(context, devInfo, R.drawable.ic_about_us, 0, false));
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case DATABASE:
                    if (devInfo.mMainType == DeviceMainType.DATABASE) {
                        // DatabaseType.values() is indexed by the subtype, so a subtype past the
                        // enum's end throws ArrayIndexOutOfBoundsException.
                        if (DatabaseType.values()[devInfo.mSubType] == DatabaseType.AC) {
                            devAllInfos.add(getAllInfo(context, devInfo, R.drawable.ic_about_us, 0, false));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // 查找房间名
        if (devAllInfos.size() > 0) {
            // The room list is queried only when entries exist. A default room with id 0 is
            // inserted at index 0, so devices with room id 0 get the default-room name. A device
            // whose room id matches no room keeps its room field unchanged.
            List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            RoomInfo defaultRoom = new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0);
            roomInfos.add(0, defaultRoom);
            RoomInfo roomInfo;
            for (DeviceAllInfo dev : devAllInfos) {
                for (int j = 0; j < roomInfos.size(); j++) {
                    roomInfo = roomInfos.get(j);
                    if (dev.dev.mRoomId == roomInfo.mRoomId) {
                        dev.room = roomInfo.mName;
                        break;
                    }
                }
            }
        }

        return devAllInfos;
    }

    /**
     * Creates one picker entry for a device, or for one road of it. For Fb1 entries the road name
     * is the note stored for road i + 1. When that note is null or empty, the default road label
     * is used followed by a letter: i = 0 gives "A" and i = 2 gives "C". Non-Fb1 entries leave
     * roadName unset.
     */
    private static DeviceAllInfo getAllInfo(Context context, DeviceInfo devInfo, int drawable, int i, boolean isFb1) {
        DeviceAllInfo device = new DeviceAllInfo();
        device.dev = devInfo;
        device.drawable = drawable;
        device.fb1Road = i;
        device.isFb1 = isFb1;
        if (isFb1) {
            // The native note lookup takes the 1-based road number, so fb1Road 0 reads the note of
            // road 1.
            String roadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId, i + 1);
            if (!TextUtils.isEmpty(roadName)) {
                device.roadName = roadName;
            } else {
                device.roadName = context.getResources().getString(R.string.text_fb_name_def) + (char) ('A' + i);
            }
        }
        return device;
    }

    /**
     * 获得条件设备列表
     *
     * @param isTrigger true 触发条件 false 限制条件
     */
    public static void getConditionDev(final Context context, final boolean isTrigger, final List<ConditionDevInfo> devList, final Handler handler) {
        // Rebuilds devList with the devices and synthetic entries usable as trigger conditions
        // (isTrigger true) or limit conditions (false), then posts GET_DEV_OK to handler. The
        // whole build runs on the calling thread, and the message only signals completion. Entries
        // are grouped by ConditionDevType ordinal, flagged when the edited macro already uses
        // them, and given room names.
        List<DeviceInfo> sameNetDevInfos = getSameNetConditionDevs();

        List<ConditionDevInfo> sortList = new ArrayList<>();
        // devList belongs to the caller. It is cleared first and refilled further down from
        // sortList in type order.
        devList.clear();
        for (DeviceInfo dev : sameNetDevInfos) {
            if (GlobalVars.controlCenter != null && GlobalVars.controlCenter.mSubType == 1 && (!dev.mMd5.equals(GlobalVars.controlCenter.mMd5))) {
                continue;
            }
            // notShowSinger is false here, so macro keys, security remotes, door locks, RF315M
            // devices and smoke and shake sensors appear only in the trigger list. ACCESSORY
            // devices never appear, and SYLAREX feedback switches appear only in the limit list.
            // Devices mapped to null are dropped.
            ConditionDevInfo conDev = getConditionDevInfo(context, dev, isTrigger, false);
            if (conDev != null) {
                sortList.add(conDev);
            }
        }
        // 添加定时条件
        if (isTrigger) {
            // Triggers get a timer entry, and limits get a valid-time entry instead. These
            // synthetic entries are not given an md5 or a room id.
            ConditionDevInfo timerInfo = new ConditionDevInfo();
            timerInfo.title = context.getResources().getString(R.string.text_timer);
            timerInfo.name = context.getResources().getString(R.string.text_timing);
            timerInfo.type = ConditionDevType.TIMER;
            sortList.add(timerInfo);
        } else {
            // 添加有效时间条件
            ConditionDevInfo timerInfo = new ConditionDevInfo();
            timerInfo.title = context.getResources().getString(R.string.text_timer);
            timerInfo.type = ConditionDevType.VALID_TIME;
            timerInfo.name = context.getResources().getString(R.string.text_valid_time);
            sortList.add(timerInfo);
        }

        // 添加安防模式条件(限制条件)
        if (!isTrigger) {
            // The security-mode entry exists only in the limit list.
            ConditionDevInfo securityInfo = new ConditionDevInfo();
            securityInfo.title = context.getResources().getString(R.string.text_security_set);
            securityInfo.name = context.getResources().getString(R.string.text_security_set);
            securityInfo.type = ConditionDevType.SECURITY_MODE;
            sortList.add(securityInfo);
        }

        // 添加分区
        if (isTrigger) {
            // 判断如果没有分区，则不添加分区触发条件
            List<DeviceInfo> locationList = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
            // The location entry is added only for triggers, and only when the home has at least
            // one location part. The part list itself is not kept.
            if (locationList.size() != 0) {
                ConditionDevInfo locationInfo = new ConditionDevInfo();
                locationInfo.title = context.getResources().getString(R.string.text_condition_part);
                locationInfo.type = ConditionDevType.LOCATION;
                locationInfo.name = context.getResources().getString(R.string.text_condition_part);
                sortList.add(locationInfo);
            }
        }

        // Stable grouping by type: entries with ordinal 0 come first in the order collected, then
        // ordinal 1, and so on. sortList is scanned once per ConditionDevType constant. Every
        // entry built here or by getConditionDevInfo has its type set, so ordinal() is not called
        // on null.
        for (int j = 0; j < ConditionDevType.values().length; j++) {
            for (ConditionDevInfo info : sortList) {
                if (info.type.ordinal() == j) {
                    devList.add(info);
                }
            }
        }

        // 判断是否已经存在条件
        if (GlobalVars.macroFullInfo.mTriggers.size() != 0) {
            // An entry is marked as used when any trigger of the edited macro matches it. The
            // timer and location entries match by condition type; device entries match by md5 and
            // subId, and a device match also sets isTriggerAdd. THI_SENSOR entries are skipped, so
            // they stay unmarked however often they are used.
            for (ConditionDevInfo dev : devList) {
                if (dev.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mTriggers) {
                    // 判断是否已经加了定时任务条件
                    if (conditionInfo.mType == ConditionType.TIMER && dev.type == ConditionDevType.TIMER) {
                        dev.hasAdd = true;
                    } else if (conditionInfo.mType == ConditionType.LOCATION && dev.type == ConditionDevType.LOCATION) {
                        dev.hasAdd = true;
                    } else if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                        dev.hasAdd = true;
                        dev.isTriggerAdd = true;
                    }
                }
            }
        }

        // 判断是否已经存在限制
        if (GlobalVars.macroFullInfo.mAdditions.size() != 0) {
            // Same marking against the macro's limit conditions. Valid time, security mode and
            // location match by type; device entries match by md5 and subId and also get
            // isLimitAdd. A device entry can end up with both isTriggerAdd and isLimitAdd.
            for (ConditionDevInfo dev : devList) {
                if (dev.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mAdditions) {
                    // 判断是否已经加了有效时间
                    if (conditionInfo.mType == ConditionType.VALID_TIME && dev.type == ConditionDevType.VALID_TIME) {
                        dev.hasAdd = true;
                    } else if (conditionInfo.mType == ConditionType.SECURITY_MODE && dev.type == ConditionDevType.SECURITY_MODE) {
                        dev.hasAdd = true;
                    } else if (conditionInfo.mType == ConditionType.LOCATION && dev.type == ConditionDevType.LOCATION) {
                        dev.hasAdd = true;
                    } else if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                        dev.hasAdd = true;
                        dev.isLimitAdd = true;
                    }
                }
            }
        }

        // 设置房间
        if (devList.size() > 0) {
            // Same default-room lookup as in getFb1List. Entries whose roomId matches no room keep
            // their roomName unchanged.
            List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            RoomInfo defaultRoom = new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0);
            roomInfos.add(0, defaultRoom);
            for (ConditionDevInfo dev : devList) {
                for (RoomInfo roomInfo : roomInfos) {
                    if (dev.roomId == roomInfo.mRoomId) {
                        dev.roomName = roomInfo.mName;
                        break;
                    }
                }
            }
        }
        // The message carries no payload and is sent only after the list is complete. Receivers
        // identify it by what == GET_DEV_OK.
        Message msg = handler.obtainMessage();
        msg.what = GET_DEV_OK;
        handler.sendMessage(msg);
    }

    /**
     * 获得条件设备
     */
    public static List<DeviceInfo> getSameNetConditionDevs() {
        // 保存所有条件设备
        List<DeviceInfo> sameNetDevInfos = new ArrayList<DeviceInfo>();

        // 查找本地所有的设备
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // The result keeps the order of the native device list. Each device is added at most once,
        // because the link loop stops at the first matching center.
        for (DeviceInfo device : devList) {
            // The subtype-1 control-center filter from getFb1List is applied before the network
            // test.
            if (GlobalVars.controlCenter != null && GlobalVars.controlCenter.mSubType == 1 && (!device.mMd5.equals(GlobalVars.controlCenter.mMd5))) {
                continue;
            }
            switch (device.mMainType) {
                case SLAVE:
                case SYLAREX:
                case RF315M:
                    // A device counts as same-network when it belongs to the current control
                    // center, or to a center listed in linkInfos. Other main types are never
                    // condition devices. With no control center selected, only the centers in
                    // linkInfos are matched, if any link data has arrived.
                    if (GlobalVars.controlCenter != null && device.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                        sameNetDevInfos.add(device);
                    } else if (GlobalVars.linkInfos != null) {
                        for (CenterLinkInfo link : GlobalVars.linkInfos) {
                            if (device.mMd5.equals(link.mMd5)) {
                                sameNetDevInfos.add(device);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return sameNetDevInfos;
    }

    /**
     * 获得条件对象
     */
    public static ConditionDevInfo getConditionDevInfo(Context context, DeviceInfo device, boolean isTrigger, boolean notShowSinger) {
        // Maps one device to a condition entry, or returns null when the device is null or its
        // type is not offered in this mode. isTrigger chooses between the trigger and limit lists.
        // A true notShowSinger also admits the trigger-only types (macro keys, security remotes,
        // door locks, RF315M) and is the only way to get an ACCESSORY entry. Smoke and shake
        // sensors need isTrigger itself. Most entries copy the device's main type, md5, subId,
        // name, room and subtype, plus a title and ConditionDevType for their kind.
        ConditionDevInfo conDev = null;
        if (device != null) {
            switch (device.mMainType) {
                case SLAVE:
                    // Slave types without a case, such as SIREN, CURTAIN, DIMMER_SWITCH or
                    // AIR_CON_PANEL, leave conDev null.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(device.mSubType)) {
                        case DOOR_SENSOR:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_door_siner);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.DOOR_SINER;
                            conDev.subType = device.mSubType;

                            break;
                        case FEEDBACK_OUTLET:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                            // Switch slaves and IO modules become SWITCH entries and also record
                            // devId, which the door sensor entry does not.
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_fackback_fb);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.devId = device.mDeviceId;
                            conDev.subType = device.mSubType;
                            conDev.type = ConditionDevType.SWITCH;

                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_fackback_fb_and_scene_panel);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.devId = device.mDeviceId;
                            conDev.subType = device.mSubType;
                            conDev.type = ConditionDevType.SWITCH_PANNEL;

                            break;
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            if (isTrigger || notShowSinger) {
                                // The panel's safe-mode flag is read from the slave state when the
                                // entry is built and is copied into isRcMode.
                                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, device.mDeviceId);
                                conDev = new ConditionDevInfo();
                                conDev.mMainType = device.mMainType;
                                conDev.md5 = device.mMd5;
                                conDev.mSubId = device.mSubId;
                                conDev.title = context.getResources().getString(R.string.text_scene_pannel);
                                conDev.name = device.mName;
                                conDev.roomId = device.mRoomId;
                                conDev.subType = device.mSubType;
                                conDev.type = ConditionDevType.SCENE_PANNEL;
                                conDev.subType = device.mSubType;
                                conDev.isRcMode = slaveState.mMacroPanelSafeMode;
                            }
                            break;
                        case SECURITY_RC:
                            if (isTrigger || notShowSinger) {
                                conDev = new ConditionDevInfo();
                                conDev.mMainType = device.mMainType;
                                conDev.md5 = device.mMd5;
                                conDev.mSubId = device.mSubId;
                                conDev.title = context.getResources().getString(R.string.text_security_remote);
                                conDev.name = device.mName;
                                conDev.roomId = device.mRoomId;
                                conDev.type = ConditionDevType.RC_REMOTE;
                                conDev.subType = device.mSubType;
                                // When a security remote's state reports mSafeRCMode false, a
                                // check request is sent. isRcMode is still copied from the state
                                // read before that request, so this entry shows false.
                                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, device.mDeviceId);
                                if (!slaveState.mSafeRCMode) {
                                    GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, device.mDeviceId);
                                }
                                conDev.isRcMode = slaveState.mSafeRCMode;
                            }
                            break;
                        case SMOKE_SENSOR:
                            // Smoke sensors, like shake sensors, are offered only when isTrigger
                            // is true; notShowSinger does not admit them.
                            if (isTrigger) {
                                conDev = new ConditionDevInfo();
                                conDev.mMainType = device.mMainType;
                                conDev.md5 = device.mMd5;
                                conDev.mSubId = device.mSubId;
                                conDev.title = context.getResources().getString(R.string.text_slave_type_smoke_sensor);
                                conDev.name = device.mName;
                                conDev.roomId = device.mRoomId;
                                conDev.type = ConditionDevType.SMOKE_SINER;
                                conDev.subType = device.mSubType;
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_slave_type_waterleak_sensor);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.WATERLEAK_SINER;
                            conDev.subType = device.mSubType;
                            break;
                        case MOTION_SENSOR:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_ir_siner);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.IR_SINER;
                            conDev.subType = device.mSubType;
                            break;
                        case RELAY_BETTER:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_con_tem_hum);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.HUMANDTEM;
                            conDev.subType = device.mSubType;
                            break;
                        case SHAKE_SENSOR:
                            if (isTrigger) {
                                conDev = new ConditionDevInfo();
                                conDev.mMainType = device.mMainType;
                                conDev.md5 = device.mMd5;
                                conDev.mSubId = device.mSubId;
                                conDev.title = context.getResources().getString(R.string.text_slave_type_shake_sensor);
                                conDev.name = device.mName;
                                conDev.roomId = device.mRoomId;
                                conDev.type = ConditionDevType.SHAKE_SENSOR;
                                conDev.subType = device.mSubType;
                            }
                            break;
                        // THI_SENSOR entries are built in both modes. getConditionDev later skips
                        // them when marking used entries.
                        case THI_SENSOR:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_slave_type_thi_sensor);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.THI_SENSOR;
                            conDev.subType = device.mSubType;
                            break;
                        case CONNECT_MODULE:
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_slave_type_connect_module);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.CONNECT_MODILE;
                            conDev.subType = device.mSubType;

                            break;
                        case DOORLOCK_V2:
                            if (isTrigger || notShowSinger) {
                                conDev = new ConditionDevInfo();
                                conDev.mMainType = device.mMainType;
                                conDev.md5 = device.mMd5;
                                conDev.devId = device.mDeviceId;
                                conDev.mSubId = device.mSubId;
                                conDev.title = context.getResources().getString(R.string.text_door_lock);
                                conDev.name = device.mName;
                                conDev.roomId = device.mRoomId;
                                conDev.subType = device.mSubType;
                                conDev.type = ConditionDevType.DOOR_LOCK_V2;
                                conDev.subType = device.mSubType;
                            }
                            break;
                        default:
                            break;

                    }

                    break;
                case SYLAREX:
                    boolean isGl315 = false;
                    for (CenterLinkInfo info : GlobalVars.linkInfos) {
                        if (device.mMd5.equals(info.mMd5)) {
                            isGl315 = true;
                        }
                    }
                    // SYLAREX devices are told apart by DeviceUtils.glDevType of the subtype.
                    // Types without a case leave conDev null.
                    switch (DeviceUtils.glDevType(device.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // Feedback switches of the SYLAREX type are offered only as limit
                            // conditions, never as triggers.
                            if (isTrigger) {
                                break;
                            }
                            // SYLAREX feedback switches get the same SWITCH type and title as the
                            // switch slaves, including devId.
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = device.mSubId;
                            conDev.title = context.getResources().getString(R.string.text_fackback_fb);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.devId = device.mDeviceId;
                            conDev.subType = device.mSubType;
                            conDev.type = ConditionDevType.SWITCH;

                            break;
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_MINI:
                        case RESERVE: {
                            // Hub types are offered as temperature and humidity sources with subId
                            // forced to 0, so conditions on them match on md5 and subId 0.
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.md5 = device.mMd5;
                            conDev.mSubId = 0;
                            conDev.title = context.getResources().getString(R.string.text_con_tem_hum);
                            conDev.name = device.mName;
                            conDev.roomId = device.mRoomId;
                            conDev.type = ConditionDevType.HUMANDTEM;
                            conDev.subType = device.mSubType;

                        }
                        break;
                        case ACCESSORY: {
                            // An ACCESSORY entry is built only when notShowSinger is true. It
                            // carries just the main type, the LOCATION type and the subtype, with
                            // no md5, name or room.
                            if (!notShowSinger) {
                                break;
                            }
                            conDev = new ConditionDevInfo();
                            conDev.mMainType = device.mMainType;
                            conDev.type = ConditionDevType.LOCATION;
                            conDev.subType = device.mSubType;
                        }
                        break;
                        default:
                            break;

                    }
                    break;
                case RF315M:
                    // RF315M devices follow the trigger-or-notShowSinger rule and all get the
                    // RF315 type, whatever their subtype.
                    if (isTrigger || notShowSinger) {
                        conDev = new ConditionDevInfo();
                        conDev.mMainType = device.mMainType;
                        conDev.md5 = device.mMd5;
                        conDev.mSubId = device.mSubId;
                        conDev.title = context.getResources().getString(R.string.text_third_part_dev);
                        conDev.name = device.mName;
                        conDev.roomId = device.mRoomId;
                        conDev.type = ConditionDevType.RF315;
                        conDev.subType = device.mSubType;
                    }
                    break;
                default:
                    break;

            }
        }
        return conDev;
    }

    /**
     * Reports how a sensor device is already used by the edited macro, or returns null if no
     * trigger or limit condition has its md5 and subId. Triggers set isATriggerAdd and record the
     * decoded state in aOn or aOff. Limits set isALimitAdd but record their state in bOn or bOff.
     * Several matching conditions can set both the on and the off flag of the same pair.
     */
    public static Fb1ConditionAddDetail getSinerAddDetial(ConditionDevInfo dev, boolean isEdit) {
        Fb1ConditionAddDetail addDetail = null;
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mTriggers) {
            // 判断当前控制开关是否被添加到触发条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                addDetail.isATriggerAdd = true;
                boolean boo = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                if (boo) {
                    addDetail.aOn = true;
                } else {
                    addDetail.aOff = true;
                }
            }
        }
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mAdditions) {
            // 判断当前控制开关是否被添加到限制条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                addDetail.isALimitAdd = true;
                boolean boo = GlobalVars.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                if (boo) {
                    addDetail.bOn = true;
                } else {
                    addDetail.bOff = true;
                }
            }
        }
        return addDetail;
    }

    /**
     * Reports which socket condition kinds the edited macro already uses for this device, or
     * returns null if none. Each matching condition is sorted into one of four slots: A for a
     * plain on condition, B for power mode with mIsPowerStart, C for power mode without it, and D
     * whenever road A is off, regardless of power mode. Triggers fill the isXTriggerAdd flags and
     * limits fill the isXLimitAdd flags.
     */
    public static Fb1ConditionAddDetail getSocketAddDetial(ConditionDevInfo dev) {
        Fb1ConditionAddDetail addDetail = null;
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mTriggers) {
            // 判断当前控制开关是否被添加到触发条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                // socketTriggerAddNum counts every matching trigger; limits have no such count.
                addDetail.socketTriggerAddNum++;
                PlugConditionInfo plugConditionInfo = GlobalVars.soLib.conditionHandle.getWiFiSocketConditionInfo(conditionInfo.mValue);
                if (plugConditionInfo.mSwitchCtrlInfo.mAOn) {
                    if (plugConditionInfo.mIsPowerMode) {
                        if (plugConditionInfo.mIsPowerStart) {
                            addDetail.isBTriggerAdd = true;
                        } else {
                            addDetail.isCTriggerAdd = true;
                        }
                    } else {
                        addDetail.isATriggerAdd = true;
                    }
                } else {
                    addDetail.isDTriggerAdd = true;
                }
            }
        }
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mAdditions) {
            // 判断当前控制开关是否被添加到限制条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                PlugConditionInfo plugConditionInfo = GlobalVars.soLib.conditionHandle.getWiFiSocketConditionInfo(conditionInfo.mValue);
                if (plugConditionInfo.mSwitchCtrlInfo.mAOn) {
                    if (plugConditionInfo.mIsPowerMode) {
                        if (plugConditionInfo.mIsPowerStart) {
                            addDetail.isBLimitAdd = true;
                        } else {
                            addDetail.isCLimitAdd = true;
                        }
                    } else {
                        addDetail.isALimitAdd = true;
                    }
                } else {
                    addDetail.isDLimitAdd = true;
                }
            }
        }
        return addDetail;
    }

    /**
     * Reports which roads of a feedback switch the edited macro already uses, so a picker can mark
     * them. Triggers set the isXTriggerAdd flags and limits the isXLimitAdd flags. The on/off
     * pairs aOn to dOff are shared by both lists. Returns null when nothing matches.
     */
    public static Fb1ConditionAddDetail getFb1AddDetial(ConditionDevInfo dev, boolean isEdit, boolean isTrigger, int index) {
        Fb1ConditionAddDetail addDetail = null;
        // i tracks each condition's position in the whole list, not among matches. When editing,
        // the condition at index in the list being edited (triggers if isTrigger, limits
        // otherwise) is skipped, so its road is not reported as taken. For example, isEdit,
        // isTrigger and index 2 ignore mTriggers.get(2) but still scan every limit.
        int i = 0;
        // 判断该设备的开关是否被添加
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mTriggers) {
            // 判断当前开关是否处于编辑状态
            if (isEdit && isTrigger && index == i) {
                i++;
                continue;
            }
            i++;
            // 判断当前控制开关是否被添加到触发条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                SwitchCtrlInfo fb1AddInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                // Only the first controlled road of a condition is recorded, tested in A, B, C, D
                // order. A condition that controls both A and B marks only A.
                if (fb1AddInfo.mACtrl) {
                    addDetail.isATriggerAdd = true;
                    if (fb1AddInfo.mAOn) {
                        addDetail.aOn = true;
                    } else {
                        addDetail.aOff = true;
                    }
                } else if (fb1AddInfo.mBCtrl) {
                    addDetail.isBTriggerAdd = true;
                    if (fb1AddInfo.mBOn) {
                        addDetail.bOn = true;
                    } else {
                        addDetail.bOff = true;
                    }
                } else if (fb1AddInfo.mCCtrl) {
                    addDetail.isCTriggerAdd = true;
                    if (fb1AddInfo.mCOn) {
                        addDetail.cOn = true;
                    } else {
                        addDetail.cOff = true;
                    }
                } else if (fb1AddInfo.mDCtrl) {
                    addDetail.isDTriggerAdd = true;
                    if (fb1AddInfo.mDOn) {
                        addDetail.dOn = true;
                    } else {
                        addDetail.dOff = true;
                    }
                }
            }
        }
        // The counter restarts, so index now refers to a position in mAdditions.
        i = 0;
        for (ConditionInfo conditionInfo : GlobalVars.macroFullInfo.mAdditions) {
            // 判断当前开关是否处于编辑状态
            if (isEdit && (!isTrigger) && index == i) {
                i++;
                continue;
            }
            i++;
            // 判断当前控制开关是否被添加到限制条件里
            if (conditionInfo.mMd5.equals(dev.md5) && conditionInfo.mSubId == dev.mSubId) {
                if (addDetail == null) {
                    addDetail = new Fb1ConditionAddDetail();
                }
                SwitchCtrlInfo fb1AddInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                if (fb1AddInfo.mACtrl) {
                    addDetail.isALimitAdd = true;
                    if (fb1AddInfo.mAOn) {
                        addDetail.aOn = true;
                    } else {
                        addDetail.aOff = true;
                    }
                } else if (fb1AddInfo.mBCtrl) {
                    addDetail.isBLimitAdd = true;
                    if (fb1AddInfo.mBOn) {
                        addDetail.bOn = true;
                    } else {
                        addDetail.bOff = true;
                    }
                } else if (fb1AddInfo.mCCtrl) {
                    addDetail.isCLimitAdd = true;
                    if (fb1AddInfo.mCOn) {
                        addDetail.cOn = true;
                    } else {
                        addDetail.cOff = true;
                    }
                } else if (fb1AddInfo.mDCtrl) {
                    addDetail.isDLimitAdd = true;
                    if (fb1AddInfo.mDOn) {
                        addDetail.dOn = true;
                    } else {
                        addDetail.dOff = true;
                    }
                }
            }
        }
        return addDetail;
    }

    /**
     * 获取场景描述
     */
    public static String getSceneDescription(Context context, MacroInfo macro) {
        // Builds a one-line description of a macro from its first trigger that can be described. A
        // disabled macro, or one without triggers, gets the no-condition text. Triggers are tried
        // in order. Each one either appends text and sets isSucess, which ends the loop, or leaves
        // isSucess false so the next trigger is tried. If the last trigger also fails, the
        // no-valid-condition text is appended.
        StringBuffer condition = new StringBuffer();
        if (macro.mAutoOn) {
            if (macro.mTriggers.size() > 0) {
                // isSucess is not reset between triggers, but the loop ends at the first success.
                // So it is false at the start of every trigger the loop reaches.
                boolean isSucess = false;
                int i = 0;
                for (ConditionInfo info : macro.mTriggers) {
                    // i is the 1-based number of the current trigger and is compared with the list
                    // size to detect the last one.
                    i++;
                    DeviceInfo dev;
                    switch (info.mType) {
                        // default shares the timer case, so any condition type without its own
                        // case is described as a weekday set and a time.
                        case TIMER:
                        default:
                            condition.append(TimeUtils.formatWeek((byte) info.mWeek, context));
                            condition.append(TimeUtils.formatTime(info.mTime));
                            isSucess = true;
                            break;
                        case TEMPERATURE:
                            // Sensor conditions need their device. If findDev finds none in the
                            // current home, nothing is appended and the next trigger is tried.
                            dev = SceneUtils.findDev(info);
                            if (dev == null) {
                                break;
                            }
                            condition.append(dev.mName);
                            condition.append(context.getResources().getString(R.string.text_tem));
                            if (GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                                condition.append(context.getResources().getString(R.string.text_bigger));
                            } else {
                                condition.append(context.getResources().getString(R.string.text_smaller));
                            }
                            condition.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue));
                            condition.append("℃");
                            isSucess = true;
                            break;
                        case HUMIDITY:
                            dev = SceneUtils.findDev(info);
                            if (dev == null) {
                                break;
                            }
                            condition.append(dev.mName);
                            condition.append(context.getResources().getString(R.string.text_hum));
                            if (GlobalVars.soLib.conditionHandle.getTempHumBigger(info.mValue)) {
                                condition.append(context.getResources().getString(R.string.text_bigger));
                            } else {
                                condition.append(context.getResources().getString(R.string.text_smaller));
                            }
                            condition.append(GlobalVars.soLib.conditionHandle.getTempHumValue(info.mValue));
                            condition.append("%");
                            isSucess = true;
                            break;
                        case ILLUMINANCE:
                            dev = SceneUtils.findDev(info);
                            if (dev == null) {
                                break;
                            }
                            condition.append(dev.mName);
                            condition.append(context.getResources().getString(R.string.text_light_intensity));
                            if (GlobalVars.soLib.conditionHandle.getIlluminanceBigger(info.mValue)) {
                                condition.append(context.getResources().getString(R.string.text_bigger));
                            } else {
                                condition.append(context.getResources().getString(R.string.text_smaller));
                            }
                            condition.append(GlobalVars.soLib.conditionHandle.getIlluminanceValue(info.mValue));
                            condition.append("LUX");
                            isSucess = true;
                            break;
                        case LOCATION:
                            // Location conditions are described by type. 0 means all parts in or
                            // leaving; 1 is a fixed text that ignores the event; 2 is a named part
                            // looked up through findDev; 3 means some parts in or leaving. Any
                            // other type, or type 2 with no matching part, does not count as a
                            // success.
                            byte type = GlobalVars.soLib.conditionHandle.getLocationType(info.mValue);
                            boolean locationTrigger = GlobalVars.soLib.conditionHandle.getLocationEvent(info.mValue);
                            switch (type) {
                                case 0: {
                                    if (locationTrigger) {
                                        condition.append(context.getString(R.string.text_all_part_in));
                                    } else {
                                        condition.append(context.getString(R.string.text_all_part_leave));
                                    }
                                    isSucess = true;
                                    break;
                                }
                                case 1: {
                                    condition.append(context.getString(R.string.text_some_and_or_part_in));
                                    isSucess = true;
                                    break;
                                }
                                case 2: {
                                    dev = SceneUtils.findDev(info);
                                    if (dev == null) {
                                        break;
                                    }
                                    condition.append(dev.mName);
                                    if (locationTrigger) {
                                        condition.append(context.getString(R.string.text_part_in));
                                    } else {
                                        condition.append(context.getString(R.string.text_part_leave));
                                    }
                                    isSucess = true;
                                    break;
                                }
                                case 3: {
                                    if (locationTrigger) {
                                        condition.append(context.getString(R.string.text_some_part_in));
                                    } else {
                                        condition.append(context.getString(R.string.text_some_part_leave));
                                    }
                                    isSucess = true;
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        case DEVICE:
                        case UNLOCK: {
                            dev = SceneUtils.findDev(info);
                            if (dev == null) {
                                break;
                            }
                            // Device and unlock conditions count as a success once the device is
                            // found, even when no inner case matches and nothing is appended. The
                            // security remote case below is the only one that clears the flag
                            // again.
                            isSucess = true;
                            switch (dev.mMainType) {
                                case SYLAREX:
                                    switch (DeviceUtils.glDevType(dev.mSubType)) {
                                        case FEEDBACK_SWITCH_1:
                                        case FEEDBACK_SWITCH_2:
                                        case FEEDBACK_SWITCH_3:
                                        case FEEDBACK_SWITCH_4: {
                                            condition.append(getFb1ConditionDes(context, dev, info));
                                            break;
                                        }
                                        case PLUG:
                                        case PLUG_POWER:
                                        case PLUG_FOUR: {
                                            // Socket conditions show power start or stop in power
                                            // mode; otherwise they show the on or off state of
                                            // road A.
                                            PlugConditionInfo plugConditionInfo = GlobalVars.soLib.conditionHandle.getWiFiSocketConditionInfo(info.mValue);
                                            condition.append(dev.mName);
                                            if (plugConditionInfo.mIsPowerMode) {
                                                if (plugConditionInfo.mIsPowerStart) {
                                                    condition.append(context.getResources().getString(R.string.text_socket_power_on));
                                                } else {
                                                    condition.append(context.getResources().getString(R.string.text_socket_power_off));
                                                }
                                            } else {
                                                if (plugConditionInfo.mSwitchCtrlInfo.mAOn) {
                                                    condition.append(context.getResources().getString(R.string.text_socket_on));
                                                } else {
                                                    condition.append(context.getResources().getString(R.string.text_socket_off));
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case RF315M: {
                                    condition.append(dev.mName);
                                    condition.append(context.getResources().getString(R.string.text_third_part_dev));
                                    break;
                                }
                                default: {
                                    switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                                        case MACRO_KEY_1:
                                        case MACRO_KEY_4: {
                                            int road = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                            // The road number becomes a letter: road 1 gives 'A'
                                            // and road 3 gives 'C'.
                                            char macroRoad = (char) ((byte) (road - 1) + 'A');
                                            condition.append(dev.mName);
                                            condition.append(context.getResources().getString(R.string.text_macro));
                                            condition.append(" ");
                                            condition.append(macroRoad);
                                            condition.append(" ");
                                            condition.append(context.getResources().getString(R.string.text_press));
                                            break;
                                        }
                                        case DOOR_SENSOR: {
                                            boolean doorState = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                            if (doorState) {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_door_open));
                                            } else {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_door_close));
                                            }
                                            break;
                                        }
                                        case MOTION_SENSOR: {
                                            boolean peopleState = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                            if (peopleState) {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_has_people));
                                            } else {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_no_people));
                                            }
                                            break;
                                        }
                                        case SMOKE_SENSOR: {
                                            boolean smokeState = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                            if (smokeState) {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_has_smoke));
                                            } else {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_no_smoke));
                                            }
                                            break;
                                        }
                                        case WATER_LEAK_SENSOR: {
                                            boolean waterLeakState = GlobalVars.soLib.conditionHandle.getDoorMotionState(info.mValue);
                                            if (waterLeakState) {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_has_waterleak));
                                            } else {
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_no_waterleak));
                                            }
                                            break;
                                        }
                                        case SHAKE_SENSOR: {
                                            // Shake conditions parse the whole value string as a
                                            // decimal integer. 0 gives the not-shaken text and any
                                            // other number the shaken text. A non-numeric value
                                            // throws NumberFormatException. No device name is
                                            // added for this type.
                                            int shakeState = Integer.valueOf(info.mValue).intValue();
                                            if (shakeState == 0) {
                                                condition.append(context.getResources().getString(R.string.text_none_shaked));
                                            } else {
                                                condition.append(context.getResources().getString(R.string.text_has_shaked));
                                            }
                                            break;
                                        }
                                        case SECURITY_RC: {
                                            int macroSafeKey = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                            SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, dev.mDeviceId);
                                            // When the panel is in macro-panel safe mode, only key
                                            // 3 is described. Any other key marks the trigger as
                                            // not valid, so the loop moves on. Otherwise keys 1, 2
                                            // and 3 map to set-defend, clear-defend and link, and
                                            // every other value maps to SOS.
                                            if (slaveState.mMacroPanelSafeMode && (macroSafeKey != 3)) {
                                                // 该条件不计为有效条件
                                                isSucess = false;
                                                break;
                                            }
                                            condition.append(dev.mName);
                                            condition.append(context.getResources().getString(R.string.text_press));
                                            switch (macroSafeKey) {
                                                case 1:
                                                    condition.append(context.getResources().getString(R.string.text_set_defend));
                                                    break;
                                                case 2:
                                                    condition.append(context.getResources().getString(R.string.text_clear_defend));
                                                    break;
                                                case 3:
                                                    condition.append(context.getResources().getString(R.string.text_link));
                                                    break;
                                                default:
                                                    condition.append(context.getResources().getString(R.string.text_sos));
                                                    break;
                                            }
                                            condition.append(context.getResources().getString(R.string.text_key));
                                            break;
                                        }
                                        case FEEDBACK_OUTLET:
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
                                        case FEEDBACK_SWITCH_4_SCENARIO_2: {
                                            // For switch-type slaves the value string is first
                                            // parsed as a decimal integer. Below 1000 it is read
                                            // as a scene-key press and shown with a road letter.
                                            // From 1000 up it is read as switch road states
                                            // through getFb1ConditionDes. A non-numeric value
                                            // throws NumberFormatException.
                                            int idx = Integer.valueOf(info.mValue).intValue();
                                            if (idx < Integer.valueOf("1000").intValue()) {
                                                int road = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                                                char macroRoad = (char) ((byte) (road - 1) + 'A');
                                                condition.append(dev.mName);
                                                condition.append(context.getResources().getString(R.string.text_macro));
                                                condition.append(" ");
                                                condition.append(macroRoad);
                                                condition.append(" ");
                                                condition.append(context.getResources().getString(R.string.text_press));
                                            } else {
                                                condition.append(getFb1ConditionDes(context, dev, info));
                                            }
                                            break;
                                        }
                                        case DOORLOCK_V2: {
                                            // Door lock conditions show the device with its room
                                            // name, then the password note or id from
                                            // analyzeDoorV2LockCon, then the condition duration
                                            // formatted by TimeUtils.
                                            condition.append(AddDevUtils.getDevRoomName(context, dev));
                                            condition.append(analyzeDoorV2LockCon(context, info, dev));
                                            condition.append(TimeUtils.formatMinuteTime(context, info.mDuration));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // Reached after a failed trigger. The fallback text is added only when that
                    // trigger was the last one.
                    if ((!isSucess) && (i == macro.mTriggers.size())) {
                        condition.append(context.getResources().getString(R.string.text_no_vslid_condition));
                        break;
                    }
                    if (isSucess) {
                        break;
                    }
                }
            } else {
                condition.append(context.getResources().getString(R.string.text_no_condition));
            }
        } else {
            condition.append(context.getResources().getString(R.string.text_no_condition));
        }
        return condition.toString();

    }

    /**
     * Decodes a switch condition value. After the device name, it appends each controlled road's
     * letter with its turn-on or turn-off label, in A, B, C, D order; A on and B off gives name +
     * "A" + on + "B" + off. Unlike getFb1AddDetial, every controlled road is shown, not just the
     * first.
     */
    private static String getFb1ConditionDes(Context context, DeviceInfo dev, ConditionInfo info) {
        StringBuffer condition = new StringBuffer();
        SwitchCtrlInfo fb1Info = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(info.mValue);
        condition.append(dev.mName);
        if (fb1Info.mACtrl) {
            condition.append("A");
            if (fb1Info.mAOn) {
                condition.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                condition.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (fb1Info.mBCtrl) {
            condition.append("B");
            if (fb1Info.mBOn) {
                condition.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                condition.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (fb1Info.mCCtrl) {
            condition.append("C");
            if (fb1Info.mCOn) {
                condition.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                condition.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (fb1Info.mDCtrl) {
            condition.append("D");
            if (fb1Info.mDOn) {
                condition.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                condition.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        return condition.toString();
    }


    /**
     * Finds the current home's device that a condition refers to, or returns null when no home is
     * selected or nothing matches. Location conditions are looked up in the location part list
     * instead of in all devices.
     */
    public static DeviceInfo findDev(ConditionInfo info) {
        if (GlobalVars.currentHome == null) {
            return null;
        }

        List<DeviceInfo> deviceInfoList;
        if (info.mType == ConditionType.LOCATION) {
            deviceInfoList = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
        } else {
            deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        }
        for (DeviceInfo dev : deviceInfoList) {
            // Both subId and md5 must match. The first such device in the list is returned, and
            // its name is logged.
            if (dev.mSubId == info.mSubId && dev.mMd5.equals(info.mMd5)) {
                Log.e("getConditionDrawable", "findDev: " + dev.mName);
                return dev;
            }
        }
        return null;
    }

    /**
     * 权限查找
     *
     * @param slaveAllowed 限制的成员列表
     */
    public static String getAllowedMenbersStr(Context context, String slaveAllowed) {
        // Counts members by splitting on commas. String.split drops trailing empty strings, so
        // "a,b," counts 2, and ",a" also counts 2 because the leading empty string is kept. A
        // value of exactly "admin" is matched before any splitting.
        if (TextUtils.isEmpty(slaveAllowed)) {
            // 无权限, 默认即为全部成员
            return context.getString(R.string.text_all_members);
        } else if (TextUtils.equals(slaveAllowed, "admin")) {
            // 仅管理员有权限
            return context.getString(R.string.text_admin_only);
        } else {
            // 使用,拆分即为权限成员个数
            return String.valueOf(slaveAllowed.split(",").length) + context.getString(R.string.text_member_suffix);
        }
    }

    /**
     * Dispatches a scene action to the describer for its device and returns the result as a
     * SpannableStringBuilder. Only the colour bulb path carries a span; the others wrap plain
     * text. Main types without a case return an empty builder. The main type name is logged on
     * each call.
     */
    public static SpannableStringBuilder parseAction(Context context, MarcoActionInfo info) {
        Log.e("parseAction", "parseAction: actionInfo.deviceInfo.mMainType = " + info.deviceInfo.mMainType.name());
        switch (info.deviceInfo.mMainType) {
            case SLAVE:
                // Slave types other than the AC panel and the siren all go to getSlaveAction,
                // which returns an empty string for types it does not handle.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.deviceInfo.mSubType)) {
                    case AIR_CON_PANEL:
                        return SpannableStringBuilder.valueOf(getAcPanelAction(info, context));
                    case SIREN:
                        return SpannableStringBuilder.valueOf(getSirenAction(info, context));
                    default:
                        return SpannableStringBuilder.valueOf(getSlaveAction(info, context));
                }
            case DATABASE:
                // DatabaseType.values() is indexed by the subtype. AC, TV and STB have their own
                // describers, and every other valid subtype is treated as IPTV.
                switch (DatabaseType.values()[info.deviceInfo.mSubType]) {
                    case AC:
                        return SpannableStringBuilder.valueOf(getACAction(info, context));
                    case TV:
                        return SpannableStringBuilder.valueOf(getDbTvStbAction(info, true, context));
                    case STB:
                        return SpannableStringBuilder.valueOf(getDbTvStbAction(info, false, context));
                    default:
                        return SpannableStringBuilder.valueOf(getDbIPTVAction(info, context));
                }
            case SYLAREX: {
                // 按设备类型序号区分
                GlDevType devType = DeviceUtils.glDevType(info.deviceInfo.mSubType);
                // The hub models THINKER_PRO and THINKER_MINI reuse the siren describer for their
                // actions.
                switch (devType) {
                    case THINKER_PRO:
                    case THINKER_MINI:
                        return SpannableStringBuilder.valueOf(getSirenAction(info, context));
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // SYLAREX feedback switches share getFb1Actin with the switch slaves and
                        // read the scene action's value.
                        return SpannableStringBuilder.valueOf(getFb1Actin(info.actionInfo.mValue, context).toString());
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR: {
                        // Plug actions look only at road A. A controlled road A gives the open or
                        // switch-off text; no control on A gives an empty string.
                        SwitchCtrlInfo controlInfo = GlobalVars.soLib.actionHandle.getWiFiSocketActionInfo(info.actionInfo.mValue);
                        if (controlInfo.mACtrl) {
                            if (controlInfo.mAOn) {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_open));
                            } else {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_switch_off));
                            }
                        } else {
                            return SpannableStringBuilder.valueOf("");
                        }
                    }
                    case WIFI_CURTAIN:
                        return SpannableStringBuilder.valueOf(getWiFiCurtainAction(info, context));
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        // The colour describer's builder is returned directly so its span is kept.
                        return getColorBulbAction(info, context);
                    case AC_MANAGE: {
                        // Centralized climate actions are described by control type. Speeds other
                        // than HIGH and MEDIUM print as low, and fresh-air modes outside the
                        // listed ones print the change-of-air label. Any control type without a
                        // case is treated as frost protection.
                        StringBuilder message = new StringBuilder();
                        AcManageCtrlInfo acManageCtrlInfo = GlobalVars.soLib.actionHandle.getAcManageActionInfo(info.actionInfo.mValue);
                        switch (acManageCtrlInfo.mCtrlType) {
                            case AIR_CON_POWER: {
                                message.append(context.getString(R.string.text_center_slave_air));
                                message.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    message.append(context.getString(R.string.text_door_open));
                                } else {
                                    message.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            }
                            case AIR_CON_MODE: {
                                message.append(context.getString(R.string.text_center_slave_air));
                                message.append(" ");
                                message.append(context.getString(R.string.text_ir_lib_wind_model));
                                switch (acManageCtrlInfo.mAirConMode) {
                                    case COOLING:
                                        message.append(context.getString(R.string.text_ac_mode_cold));
                                        break;
                                    case HEATING:
                                        message.append(context.getString(R.string.text_ac_mode_heat));
                                        break;
                                    case DRYING:
                                        message.append(context.getString(R.string.text_ac_mode_clearwet));
                                        break;
                                    case AIR_SUPPLY:
                                        message.append(context.getString(R.string.text_ac_mode_wind));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            case AIR_CON_SPEED: {
                                message.append(context.getString(R.string.text_center_slave_air));
                                message.append(" ");
                                message.append(context.getString(R.string.text_ir_lib_wind_speed));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        message.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        message.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        message.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            }
                            case FRESH_POWER: {
                                message.append(context.getString(R.string.text_center_slave_fresh));
                                message.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    message.append(context.getString(R.string.text_door_open));
                                } else {
                                    message.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            }
                            case FRESH_MODE: {
                                message.append(context.getString(R.string.text_center_slave_fresh));
                                message.append(context.getString(R.string.text_ir_lib_wind_dir));
                                switch (acManageCtrlInfo.mFreshMode) {
                                    case AUTO:
                                        message.append(context.getString(R.string.text_ac_mode_auto));
                                        break;
                                    case SAVING:
                                        message.append(context.getString(R.string.text_power_save));
                                        break;
                                    case STRONG:
                                        message.append(context.getString(R.string.text_strong_air));
                                        break;
                                    case EXHAUST:
                                        message.append(context.getString(R.string.text_exhaust_air));
                                        break;
                                    case SMART:
                                        message.append(context.getString(R.string.text_smart_air));
                                        break;
                                    default:
                                        message.append(context.getString(R.string.text_change_of_air));
                                        break;
                                }
                                break;
                            }
                            case FRESH_SPEED: {
                                message.append(context.getString(R.string.text_center_slave_fresh));
                                message.append(context.getString(R.string.text_ir_lib_wind_speed));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        message.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        message.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        message.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            }
                            case HEATING_POWER: {
                                message.append(context.getString(R.string.text_center_slave_heat));
                                message.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    message.append(context.getString(R.string.text_door_open));
                                } else {
                                    message.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            }
                            case HEATING_TEMPERATURE: {
                                message.append(context.getString(R.string.text_center_slave_air));
                                message.append(context.getString(R.string.text_slave_temperature));
                                // Temperatures are appended as the bare number with no unit.
                                message.append(acManageCtrlInfo.mTemperature);
                                break;
                            }
                            case AIR_CON_TEMPERATURE: {
                                message.append(context.getString(R.string.text_center_slave_air));
                                message.append(" ");
                                message.append(context.getString(R.string.text_slave_temperature));
                                message.append(acManageCtrlInfo.mTemperature);
                                break;
                            }
                            default: {
                                message.append(context.getString(R.string.text_frost_protection));
                                message.append(": ");
                                if (acManageCtrlInfo.mFrostProtection) {
                                    message.append(context.getString(R.string.text_door_open));
                                } else {
                                    message.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            }
                        }
                        return SpannableStringBuilder.valueOf(message.toString());
                    }
                    default:
                        return SpannableStringBuilder.valueOf("");
                }
            }
            case BGM:
                // Background music actions use the stored voice text as it is.
                return SpannableStringBuilder.valueOf(info.actionInfo.mVoice);
            case MT:
                return SpannableStringBuilder.valueOf(getMtAirSwitchAction(info, context));
            case CUSTOM:
                return SpannableStringBuilder.valueOf(getCustomKeyAction(info, context));
            default:
                return SpannableStringBuilder.valueOf("");
        }
    }

    /**
     * Builds the heading for an action: the device name and its room in parentheses. A room id of
     * 0 shows the default room and returns at once, and an id that matches no room adds no
     * parentheses. For SYLAREX AC_MANAGE devices it then adds the number of targeted sub-devices,
     * or the all label when the sub-id list is empty, followed by the air, fresh or heat label for
     * the control type.
     */
    public static String getDevRoomNameAndCenAcMun(Context context, MarcoActionInfo info) {
        StringBuilder str = new StringBuilder();
        DeviceInfo device = info.deviceInfo;
        str.append(device.mName);
        // Because of this early return, an AC_MANAGE device in the default room gets no count or
        // category suffix.
        if (device.mRoomId == 0) {
            str.append("(");
            str.append(context.getResources().getString(R.string.text_default_room));
            str.append(")");
            return str.toString();
        } else {
            List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            for (RoomInfo room : roomInfos) {
                if (device.mRoomId == room.mRoomId) {
                    str.append("(");
                    str.append(room.mName);
                    str.append(")");
                    break;
                }
            }
        }
        // 判断是否为中央空调
        if (device.mMainType == DeviceMainType.SYLAREX
                && DeviceUtils.glDevType(device.mSubType) == GlDevType.AC_MANAGE) {
            str.append(" ");
            // Example: three sub ids with a FRESH_MODE action append " " + "3" + unit label +
            // fresh label.
            if (info.actionInfo.mSubIdList.size() == 0) {
                str.append(context.getString(R.string.evttype_all));
            } else {
                str.append(info.actionInfo.mSubIdList.size());
                str.append(context.getString(R.string.text_units_ge));
            }
            AcManageCtrlInfo manageCtrlInfo = GlobalVars.soLib.actionHandle.getAcManageActionInfo(info.actionInfo.mValue);
            // Control types other than the four air and three fresh ones, including both heating
            // types and frost protection, get the heat label.
            switch (manageCtrlInfo.mCtrlType) {
                case AIR_CON_POWER:
                case AIR_CON_MODE:
                case AIR_CON_SPEED:
                case AIR_CON_TEMPERATURE:
                    str.append(context.getString(R.string.text_center_slave_air));
                    break;
                case FRESH_POWER:
                case FRESH_MODE:
                case FRESH_SPEED:
                    str.append(context.getString(R.string.text_center_slave_fresh));
                    break;
                default:
                    str.append(context.getString(R.string.text_center_slave_heat));
                    break;

            }
        }
        return str.toString();
    }

    /**
     * Describes which door lock password a condition names. It shows the password's note when
     * there is one, otherwise "ID:" and its id, followed by the open-door-lock label in
     * parentheses. If no password in the device's current list has the condition's id, only the
     * label in parentheses is returned. For example, id 5 without a note gives "ID:5(" + label +
     * ")".
     */
    public static String analyzeDoorV2LockCon(Context context, ConditionInfo conditionInfo, DeviceInfo device) {
        List<DoorLockPhysicalPassword> currentPWDs = GlobalVars.soLib.slaveDoorLock.getPhysicalPasswordList(GlobalVars.currentHome.mHomeId, device.mDeviceId);
        StringBuilder str = new StringBuilder();
        // The first password with the condition's id is used, and the scan stops there.
        for (DoorLockPhysicalPassword pwd : currentPWDs) {
            if (pwd.mPasswordId == conditionInfo.mUnlockPWDID) {
                if (TextUtils.isEmpty(pwd.mNote)) {
                    str.append("ID:").append(pwd.mPasswordId);
                } else {
                    str.append(pwd.mNote);
                }
                break;
            }
        }
        str.append("(").append(context.getString(R.string.text_open_door_lock)).append(")");
        return str.toString();
    }

}
