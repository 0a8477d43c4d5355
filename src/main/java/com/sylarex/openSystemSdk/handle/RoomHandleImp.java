/*
 * Builds a localized default display name for a device from its main type and numeric subtype,
 * answering the RoomHandleObserver callback getNewDeviceTypeName. The outer switch on
 * DeviceMainType selects a device family. Families with subtypes turn subType into a second enum
 * and pick a string resource in a nested switch, while single-name families map straight to one
 * resource. Unlisted values fall back to a generic unknown-device or other-device string. The
 * SLAVE branch depends on the shared GlobalVars.soLib and creates it on first use.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sylarex.openSystemSdk.R;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.Rf315mType;
import com.gl.RoomHandleObserver;

public class RoomHandleImp extends RoomHandleObserver {

    /**
     * Used for getResources in every branch and, in the SLAVE branch, to create the shared library
     * instance when none exists yet.
     */
    private Context context;

    public RoomHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public String getNewDeviceTypeName(DeviceMainType type, int subType) {
        // Each branch of the switches below assigns a resource string, so this empty start value
        // is replaced before it is returned.
        String deviceName = "";
        Log.e("RoomHandleImp", "getNewDeviceTypeName: " + type.name());
        // tempType and i both hold a clamped subtype index; only one branch runs per call, so the
        // locals are shared across branches.
        int tempType;
        int i;
        Resources res = context.getResources();
        CustomType myCustomType;
        GlDevType deviceType;
        DatabaseType databaseType;
        Rf315mType rf315mType;
        // Only the family is decided here; in the CUSTOM, SYLAREX, RF315M, SLAVE and DATABASE
        // families, subType then chooses the concrete name.
        switch (type) {
            case CUSTOM:
                // A subType at or beyond the number of CustomType constants is clamped to index 0
                // instead of indexing past the array: subType equal to CustomType.values().length
                // gives the same name as subType 0.
                tempType = subType >= CustomType.values().length ? 0 : subType;
                myCustomType = CustomType.values()[tempType];
                Log.e("CustomType", "" + myCustomType.name());
                // Each CustomType listed maps to its own string; constants not listed here get the
                // unknown-device text.
                switch (myCustomType) {
                    case STB:
                        deviceName = res.getString(R.string.text_stb);
                        break;
                    // CustomType shares text_stb, text_tv, text_ac and text_iptv with the DATABASE
                    // branch below, so both families show the same names for those kinds.
                    case AC:
                        deviceName = res.getString(R.string.text_ac);
                        break;
                    case TV:
                        deviceName = res.getString(R.string.text_tv);
                        break;
                    case FAN:
                        deviceName = res.getString(R.string.text_fan);
                        break;
                    case CURTAIN:
                        deviceName = res.getString(R.string.text_curtain);
                        break;
                    case SOUNDBOX:
                        deviceName = res.getString(R.string.text_sound_box);
                        break;
                    case RC_LIGHT:
                        deviceName = res.getString(R.string.text_rc_light);
                        break;
                    case IPTV:
                        deviceName = res.getString(R.string.text_iptv);
                        break;
                    case PROJECTOR:
                        deviceName = res.getString(R.string.text_projector);
                        break;
                    case AIR_PURIFIER:
                        deviceName = res.getString(R.string.text_air_purifire);
                        break;
                    case AC_FAN:
                        deviceName = res.getString(R.string.text_ac_fan);
                        break;
                    case ONE_KEY:
                        deviceName = res.getString(R.string.text_one_key);
                        break;
                    case CUSTOM:
                        deviceName = res.getString(R.string.text_custom);
                        break;
                    default:
                        deviceName = res.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case SYLAREX:
                // Same clamp, against GlDevType.values().length, but the index is turned into a
                // GlDevType by DeviceUtils.glDevType rather than by values()[i].
                i = subType >= GlDevType.values().length ? 0 : subType;
                deviceType = DeviceUtils.glDevType(i);
                switch (deviceType) {
                    // The five THINKER variants each get their own resource, so each one shows a
                    // distinct default name.
                    case THINKER:
                        deviceName = res.getString(R.string.thinker);
                        break;
                    case THINKER_PRO:
                        deviceName = res.getString(R.string.thinker_pro);
                        break;
                    case THINKER_485:
                        deviceName = res.getString(R.string.thinker485);
                        break;
                    case THINKER_MINI:
                        deviceName = res.getString(R.string.thinker_mini);
                        break;
                    case THINKER_MINI_86:
                        deviceName = res.getString(R.string.thinker_mini86);
                        break;
                    case ACCESSORY:
                        deviceName = res.getString(R.string.text_condition_part);
                        break;
                    // Three plug variants share one Wi-Fi socket name; a plug variant not added to
                    // this group falls to the unknown-device default.
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        deviceName = res.getString(R.string.text_wifi_socket);
                        break;
                    // AC_MANAGE uses the same text_cen_air_control resource as the AIR_CON main
                    // type further down, so both show one name.
                    case AC_MANAGE: {
                        deviceName = res.getString(R.string.text_cen_air_control);
                    }
                    break;
                    case RGBW_BULB: {
                        deviceName = res.getString(R.string.text_color_bulb);
                    }
                    break;
                    case RGBW_LIGHT_STRIP: {
                        deviceName = res.getString(R.string.text_light_strip);
                    }
                    break;
                    case SMART_PI: {
                        deviceName = res.getString(R.string.text_smart_pi);
                    }
                    break;
                    case LOCATION_HOST: {
                        deviceName = res.getString(R.string.text_base_host);
                    }
                    break;
                    // All four FEEDBACK_SWITCH variants share one resource, so the default name
                    // does not tell them apart.
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4: {
                        deviceName = res.getString(R.string.text_wifi_fb_switch);
                    }
                    break;
                    case WIFI_CURTAIN: {
                        deviceName = res.getString(R.string.text_wifi_curtain);
                    }
                    break;
                    case GAS_GUARD:
                        deviceName = res.getString(R.string.text_gas_sensor);
                        break;
                    default:
                        deviceName = res.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case RF315M:
                // Clamped like the other families, but unlisted RF315M kinds fall back to
                // text_other_dev rather than the unknown-device text used elsewhere.
                i = subType >= Rf315mType.values().length ? 0 : subType;
                rf315mType = Rf315mType.values()[i];
                switch (rf315mType) {
                    case GAS:
                        deviceName = res.getString(R.string.text_rf315m_gas);
                        break;
                    case PIR:
                        deviceName = res.getString(R.string.text_rf315m_pir);
                        break;
                    case SHAKE:
                        deviceName = res.getString(R.string.text_rf315m_shake);
                        break;
                    case SMOKE:
                        deviceName = res.getString(R.string.text_rf315m_smoke);
                        break;
                    case SOS:
                        deviceName = res.getString(R.string.text_rf315m_sos);
                        break;
                    case DOOR:
                        deviceName = res.getString(R.string.text_rf315m_door);
                        break;
                    case WATER_LEAK:
                        deviceName = res.getString(R.string.text_rf315m_water_leak);
                        break;
                    default:
                        deviceName = res.getString(R.string.text_other_dev);
                        break;
                }
                break;
            case SLAVE: {
                // The slave type comes from the shared library's room handle, so GlobalVars.soLib
                // is created with SoLibraryInit.getInstance on first use if nothing has set it
                // yet.
                if (GlobalVars.soLib == null) {
                    GlobalVars.soLib = SoLibraryInit.getInstance(context);
                }
                // Unlike the other families, subType is passed through unclamped and getSlaveType
                // decides which constant it stands for.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(subType)) {
                    case FEEDBACK_OUTLET:
                        deviceName = res.getString(R.string.text_feedback_socket);
                        break;
                    case MOTION_SENSOR:
                        deviceName = res.getString(R.string.text_ir_siner);
                        break;
                    case DIMMER_SWITCH:
                        deviceName = res.getString(R.string.text_light_switch);
                        break;
                    case CONNECT_MODULE:
                        deviceName = res.getString(R.string.text_slave_type_connect_module);
                        break;
                    case AIR_CON_PANEL:
                        deviceName = res.getString(R.string.text_slave_acpanel);
                        break;
                    case RELAY:
                        deviceName = res.getString(R.string.text_slave_relay);
                        break;
                    case CURTAIN:
                        deviceName = res.getString(R.string.text_slave_curtain);
                        break;
                    case SIREN:
                        deviceName = res.getString(R.string.text_slave_siren);
                        break;
                    // Paired constants such as IO_MODULA and IO_MODULA_NEUTRAL, or DOORLOCK and
                    // DOORLOCK_V2 below, share one name.
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        deviceName = res.getString(R.string.text_io_model);
                        break;
                    case RELAY_BETTER:
                        deviceName = res.getString(R.string.text_slave_type_battery);
                        break;
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        deviceName = res.getString(R.string.text_door_lock);
                        break;
                    case DOOR_SENSOR:
                        deviceName = res.getString(R.string.text_door_siner);
                        break;

                    case SECURITY_RC:
                        deviceName = res.getString(R.string.text_security_remote);
                        break;


                    case MANIPULATOR:
                        deviceName = res.getString(R.string.text_manipulator);
                        break;

                    // MACRO_KEY_1 and MACRO_KEY_4 both show the scene panel name.
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                        deviceName = res.getString(R.string.text_scene_pannel);
                        break;

                    case THI_SENSOR:
                        deviceName = res.getString(R.string.text_slave_type_thi_sensor);
                        break;

                    case SHAKE_SENSOR:
                        deviceName = res.getString(R.string.text_slave_type_shake_sensor);
                        break;

                    case WATER_LEAK_SENSOR:
                        deviceName = res.getString(R.string.text_slave_type_waterleak_sensor);
                        break;


                    case SMOKE_SENSOR:
                        deviceName = res.getString(R.string.text_slave_type_smoke_sensor);
                        break;

                    // Each scenario switch variant gets its own resource, unlike the plain
                    // feedback switches in the SYLAREX branch.
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        deviceName = res.getString(R.string.text_slave_type_fb_scene_switch_1);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        deviceName = res.getString(R.string.text_slave_type_fb_scene_switch_2);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        deviceName = res.getString(R.string.text_slave_type_fb_scene_switch_3);
                        break;
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        deviceName = res.getString(R.string.text_slave_type_fb_scene_switch_4);
                        break;
                    case CARD_MODULE:
                        deviceName = res.getString(R.string.text_slave_type_card_module);
                        break;
                    // All six FB1 variants, with and without NEUTRAL, share one name.
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                        deviceName = res.getString(R.string.text_fackback_fb);
                        break;
                    default:
                        deviceName = res.getString(R.string.text_unknow_dev);//未知设备
                        break;
                }
            }
            break;
            // GUOGEE, CAMERA, BGM, DOORBELL, AIR_CON, UNKNOWN and MT ignore subType entirely and
            // each map to a single resource.
            case GUOGEE:{
                deviceName = res.getString(R.string.text_hotel_music_panel);//酒店MUSIC面板
            }
            break;
            case CAMERA:
                deviceName = res.getString(R.string.text_camera_default_name);
                break;
            case BGM:
                deviceName = res.getString(R.string.text_jdplay_speaker);
                break;
            case DOORBELL:
                deviceName = res.getString(R.string.text_doorbell_default_name);
                break;
            case AIR_CON:
                deviceName = res.getString(R.string.text_cen_air_control);
                break;
            // UNKNOWN is handled explicitly but yields the same string as the outer default
            // branch.
            case UNKNOWN:
                deviceName = res.getString(R.string.text_unknow_dev);
                break;
            case DATABASE:
                // Clamped the same way against DatabaseType.values().length; only four database
                // kinds have names and the rest show unknown-device.
                tempType = subType >= DatabaseType.values().length ? 0 : subType;
                databaseType = DatabaseType.values()[tempType];
                switch (databaseType) {
                    case STB:
                        deviceName = res.getString(R.string.text_stb);
                        break;
                    case TV:
                        deviceName = res.getString(R.string.text_tv);
                        break;
                    case AC:
                        deviceName = res.getString(R.string.text_ac);
                        break;
                    case IPTV:
                        deviceName = res.getString(R.string.text_iptv);
                        break;
                    default:
                        deviceName = res.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case MT:
                deviceName = res.getString(R.string.text_mt_air_switch);
                break;
            // Any DeviceMainType not listed above gets the unknown-device text rather than an
            // empty name.
            default:
                deviceName = res.getString(R.string.text_unknow_dev);
                break;
        }
        return deviceName;
    }
}
