/*
 * Builds lists of Chinese name phrases for the rooms, devices and scenes of a home, and separately
 * filters a device list down to a set of accepted kinds. getMoJingEntities loads rooms, devices
 * and macros for one home from GlobalVars.soLib and starts with a fixed block of phrases. For each
 * supported device it then finds the device's room and appends the variants built by one of the
 * private get...DevEntity helpers. Multi-road switches and key panels get one set of variants per
 * road, named through getFbSwitchRoadName. getMoJingDevice does not share any step with the phrase
 * builder. All methods are static and the class keeps no state of its own.
 */
package com.sylarex.smartPartner.utils.third;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class MoJingUtils {

    /**
     * Returns the devices from datas whose main type is accepted below, in their input order. For
     * SYLAREX, CUSTOM, DATABASE and SLAVE the sub type must also be in that case's accepted set.
     * datas itself is not changed, and an empty input gives an empty list.
     */
    public static List<DeviceInfo> getMoJingDevice(List<DeviceInfo> datas) {
        List<DeviceInfo> mojingDatas = new ArrayList<>();
        for (DeviceInfo deviceInfo : datas) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // SYLAREX sub types are mapped through DeviceUtils.glDevType. This accepted
                    // set is wider than the three plug types that getMoJingEntities turns into
                    // phrases, so a device kept here may still contribute no phrases there.
                    switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                        case PLUG_POWER:
                        case PLUG:
                        case PLUG_FOUR:
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                        case RGBW_BULB:
                        case PM25:
                        case SMART_PI:
                        case AC_MANAGE:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case THINKER:
                        case LOCATION_HOST:
                        case GAS_GUARD:
                        case WIFI_CURTAIN:
                            mojingDatas.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOM:
                    // values()[mSubType] treats mSubType as the ordinal of CustomType, so a sub
                    // type outside the enum's range throws ArrayIndexOutOfBoundsException instead
                    // of reaching default; the DATABASE branch below works the same way with
                    // DatabaseType.
                    switch (CustomType.values()[deviceInfo.mSubType]) {
                        case CUSTOM:
                        case AC:
                        case TV:
                        case STB:
                        case RC_LIGHT:
                        case SOUNDBOX:
                        case FAN:
                        case CURTAIN:
                        case IPTV:
                            mojingDatas.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case TV:
                        case STB:
                        case IPTV:
                        case AC:
                            mojingDatas.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                // DOORBELL, RF315M, BGM and CAMERA devices are kept whatever their sub type.
                case DOORBELL:
                    mojingDatas.add(deviceInfo);
                    break;
                case RF315M:
                    mojingDatas.add(deviceInfo);
                    break;
                case BGM:
                    mojingDatas.add(deviceInfo);
                    break;
                case CAMERA:
                    mojingDatas.add(deviceInfo);
                    break;
                case SLAVE:
                    // SLAVE sub types are resolved through roomHandle.getSlaveType; slave kinds
                    // not listed fall to default and are dropped.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case RELAY_BETTER:
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                        case DIMMER_SWITCH:
                        case CURTAIN:
                        case AIR_CON_PANEL:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FEEDBACK_OUTLET:
                        case SECURITY_RC:
                        case SMOKE_SENSOR:
                        case WATER_LEAK_SENSOR:
                        case DOOR_SENSOR:
                        case MOTION_SENSOR:
                        case SIREN:
                        case DOORLOCK:
                        case DOORLOCK_V2:
                            mojingDatas.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The result is a list created on each call, so adding to or removing from it leaves datas
        // as it was.
        return mojingDatas;
    }

    /**
     * Produces the phrase list for homeId in three stages: 50 fixed phrases, then per-device
     * variants in device-list order, then three variants per macro. The list is not deduplicated,
     * so repeated names, or two devices of one kind in the same room, yield repeated strings.
     * context is used only to read the default road-name text when a switch road has no stored
     * name.
     */
    public static List<String> getMoJingEntities(Context context, String homeId) {
        // All three lists are loaded once, up front. The room for each device is then found by a
        // linear scan over roomInfos, so the work grows with rooms times devices.
        List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(homeId);
        List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        List<MacroInfo> macroInfos = GlobalVars.soLib.macroHandle.macroListLoad(homeId);

        List<String> entities = new ArrayList<>();

        // Arming and disarming commands come first and do not depend on what the home contains.
        entities.add("在家布防");
        entities.add("外出布防");
        entities.add("夜间布防");
        entities.add("撤防");

        // Generic category words follow. The blocks below then add many phrasings of all lights
        // and all curtains, so whole-home phrases are present even when the home has no device of
        // that kind.
        entities.add("灯");
        entities.add("开关");
        entities.add("插座");
        entities.add("情景面板");
        entities.add("温控面板");
        entities.add("窗帘");
        entities.add("空调");
        entities.add("电视");
        entities.add("机顶盒");
        entities.add("风扇");
        entities.add("空调扇");
        entities.add("空气净化器");
        entities.add("净化器");
        entities.add("音响");

        entities.add("所有灯");
        entities.add("所有的灯");
        entities.add("房里所有灯");
        entities.add("房内所有灯");
        entities.add("屋里所有灯");
        entities.add("屋内所有灯");
        entities.add("家里所有灯");
        entities.add("家里所有的灯");

        entities.add("全部灯");
        entities.add("全部的灯");
        entities.add("房里全部灯");
        entities.add("房内全部灯");
        entities.add("屋里全部灯");
        entities.add("屋内全部灯");
        entities.add("家里全部灯");
        entities.add("家里全部的灯");

        entities.add("所有窗帘");
        entities.add("所有的窗帘");
        entities.add("房里所有窗帘");
        entities.add("房内所有窗帘");
        entities.add("屋里所有窗帘");
        entities.add("屋内所有窗帘");
        entities.add("家里所有窗帘");
        entities.add("家里所有的窗帘");

        entities.add("全部窗帘");
        entities.add("全部的窗帘");
        entities.add("房里全部窗帘");
        entities.add("房内全部窗帘");
        entities.add("屋里全部窗帘");
        entities.add("屋内全部窗帘");
        entities.add("家里全部窗帘");
        entities.add("家里全部的窗帘");

        // Only device kinds with a case below produce phrases. Every other kind adds nothing, and
        // so does any device whose mRoomId matches no room.
        for (DeviceInfo info : deviceInfos) {
            switch (info.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info.mSubType)) {
                        case PLUG_POWER:
                        case PLUG:
                        case PLUG_FOUR:
                            // The inner break leaves the room loop at the first room whose id
                            // matches, so a device's phrases are added once even if two rooms
                            // share an id. The break after the loop then ends the switch case.
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    // Plugs use the switch phrasing with the device's own name
                                    // rather than per-road names.
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOM:
                    // CUSTOM and DATABASE devices map to one helper per sub type, and a DATABASE
                    // AC gives exactly the same phrases as a CUSTOM AC.
                    switch (CustomType.values()[info.mSubType]) {
                        case AC:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getACDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case TV:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getTVDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getSTBDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case RC_LIGHT:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getRCLightDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case SOUNDBOX:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getSoundBoxDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case FAN:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getFANDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getCurtainDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getIPTVDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    switch (DatabaseType.values()[info.mSubType]) {
                        case AC:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getACDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getSTBDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case TV:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getTVDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getIPTVDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // Slave switches are expanded per road, with names from getFbSwitchRoadName
                    // using a zero-based index. The road count is fixed by type: one for FB1_1,
                    // FB1_NEUTRAL_1 and FEEDBACK_OUTLET, two for the _2 types, three for the _3
                    // types and four for the IO modules.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FEEDBACK_OUTLET:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    break;
                                }
                            }
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 1)));
                                    break;
                                }
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    // Example: an FB1_3 with no stored road names gets three roads
                                    // named by the default text plus A, B and C. Each road expands
                                    // to seven variants, 21 strings in total.
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 1)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 2)));
                                    break;
                                }
                            }
                            break;
                        // DIMMER_SWITCH and slave CURTAIN use the device name as a whole, with no
                        // per-road names.
                        case DIMMER_SWITCH:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getLightSwitchDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getCurtainDevEntity(roomInfo.mName, info.mName));
                                    break;
                                }
                            }
                            break;
                        // Scene key panels take per-key names from the same road lookup, one key
                        // for MACRO_KEY_1 and four for MACRO_KEY_4, and expand each key with the
                        // three-variant key phrasing.
                        case MACRO_KEY_1:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getMacroKryDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    break;
                                }
                            }
                            break;
                        case MACRO_KEY_4:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getMacroKryDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    entities.addAll(getMacroKryDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 1)));
                                    entities.addAll(getMacroKryDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 2)));
                                    entities.addAll(getMacroKryDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 3)));
                                    break;
                                }
                            }
                            break;
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            for (RoomInfo roomInfo : roomInfos) {
                                if (info.mRoomId == roomInfo.mRoomId) {
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 0)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 1)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 2)));
                                    entities.addAll(getFbSwitchDevEntity(roomInfo.mName, getFbSwitchRoadName(context, info, 3)));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Each macro adds its bare name plus the name with 场景 before and after it; a macro named M
        // gives M, 场景M and M场景.
        for (MacroInfo info : macroInfos) {
            entities.add(info.mName);
            entities.add("场景" + info.mName);
            entities.add(info.mName + "场景");
        }
        return entities;
    }

    /**
     * Builds seven variants around the category word: the bare name, room plus name, the word
     * before or after the name, and the same three with 的 between room and the rest. For room R
     * and device D this gives D, RD, R电视D, RD电视, R的D, R的电视D and R的D电视.
     */
    private static List<String> getTVDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "电视" + devName);
        result.add(roomName + devName + "电视");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的电视" + devName);
        result.add(roomName + "的" + devName + "电视");
        return result;
    }

    /**
     * Same seven-variant layout as getTVDevEntity, with 机顶盒 as the category word.
     */
    private static List<String> getSTBDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "机顶盒" + devName);
        result.add(roomName + devName + "机顶盒");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的机顶盒" + devName);
        result.add(roomName + "的" + devName + "机顶盒");
        return result;
    }

    /**
     * Same seven-variant layout as getTVDevEntity, with 风扇 as the category word.
     */
    private static List<String> getFANDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "风扇" + devName);
        result.add(roomName + devName + "风扇");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的风扇" + devName);
        result.add(roomName + "的" + devName + "风扇");
        return result;
    }

    /**
     * Same seven-variant layout as getTVDevEntity, with 音箱 as the category word.
     */
    private static List<String> getSoundBoxDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "音箱" + devName);
        result.add(roomName + devName + "音箱");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的音箱" + devName);
        result.add(roomName + "的" + devName + "音箱");
        return result;
    }

    /**
     * Same seven-variant layout as getTVDevEntity, with 遥控灯 as the category word.
     */
    private static List<String> getRCLightDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "遥控灯" + devName);
        result.add(roomName + devName + "遥控灯");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的遥控灯" + devName);
        result.add(roomName + "的" + devName + "遥控灯");
        return result;
    }

    /**
     * Only three variants and no category word: the bare name, room plus name, and room 的 name;
     * for room R and device D, that is D, RD and R的D.
     */
    private static List<String> getIPTVDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "的" + devName);
        return result;
    }

    /**
     * Like getTVDevEntity with 空调 as the word, plus room plus 空调 without the device name. Every AC
     * in a room adds that same string, so two ACs in one room produce it twice.
     */
    private static List<String> getACDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "空调");
        result.add(roomName + "空调" + devName);
        result.add(roomName + devName + "空调");
        result.add(roomName + "的" + devName);
        result.add(roomName + "的空调" + devName);
        result.add(roomName + "的" + devName + "空调");
        return result;
    }

    /**
     * Same three variants as getIPTVDevEntity.
     */
    private static List<String> getCurtainDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "的" + devName);
        return result;
    }

    /**
     * Same three variants as getIPTVDevEntity, applied to the dimmer's device name.
     */
    private static List<String> getLightSwitchDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "的" + devName);
        return result;
    }

    /**
     * Same three variants as getIPTVDevEntity, applied to each key's name from
     * getFbSwitchRoadName.
     */
    private static List<String> getMacroKryDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(roomName + devName);
        result.add(roomName + "的" + devName);
        return result;
    }

    /**
     * Returns the name of road roadIndex of a multi-road device, where roadIndex is zero-based.
     * The stored note name is looked up with roadIndex + 1, so index 0 asks for road 1. The lookup
     * uses the home id held in GlobalVars.currentHome.
     */
    private static String getFbSwitchRoadName(Context context, DeviceInfo info, int roadIndex) {
        String roadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, info.mDeviceId, roadIndex + 1);
        // A null or empty stored name falls back to the default text resource followed by the
        // letter 'A' + roadIndex; index 0 gives A and index 3 gives D.
        if (TextUtils.isEmpty(roadName)) {
            roadName = context.getResources().getString(R.string.text_fb_name_def) + (char) ('A' + roadIndex);
        }
        return roadName;
    }

    /**
     * Builds seven switch variants: name, name plus 开关, name plus 的开关, room plus name, room 的
     * name, room 的 name 开关, and room name 的开关. Three of them carry no room name, so identically
     * named roads in different rooms produce identical strings.
     */
    private static List<String> getFbSwitchDevEntity(String roomName, String devName) {
        List<String> result = new ArrayList<>();
        result.add(devName);
        result.add(devName + "开关");
        result.add(devName + "的开关");
        result.add(roomName + devName);
        result.add(roomName + "的" + devName);
        result.add(roomName + "的" + devName + "开关");
        result.add(roomName + devName + "的开关");
        return result;
    }

    public static void addENTITY(Context context) {
    }
}
