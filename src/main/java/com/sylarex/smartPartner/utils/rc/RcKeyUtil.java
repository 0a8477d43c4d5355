/*
 * Maps remote-control key type numbers to drawable resource ids for key icons, with one lookup for
 * each key set: IPTV, set-top box and TV library keys, and the general KeyType set used for custom
 * keys. Each method turns the int into an enum constant by indexing that enum's values(), then
 * switches on the constant. The three library methods fall back to key_switch for any constant
 * they do not list. getCustomKeyDrawable uses key_custom for unlisted constants and key_switch for
 * numbers past the end of KeyType. Keys from different sets often share one image.
 */
package com.sylarex.smartPartner.utils.rc;

import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyType;
import com.yiyun.tz.R;

public class RcKeyUtil {

    /**
     * Returns the image for an IPTV library key. keyType must be a valid DbIptvKeyType ordinal,
     * since a negative or too-large value throws ArrayIndexOutOfBoundsException instead of
     * reaching the default.
     */
    public static int getDbIPTVKeyDrawable(int keyType) {
        // Fallback for every IPTV constant not listed below.
        int drawable = R.drawable.key_switch;

        switch (DbIptvKeyType.values()[keyType]) {
            // IPTV_STEEING is matched as the enum spells it and shares key_setting with STB_SET,
            // TV_ZHISHI and CTL_SET.
            case IPTV_STEEING:
                drawable = R.drawable.key_setting;
                break;
            case IPTV_OK:
                drawable = R.drawable.key_ok;
                break;
            case IPTV_LEFT:
                drawable = R.drawable.key_left;
                break;
            case IPTV_RIGHT:
                drawable = R.drawable.key_right;
                break;
            case IPTV_UP:
                drawable = R.drawable.key_up;
                break;
            case IPTV_DOWN:
                drawable = R.drawable.key_down;
                break;
            case IPTV_HOME:
                drawable = R.drawable.key_home;
                break;
            // Back uses the return image, the same one STB_RETURN and CTL_RETURN get.
            case IPTV_BACK:
                drawable = R.drawable.key_return;
                break;
            case IPTV_MENU:
                drawable = R.drawable.key_menu;
                break;
            // The volume keys reuse the vol_plus and vol_minus images shared with the STB, TV and
            // custom sets.
            case IPTV_VOLPLUSE:
                drawable = R.drawable.key_vol_plus;
                break;
            case IPTV_VOLMINUS:
                drawable = R.drawable.key_vol_minus;
                break;
            default:
                break;
        }

        return drawable;
    }


    /**
     * Returns the image for a set-top box library key, under the same rule as the IPTV method:
     * keyType must be a valid DbStbKeyType ordinal, and unlisted constants give key_switch.
     */
    public static int getDbSTBKeyDrawable(int keyType) {
        int drawable = R.drawable.key_switch;

        // values() returns a fresh copy of the enum array on each call, so each lookup allocates
        // one array before indexing it.
        switch (DbStbKeyType.values()[keyType]) {
            case STB_MUTE:
                drawable = R.drawable.key_mute;
                break;
            case STB_SET:
                drawable = R.drawable.key_setting;
                break;
            case STB_SOUNDPLUS:
                drawable = R.drawable.key_vol_plus;
                break;
            case STB_SOUNDMINUS:
                drawable = R.drawable.key_vol_minus;
                break;
            case STB_CHPLUS:
                drawable = R.drawable.key_ch_plus;
                break;
            case STB_CHMINUS:
                drawable = R.drawable.key_ch_minus;
                break;

            case STB_OK:
                drawable = R.drawable.key_ok;
                break;
            case STB_LEFT:
                drawable = R.drawable.key_left;
                break;
            case STB_RIGHT:
                drawable = R.drawable.key_right;
                break;
            case STB_UP:
                drawable = R.drawable.key_up;
                break;
            case STB_DOWN:
                drawable = R.drawable.key_down;
                break;
            case STB_MENU:
                drawable = R.drawable.key_menu;
                break;
            // STB_LOVE is shown with the collection image, as CTL_COLLECT is.
            case STB_LOVE:
                drawable = R.drawable.key_collection;
                break;
            case STB_RETURN:
                drawable = R.drawable.key_return;
                break;
            case STB_EXIT:
                drawable = R.drawable.key_exit;
                break;

            // The digit keys map one-to-one to the num images, and the same images serve TV_0 to
            // TV_9 and CTL_0 to CTL_9.
            case STB_1:
                drawable = R.drawable.key_num1;
                break;
            case STB_2:
                drawable = R.drawable.key_num2;
                break;
            case STB_3:
                drawable = R.drawable.key_num3;
                break;
            case STB_4:
                drawable = R.drawable.key_num4;
                break;
            case STB_5:
                drawable = R.drawable.key_num5;
                break;
            case STB_6:
                drawable = R.drawable.key_num6;
                break;
            case STB_7:
                drawable = R.drawable.key_num7;
                break;
            case STB_8:
                drawable = R.drawable.key_num8;
                break;
            case STB_9:
                drawable = R.drawable.key_num9;
                break;
            case STB_0:
                drawable = R.drawable.key_num0;
                break;
            default:
                break;
        }

        return drawable;
    }

    /**
     * Returns the image for a TV library key. keyType must be a valid DbTvKeyType ordinal, and any
     * constant not listed gets key_switch.
     */
    public static int getDbTVKeyDrawable(int keyType) {
        int drawable = R.drawable.key_switch;

        switch (DbTvKeyType.values()[keyType]) {
            case TV_MUTE:
                drawable = R.drawable.key_mute;
                break;
            case TV_AVTV:
                drawable = R.drawable.key_avtv;
                break;
            case TV_SOUNDPLUS:
                drawable = R.drawable.key_vol_plus;
                break;
            // TV_SOUNDMINES is matched as the enum spells it and maps to the volume-down image.
            case TV_SOUNDMINES:
                drawable = R.drawable.key_vol_minus;
                break;
            case TV_CHPLUS:
                drawable = R.drawable.key_ch_plus;
                break;
            case TV_CHMINUS:
                drawable = R.drawable.key_ch_minus;
                break;
            // TV_DONE shares the ok image with STB_OK, IPTV_OK and CTL_OK.
            case TV_DONE:
                drawable = R.drawable.key_ok;
                break;
            case TV_LEFT:
                drawable = R.drawable.key_left;
                break;
            case TV_RIGHT:
                drawable = R.drawable.key_right;
                break;
            case TV_UP:
                drawable = R.drawable.key_up;
                break;
            case TV_DOWN:
                drawable = R.drawable.key_down;
                break;
            // TV_PINGXIAN uses key_mode, and TV_ZHISHI below uses key_setting; both names are kept
            // as the enum spells them.
            case TV_PINGXIAN:
                drawable = R.drawable.key_mode;
                break;
            case TV_MENU:
                drawable = R.drawable.key_menu;
                break;
            case TV_ZHISHI:
                drawable = R.drawable.key_setting;
                break;
            case TV_SLEEP:
                drawable = R.drawable.key_sleep;
                break;

            case TV_1:
                drawable = R.drawable.key_num1;
                break;
            case TV_2:
                drawable = R.drawable.key_num2;
                break;
            case TV_3:
                drawable = R.drawable.key_num3;
                break;
            case TV_4:
                drawable = R.drawable.key_num4;
                break;
            case TV_5:
                drawable = R.drawable.key_num5;
                break;
            case TV_6:
                drawable = R.drawable.key_num6;
                break;
            case TV_7:
                drawable = R.drawable.key_num7;
                break;
            case TV_8:
                drawable = R.drawable.key_num8;
                break;
            case TV_9:
                drawable = R.drawable.key_num9;
                break;
            case TV_0:
                drawable = R.drawable.key_num0;
                break;

            default:
                break;
        }

        return drawable;
    }

    /**
     * Returns the image for a key of the general KeyType set, used for custom remotes. Unlike the
     * other three methods, it returns from each case instead of keeping a variable, and it checks
     * the upper bound before indexing.
     */
    public static int getCustomKeyDrawable(int keyType) {

        // An index at or past the end of KeyType returns key_switch instead of throwing; if
        // KeyType had 60 constants, both 60 and 75 would land here. A negative index is not caught
        // here and still throws on the array access.
        if (keyType >= KeyType.values().length) {
            return R.drawable.key_switch;
        }

        switch (KeyType.values()[keyType]) {
            case CTL_AVTV:
                return R.drawable.key_avtv;

            case CTL_EXIT:
                return R.drawable.key_exit;
            case CTL_RETURN:
                return R.drawable.key_return;
            case CTL_VOL_UP:
                return R.drawable.key_vol_plus;
            case CTL_VOL_DOWN:
                return R.drawable.key_vol_minus;
            case CTL_CH_UP:
                return R.drawable.key_ch_plus;
            case CTL_CH_DOWN:
                return R.drawable.key_ch_minus;
            case CTL_MUTE:
                return R.drawable.key_mute;

            case CTL_FORWARD:
                return R.drawable.key_fastforward;
            case CTL_BACKWARD:
                return R.drawable.key_fastbackward;
            case CTL_PRE:
                return R.drawable.key_pre;
            case CTL_NEXT:
                return R.drawable.key_next;
            case CTL_PLAY_STOP:
                return R.drawable.key_play;
            case CTL_REPEAT:
                return R.drawable.key_repeat;
            case CTL_RANDOM:
                return R.drawable.key_random;

            case CTL_MOVE_OUT:
                return R.drawable.key_moveout;

            case CTL_MENU:
                return R.drawable.key_menu;
            case CTL_COLLECT:
                return R.drawable.key_collection;
            case CTL_SET:
                return R.drawable.key_setting;
            case CTL_DEL:
                return R.drawable.key_delete;

            case CTL_ROUND_BTN:
                return R.drawable.key_roundbin;
            case CTL_AUTO:
                return R.drawable.key_auto;
            case CTL_O2:
                return R.drawable.key_oxygen;
            case CTL_WIND_SPEED:
                return R.drawable.key_wind_speed;
            case CTL_WIND_DIR:
                return R.drawable.key_wind_dir;
            // Two constants share this case: CTL_WIND and CTL_WIND_CLASS both show key_wind_class,
            // and CTL_HEAT and CTL_HOT_WIND below both show key_heat.
            case CTL_WIND:
            case CTL_WIND_CLASS:
                return R.drawable.key_wind_class;
            case CTL_TIME:
                return R.drawable.key_timing;
            case CTL_COOL_WIND:
                return R.drawable.key_cold_wind;
            case CTL_DRY:
                return R.drawable.key_dry;
            case CTL_COOL:
                return R.drawable.key_cool;
            case CTL_HEAT:
            case CTL_HOT_WIND:
                return R.drawable.key_heat;
            case CTL_MODE:
                return R.drawable.key_mode;
            case CTL_SLEEP:
                return R.drawable.key_sleep;

            case CTL_OUTLET:
                return R.drawable.key_outlet;
            case CTL_PLUG:
                return R.drawable.key_plug;
            case CTL_LIGHT:
                return R.drawable.key_light;

            // The curtain keys, and the light on and off keys below, each get their own image
            // instead of sharing the switch image.
            case CTL_CURTAIN_OPEN:
                return R.drawable.key_curtain_open;
            case CTL_CURTAIN_STOP:
                return R.drawable.key_curtain_stop;
            case CTL_CURTAIN_CLOSE:
                return R.drawable.key_curtain_close;

            case CTL_OK:
                return R.drawable.key_ok;
            case CTL_LEFT:
                return R.drawable.key_left;
            case CTL_RIGHT:
                return R.drawable.key_right;
            case CTL_UP:
                return R.drawable.key_up;
            case CTL_DOWN:
                return R.drawable.key_down;
            case CTL_LIGHT_ON:
                return R.drawable.key_light_on;
            case CTL_LIGHT_OFF:
                return R.drawable.key_light_off;

            case CTL_1:
                return R.drawable.key_num1;
            case CTL_2:
                return R.drawable.key_num2;
            case CTL_3:
                return R.drawable.key_num3;
            case CTL_4:
                return R.drawable.key_num4;
            case CTL_5:
                return R.drawable.key_num5;
            case CTL_6:
                return R.drawable.key_num6;
            case CTL_7:
                return R.drawable.key_num7;
            case CTL_8:
                return R.drawable.key_num8;
            case CTL_9:
                return R.drawable.key_num9;
            case CTL_0:
                return R.drawable.key_num0;

            case CTL_FRESH:
                return R.drawable.key_fresh;
            // Of this last group, only CTL_HOME shares its image with another set, using key_home
            // as IPTV_HOME does.
            case CTL_POWER_SAVE:
                return R.drawable.key_power_save;
            case CTL_DEODORATE:
                return R.drawable.key_deodorate;
            case CTL_PURITY:
                return R.drawable.key_purity;
            case CTL_LED:
                return R.drawable.key_led;
            case CTL_HOME:
                return R.drawable.key_home;

            // Constants inside the enum but not listed here fall back to key_custom, unlike the
            // key_switch used above for out-of-range indexes.
            default:
                return R.drawable.key_custom;
        }
    }
}
