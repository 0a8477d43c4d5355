/*
 * Turns a stored remote-control key code into the Chinese label shown for that key.
 * getDbCtrlKeyName resolves a remote-type ordinal through LibRemoteType and hands the key ordinal
 * to the TV, set-top-box or IPTV lookup. Each of those lookups resolves the ordinal against its
 * own com.gl key enum and switches on the constant. Every lookup indexes an enum's values() array
 * directly, so both integers must be valid ordinals, and reordering those enums changes which
 * label a stored code yields. Constants without a case fall to the shared default label "正常".
 */
package com.sylarex.smartPartner.utils.rc;

import com.sylarex.smartPartner.data.LibRemoteType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;

public class RemoteCtrlUtil {
    //------------------------------------------- Db ---------------------------------------------

    public static String getDbCtrlKeyName(int mType, int dbType) {
        // Holds the label from whichever per-type lookup the switch picks; every branch assigns
        // it, so it needs no initial value.
        String key;
        // mType is an ordinal into LibRemoteType.values(), so a negative or too-large value throws
        // ArrayIndexOutOfBoundsException before any lookup runs. For example, if mType is the
        // ordinal of IRLIB_TV and dbType the ordinal of TV_10, the TV lookup runs and the result
        // is "#".
        switch (LibRemoteType.values()[mType]){
            case IRLIB_TV:
                key = getTVKeyName(dbType);
                break;
            case IRLIB_STB:
                key = getSTBKeyName(dbType);
                break;
            case IRLIB_IPTV:
                key = getIPTVKeyName(dbType);
                break;
            // Remote types other than TV, STB and IPTV are not resolved further, so dbType is
            // ignored and the fallback label is returned.
            default:
                key = "正常";
                break;
        }
        return key;
    }

    /**
     * Maps an IPTV key ordinal to its label; only the twelve listed constants get their own label,
     * and every other constant gets the default.
     */
    public static String getIPTVKeyName(int dbType) {
        String key;
        // dbType must be a valid DbIptvKeyType ordinal; an out-of-range value throws instead of
        // reaching the default branch.
        DbIptvKeyType type = DbIptvKeyType.values()[dbType];
        switch (type){
            case IPTV_POWER:
                key = "电源";
                break;
            case IPTV_OK:
                key = "OK";
                break;
            case IPTV_UP:
                key = "上";
                break;
            case IPTV_DOWN:
                key = "下";
                break;
            case IPTV_LEFT:
                key = "左";
                break;
            case IPTV_RIGHT:
                key = "右";
                break;
            case IPTV_BACK:
                key = "返回";
                break;
            case IPTV_HOME:
                key = "首页";
                break;
            case IPTV_MENU:
                key = "菜单";
                break;
            case IPTV_VOLMINUS:
                key = "音量-";
                break;
            case IPTV_VOLPLUSE:
                key = "音量+";
                break;
            case IPTV_STEEING:
                key = "设置";
                break;
            default:
                key = "正常";
                break;
        }
        return  key;
    }

    /**
     * Maps a TV key ordinal to its label. Unlike the IPTV lookup, key starts at "屏显", and that is
     * what any case returns if it breaks without assigning.
     */
    public static String getTVKeyName(int dbType) {
        String key = "屏显";
        DbTvKeyType type = DbTvKeyType.values()[dbType];
        switch (type){
            case TV_POWER:
                key = "电源";
                break;
            case TV_LIYIN:
                key = "丽音";
                break;
            case TV_ZHISHI:
                key = "制式";
                break;
            case TV_SLEEP:
                key = "睡眠";
                break;
            case TV_0:
                key = "0";
                break;
            case TV_1:
                key = "1";
                break;
            case TV_2:
                key = "2";
                break;
            case TV_3:
                key = "3";
                break;
            case TV_4:
                key = "4";
                break;
            case TV_5:
                key = "5";
                break;
            case TV_6:
                key = "6";
                break;
            case TV_7:
                key = "7";
                break;
            case TV_8:
                key = "8";
                break;
            case TV_9:
                key = "9";
                break;
            // TV_10 is labelled "#" rather than "10".
            case TV_10:
                key = "#";
                break;
            case TV_SOUND:
                key = "声音";
                break;
            case TV_JIAOTI:
                key = "节目交替";
                break;
            // There is no assignment here, so TV_PICTURE returns the initial "屏显"; TV_PINGXIAN
            // below behaves the same way.
            case TV_PICTURE:
                break;
            case TV_UP:
                key = "上";
                break;
            case TV_DOWN:
                key = "下";
                break;
            case TV_LEFT:
                key = "左";
                break;
            case TV_RIGHT:
                key = "右";
                break;
            case TV_DONE:
                key = "OK";
                break;
            case TV_BACK:
                key = "返回";
                break;
            case TV_MENU:
                key = "菜单";
                break;
            case TV_SOUNDMINES:
                key = "音量-";
                break;
            case TV_SOUNDPLUS:
                key = "音量+";
                break;
            case TV_CHPLUS:
                key = "频道+";
                break;
            case TV_CHMINUS:
                key = "频道-";
                break;
            // TV_BANYIN shares the "丽音" label with TV_LIYIN, and TV_JIAOHUAN shares "节目交替" with
            // TV_JIAOTI, so the label alone cannot tell these codes apart.
            case TV_BANYIN:
                key = "丽音";
                break;
            case TV_PINGXIAN:
                break;
            case TV_JIAOHUAN:
                key = "节目交替";
                break;
            case TV_AVTV:
                key = "信号源";
                break;
            case TV_MUTE:
                key = "静音";
                break;
            case TV_HOME:
                key = "首页";
                break;
            default:
                key = "正常";
                break;
        }
        return key;
    }

    /**
     * Maps a set-top-box key ordinal to its label, covering digits, navigation, colour keys,
     * letters A to F, playback and six numbered favourite slots.
     */
    public static String getSTBKeyName(int dbType) {
        // Starts empty, so STB_LAST2 and STB_LIST2 return an empty label rather than the default,
        // because they break without assigning.
        String key = "";
        // Indexed by ordinal like the other lookups, so a dbType outside DbStbKeyType's range
        // throws.
        DbStbKeyType type = DbStbKeyType.values()[dbType];
        switch (type){
            case STB_0:
                key = "0";
                break;
            case STB_1:
                key = "1";
                break;
            case STB_2:
                key = "2";
                break;
            case STB_3:
                key = "3";
                break;
            case STB_4:
                key = "4";
                break;
            case STB_5:
                key = "5";
                break;
            case STB_6:
                key = "6";
                break;
            case STB_7:
                key = "7";
                break;
            case STB_8:
                key = "8";
                break;
            case STB_9:
                key = "9";
                break;
            // STB_LAST and STB_LIST both give "应用".
            case STB_LAST:
                key = "应用";
                break;
            case STB_LAST2:
                break;
            // STB_WAIT carries the same "电源" label that the TV and IPTV power keys use.
            case STB_WAIT:
                key = "电源";
                break;
            case STB_CHPLUS:
                key = "频道+";
                break;
            case STB_CHMINUS:
                key = "频道-";
                break;
            case STB_SOUNDPLUS:
                key = "音量+";
                break;
            case STB_SOUNDMINUS:
                key = "音量-";
                break;
            case STB_UP:
                key = "上";
                break;
            case STB_DOWN:
                key = "下";
                break;
            case STB_LEFT:
                key = "左";
                break;
            case STB_RIGHT:
                key = "右";
                break;
            case STB_OK:
                // The set-top-box OK key shows "确认", while the TV and IPTV OK keys show "OK".
                key = "确认";
                break;
            case STB_RETURN:
                key = "返回";
                break;
            case STB_MENU:
                key = "菜单";
                break;
            case STB_RED:
                key = "红";
                break;
            case STB_GREEN:
                key = "绿";
                break;
            case STB_YELLOW:
                key = "黄";
                break;
            case STB_BLUE:
                key = "蓝";
                break;
            case STB_UPPAGE:
                key = "上页";
                break;
            case STB_DOWNPAGE:
                key = "下页";
                break;
            case STB_SOUND:
                key = "声音";
                break;
            case STB_MESSAGE:
                key = "信息";
                break;
            case STB_LIST:
                key = "应用";
                break;
            case STB_MUTE:
                key = "静音";
                break;
            case STB_LOVE:
                key = "喜爱";
                break;
            case STB_GUIDES:
                key = "导视";
                break;
            case STB_TV:
                key = "电视";
                break;
            case STB_BROADCAST:
                key = "广播";
                break;
            case STB_NEWS:
                key = "资讯";
                break;
            case STB_STOCK:
                key = "股票";
                break;
            case STB_DEMAND:
                key = "点播";
                break;
            case STB_MAIL:
                key = "邮件";
                break;
            case STB_GAMES:
                key = "游戏";
                break;
            case STB_LIST2:
                break;
            case STB_SET:
                key = "设置";
                break;
            case STB_MAINPAGE:
                key = "主页";
                break;
            case STB_RECORD:
                key = "录制";
                break;
            case STB_STOPRECORD:
                key = "停止";
                break;
            case STB_A:
                key = "A";
                break;
            case STB_B:
                key = "B";
                break;
            case STB_C:
                key = "C";
                break;
            case STB_D:
                key = "D";
                break;
            case STB_E:
                key = "E";
                break;
            case STB_F:
                key = "F";
                break;
            // STB_EXIT and STB_RETURN both resolve to "返回", which is also the label of the TV and
            // IPTV back keys.
            case STB_EXIT:
                key = "返回";
                break;
            case STB_REWIND:
                key = "快退";
                break;
            case STB_FAST:
                key = "快进";
                break;
            case STB_PLAY:
                key = "播放\\/暂停";
                break;
            case STB_KEEP1:
                key = "收藏1";
                break;
            case STB_KEEP2:
                key = "收藏2";
                break;
            case STB_KEEP3:
                key = "收藏3";
                break;
            case STB_KEEP4:
                key = "收藏4";
                break;
            case STB_KEEP5:
                key = "收藏5";
                break;
            case STB_KEEP6:
                key = "收藏6";
                break;
            // Reached only by constants with no case above; they get the same fallback as unknown
            // remote types.
            default:
                key = "正常";
                break;
        }
        return key;
    }

}
