/*
 * Builds and refreshes the content of the app's home-screen widgets: a four-button security mode
 * panel, a quick-control grid of devices with their keys, and scene buttons. Device lists arrive
 * as cloud JSON. getWidgetDevs and getWidgetDevsData filter them by main_type and sub_type, attach
 * key lists built by getDevKey, and cache the result in shared preferences under WIDGET_DEV_LIST
 * followed by the chosen home id. Host devices (sylarex sub types 1, 2, 10 and 11) go to
 * WIDGET_HOST_LIST instead. Readers such as getQuickCtrlDevList, getSubDevStatus and
 * getCtrlSceneList decode those caches with Gson on every call, so they only see what a writer has
 * stored. Rendering runs from setUpSwitchView through setSwitchStatus and its per-road helpers,
 * with getKeyDrawable and getDevDrawable turning the type codes and online status into images.
 */
package com.sylarex.smartPartner.morePart.appWidget.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.morePart.appWidget.SecurityWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetKeyInfo;
import com.sylarex.smartPartner.utils.rc.RcKeyUtil;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.HomeInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds only static helpers and no fields beyond the log tag. Everything that outlives a
 * call lives in shared preferences, or for custom sub type 0 keys in the GlobalVars rc handle, and
 * each method takes a Context to reach resources or those preferences.
 */
public class WidgetUtil {
    private static final String TAG = "WidgetUtil";

    /**
     * Highlights one security mode button after reStoreModeStatus has set all four to normal:
     * index 0 selects the img_at_home button, 1 img_go_out, 2 img_at_night and 3 img_disalarm. Any
     * other index matches no case, so all four buttons stay normal. For example, mod 5 leaves the
     * panel with nothing selected, and mod 2 shows only the night button in its select image.
     */
    private static void setRemoteViewStatus(RemoteViews remoteViews, int index) {
        reStoreModeStatus(remoteViews);
        switch (index) {
            case 0:
                remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_select);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_select);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_select);
                break;
            case 3:
                remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_select);
                break;
        }
    }

    /**
     * Sets every mode button to its normal image. updateSecurityWidget builds a new RemoteViews on
     * each call, so setting all four explicitly before one is highlighted is what guarantees that
     * at most one button ends up in its select image, whatever images the layout file declares.
     */
    private static void reStoreModeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_normal);
    }

    /**
     * 修改小部件的UI
     */
    public static void updateSecurityWidget(Context context, boolean isLogined, boolean hasHome, int mod) {
        // Rebuilds the whole security widget from a fresh RemoteViews that carries no earlier
        // state, which is why every branch below sets the visibility of all three areas it
        // touches. Not logged in shows only the login button. Logged in without a home shows only
        // the center button. Logged in with a home shows the mode panel with mod highlighted.
        // Passing the provider's ComponentName to updateAppWidget pushes the same views to every
        // placed instance of this widget, so there is no per-widget id to track.
        ComponentName thisWidget = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        if (isLogined) {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
            if (hasHome) {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                // mod is read only on this path. The other two branches hide the panel and set no
                // mode image, so any value passed there has no effect.
                setRemoteViewStatus(remoteViews, mod);
            } else {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
            }
        } else {
            // When logged out, hasHome is ignored and both home-related areas are hidden, leaving
            // only the login button visible.
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // This replaces the views of all instances of SecurityWidgetProvider at once rather than
        // merging with what they showed before.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * 保存可控制的Host列表（用来获取在线状态）
     *
     * @param context
     * @param devInfos
     */
    private static void saveHostList(Context context, List<CloudDevInfo> devInfos) {
        // Caches the host devices so that getSubDevStatus can look up online states later. An
        // empty list is stored as an empty string rather than as JSON text. getHostList treats
        // empty text as no hosts, so both forms read back as an empty list. devInfos must be
        // non-null, because its size is read before anything else.
        if(devInfos.size() == 0){
            SharePrefUtil.saveString(context, "WIDGET_HOST_LIST", "");
        }else {
            String jsonStr = new Gson().toJson(devInfos);
            SharePrefUtil.saveString(context, "WIDGET_HOST_LIST", jsonStr);
        }
    }

    /**
     * Reads back what saveHostList wrote and decodes it through an anonymous TypeToken subclass,
     * which keeps the element type List<CloudDevInfo> at run time so that Gson builds CloudDevInfo
     * objects. When no text or empty text is stored, the fresh empty list made above is returned.
     * The preference is parsed again on every call, and getSubDevStatus calls this once per device
     * it checks.
     */
    private static List<CloudDevInfo> getHostList(Context context) {
        List<CloudDevInfo> devInfoList = new ArrayList<>();
        String devList = SharePrefUtil.getString(context, "WIDGET_HOST_LIST", "");
        if (!TextUtils.isEmpty(devList)) {
            devInfoList = new Gson().fromJson(devList, new TypeToken<List<CloudDevInfo>>() {
            }.getType());
        }
        return devInfoList;
    }

    /**
     * 获取存缓存中的Widget设备列表(用于快捷智能主页)
     *
     * @param context
     * @return
     */
    public static List<WidgetDevInfo> getQuickCtrlDevList(Context context) {
        // Returns the quick-control devices cached for the home whose id is stored under
        // CHOOSE_HOME_ID. The key is WIDGET_DEV_LIST followed by that id, the same key
        // getWidgetDevsData reads and writes. Choosing another home therefore switches to a
        // different cached list and leaves the old one in place. Without cached text, the result
        // is an empty list.
        Log.e(TAG, " GridRemoteViewsFactory  getQuickCtrlDevList: ");
        List<WidgetDevInfo> devInfoList = new ArrayList<>();
        String devList = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + SharePrefUtil.getString(context, "CHOOSE_HOME_ID", ""), "");
        if (!TextUtils.isEmpty(devList)) {
            Log.e(TAG, " GridRemoteViewsFactory  getQuickCtrlDevList: 111");
            devInfoList = new Gson().fromJson(devList, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        return devInfoList;
    }

    /**
     * 根据设备子类型来获取对应的设备图标
     *
     * @param cloudDevInfo
     * @return
     */
    public static int getDevDrawable(Context context, CloudDevInfo cloudDevInfo, boolean isSmartHome) {
        // Picks an icon from main_type, then from sub_type, choosing between a white image and an
        // offline image. When isSmartHome is false, the white image is chosen without any status
        // being read, except for slave sub type 48 below. When isSmartHome is true, sylarex and
        // slave devices use their own property.status, where 1 means online. Database and custom
        // devices instead ask getSubDevStatus, which consults the cached host list.
        Log.e(TAG, "getDevDrawable: " + "设备名字 = " + cloudDevInfo.name + " ; 设备在线状态 = " + (cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? "在线" : "离线") + "; devInfo.state = " + cloudDevInfo.state);
        // Unknown main types, and unknown sylarex and database sub types, fall back to the add
        // icon.
        int mIconResId = R.drawable.add_icon;
        // main_type must be non-null, because a switch on a null String throws
        // NullPointerException. Main types not listed here keep the add icon.
        switch (cloudDevInfo.main_type) {
            case "sylarex":
                switch (cloudDevInfo.sub_type) {
                    case 3:
                    case 7:
                        // Sub types 3 and 7 share the plug icon. Because || short-circuits,
                        // property.status is evaluated only when isSmartHome is true.
                        mIconResId = !isSmartHome || cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_plug_white : R.drawable.dev_gl_plug_offline;
                        break;
                    case 12:
                        mIconResId = !isSmartHome || cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_wifi_curtain_white : R.drawable.dev_gl_wifi_curtain_offline;
                        break;
                    case 16:
                        mIconResId = !isSmartHome || cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_light_strip_white : R.drawable.dev_gl_light_strip_offline;
                        break;
                    case 14:
                        mIconResId = !isSmartHome || cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_rgbw_bulb_white : R.drawable.dev_gl_rgbw_bulb_offline;
                        break;
                    case 17:
                        // && binds tighter than ||, so this reads !isSmartHome || (property !=
                        // null && status == 1). On the smart home page, a device without a
                        // property therefore counts as offline. Sub types 17 to 20 map in order to
                        // the fb1 to fb4 switch icons.
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_wifi_fb1_switch_white : R.drawable.dev_gl_wifi_fb1_switch_offline;
                        break;
                    case 18:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_wifi_fb2_switch_white : R.drawable.dev_gl_wifi_fb2_switch_offline;
                        break;
                    case 19:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_wifi_fb3_switch_white : R.drawable.dev_gl_wifi_fb3_switch_offline;
                        break;
                    case 20:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_gl_wifi_fb4_switch_white : R.drawable.dev_gl_wifi_fb4_switch_offline;
                        break;
                }
                break;
            case "slave":
                // Slave sub types share icons in groups. 17, 49 and 65 use the fb1 image, 50 and
                // 66 use fb2, 51 and 67 use fb3, and 52, 58 and 68 use the IO module image. 55, 56
                // and 57 each have their own scenario switch image, and 97 and 145 have single
                // images. Sub types not listed reset to the add icon.
                switch (cloudDevInfo.sub_type) {
                    case 97:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_curtain_white : R.drawable.dev_slave_curtain_offline;
                        break;
                    case 145:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_ac_panel_white : R.drawable.dev_slave_ac_panel_offline;
                        break;
                    case 52:
                    case 58:
                    case 68:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_io_module_white : R.drawable.dev_slave_io_module_offline;
                        break;
                    case 17:
                    case 49:
                    case 65:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb1_white : R.drawable.dev_slave_fb1_offline;
                        break;
                    case 50:
                    case 66:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb2_white : R.drawable.dev_slave_fb2_offline;
                        break;
                    case 51:
                    case 67:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb3_white : R.drawable.dev_slave_fb3_offline;
                        break;
                    case 55:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb_switch_with_scenario1_white : R.drawable.dev_slave_fb_switch_with_scenario1_offline;
                        break;
                    case 56:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb_switch_with_scenario2_white : R.drawable.dev_slave_fb_switch_with_scenario2_offline;
                        break;
                    case 57:
                        mIconResId = !isSmartHome || cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_fb_switch_with_scenario3_white : R.drawable.dev_slave_fb_switch_with_scenario3_offline;
                        break;
                    case 48:
                        // Unlike the other cases, this one does not test isSmartHome. Sub type 48
                        // therefore shows the offline image whenever its property is null or its
                        // status is not 1, even outside the smart home page.
                        mIconResId = cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? R.drawable.dev_slave_manipulator_white : R.drawable.dev_slave_manipulator_offline;
                        break;
                    default:
                        mIconResId = R.drawable.add_icon;
                        break;
                }
                break;
            case "database":
                // Database and custom devices carry no status of their own here. getSubDevStatus
                // finds the cached host whose md5 equals this device's md5 and uses that host's
                // status. Each call re-reads and re-parses WIDGET_HOST_LIST, so a list of n such
                // devices parses the cache n times.
                switch (cloudDevInfo.sub_type) {
                    case 1:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_db_ac_white : R.drawable.dev_db_ac_offline;
                        break;
                    case 2:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_db_tv_white : R.drawable.dev_db_tv_offline;
                        break;
                    case 3:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_db_stb_white : R.drawable.dev_db_stb_offline;
                        break;
                    case 7:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_db_iptv_white : R.drawable.dev_db_iptv_offline;
                        break;
                }
                break;
            case "custom":
                switch (cloudDevInfo.sub_type) {
                    // Custom sub type 1 has an icon here, but getWidgetDevs does not accept that
                    // sub type. It is drawn only when a caller passes such a device directly.
                    case 1:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_ac_white : R.drawable.dev_custom_ac_offline;
                        break;
                    case 11:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_air_purifire_white : R.drawable.dev_custom_air_purifire_offline;
                        break;
                    case 0:
                    case 12:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_one_key_white : R.drawable.dev_custom_one_key_offline;
                        break;
                    case 5:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_fan_white : R.drawable.dev_custom_fan_offline;
                        break;
                    case 7:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_rc_light_white : R.drawable.dev_custom_rc_light_offline;
                        break;
                    case 10:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_project_white : R.drawable.dev_custom_project_offline;
                        break;
                    case 6:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_soundbox_white : R.drawable.dev_custom_soundbox_offline;
                        break;
                    case 2:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_tv_white : R.drawable.dev_custom_tv_offline;
                        break;
                    case 3:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_stb_white : R.drawable.dev_custom_stb_offline;
                        break;
                    case 4:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_curtain_white : R.drawable.dev_custom_curtain_offline;
                        break;
                    case 8:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_iptv_white : R.drawable.dev_custom_iptv_offline;
                        break;
                    case 9:
                        mIconResId = !isSmartHome || getSubDevStatus(context, cloudDevInfo) ? R.drawable.dev_custom_ac_fan_white : R.drawable.dev_custom_ac_fan_offline;
                        break;
                    default:
                        mIconResId = R.drawable.add_icon;
                        break;
                }
                break;
        }
        return mIconResId;
    }

    /**
     * 获取可控制子设备的在线状态
     *
     * @param context
     * @param cloudDevInfo
     * @return
     */
    public static boolean getSubDevStatus(Context context, CloudDevInfo cloudDevInfo) {
        // Scans the cached host list for the first entry whose md5 equals the device's md5.
        // TextUtils.equals treats two nulls as equal and a null against a value as unequal. The
        // matching host decides: a status of 1 means online, while any other status or a null
        // property means offline. No match, or an empty cache, also means offline. Example: hosts
        // [{md5 a, status 1}, {md5 b, status 0}] give online for a sub device with md5 a, and
        // offline for md5 b or md5 c.
        boolean isOnline = false;
        for (CloudDevInfo devInfo : getHostList(context)) {
            if (TextUtils.equals(devInfo.md5, cloudDevInfo.md5)) {
                isOnline = devInfo.property != null && devInfo.property.status == 1;
                // break keeps the first match, so if two cached hosts share an md5, the earlier
                // one in the saved order wins.
                break;
            }
        }
        Log.e(TAG, "getSubDevStatus: " + cloudDevInfo.name + (isOnline ? "在线" : "离线"));
        return isOnline;
    }

    /**
     * Returns 1 for online and 0 for offline, using the same status sources as getDevDrawable on
     * the smart home page. Sylarex and slave devices read their own property. Database and custom
     * devices go through the md5 lookup in the host list. Any other main_type returns 0, and a
     * null main_type throws from the string switch.
     */
    public static int getDevOnlineState(Context context, CloudDevInfo cloudDevInfo) {
        int state = 0;
        switch (cloudDevInfo.main_type) {
            case "sylarex":
            case "slave":
                state = cloudDevInfo.property != null && cloudDevInfo.property.status == 1 ? 1 : 0;  //属于geeklink以及salve类型的设备，判断它们的在线状态
                break;
            case "database":
            case "custom":
                // The boolean from the host lookup is turned into the same 1 or 0 encoding used
                // for sylarex and slave devices, so callers can compare states without knowing the
                // main type.
                state = getSubDevStatus(context, cloudDevInfo)?1:0;
                break;
        }
        return state;
    }

    /**
     * 筛选出小部件可控制的设备，并保存主机列表
     *
     * @param mCloudDevInfos
     * @return
     */
    public static List<WidgetDevInfo> getWidgetDevs(Context context, List<CloudDevInfo> mCloudDevInfos) {
        // devInfos collects hosts only, sylarex sub types 1, 2, 10 and 11; they are saved for
        // online lookups and are never shown as widget devices.
        List<CloudDevInfo> devInfos = new ArrayList<>();
        List<WidgetDevInfo> homeQuickDevInfos = new ArrayList<>();
        // Each accepted device becomes a WidgetDevInfo that pairs the cloud record with the keys
        // built by getDevKey. Devices whose main_type or sub_type is not listed are dropped
        // without notice. The result keeps the input order, and every sub type accepted here has
        // its own icon in getDevDrawable. Example: the input [custom 2, sylarex 1, slave 99]
        // yields one widget entry for the custom device and saves the sylarex device as a host.
        for (CloudDevInfo cloudDevInfo : mCloudDevInfos) {
            // A new WidgetDevInfo is made for every device but added only in an accepted case, so
            // no two result entries share an object.
            WidgetDevInfo homeQuickDevInfo = new WidgetDevInfo();
            switch (cloudDevInfo.main_type) {
                case "custom":
                    // Custom sub type 1 is absent from this list, so such devices never reach the
                    // widget through this method.
                    switch (cloudDevInfo.sub_type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            homeQuickDevInfo.devInfo = cloudDevInfo;
                            // getDevKey runs here, once per accepted device, at filtering time.
                            // For custom sub type 0, that means one request through the GlobalVars
                            // rc handle per such device.
                            homeQuickDevInfo.keyInfos = getDevKey(context, cloudDevInfo);
                            homeQuickDevInfos.add(homeQuickDevInfo);
                            break;
                    }
                    break;
                case "database":
                    switch (cloudDevInfo.sub_type) {
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                            homeQuickDevInfo.devInfo = cloudDevInfo;
                            homeQuickDevInfo.keyInfos = getDevKey(context, cloudDevInfo);
                            homeQuickDevInfos.add(homeQuickDevInfo);
                            break;
                    }
                    break;
                case "sylarex":
                    switch (cloudDevInfo.sub_type) {
                        case 3:
                        case 7:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 16:
                        case 12:
                        case 14:
                            homeQuickDevInfo.devInfo = cloudDevInfo;
                            homeQuickDevInfo.keyInfos = getDevKey(context, cloudDevInfo);
                            homeQuickDevInfos.add(homeQuickDevInfo);
                            break;
                        case 1:
                        case 2:
                        case 10:
                        case 11:
                            // Host devices are collected for saveHostList and never become widget
                            // entries. Sylarex sub types that are neither listed here nor above
                            // are dropped.
                            devInfos.add(cloudDevInfo);
                            break;
                    }
                    break;
                case "slave":
                    switch (cloudDevInfo.sub_type) {
                        case 17:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                        case 97:
                        case 145:
                            // The sixteen slave sub types accepted here are exactly the ones
                            // getDevDrawable gives slave icons, so no accepted slave device falls
                            // back to the add icon.
                            homeQuickDevInfo.devInfo = cloudDevInfo;
                            homeQuickDevInfo.keyInfos = getDevKey(context, cloudDevInfo);
                            homeQuickDevInfos.add(homeQuickDevInfo);
                            break;
                    }
                    break;
            }
        }
        // The host cache is overwritten after the loop even when no host was found. That clears
        // any earlier host list to an empty string, and getSubDevStatus then reports every
        // database and custom device as offline.
        saveHostList(context, devInfos);
        return homeQuickDevInfos;
    }

    /**
     * 获取设备的按键数组
     *
     * @param cloudDevInfo
     * @return
     */
    private static List<WidgetKeyInfo> getDevKey(Context context, CloudDevInfo cloudDevInfo) {
        // Builds the fixed key list a widget shows for one device type. Custom keys use KeyType
        // ordinal plus one as their key type. Database keys use an enum ordinal as it is, or the
        // literals 1 to 6 for sub type 1. Slave and sylarex keys use small codes. getKeyDrawable
        // reverses each of these encodings, so a change on one side must be matched on the other.
        // Main types or sub types with no case return an empty list.
        List<WidgetKeyInfo> keyInfos = new ArrayList<>();
        switch (cloudDevInfo.main_type) {
            case "custom":
                switch (cloudDevInfo.sub_type) {
                    case 6://音响
                        // Custom keys store KeyType.ordinal() + 1, which makes the codes
                        // one-based. getKeyDrawable subtracts one again before asking RcKeyUtil
                        // for the image. For example, a key whose KeyType ordinal is n is stored
                        // as n + 1 and drawn with ordinal n.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_move_out), R.drawable.key_moveout, 0, KeyType.CTL_MOVE_OUT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_repeat), R.drawable.key_repeat, 0, KeyType.CTL_REPEAT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_random), R.drawable.key_random, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                        break;
                    case 2://电视
                        // This list puts power, mute, source and the volume and channel keys
                        // before the navigation, mode, menu and number keys. The plain path of
                        // setSwitchStatus draws only the first four entries into switch1 to
                        // switch4, so the order decides which keys that layout shows.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.key_avtv, 0, KeyType.CTL_AVTV.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_up, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_screen), R.drawable.key_mode, 0, KeyType.CTL_MODE.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.key_sleep, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        // Number keys use literal labels instead of string resources, so these
                        // labels are the same in every language.
                        keyInfos.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, KeyType.CTL_1.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, KeyType.CTL_2.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, KeyType.CTL_3.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, KeyType.CTL_4.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, KeyType.CTL_5.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, KeyType.CTL_6.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, KeyType.CTL_7.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, KeyType.CTL_8.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, KeyType.CTL_9.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 3://机顶盒
                        // The set-top box list uses the same KeyType encoding as the TV list
                        // above. Its first entry is labelled with the standby string but sends
                        // CTL_SWITCH.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.key_collection, 14, KeyType.CTL_COLLECT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.key_exit, 0, KeyType.CTL_EXIT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, KeyType.CTL_1.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, KeyType.CTL_2.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, KeyType.CTL_3.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, KeyType.CTL_4.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, KeyType.CTL_5.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, KeyType.CTL_6.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, KeyType.CTL_7.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, KeyType.CTL_8.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, KeyType.CTL_9.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 4://窗帘
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 0, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 0, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 0, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, false));
                        break;
                    case 5://风扇
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_class), R.drawable.key_wind_class, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        break;
                    case 0://一键遥控
                        // Sub type 0 has no fixed layout, so its keys come from the native rc
                        // handle. A key request is sent for this device in GlobalVars.currentHome,
                        // and then the key list for the same home and device is read. This path
                        // depends on GlobalVars.soLib and GlobalVars.currentHome being set, not on
                        // the CHOOSE_HOME_ID preference used elsewhere in this class.
                        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, cloudDevInfo.device_id);
                        List<KeyInfo> keyList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, cloudDevInfo.device_id);
                        for (KeyInfo keyInfo : keyList) {
                            // Here the second argument is the KeyType ordinal of keyInfo.mIcon
                            // rather than a drawable id, and the key type is the key's own mKeyId.
                            // For sub type 0, getKeyDrawable reads keyInfo.icon instead of the key
                            // type, which matches this layout.
                            keyInfos.add(new WidgetKeyInfo(keyInfo.mName, keyInfo.mIcon.ordinal(), 0, keyInfo.mKeyId, false));
                        }
                        break;
                    case 7://灯
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_light_on), R.drawable.key_light_on, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_light_off), R.drawable.key_light_off, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));
                        break;
                    case 8:  //IPTV
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.key_exit, 0, KeyType.CTL_HOME.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        break;
                    case 9: //空调风扇三合一
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_class), R.drawable.key_wind_class, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_o2), R.drawable.key_oxygen, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_cool_wind), R.drawable.key_cold_wind, 0, KeyType.CTL_COOL_WIND.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.key_led, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_heat), R.drawable.key_heat, 0, KeyType.CTL_HOT_WIND.ordinal() + 1, false));
                        break;
                    case 10: //投影仪
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.key_exit, 0, KeyType.CTL_HOME.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        break;
                    case 11: //空气净化器
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ac_mode_auto), R.drawable.key_auto, 0, KeyType.CTL_AUTO.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.key_sleep, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_o2), R.drawable.key_oxygen, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.key_led, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_fresh), R.drawable.key_fresh, 0, KeyType.CTL_FRESH.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_power_save), R.drawable.key_power_save, 0, KeyType.CTL_POWER_SAVE.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_purity), R.drawable.key_purity, 0, KeyType.CTL_PURITY.ordinal() + 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_deodorate), R.drawable.key_deodorate, 0, KeyType.CTL_DEODORATE.ordinal() + 1, false));
                        break;
                    case 12:
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        // Sub type 12 gets a single switch key, which is why setUpSwitchView shows
                        // only switch1 for it.
                        break;
                }
                break;
            case "database":
                switch (cloudDevInfo.sub_type) {
                    case 1:
                        // Database sub type 1 uses plain codes 1 to 6 instead of an enum.
                        // getKeyDrawable maps these codes back to switch, mode, wind direction,
                        // wind speed, up and down, and maps any other code to down.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_model), R.drawable.key_mode, 0, 2, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, 3, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, 4, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.key_up, 0, 5, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.key_down, 0, 6, false));
                        break;
                    case 2:
                        // Unlike the custom keys, these store the enum ordinal without adding one,
                        // and getKeyDrawable passes the value unchanged to
                        // RcKeyUtil.getDbTVKeyDrawable. The DbStbKeyType and DbIptvKeyType lists
                        // below follow the same rule with their own RcKeyUtil lookups.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, DbTvKeyType.TV_POWER.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, DbTvKeyType.TV_MUTE.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.key_avtv, 0, DbTvKeyType.TV_AVTV.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbTvKeyType.TV_SOUNDPLUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbTvKeyType.TV_SOUNDMINES.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, DbTvKeyType.TV_CHPLUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, DbTvKeyType.TV_CHMINUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbTvKeyType.TV_DONE.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbTvKeyType.TV_LEFT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbTvKeyType.TV_RIGHT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbTvKeyType.TV_UP.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbTvKeyType.TV_DOWN.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbTvKeyType.TV_BACK.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbTvKeyType.TV_MENU.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.key_setting, 0, DbTvKeyType.TV_ZHISHI.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_home), R.drawable.key_home, 0, DbTvKeyType.TV_HOME.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, DbTvKeyType.TV_1.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, DbTvKeyType.TV_2.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, DbTvKeyType.TV_3.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, DbTvKeyType.TV_4.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, DbTvKeyType.TV_5.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, DbTvKeyType.TV_6.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, DbTvKeyType.TV_7.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, DbTvKeyType.TV_8.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, DbTvKeyType.TV_9.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, DbTvKeyType.TV_0.ordinal(), false));
                        break;
                    case 3:
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.key_switch, 0, DbStbKeyType.STB_WAIT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, DbStbKeyType.STB_MUTE.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, DbStbKeyType.STB_SET.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbStbKeyType.STB_SOUNDPLUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbStbKeyType.STB_SOUNDMINUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, DbStbKeyType.STB_CHPLUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, DbStbKeyType.STB_CHMINUS.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbStbKeyType.STB_OK.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbStbKeyType.STB_LEFT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbStbKeyType.STB_RIGHT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbStbKeyType.STB_UP.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbStbKeyType.STB_DOWN.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbStbKeyType.STB_MENU.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.key_collection, 14, DbStbKeyType.STB_LOVE.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbStbKeyType.STB_RETURN.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.key_exit, 0, DbStbKeyType.STB_EXIT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, DbStbKeyType.STB_1.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, DbStbKeyType.STB_2.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, DbStbKeyType.STB_3.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, DbStbKeyType.STB_4.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, DbStbKeyType.STB_5.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, DbStbKeyType.STB_6.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, DbStbKeyType.STB_7.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, DbStbKeyType.STB_8.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, DbStbKeyType.STB_9.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, DbStbKeyType.STB_0.ordinal(), false));
                        break;
                    case 7:
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, DbIptvKeyType.IPTV_POWER.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, DbIptvKeyType.IPTV_STEEING.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbIptvKeyType.IPTV_OK.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbIptvKeyType.IPTV_LEFT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbIptvKeyType.IPTV_RIGHT.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbIptvKeyType.IPTV_UP.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbIptvKeyType.IPTV_DOWN.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.key_exit, 0, DbIptvKeyType.IPTV_HOME.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbIptvKeyType.IPTV_BACK.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbIptvKeyType.IPTV_MENU.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbIptvKeyType.IPTV_VOLMINUS.ordinal(), false));
                        break;
                }
                break;
            case "slave":
                switch (cloudDevInfo.sub_type) {
                    case 97:
                        // For slave and sylarex keys the third argument is the road and the
                        // fourth the key type; setSwitchStatus reads road to pick which sw field
                        // drives each button.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 1, 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 2, 2, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 3, 3, false));
                        break;
                    case 145:
                        // The road and the key type both run from 1 to 5 here. getKeyDrawable
                        // picks this sub type's images from the key type: 1 to 4 give switch,
                        // mode, wind direction and up, and anything else gives down.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 1, 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_model), R.drawable.key_mode, 2, 2, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_dir, 3, 3, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.key_up, 4, 4, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.key_down, 5, 5, false));
                        break;
                    case 48:
                        Log.e(TAG, "getDevKey: " + "机械手分机");
                        // The single key has road 1 and key type 0. setUpSwitchView does not use
                        // this key for the image of sub type 48; it reads property.sw directly.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch_off, 1, 0, false));
                        break;
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Switch names come from fbs only when its size equals the number of
                        // switches this sub type has; any other size, or a null list, gives every
                        // key the default label. Within a matching list, an empty name also falls
                        // back to the default. Example: sub type 50 with fbs names ["", "Hall"]
                        // gets the labels default and Hall, while the same device with three fbs
                        // entries gets two default labels.
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 1) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                        }
                        break;
                    case 50:
                    case 56:
                    case 66:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 2) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                        }
                        break;
                    case 51:
                    case 57:
                    case 67:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 3) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false));
                        }
                        break;
                    case 58:
                    case 68:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 4) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(3).name, R.drawable.homequick_fb2_d_off, 4, 4, false));
                        }
                        break;
                    case 52:
                        Log.e(TAG, "getDevKey: 4路IO模块");
                        // The IO module uses the same naming rule with four slots and the io
                        // images. setUpSwitchView sends it to setIOModuleSingleRoadStatus, which
                        // redraws each road with on and off selectors taken from sw1 to sw4.
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 4) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io2_normal, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io3_normal, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io4_normal, 4, 4, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_io1_normal, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_io2_normal, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(2).name, R.drawable.homequick_io3_normal, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(3).name, R.drawable.homequick_io4_normal, 4, 4, false));
                        }
                        break;
                }
                break;
            case "sylarex":
                switch (cloudDevInfo.sub_type) {
                    case 3:
                    case 7:
                        // Sub types 3 and 7 get one key with road 1 and key type 0.
                        // setUpSwitchView draws that slot from property.sw rather than from this
                        // key.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 1, 0, false));
                        break;
                    case 12:
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 1, 1, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 2, 2, false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 3, 3, false));
                        break;
                    case 16:
                    case 14:
                        // Sub types 14 and 16 share eleven keys. The road counts from 1 to 11,
                        // while the key type is the BulbModeType mode value. getKeyDrawable gives
                        // the key whose type equals the SWITCH mode the switch image and every
                        // other mode key the collection image, which matches the images set here.
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 1, BulbModeType.SWITCH.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_dinner_mode), R.drawable.key_collection, 2, BulbModeType.DINNER.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sunlight_mode), R.drawable.key_collection, 3, BulbModeType.SUNLIGHT.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_reading_mode), R.drawable.key_collection, 4, BulbModeType.READING.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_movie_mode), R.drawable.key_collection, 5, BulbModeType.MOVIE.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sleep_mode), R.drawable.key_collection, 6, BulbModeType.SLEEP.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_chang_mode), R.drawable.key_collection, 7, BulbModeType.THREE_CHANGE.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_flash_mode), R.drawable.key_collection, 8, BulbModeType.THREE_FLASH.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_chang_mode), R.drawable.key_collection, 9, BulbModeType.SEVEN_CHANGE.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_flash_mode), R.drawable.key_collection, 10, BulbModeType.SEVEN_FLASH.getMode(), false));
                        keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_gradient_mode), R.drawable.key_collection, 11, BulbModeType.SEVEN_GRADIENT.getMode(), false));
                        break;
                    case 17:
                        // Sylarex sub types 17 to 20 follow the same naming rule as the slave
                        // switch panels, with one to four slots. They take the plain drawing path
                        // in setUpSwitchView, however.
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 1) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                        }
                        break;
                    case 18:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 2) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                        }
                        break;
                    case 19:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 3) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false));
                        }
                        break;
                    case 20:
                        if (cloudDevInfo.fbs == null || cloudDevInfo.fbs.size() != 4) {
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        } else {
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false));
                            keyInfos.add(new WidgetKeyInfo(TextUtils.isEmpty(cloudDevInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : cloudDevInfo.fbs.get(3).name, R.drawable.homequick_fb2_d_off, 4, 4, false));
                        }
                        break;
                }
                break;
        }
        return keyInfos;
    }

    /**
     * Maps a KeyInfo from the rc handle to a WidgetKeyInfo by its icon type, keeping its name and
     * key id and choosing a drawable. Each listed icon type has its own image except where two
     * share one: CTL_WIND uses the wind class image, and CTL_HEAT and CTL_HOT_WIND both use the
     * heat image. Unlike getDevKey's sub type 0 path, this stores a real drawable id in the icon
     * slot.
     */
    public static WidgetKeyInfo getCustomDeviceKeyInfo(Context context, KeyInfo keyInfo) {
        switch (keyInfo.mIcon) {
            case CTL_SWITCH:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_switch, 0, keyInfo.mKeyId, false);
            case CTL_AVTV:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_avtv, 0, keyInfo.mKeyId, false);
            case CTL_EXIT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_exit, 0, keyInfo.mKeyId, false);
            case CTL_RETURN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_return, 0, keyInfo.mKeyId, false);
            case CTL_VOL_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_vol_plus, 0, keyInfo.mKeyId, false);
            case CTL_VOL_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_vol_minus, 0, keyInfo.mKeyId, false);
            case CTL_CH_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_ch_plus, 0, keyInfo.mKeyId, false);
            case CTL_CH_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_ch_minus, 0, keyInfo.mKeyId, false);
            case CTL_MUTE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_mute, 0, keyInfo.mKeyId, false);
            case CTL_FORWARD:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_fastforward, 0, keyInfo.mKeyId, false);
            case CTL_BACKWARD:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_fastbackward, 0, keyInfo.mKeyId, false);
            case CTL_PRE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_pre, 0, keyInfo.mKeyId, false);
            case CTL_NEXT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_next, 0, keyInfo.mKeyId, false);
            case CTL_PLAY_STOP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_play, 0, keyInfo.mKeyId, false);
            case CTL_REPEAT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_repeat, 0, keyInfo.mKeyId, false);
            case CTL_RANDOM:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_random, 14, keyInfo.mKeyId, false);
            case CTL_MOVE_OUT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_moveout, 0, keyInfo.mKeyId, false);
            case CTL_MENU:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_menu, 0, keyInfo.mKeyId, false);
            case CTL_COLLECT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_collection, 14, keyInfo.mKeyId, false);
            case CTL_SET:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_setting, 0, keyInfo.mKeyId, false);
            case CTL_DEL:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_delete, 14, keyInfo.mKeyId, false);
            case CTL_ROUND_BTN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_roundbin, 14, keyInfo.mKeyId, false);
            case CTL_AUTO:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_auto, 0, keyInfo.mKeyId, false);
            case CTL_O2:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_oxygen, 0, keyInfo.mKeyId, false);
            case CTL_WIND_SPEED:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_wind_speed, 0, keyInfo.mKeyId, false);
            case CTL_WIND_DIR:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_wind_dir, 0, keyInfo.mKeyId, false);
            case CTL_WIND_CLASS:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_wind_class, 0, keyInfo.mKeyId, false);
            case CTL_TIME:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_timing, 0, keyInfo.mKeyId, false);
            case CTL_COOL_WIND:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_cold_wind, 0, keyInfo.mKeyId, false);
            case CTL_DRY:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_dry, 0, keyInfo.mKeyId, false);
            case CTL_HEAT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_heat, 0, keyInfo.mKeyId, false);
            case CTL_COOL:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_cool, 0, keyInfo.mKeyId, false);
            case CTL_WIND:
                // CTL_WIND and CTL_WIND_CLASS both resolve to key_wind_class, so the two keys look
                // the same on the widget.
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_wind_class, 0, keyInfo.mKeyId, false);
            case CTL_MODE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_mode, 0, keyInfo.mKeyId, false);
            case CTL_SLEEP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_sleep, 0, keyInfo.mKeyId, false);
            case CTL_OUTLET:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_outlet, 0, keyInfo.mKeyId, false);
            case CTL_PLUG:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_plug, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_light, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_OPEN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_curtain_open, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_STOP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_curtain_stop, 0, keyInfo.mKeyId, false);
            case CTL_CURTAIN_CLOSE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_curtain_close, 0, keyInfo.mKeyId, false);
            case CTL_OK:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_ok, 0, keyInfo.mKeyId, false);
            case CTL_LEFT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_left, 0, keyInfo.mKeyId, false);
            case CTL_RIGHT:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_right, 0, keyInfo.mKeyId, false);
            case CTL_UP:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_up, 0, keyInfo.mKeyId, false);
            case CTL_DOWN:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_down, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT_ON:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_light_on, 0, keyInfo.mKeyId, false);
            case CTL_LIGHT_OFF:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_light_off, 14, keyInfo.mKeyId, false);
            case CTL_1:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num1, 0, keyInfo.mKeyId, false);
            case CTL_2:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num2, 0, keyInfo.mKeyId, false);
            case CTL_3:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num3, 0, keyInfo.mKeyId, false);
            case CTL_4:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num4, 0, keyInfo.mKeyId, false);
            case CTL_5:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num5, 0, keyInfo.mKeyId, false);
            case CTL_6:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num6, 0, keyInfo.mKeyId, false);
            case CTL_7:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num7, 0, keyInfo.mKeyId, false);
            case CTL_8:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num8, 0, keyInfo.mKeyId, false);
            case CTL_9:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num9, 0, keyInfo.mKeyId, false);
            case CTL_0:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_num0, 0, keyInfo.mKeyId, false);
            case CTL_FRESH:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_fresh, 0, keyInfo.mKeyId, false);
            case CTL_POWER_SAVE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_power_save, 0, keyInfo.mKeyId, false);
            case CTL_DEODORATE:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_deodorate, 0, keyInfo.mKeyId, false);
            case CTL_LED:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_led, 0, keyInfo.mKeyId, false);
            case CTL_HOT_WIND:
                // CTL_HOT_WIND shares key_heat with CTL_HEAT.
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_heat, 0, keyInfo.mKeyId, false);
            case CTL_HOME:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_home, 0, keyInfo.mKeyId, false);
            case CTL_PURITY:
                return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_purity, 0, keyInfo.mKeyId, false);
            default:
                break;
        }
        // Icon types without a case get the round button image with 14 in the third slot, the same
        // pair as CTL_ROUND_BTN. A KeyType added without its own case therefore shows that look
        // rather than failing.
        return new WidgetKeyInfo(keyInfo.mName, R.drawable.key_roundbin, 14, keyInfo.mKeyId, false);

    }


    /**
     * 获取存缓存中的关联场景列表
     *
     * @param context
     * @return
     */
    public static List<CloundSceneInfo> getCtrlSceneList(Context context, String homeId) {
        // Scenes are cached per home under WIDGET_SCENE_LIST followed by the homeId argument.
        // Unlike getQuickCtrlDevList, the caller chooses the home instead of the CHOOSE_HOME_ID
        // preference. Missing or empty text gives an empty list, and the size is logged on every
        // call.
        List<CloundSceneInfo> sceneKeyInfos = new ArrayList<>();
        String devList = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
        if (!TextUtils.isEmpty(devList)) {
            sceneKeyInfos = new Gson().fromJson(devList, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
        }
        Log.e("getCtrlSceneList", "list.size() =  " + sceneKeyInfos.size());
        return sceneKeyInfos;
    }

    /**
     * Picks one of four scene icons from two flags: auto selects the auto scene image, and
     * isSmartHome selects the white variant. Example: an auto scene on the smart home page gets
     * icon_auto_scene_white, and a manual scene elsewhere gets icon_non_auto_scene. The initial 0
     * is always overwritten by one of the two branches.
     */
    public static int getSceneDrawable(CloundSceneInfo sceneInfo, boolean isSmartHome) {
        int mIconResId = 0;
        if (!isSmartHome) {
            mIconResId = sceneInfo.auto ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene;
        } else {
            //I智能页面场景按钮的图标
            mIconResId = sceneInfo.auto ? R.drawable.icon_auto_scene_white : R.drawable.icon_non_auto_scene_white;
        }
        return mIconResId;
    }

    /**
     * 获取List<HomeInfo>
     *
     * @param context
     * @return
     */
    public static List<HomeInfo> getHomeList(Context context) {
        // Decodes the homes cached under HOME_LIST into HomeInfo objects. The raw JSON text is
        // logged before parsing, and an empty cache gives an empty list.
        String homeStr = SharePrefUtil.getString(context, "HOME_LIST", "");
        Log.e(TAG, "getHomeList: homesJsonStr = " + homeStr);
        List<HomeInfo> homeInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(homeStr)) {
            homeInfos = new Gson().fromJson(homeStr, new TypeToken<List<HomeInfo>>() {
            }.getType());
        }
        return homeInfos;
    }

    /**
     * 将json数组转成List对象
     *
     * @param jsonStr
     * @return
     */
    public static <T> List<T> parserString2List(String jsonStr, Class<T> tClass) {
        // Decodes a JSON array into a list of tClass. The text is first parsed as a JsonArray, and
        // then each element is decoded on its own with the Class object. A TypeToken written with
        // the type variable T cannot carry the element class at run time, but Class<T> can. Empty
        // text returns an empty list; any other text must be a JSON array.
        List<T> tList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            JsonArray jsonArray = gson.fromJson(jsonStr, JsonArray.class);
            // The null check covers Gson returning null instead of an array, which also ends in an
            // empty list.
            if (jsonArray != null) {
                for (JsonElement element : jsonArray) {
                    // Each element becomes a real T instance. An element Gson cannot map to tClass
                    // throws, and then no list is returned.
                    tList.add(gson.fromJson(element, tClass));
                }
            }
        }
        return tList;
    }

    /**
     * 启动应用的方法
     */
    public static void launchAPP(Context context) {
        // Starts this app's own launcher activity. The intent from getAppOpenIntentByPackageName
        // already carries FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is
        // called from a context that is not an activity, such as the one a widget provider
        // receives.
        Intent appOpenIntentByPackageName = getAppOpenIntentByPackageName(context, context.getPackageName());
        context.startActivity(appOpenIntentByPackageName);
    }

    /**
     * [根据包名获取需要打开app的activity的intent]
     *
     * @param packageName
     * @return 打开app首页activity的intent，找不到时返回null
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        //Activity full name.
        String mainAct = null;
        //获取包管理器
        PackageManager pkgMag = context.getPackageManager();
        // The same intent serves first as the launcher query and then as the result, so its
        // action, category and flags carry over to the returned intent.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // This lists every launcher activity on the device. The loop takes the first one whose
        // package matches, so if the package has several launcher activities, the earliest in the
        // returned list wins.
        List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            // Matching is by package only. activityInfo.name is the class name used for the
            // component below.
            if (info.activityInfo.packageName.equals(packageName)) {
                //找到包名为packageName的app的app首页activity，并返回
                mainAct = info.activityInfo.name;
                break;
            }
        }
        // mainAct stays null when nothing matched, and null is returned so that the caller can
        // detect the case.
        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }
        // Setting the component makes the intent explicit, so it opens that activity directly
        // instead of being resolved against all launcher activities again.
        intent.setComponent(new ComponentName(packageName, mainAct));
        return intent;
    }

    /**
     * 更新智能主页的控制的设备DATA列表
     */
    public static List<WidgetDevInfo> getWidgetDevsData(Context context, String result) {
        // Refreshes the cached quick-control list for the chosen home from a device query result.
        // An empty result, or the text Fail, returns an empty list and leaves both caches
        // untouched. Otherwise the host devices are saved, and each cached widget device is
        // replaced by the fresh record with the same device_id while its key list is kept. Devices
        // missing from the result drop out, new devices are not added, and the output follows the
        // cached order.
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "Fail")) {
            return new ArrayList<>();
        }
        Log.e(TAG, "getWidgetDevsData: result = " + result);
        List<CloudDevInfo> devInfoList = new ArrayList<>();
        List<WidgetDevInfo> savedDevInfos = new ArrayList<>();
        List<WidgetDevInfo> quickDevInfos = new ArrayList<>();
        // The chosen home id is read once and used for both the read and the write, so the list is
        // written back under the key it came from.
        String chooseHomeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        String devList = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + chooseHomeId, "");
        if (!TextUtils.isEmpty(devList)) {
            savedDevInfos = new Gson().fromJson(devList, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        // result must be JSON that Gson can map to GetDeviceResult, or Gson throws. A null result
        // object, or a null or empty devices list, skips both loops and leaves quickDevInfos
        // empty.
        GetDeviceResult getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
        if (getDeviceResult != null && getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
            //过滤出需要获取在线状态的设备
            for (CloudDevInfo cloudDevInfo : getDeviceResult.devices) {
                // Only sylarex sub types 1, 2, 10 and 11 are kept here, the same set
                // getWidgetDevs stores as hosts, so getSubDevStatus sees identical host lists
                // whichever path last wrote the cache.
                if (cloudDevInfo.main_type.equals("sylarex") && (cloudDevInfo.sub_type == 1 || cloudDevInfo.sub_type == 2
                        || cloudDevInfo.sub_type == 10 || cloudDevInfo.sub_type == 11)) {
                    devInfoList.add(cloudDevInfo);
                }
            }
            // The host list is saved only when devices were returned; otherwise the previous host
            // cache stays as it was.
            saveHostList(context, devInfoList);
            // The outer loop walks the cached list and the inner loop the fresh devices, so the
            // output keeps the cached order. Example: cached [A with id 5, B with id 9] and fresh
            // ids [9, 12] give [B with its fresh record and old keys]. A is dropped, and 12 is not
            // added.
            for (WidgetDevInfo quickDevInfo : savedDevInfos) {
                for (CloudDevInfo cloudDevInfo : getDeviceResult.devices) {
                    // device_id is compared with ==, and break keeps the first fresh device with
                    // that id.
                    if (cloudDevInfo.device_id == quickDevInfo.devInfo.device_id) {
                        WidgetDevInfo quickInfo = new WidgetDevInfo();
                        quickInfo.devInfo = cloudDevInfo;
                        // Key lists are not rebuilt with getDevKey here, so key names stored
                        // earlier stay as they are. The per-road helpers read switch names from
                        // the fresh fbs at draw time instead.
                        quickInfo.keyInfos = quickDevInfo.keyInfos;
                        quickDevInfos.add(quickInfo);
                        break;
                    }
                }
            }
        }
        // An empty outcome, including a result whose devices list is empty or matches no cached
        // device, clears the cached list to an empty string. getQuickCtrlDevList then reads that
        // as no devices.
        if (quickDevInfos.size() > 0) {
            String devStr = new Gson().toJson(quickDevInfos);
            Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = " + devStr);
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + chooseHomeId, devStr);
        } else {
            Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = ");
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + chooseHomeId, "");
        }
        return quickDevInfos;
    }

    /**
     * 设置设备的开关图标
     *
     * @param widgetDevInfo
     * @param remoteViews
     */
    public static void setUpSwitchView(Context context, WidgetDevInfo widgetDevInfo, RemoteViews remoteViews) {
        // Prepares the up-to-four switch slots of one quick-control item. The number of visible
        // slots comes from the key count. The images and labels are then set by device type,
        // mostly through setSwitchStatus with flags that choose its drawing path. When devInfo is
        // set, widgetDevInfo.keyInfos must be non-null, because its size is read before anything
        // else.
        if (widgetDevInfo == null || widgetDevInfo.devInfo == null)
            return;
        CloudDevInfo devInfo = widgetDevInfo.devInfo;

        //开关数量
        int keyCount = widgetDevInfo.keyInfos.size();
        // Counts from 1 to 4 show that many slots and hide the rest. Other counts, such as 0 or
        // the 26 keys of the custom sub type 2 list, match no case, so the slots keep whatever
        // visibility the layout or an earlier call on the same RemoteViews gave them.
        switch (keyCount) {
            case 1://单路
                remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch2, View.GONE);
                remoteViews.setViewVisibility(R.id.switch3, View.GONE);
                remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                break;
            case 2://2路
                remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                remoteViews.setViewVisibility(R.id.switch3, View.GONE);
                break;
            case 3://3路
                remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                break;
            case 4:
                remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.switch4, View.VISIBLE);
                break;

        }
        int sw_on = R.drawable.key_switch_on;
        int sw_off = R.drawable.key_switch_off;
        // Sylarex 3 and 7 and slave 48 read property.sw directly. The slave switch panels take the
        // per-road path with sw1 to sw4, and slave 52 takes the IO path. Custom, database and the
        // remaining listed sylarex and slave sub types take the plain path, which gets its images
        // from getKeyDrawable. Unlisted sylarex or slave sub types set no image or text at all.
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        Log.e(TAG, "setUpSwitchView: devInfo.property.sw = " + devInfo.property.sw);
                        // A property.sw of 1 shows the on image, and anything else shows the off
                        // image. The label is always the default switch text, not a key name.
                        remoteViews.setImageViewResource(R.id.switch1_img, devInfo.property.sw == 1 ? sw_on : sw_off);
                        remoteViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                        break;
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 16:
                    case 14:
                    case 12:
                        // Sylarex 17 to 20 take the plain path, so their images are
                        // getKeyDrawable's fixed off images rather than images reflecting sw1 to
                        // sw4 as the slave panels do.
                        setSwitchStatus(context, remoteViews, widgetDevInfo, false, false);
                        break;
                }
                break;
            case "slave":
                switch (devInfo.sub_type) {
                    case 48:
                        // This has the same outcome as sw == 1 ? on : off, just written the other
                        // way round.
                        remoteViews.setImageViewResource(R.id.switch1_img, devInfo.property.sw != 1 ? sw_off : sw_on);
                        remoteViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                        break;
                    case 17:
                    case 49:
                    case 50:
                    case 51:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        // These slave panels are drawn road by road, with on or off selectors from
                        // sw1 to sw4 and names from fbs.
                        setSwitchStatus(context, remoteViews, widgetDevInfo, true, false);
                        break;
                    case 97:
                    case 145:
                        setSwitchStatus(context, remoteViews, widgetDevInfo, false, false);
                        break;
                    case 52:
                        // Only sub type 52 uses the IO path, with its io images.
                        setSwitchStatus(context, remoteViews, widgetDevInfo, false, true);
                        break;
                }
                break;
            case "custom":
            case "database":
                // Custom and database devices always take the plain path, with key images from
                // getKeyDrawable and labels from the stored key names.
                setSwitchStatus(context, remoteViews, widgetDevInfo, false, false);
                break;

        }
    }

    /**
     * 设置开关的状态
     *
     * @param remoteViews
     * @param widgetDevInfo
     * @param isFb
     */
    public static void setSwitchStatus(Context context, RemoteViews remoteViews, WidgetDevInfo widgetDevInfo, boolean isFb, boolean isIO) {
        // Fills the slots by position, so the key at index i goes to slot i + 1. isFb is checked
        // before isIO. With both false, the plain path sets each image with getKeyDrawable and
        // each label from the key's key_name.
        CloudDevInfo devInfo = widgetDevInfo.devInfo;
        if (isFb) {//如果是FB2
            for (int i = 0; i < widgetDevInfo.keyInfos.size(); i++) {
                // The slot comes from the index, while the state field and label come from the
                // key's road, so the two are independent. With the lists built by getDevKey they
                // coincide, because the road there is the index plus one.
                setFbSingleRoadStatus(context, remoteViews, devInfo, i, widgetDevInfo.keyInfos.get(i).road);
            }
        } else if (isIO) {//如果是IO模块
            for (int i = 0; i < widgetDevInfo.keyInfos.size(); i++) {
                // This is the same index-to-slot and road-to-state split as the switch panel path,
                // but with the io images and a looser label check.
                setIOModuleSingleRoadStatus(context, remoteViews, devInfo, i, widgetDevInfo.keyInfos.get(i).road);
            }
        } else {//不是FB2
            // This loop is one-based. Index 4 and every higher index take the last branch, which
            // always writes keyInfos.get(3) to switch4. As a result, only the first four keys are
            // ever drawn, even for a 26-key list.
            for (int i = 1; i <= widgetDevInfo.keyInfos.size(); i++) {
                if (i == 1) {
                    remoteViews.setImageViewResource(R.id.switch1_img, getKeyDrawable(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(0)));
                    remoteViews.setTextViewText(R.id.switch1_tv, widgetDevInfo.keyInfos.get(0).key_name);
                } else if (i == 2) {
                    remoteViews.setImageViewResource(R.id.switch2_img, getKeyDrawable(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(1)));
                    remoteViews.setTextViewText(R.id.switch2_tv, widgetDevInfo.keyInfos.get(1).key_name);
                } else if (i == 3) {
                    remoteViews.setImageViewResource(R.id.switch3_img, getKeyDrawable(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(2)));
                    remoteViews.setTextViewText(R.id.switch3_tv, widgetDevInfo.keyInfos.get(2).key_name);
                } else {
                    // Every index from 4 upward lands here, so switch4 always shows the fourth
                    // key.
                    remoteViews.setImageViewResource(R.id.switch4_img, getKeyDrawable(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(3)));
                    remoteViews.setTextViewText(R.id.switch4_tv, widgetDevInfo.keyInfos.get(3).key_name);
                }
            }
        }
    }

    /**
     * Draws one switch panel slot. num chooses the slot: 0 to 3 give switch1 to switch4, and any
     * larger value also gives switch4. road chooses the state field and label: 1 to 3 give sw1 to
     * sw3 with fbs entries 0 to 2, and any other road gives sw4 with fbs entry 3. A state of 1
     * shows the on selector, and anything else shows the off selector. Example: num 1, road 2, sw2
     * 1 and two fbs entries give switch2 the b on selector and the name of fbs entry 1.
     */
    private static void setFbSingleRoadStatus(Context context, RemoteViews remoteViews, CloudDevInfo cloudDevInfo, int num, int road) {
        // Selectors come in on and off pairs per road letter: a, b, c and d serve roads 1, 2, 3
        // and any other road.
        int keyXon = R.drawable.homequick_fb2_a_on_selector;
        int keyXoff = R.drawable.homequick_fb2_a_off_selector;
        int keyYon = R.drawable.homequick_fb2_b_on_selector;
        int keyYoff = R.drawable.homequick_fb2_b_off_selector;
        int keyZon = R.drawable.homequick_fb2_c_on_selector;
        int keyZoff = R.drawable.homequick_fb2_c_off_selector;
        int keyDon = R.drawable.homequick_fb2_d_on_selector;
        int keyDoff = R.drawable.homequick_fb2_d_off_selector;

        if (num == 0) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                // The name is read by road index when fbs holds an entry for that road;
                // otherwise the default switch label is shown.
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 0 ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 1 ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                // Roads 1 and 2 test != 1 and roads 3 and 4 test == 1; both forms pick the on
                // selector exactly when the state is 1.
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 2 ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 3 ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        } else if (num == 1) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 0 ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 1 ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 2 ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 3 ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }

        } else if (num == 2) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 0 ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 1 ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 2 ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 3 ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }

        } else {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 0 ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 1 ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 2 ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && cloudDevInfo.fbs.size() > 3 ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        }

    }

    /**
     * Uses the same slot and road layout as setFbSingleRoadStatus, with the io selector images.
     * The label check differs: any non-empty fbs supplies the name at index road minus one, and
     * the default label appears only when fbs is null or empty. cloudDevInfo.property must be
     * non-null here, as it is in the switch panel helper, because it is read without a check.
     */
    private static void setIOModuleSingleRoadStatus(Context context, RemoteViews remoteViews, CloudDevInfo cloudDevInfo, int num, int road) {
        int keyXon = R.drawable.homequick_io1_on_selector;
        int keyXoff = R.drawable.homequick_io1_off_selector;
        int keyYon = R.drawable.homequick_io2_on_selector;
        int keyYoff = R.drawable.homequick_io2_off_selector;
        int keyZon = R.drawable.homequick_io3_on_selector;
        int keyZoff = R.drawable.homequick_io3_off_selector;
        int keyDon = R.drawable.homequick_io4_on_selector;
        int keyDoff = R.drawable.homequick_io4_off_selector;

        if (num == 0) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch1_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch1_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        } else if (num == 1) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch2_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch2_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }

        } else if (num == 2) {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch3_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch3_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }

        } else {
            if (road == 1) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw1 != 1 ? keyXoff : keyXon);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw2 != 1 ? keyYoff : keyYon);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw3 == 1 ? keyZon : keyZoff);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                remoteViews.setImageViewResource(R.id.switch4_img, cloudDevInfo.property.sw4 == 1 ? keyDon : keyDoff);
                remoteViews.setTextViewText(R.id.switch4_tv, cloudDevInfo.fbs != null && !cloudDevInfo.fbs.isEmpty() ? cloudDevInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        }

    }


    /**
     * Chooses a key image from the device type and the key's keyType. The local variable named
     * road holds keyType, not the road field. key_switch is the result for any type or code
     * without a case.
     */
    public static int getKeyDrawable(CloudDevInfo cloudDevInfo, WidgetKeyInfo keyInfo) {
        int drawanbleId = R.drawable.key_switch;
        int road = keyInfo.keyType;
        switch (cloudDevInfo.main_type) {
            case "custom":
                // Keys of custom sub type 0 carry their KeyType ordinal in icon (see getDevKey),
                // so that value is passed as it is. The fixed custom lists store the ordinal plus
                // one as the key type, so one is subtracted here. Example: a key type of 5 asks
                // RcKeyUtil.getCustomKeyDrawable for ordinal 4.
                drawanbleId = cloudDevInfo.sub_type == 0 ? RcKeyUtil.getCustomKeyDrawable(keyInfo.icon) : RcKeyUtil.getCustomKeyDrawable(road - 1);
                break;
            case "database":
                switch (cloudDevInfo.sub_type) {
                    case 7:
                        // Database key types are plain enum ordinals, so they go to RcKeyUtil
                        // unchanged.
                        drawanbleId = RcKeyUtil.getDbIPTVKeyDrawable(road);
                        break;
                    case 3:
                        drawanbleId = RcKeyUtil.getDbSTBKeyDrawable(road);
                        break;
                    case 2:
                        drawanbleId = RcKeyUtil.getDbTVKeyDrawable(road);
                        break;
                    case 1:
                        // Codes 1 to 6 match getDevKey's list for database sub type 1. 6 and any
                        // unknown code give the down image.
                        if (road == 1) {
                            drawanbleId = R.drawable.key_switch;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.key_mode;
                        } else if (road == 3) {
                            drawanbleId = R.drawable.key_wind_dir;
                        } else if (road == 4) {
                            drawanbleId = R.drawable.key_wind_speed;
                        } else if (road == 5) {
                            drawanbleId = R.drawable.key_up;
                        } else {
                            drawanbleId = R.drawable.key_down;
                        }
                        break;
                }
                break;
            case "slave":
                switch (cloudDevInfo.sub_type) {
                    case 145:
                        // Codes 1 to 4 give switch, mode, wind direction and up, and any other
                        // code gives down, matching the five keys getDevKey builds for slave sub
                        // type 145.
                        if (road == 1) {
                            drawanbleId = R.drawable.key_switch;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.key_mode;
                        } else if (road == 3) {
                            drawanbleId = R.drawable.key_wind_dir;
                        } else if (road == 4) {
                            drawanbleId = R.drawable.key_up;
                        } else {
                            drawanbleId = R.drawable.key_down;
                        }
                        break;
                    case 97:
                        if (road == 1) {
                            drawanbleId = R.drawable.key_curtain_open;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.key_curtain_stop;
                        } else {
                            drawanbleId = R.drawable.key_curtain_close;
                        }
                        break;
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Switch panel keys get the off image of their road letter here. The on
                        // state is drawn only by setFbSingleRoadStatus, which setUpSwitchView uses
                        // for these slave sub types.
                        drawanbleId = R.drawable.homequick_fb2_a_off;
                        break;
                    case 50:
                    case 56:
                    case 66:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        }
                        break;
                    case 51:
                    case 57:
                    case 67:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_c_off;
                        }
                        break;
                    case 48://机械手分机
                        drawanbleId = R.drawable.key_switch;
                        break;
                    case 52:
                        // The IO module's four codes map to the four normal io images, and any
                        // code above 3 gives the fourth.
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_io1_normal;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.homequick_io2_normal;
                        } else if (road == 3) {
                            drawanbleId = R.drawable.homequick_io3_normal;
                        } else {
                            drawanbleId = R.drawable.homequick_io4_normal;
                        }
                        break;
                    case 58:
                    case 68:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        } else if (road == 3) {
                            drawanbleId = R.drawable.homequick_fb2_c_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_d_off;
                        }
                        break;
                }
                break;
            case "sylarex":
                switch (cloudDevInfo.sub_type) {
                    case 3:
                    case 7:
                        drawanbleId = R.drawable.key_switch;
                        break;
                    case 17:
                        drawanbleId = R.drawable.homequick_fb2_a_off;
                        break;
                    case 18:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        }
                        break;
                    case 19:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_c_off;
                        }
                        break;
                    case 20:
                        if (road == 1) {
                            drawanbleId = R.drawable.homequick_fb2_a_off;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.homequick_fb2_b_off;
                        } else if (road == 3) {
                            drawanbleId = R.drawable.homequick_fb2_c_off;
                        } else {
                            drawanbleId = R.drawable.homequick_fb2_d_off;
                        }
                        break;
                    case 16:
                    case 14:
                        // The key type is compared with BulbModeType.SWITCH.getMode() because
                        // getDevKey stored the mode value, not the road, as these keys' type.
                        if (road == BulbModeType.SWITCH.getMode()) {
                            drawanbleId = R.drawable.key_switch;
                        } else {
                            drawanbleId = R.drawable.key_collection;
                        }
                        break;
                    case 12:
                        // The curtain codes 1, 2 and 3 give open, stop and close, and any other
                        // code also gives close.
                        if (road == 1) {
                            drawanbleId = R.drawable.key_curtain_open;
                        } else if (road == 2) {
                            drawanbleId = R.drawable.key_curtain_stop;
                        } else {
                            drawanbleId = R.drawable.key_curtain_close;
                        }
                        break;
                }
            // After the sylarex branch, control falls into default, which only breaks, so the
            // result is unchanged.
            default:
                break;

        }
        return drawanbleId;
    }
}
