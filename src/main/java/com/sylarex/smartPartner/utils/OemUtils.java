/*
 * Static lookups that feed the device-control and add-device screens: button titles and subtitles
 * read from string-array resources, the grouped list of device types offered for adding, an array
 * of activity classes, a variant of the type list for the YKB screen, room image names and a query
 * fragment. The list and array builders create new collections on each call, and the class keeps
 * no state of its own. The type lists depend on the hotel-system flag, the system-language check
 * and whether the installed APK is a debug build, all read at the moment of the call.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.addSlave.AddPhysicalSecurity;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.openSystemSdk.utils.APKUtils;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.thinker.addDevice.esp.EspConfigReadyActivity;
import com.sylarex.thinker.addDevice.scan.ScanConfigActivity;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.ThinkerConfigActivity;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class OemUtils {

    //控制界面显示按钮文字
    public static String[] getControlBtnTitle(Context context) {
        // Reads the array from resources on each call, so the labels follow the app's current
        // locale configuration; the result length is whatever the resource defines.
        return context.getResources().getStringArray(R.array.text_dev_type);
    }

    //控制界面显示按钮副标题
    public static String[] getControlBtnSubTitle(Context context) {
        // The subtitles come from a separate array resource, and this method does not relate its
        // length to the title array.
        return context.getResources().getStringArray(R.array.text_dev_type_sub_title);
    }

    //添加设备界面显示数据
    public static List<List<AddDevType>> getAddDevType(Context context) {
        // The result holds four groups in a fixed order, devOne, devTwoList, devThreeList and
        // devFourList, so callers see them at indexes 0 to 3; the last group holds only
        // OtherSecurity.
        List<List<AddDevType>> devAll = new ArrayList<>();
        List<AddDevType> devOne = new ArrayList<>();
        devOne.add(AddDevType.ThinkerPro);
        devOne.add(AddDevType.Thinker);
        devOne.add(AddDevType.ThinkerMini);
        // Conditional entries are inserted in the middle, so the positions after them shift: with
        // isHotelSystem true, Thinker485 sits at index 3 and ThinkerMini86 moves from index 3 to
        // 4.
        if (GlobalVars.isHotelSystem) {
            devOne.add(AddDevType.Thinker485);
        }
        devOne.add(AddDevType.ThinkerMini86);
        devOne.add(AddDevType.SmartPI);
        devOne.add(AddDevType.WiFiSocket);
        devOne.add(AddDevType.USWiFiSocket);
        devOne.add(AddDevType.EUWiFiSocket);
        devOne.add(AddDevType.RelayWiFiSocket);
        devOne.add(AddDevType.WallWiFiSocket);
        devOne.add(AddDevType.LocationBase);
        devOne.add(AddDevType.ColorBulb);
        devOne.add(AddDevType.LightStrip);
        // Both entries are added only when SystemUtils.isChineseSystem() returns true, between
        // LightStrip and AcManage; otherwise AcManage directly follows LightStrip.
        if (SystemUtils.isChineseSystem()) {
            devOne.add(AddDevType.MtAirSwitch);
            devOne.add(AddDevType.HotelMusicPanel);
        }
        devOne.add(AddDevType.AcManage);
        devOne.add(AddDevType.GasGuard);
        devOne.add(AddDevType.DimmerSystem);
        // The debug-only entries go at the end of the first group, so in release builds the group
        // ends with DimmerSystem. With every condition false the group has 16 entries, and with
        // all of them true it has 21.
        if (APKUtils.isApkInDebug(context)) {
            devOne.add(AddDevType.WiFiSwitch);
            devOne.add(AddDevType.WiFiCurtain);
        }
        devAll.add(devOne);

        List<AddDevType> devTwoList = new ArrayList<>();
        devTwoList.add(AddDevType.Extension);
        devTwoList.add(AddDevType.FeedbackSwitch);
        devTwoList.add(AddDevType.FbSocket);
        devTwoList.add(AddDevType.FbCurtain);
        devTwoList.add(AddDevType.DoorLock);
        // DoorLockV2 goes right after DoorLock only when the same language check passes, which
        // shifts MacroPanel_1 and every later entry by one.
        if (SystemUtils.isChineseSystem()) {
            devTwoList.add(AddDevType.DoorLockV2);
        }
        devTwoList.add(AddDevType.MacroPanel_1);
        devTwoList.add(AddDevType.MacroPanel_4);
        devTwoList.add(AddDevType.Wall_MacroPanel);
        devTwoList.add(AddDevType.SmartControl);
        devTwoList.add(AddDevType.MotionSensor);
        devTwoList.add(AddDevType.DoorSensor);
        devTwoList.add(AddDevType.SoundAlarm);
        devTwoList.add(AddDevType.ACPanel);
        devTwoList.add(AddDevType.WaterLeakSensor);
        devTwoList.add(AddDevType.SmokeSensor);
        devTwoList.add(AddDevType.ShakeSensor);
        devTwoList.add(AddDevType.FeedbackSceneSwitch);
        devTwoList.add(AddDevType.ThiSensor);
        devTwoList.add(AddDevType.Manipulator);
        // As in the first group, the debug entries are appended last, after Manipulator.
        if (APKUtils.isApkInDebug(context)) {
            devTwoList.add(AddDevType.RegulateSwitch);
            devTwoList.add(AddDevType.ConnectModule);
        }
        devAll.add(devTwoList);

        List<AddDevType> devThreeList = new ArrayList<>();
        // This group has no conditions and matches, entry for entry and in the same order, the
        // single group returned by getYKBAddDevType.
        devThreeList.add(AddDevType.AirCondition);
        devThreeList.add(AddDevType.TV);
        devThreeList.add(AddDevType.STB);
        devThreeList.add(AddDevType.IPTV);
        devThreeList.add(AddDevType.Curtain);
        devThreeList.add(AddDevType.Fan);
        devThreeList.add(AddDevType.SoundBox);
        devThreeList.add(AddDevType.Light);
        devThreeList.add(AddDevType.AC_FAN);
        devThreeList.add(AddDevType.PROJECTOR);
        devThreeList.add(AddDevType.AIR_PURIFIER);
        devThreeList.add(AddDevType.ONE_KEY);
        devThreeList.add(AddDevType.Custom);
        devAll.add(devThreeList);

        List<AddDevType> devFourList = new ArrayList<>();
        devFourList.add(AddDevType.OtherSecurity);
        devAll.add(devFourList);

        return devAll;
    }

    /**
     * Returns a new array on each call, grouped by the inline labels. A class repeats wherever
     * several positions open the same screen, so any caller that indexes into it depends on this
     * exact order and count.
     */
    public static Class[] getAddClass() {
        return new Class[]{
                EspConfigReadyActivity.class,
                ThinkerConfigActivity.class,
                ThinkerConfigActivity.class,
                ThinkerConfigActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                BleConfigAty.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                BleConfigAty.class,
                EspConfigReadyActivity.class,
                //iot item
                MtAirSwitchConfigActivity.class,
                AddHotelMusicPanelActivity.class,
                EspConfigReadyActivity.class,

                // scan item
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                // security item
                AddPhysicalSecurity.class,
                // remote control item
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
        };
    }

    //控制界面显示按钮文字
    public static String[] getYKBControlBtnTitle(Context context) {
        // Follows the same pattern as getControlBtnTitle but reads a separate array resource for
        // the YKB screen; no subtitle array is provided for it.
        return context.getResources().getStringArray(R.array.text_ykb_dev_type);
    }

    //添加设备界面显示数据
    public static List<List<AddDevType>> getYKBAddDevType() {
        // Builds only one group and takes no Context, so none of the hotel, language or debug
        // conditions apply here.
        List<List<AddDevType>> devAll = new ArrayList<>();
        List<AddDevType> devOne = new ArrayList<>();
        devOne.add(AddDevType.AirCondition);
        devOne.add(AddDevType.TV);
        devOne.add(AddDevType.STB);
        devOne.add(AddDevType.IPTV);
        devOne.add(AddDevType.Curtain);
        devOne.add(AddDevType.Fan);
        devOne.add(AddDevType.SoundBox);
        devOne.add(AddDevType.Light);
        devOne.add(AddDevType.AC_FAN);
        devOne.add(AddDevType.PROJECTOR);
        devOne.add(AddDevType.AIR_PURIFIER);
        devOne.add(AddDevType.ONE_KEY);
        devOne.add(AddDevType.Custom);
        devAll.add(devOne);

        return devAll;
    }

    public static String[] getRoomRoundCornerImgName() {
        // Names are matched by position: index 0 is default_room and the array has 25 entries, so
        // valid indexes run from 0 to 24. A new array is built on each call.
        return new String[]{
                "default_room",
                "livingroom",
                "bedroom",
                "diningroom",
                "toilet",
                "bathroom",
                "kitchen",
                "childroom",
                "babyroom",
                "medium",
                "relax",
                "activity",
                "office",
                "meeting",
                "study",
                "cloakroom",
                "flower",
                "backyard",
                "corridor",
                "basement",
                "balcony",
                "attic",
                "pet",
                "toy",
                "roof",
        };
    }

    public static String getCompanyHttpString() {
        // The fragment starts with '&', so it is meant to follow an existing query parameter, with
        // the value appended directly after '='.
        return "&corp=";
    }
}
