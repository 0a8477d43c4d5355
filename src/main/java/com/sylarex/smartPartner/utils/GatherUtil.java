/*
 * Static helpers for the smart-home client, most of which read or write the shared GlobalVars and
 * GlobalData state rather than returning it. Some switch the SDK server between a fixed hotel
 * address and the stored default, measure the screen into GlobalVars, or set the app language from
 * the device locale. Others pair scene actions and conditions with devices of the current home,
 * dropping entries whose device is gone. Those matchers call GlobalVars.soLib.roomHandle and
 * GlobalVars.currentHome, so both must be set first. The rest map rocker directions to codes, move
 * list items, compare version strings, read /proc/cpuinfo and fetch a remote IR config.
 */
package com.sylarex.smartPartner.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.view.RockerView;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; each method stands alone, and the shared data it uses lives in GlobalVars,
 * GlobalData or SharePrefUtil.
 */
public class GatherUtil {

    /**
     * Points the SDK at the fixed hotel server and marks the app as being in hotel mode.
     * setSylarexAppServerIp reverts both.
     */
    public static void setHotelAppServerIp() {
        GlobalVars.soLib.mApi.setServerInfo("203.0.113.10");
        GlobalVars.isHotelSystem = true;
    }

    /**
     * Reads soLib.serverIP when called, so whatever that field holds at that moment becomes the
     * SDK server.
     */
    public static void setSylarexAppServerIp() {
        Log.e("homeSendTCPJSONDataToIp", "setSylarexAppServerIp: " + GlobalVars.soLib.serverIP);
        GlobalVars.soLib.mApi.setServerInfo(GlobalVars.soLib.serverIP);
        GlobalVars.isHotelSystem = false;
    }

    /**
     * Returns a two-row table of the same width: row 0 holds drawable ids and row 1 string ids, so
     * column i pairs one icon with its label. Switch and panel types get one column per key (FB1_2
     * gives 2 columns, unknown slave types 4). WIFI_SOCKET gives four power states, each sensor
     * two states, and any other type four security actions.
     */
    public static int[][] getConditionSlaveItem(ConditionDevInfo conditionDevInfo) {
        int[][] icons;

        // Switching on an enum throws NullPointerException when conditionDevInfo.type is null.
        switch (conditionDevInfo.type) {
            case SWITCH:
            case SWITCH_PANNEL:
            case SCENE_PANNEL:
                // The slave type comes from subType through roomHandle, so a subType it does not
                // know falls to the four-key default.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(conditionDevInfo.subType)) {
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_OUTLET:
                    case MACRO_KEY_1:
                        icons = new int[][]{
                                {R.drawable.scene_a},
                                {R.string.text_key}
                        };
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        icons = new int[][]{
                                {R.drawable.scene_a, R.drawable.scene_b},
                                {R.string.text_key, R.string.text_key}
                        };
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        icons = new int[][]{
                                {R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c},
                                {R.string.text_key, R.string.text_key, R.string.text_key}
                        };
                        break;
                    default:
                        icons = new int[][]{
                                {R.drawable.scene_a, R.drawable.scene_b, R.drawable.scene_c, R.drawable.scene_d},
                                {R.string.text_key, R.string.text_key, R.string.text_key, R.string.text_key}
                        };
                        break;
                }
                break;
            case WIFI_SOCKET:
                icons = new int[][]{
                        {R.drawable.scene_socket_on, R.drawable.scene_socket_power_on, R.drawable.scene_socket_power_off, R.drawable.scene_socket_off},
                        {R.string.text_socket_on, R.string.text_socket_power_on, R.string.text_socket_power_off, R.string.text_socket_off}
                };
                break;
            case DOOR_SINER:
                icons = new int[][]{
                        {R.drawable.door_sensor_opened, R.drawable.door_sensor_closed},
                        {R.string.text_door_open, R.string.text_door_close}
                };
                break;
            case SMOKE_SINER:
                icons = new int[][]{
                        {R.drawable.smoke_sensor_smoking, R.drawable.smoke_sensor_no_smoke},
                        {R.string.text_slave_status_has_smoke, R.string.text_slave_status_no_smoke}
                };
                break;
            case WATERLEAK_SINER:
                icons = new int[][]{
                        {R.drawable.waterleak_sensor_leaking, R.drawable.waterleak_sensor_no_leak},
                        {R.string.text_slave_status_has_waterleak, R.string.text_slave_status_no_waterleak}
                };
                break;
            case IR_SINER:
                icons = new int[][]{
                        {R.drawable.scene_at_home, R.drawable.scene_wuren},
                        {R.string.text_slave_status_has_person,R.string.text_slave_status_no_person}
                };
                break;
            // Any device type not listed above gets arm, disarm, at-home and SOS.
            default:
                icons = new int[][]{
                        {R.drawable.scene_arm, R.drawable.scene_disarm, R.drawable.scene_at_home, R.drawable.scene_sos},
                        {R.string.text_set_defend, R.string.text_clear_defend, R.string.text_link, R.string.text_sos}
                };
                break;
        }

        return icons;
    }

    /***
     * 获取屏幕尺寸
     */
    public static void calculateScreen(Activity activity) {
        Rect rect = new Rect();
        // rect.top of the visible frame is taken as the status bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 状态栏高度
        int statusBarHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        GlobalVars.SCREEN_WIDTH = width;
        GlobalVars.SCREEN_HEIGHT = height;
        GlobalVars.REAL_SCREEN_HEIGHT = GlobalVars.SCREEN_HEIGHT - DensityUtil.dip2px(activity, 50) - statusBarHeight;
        GlobalVars.REAL_SCREEN_WIDTH = GlobalVars.SCREEN_WIDTH;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /***
     * 获取横屏情况下的屏幕尺寸
     */
    public static void calculateLandscapeScreen(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 状态栏高度
        int statusBarHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Log.e("calculateScreen", "calculateScreen: screenHeight = " + height + " ; screenWidth = " + width);

        GlobalVars.SCREEN_WIDTH = width;
        GlobalVars.SCREEN_HEIGHT = height;
        // For example, 1080 px with header 150 px, status 72 px and navigation 144 px gives 714.
        GlobalVars.REAL_SCREEN_HEIGHT =
                GlobalVars.SCREEN_HEIGHT - DensityUtil.dip2px(activity, GlobalVars.HEAD_HEIGHT_DP)
                        - GlobalVars.STATUS_HEIGHT
                        - DensityUtil.dip2px(activity, GlobalVars.NAVIGATION_HEIGHT_DP);
        GlobalVars.REAL_SCREEN_WIDTH = GlobalVars.SCREEN_WIDTH;
        // Integer division rounds down, so an odd width of 1081 gives 540.
        GlobalVars.REAL_SCREEN_WIDTH_HALF = GlobalVars.REAL_SCREEN_WIDTH / 2;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GlobalVars.METRICS = metrics;
    }

    /**
     * Pairs each action with the first device from DeviceUtils.getActionDev that has the same md5
     * and subId, keeping the order of the actions. Actions with no match are dropped.
     * actionInfo.mMd5 must be non-null, since equals is called on it here, unlike the
     * TextUtils.equals used by the other matchers.
     */
    public static List<MarcoActionInfo> getSecurutyMarcoInfo(Context mContext, List<ActionInfo> list) {
        List<MarcoActionInfo> marcoList = new ArrayList<MarcoActionInfo>();
        List<DeviceInfo> allDevs = DeviceUtils.getActionDev(mContext, GlobalVars.currentHome.mHomeId, 0, true, GlobalVars.linkInfos);
        for (ActionInfo actionInfo : list) {
            for (DeviceInfo deviceInfo : allDevs) {
                if (actionInfo.mMd5.equals(deviceInfo.mMd5)) {
                    if (actionInfo.mSubId == deviceInfo.mSubId) {
                        MarcoActionInfo marcoInfo = new MarcoActionInfo();
                        marcoInfo.deviceInfo = deviceInfo;
                        marcoInfo.actionInfo = actionInfo;
                        marcoList.add(marcoInfo);
                        // Stopping at the first match means each action gives at most one pair,
                        // even if several devices match.
                        break;
                    }
                }
            }
        }
        return marcoList;
    }

    /**
     * Wraps each action with its device, chosen by action type. For JDPLAY this is a BGM device
     * whose mCamUid equals mJdPlay; for DEVICE and MTS it is the device with the same md5 and
     * subId. MACRO actions are kept without a device. Other types never get a device and so are
     * dropped, as are actions whose device is no longer in the home.
     */
    public static List<MarcoActionInfo> getMarcoInfo(List<ActionInfo> list) {
        List<DeviceInfo> allDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        List<MarcoActionInfo> marcoList = new ArrayList<>();
        for (ActionInfo actionInfo : list) {
            MarcoActionInfo marcoInfo = new MarcoActionInfo();
            marcoInfo.actionInfo = actionInfo;
            if (actionInfo.mType == MacroActionType.JDPLAY) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (deviceInfo.mMainType == DeviceMainType.BGM) {
                        // TextUtils.equals treats two nulls as equal, so a BGM device with no
                        // mCamUid matches an action with no mJdPlay.
                        if (TextUtils.equals(deviceInfo.mCamUid, actionInfo.mJdPlay)) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (actionInfo.mType == MacroActionType.DEVICE) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5)) {
                        if (actionInfo.mSubId == deviceInfo.mSubId) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (actionInfo.mType == MacroActionType.MTS) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5)) {
                        if (actionInfo.mSubId == deviceInfo.mSubId) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            }
            // The wrapper is kept only if it is a macro or a device was found; otherwise
            // deviceInfo is still null.
            if (actionInfo.mType == MacroActionType.MACRO || marcoInfo.deviceInfo != null) {
                marcoList.add(marcoInfo);
            }
        }
        return marcoList;
    }

    /**
     * 清理当场景中创建后，设备被删除的条件，返回有效条件
     */
    public static ArrayList<ConditionInfo> cleanInvalidCondition(List<ConditionInfo> conditions) {

        ArrayList<ConditionInfo> validConditions = new ArrayList<>();

        List<DeviceInfo> allDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);

        for (ConditionInfo conditionInfo : conditions) {
            switch (conditionInfo.mType) {
                case DEVICE:
                case TEMPERATURE:
                case HUMIDITY:
                case UNLOCK:
                case ILLUMINANCE:
                    for (DeviceInfo info : allDevs) {
                        if (TextUtils.equals(conditionInfo.mMd5, info.mMd5)) {
                            if (conditionInfo.mSubId == info.mSubId) {
                                validConditions.add(conditionInfo);
                                // The break adds the condition once, even when several devices
                                // match.
                                break;
                            }
                        }
                    }
                    break;
                default:
                    validConditions.add(conditionInfo);
                    break;
            }
        }

        return validConditions;
    }

    /**
     * 清理当场景中创建后，设备被删除的功能，返回有效功能
     */
    public static ArrayList<ActionInfo> cleanInvalidAction(List<ActionInfo> list) {

        List<DeviceInfo> allDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        ArrayList<ActionInfo> availableActions = new ArrayList<>();

        for (ActionInfo actionInfo : list) {
            MarcoActionInfo marcoInfo = new MarcoActionInfo();
            marcoInfo.actionInfo = actionInfo;
            if (actionInfo.mType == MacroActionType.JDPLAY) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (deviceInfo.mMainType == DeviceMainType.BGM) {
                        if (TextUtils.equals(deviceInfo.mCamUid, actionInfo.mJdPlay)) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (actionInfo.mType == MacroActionType.DEVICE) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5)) {
                        if (actionInfo.mSubId == deviceInfo.mSubId) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (actionInfo.mType == MacroActionType.MTS) {
                for (DeviceInfo deviceInfo : allDevs) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5)) {
                        if (actionInfo.mSubId == deviceInfo.mSubId) {
                            marcoInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            }
            if (actionInfo.mType == MacroActionType.MACRO || marcoInfo.deviceInfo != null) {
                availableActions.add(actionInfo);
            }
        }

        return availableActions;
    }


    /**
     * Sets the language from the default locale: zh with country HK or TW gives traditional
     * Chinese, any other zh (also with no country) gives simplified Chinese, and every other
     * language gives English.
     */
    public static void language() {
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        if (lang.equals("zh")) {
            if (country.equals("hk")) {
                GlobalVars.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else if (country.equals("tw")) {
                GlobalVars.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else {
                GlobalVars.languageType = LanguageType.SIMPLIFIED_CHINESE;
            }
        } else {
            GlobalVars.languageType = LanguageType.ENGLISH;
        }
    }


    /**
     * 是否需要虚拟默认房间
     */
    public static boolean needDefaultRoom(List<RoomInfo> rooms) {
        boolean needDefault = true;
        if (rooms != null && rooms.size() != 0) {
            List<DeviceInfo> deviceList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
            int devNum = deviceList.size();
            for (RoomInfo roomInfo : rooms) {
                if (roomInfo.mRoomId != 0) {
                    List<DeviceInfo> infoList = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, roomInfo.mRoomId);
                    devNum = devNum - infoList.size();
                }
            }
            // Only exactly zero clears the flag, so a count pushed below zero by room lists that
            // hold more devices than the total still returns true.
            if (devNum == 0) {
                needDefault = false;
            }
        }
        return needDefault;
    }

    /**
     * Maps up 1, down 2, left 3, up-left 4, down-left 5, right 6, up-right 7, down-right 8; any
     * constant not listed returns 0. A null direction throws NullPointerException.
     */
    public static int getDirection(RockerView.Direction direction) {
        int dir = 0;
        switch (direction) {
            case DIRECTION_LEFT:
                dir = 3;
                break;
            case DIRECTION_RIGHT:
                dir = 6;
                break;
            case DIRECTION_UP:
                dir = 1;
                break;
            case DIRECTION_DOWN:
                dir = 2;
                break;
            case DIRECTION_UP_LEFT:
                dir = 4;
                break;
            case DIRECTION_UP_RIGHT:
                dir = 7;
                break;
            case DIRECTION_DOWN_LEFT:
                dir = 5;
                break;
            case DIRECTION_DOWN_RIGHT:
                dir = 8;
                break;
        }
        return dir;
    }

    /**
     * Moves the element at index1 to index2 through adjacent swaps, shifting the elements between
     * them by one; it does not swap just two items. For example, [A,B,C,D] with 0 to 2 becomes
     * [B,A,C,D] and then [B,C,A,D]. Equal indexes change nothing. An index out of range throws
     * from Collections.swap, possibly after some swaps are already done.
     */
    public static void listSwap(List<?> list, int index1, int index2) {
        if (index1 < index2) {
            for (int i = index1; i < index2; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = index1; i > index2; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /**
     * Compares dot-separated numeric parts left to right, padding the shorter version with zeros,
     * so "1.2" vs "1.2.1" compares 0 against 1 and returns true. The first differing part decides:
     * true when the local part is lower, false when it is higher; false also when the versions are
     * equal or either is empty. A non-numeric part throws NumberFormatException.
     */
    public static boolean hasNewerVersion(String localVer, String newestVer) {
        if (TextUtils.isEmpty(localVer) || TextUtils.isEmpty(newestVer)) {
            return false;
        }
        // split drops trailing empty parts, so "2.0." reads as {2,0}; an inner empty part, as in
        // "2..0", reaches parseInt and throws.
        String[] localVerInfos = localVer.split("\\.");
        String[] newestVerInfos = newestVer.split("\\.");
        int count = Math.max(localVerInfos.length, newestVerInfos.length);
        for (int i = 0; i < count; i++) {
            int localCode = (i < localVerInfos.length) ? Integer.parseInt(localVerInfos[i]) : 0;
            int newestCode = (i < newestVerInfos.length) ? Integer.parseInt(newestVerInfos[i]) : 0;
            if (localCode < newestCode) {
                return true;
            }
            if (localCode > newestCode) {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs cat on /proc/cpuinfo and joins its output read in 1024-byte chunks, decoded with the
     * default charset. If starting the process fails it returns an empty string; if a read fails
     * partway it returns what was read before the failure.
     */
    public static String getCPUinfo() {
        String str = "";
        try {
            Process process = new ProcessBuilder(new String[]{"/system/bin/cat",
                    "/proc/cpuinfo"}).start();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                // only the bytes read in this pass are valid
                String chunk = new String(buffer, 0, len);
                System.out.println(chunk);
                // Each chunk is also printed to standard output before it is appended.
                str = str + chunk;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the widget device and scene lists stored under keys suffixed with tag and overwrites
     * each non-empty one with an empty string. Keys that are already empty are not written.
     */
    public static void translateAppWidgetData2DB(Context context, String tag, String gluserName) {
        String savedWidgetDevStr = SharePrefUtil.getString(context,
                "WIDGET_DEV_LIST" + tag, "");
        String savedWidgetSceneStr = SharePrefUtil.getString(context,
                "WIDGET_SCENE_LIST" + tag, "");

        if (!TextUtils.isEmpty(savedWidgetDevStr)) {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + tag, "");
        }
        if (!TextUtils.isEmpty(savedWidgetSceneStr)) {
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + tag, "");
        }
    }

    /**
     * Sends an asynchronous GET and, in OkHttp's background callback, sets CLOUD_IR_IS_2019 and
     * its base URL from the JSON reply. A failure, a missing or false isHttp, or bad JSON leaves
     * both values as they were; nothing here ever sets the flag back to false.
     */
    public static void getCloudCodeConfig() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url("https://app-config.example/cloudcode/app_setting_v2.php")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                if (result != null) {
                    Log.e("GatherUtils", "onResponse: result = " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // isNull is true both for a missing key and for a JSON null, so either one
                        // skips the update.
                        if (!jsonObject.isNull("isHttp")) {
                            boolean isCloudCode2019 = jsonObject.getBoolean("isHttp");
                            if (isCloudCode2019) {
                                // A missing httpHead throws JSONException before either global is
                                // assigned, so the flag and the URL are never set apart.
                                String requestUrl = jsonObject.getString("httpHead");
                                GlobalData.CLOUD_IR_IS_2019 = true;
                                GlobalData.CLOUD_IR_2019_BASE_URL = requestUrl;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
