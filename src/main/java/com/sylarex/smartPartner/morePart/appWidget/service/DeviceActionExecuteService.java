/*
 * Runs the actions behind a home-screen quick-control widget. It receives the intents sent by the
 * widget's buttons and grid items, controls or re-reads a device through a task object, and
 * redraws the widget from the stored device list. A grid item tap fetches that device's state,
 * writes it into the stored list and redraws the four-button switch panel for it. Those four
 * buttons carry the row index back here, so a switch tap picks the device by that index and the
 * button by its action. Depending on the device kind, a control reply's values are copied into the
 * stored device, the device is re-read from the server, or only a toast is shown.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.DeviceCtrlWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.task.ACPanelCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.AirConditionCtrlTask2;
import com.sylarex.smartPartner.morePart.appWidget.task.ColorBulbCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.CustomCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.FbCurtainCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.FbSwitchCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSingleDeviceStateTask;
import com.sylarex.smartPartner.morePart.appWidget.task.ManipulatorCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.SocketCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.TVSTBCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.WifiCurtainCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.WifiSwitchCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.google.gson.Gson;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry point goes through onStartCommand. The other methods are private helpers reached
 * from it, or from the task callbacks it creates, and they share the remoteViews field.
 */
public class DeviceActionExecuteService extends BaseWidgetService {

    private static final String TAG = "DeviceActionExecute";

    /**
     * Replaced by a fresh layout at the top of every onStartCommand. updateWidgetView writes into
     * whichever instance the most recent start created, including when it is reached later from a
     * task callback.
     */
    private RemoteViews remoteViews;

    /**
     * Dispatches on the intent action. The four switch actions map to button index 0 to 3 for
     * sendCtrl, an item click refreshes one device, and the close action redraws the grid. A null
     * intent and unknown actions do nothing before the base class's onStartCommand.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_quick_control);
        if (intent != null) {
            // A tap names a row of the list the widget last drew. After the home or its devices
            // changed, a row past the stored list's end shows the failure toast and does nothing.
            int tapped = intent.getIntExtra("position", intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0));
            // Example: with three stored devices, a tap carrying position 3 stops here. So does
            // any tap without either position extra while the list is empty, because the index
            // then defaults to 0 and 0 >= 0. The close action carries no row and is exempt from
            // this check.
            if (tapped >= WidgetUtil.getQuickCtrlDevList(this).size()
                    && !"com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION".equals(intent.getAction())) {
                ToastUtils.show(this, R.string.text_operate_fail);
                return super.onStartCommand(intent, flags, startId);
            }
            // Any intent that passes the guard must carry an action, because requireNonNull throws
            // NullPointerException on a null one.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.sylarex.thinker.ACTION_SWITCH_1":
                    // "position" is the index of the selected device in the quick-control list,
                    // and it defaults to 0.
                    int position1 = intent.getIntExtra("position", 0);
                    // The third argument is the button index. ACTION_SWITCH_1 passes 0, so for
                    // devices whose command depends on the tapped key, sendCtrl reads
                    // keyInfos.get(0).
                    sendCtrl(this, WidgetUtil.getQuickCtrlDevList(this).get(position1), 0, position1);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_2":
                    int position2 = intent.getIntExtra("position", 0);
                    sendCtrl(this, WidgetUtil.getQuickCtrlDevList(this).get(position2), 1, position2);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_3":
                    int position3 = intent.getIntExtra("position", 0);
                    sendCtrl(this, WidgetUtil.getQuickCtrlDevList(this).get(position3), 2, position3);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_4":
                    int position4 = intent.getIntExtra("position", 0);
                    sendCtrl(this, WidgetUtil.getQuickCtrlDevList(this).get(position4), 3, position4);
                    break;
                case "com.sylarex.thinker.ACTION_ITEM_CLICK":
                    // Grid taps carry their row in COLLECTION_VIEW_EXTRA. The row's state is
                    // re-read from the server first, and the switch panel is drawn from that reply
                    // rather than from the stored copy.
                    int pos = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
                    getSingleDeviceStatus(this, pos);
                    break;
                case "com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION":
                    // With isUpdateDevice true, updateWidgetView reads no device from the list, so
                    // 0 is safe even when the list is empty. The 0 is still written into the four
                    // switch intents.
                    updateWidgetView(this, 0, true);
                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks the server for the current state of the device at position. On a usable reply it stores
     * that state and redraws the switch panel for the row. A null result, the literal "Fail", an
     * ack other than "ok" or an empty devices list leave both the stored list and the widget
     * unchanged.
     */
    private void getSingleDeviceStatus(final Context context, final int position) {
        // The device is looked up once, when the task is built. The callback writes back by index,
        // so the reply lands on whatever entry sits at that position when it arrives.
        GetSingleDeviceStateTask task = new GetSingleDeviceStateTask(context, WidgetUtil.getQuickCtrlDevList(context).get(position).devInfo, new GetSingleDeviceStateTask.DeviceStateCallback() {
            @Override
            public void onCallback(String result) {
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    GetDeviceResult bean = new Gson().fromJson(result, GetDeviceResult.class);
                    if (bean != null && TextUtils.equals(bean.ack, "ok") && bean.devices != null && !bean.devices.isEmpty()) {
                        // Only devices.get(0) is used; any further entries in the reply are
                        // ignored, and the one used replaces the stored device data wholesale.
                        updateWidgetDeviceData(context, bean.devices.get(0), position);
                    }
                }
            }
        });
        task.execute("");
    }

    /**
     * Replaces one entry's device data in the stored quick-control list, serialises the whole list
     * with Gson and saves it, then redraws the switch panel for that row. Callers pass either a
     * device just fetched from the server, or the same device object after its properties were
     * edited in place by a control callback.
     */
    private void updateWidgetDeviceData(Context context, CloudDevInfo devInfo, int position) {
        // The list is read again here instead of being passed in, so the JSON saved below is this
        // read with exactly one index changed. The position must lie inside it, or get throws.
        List<WidgetDevInfo> list = WidgetUtil.getQuickCtrlDevList(context);
        list.get(position).devInfo = devInfo;

        // The key joins the fixed WIDGET_DEV_LIST prefix with the selected home's id, so each home
        // has its own saved list. For example, home id 12 gives the key WIDGET_DEV_LIST12.
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        String widgetListString = new Gson().toJson(list);
        SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + homeId, widgetListString);
        // false selects the switch-panel branch of updateWidgetView, which reads
        // list.get(position) once more to fill the buttons.
        updateWidgetView(context, position, false);
    }

    /**
     * Rebuilds the click wiring and visibility of every placed instance of the widget provider.
     * position goes into the four switch intents so their taps return to the same row. When
     * isUpdateDevice is false, it also chooses which device setUpSwitchView draws. isUpdateDevice
     * true shows the device grid; false shows the single-device switch panel.
     */
    private void updateWidgetView(Context context, int position, boolean isUpdateDevice) {
        // Login state comes from the HAS_LOGIN preference, read once before the loop. A missing
        // value counts as logged out, which hides both the grid and the switch panel and shows the
        // login button.
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getAppWidgetIds lists the placed instances of DeviceCtrlWidgetProvider. With none
        // placed, the array is empty, the loop body never runs and nothing is drawn.
        final int[] appIds = manager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));
        if (appIds == null) {
            return;
        }
        // Each pass builds the same switch and template intents. Only the grid adapter intent
        // differs between passes, since it names the current appWidgetId.
        for (int appWidgetId : appIds) {
            ComponentName componentName = new ComponentName(context, DeviceCtrlWidgetProvider.class);
            //开关一
            Intent intentSwitch1 = new Intent(context, DeviceActionExecuteService.class);
            // The four switch PendingIntents and the grid template all use request code 0. They
            // stay distinct because their actions differ. FLAG_UPDATE_CURRENT replaces the extras
            // of an existing match, so a later tap delivers the position from the latest redraw.
            intentSwitch1.setAction("com.sylarex.thinker.ACTION_SWITCH_1");
            intentSwitch1.putExtra("position", position);
            intentSwitch1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appIds));
            PendingIntent pendingIntent1;
            // From API 26 the service is started through getForegroundService, which starts it as
            // a foreground service. Earlier releases use a plain getService PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent1 = PendingIntent.getForegroundService(context, 0, intentSwitch1, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent1 = PendingIntent.getService(context, 0, intentSwitch1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch1, pendingIntent1);
            //开关二
            Intent intentSwitch2 = new Intent(context, DeviceActionExecuteService.class);
            intentSwitch2.setAction("com.sylarex.thinker.ACTION_SWITCH_2");
            intentSwitch2.putExtra("position", position);
            intentSwitch2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appIds));
            PendingIntent pendingIntent2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent2 = PendingIntent.getForegroundService(context, 0, intentSwitch2, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent2 = PendingIntent.getService(context, 0, intentSwitch2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch2, pendingIntent2);
            //开关三
            Intent intentSwitch3 = new Intent(context, DeviceActionExecuteService.class);
            intentSwitch3.setAction("com.sylarex.thinker.ACTION_SWITCH_3");
            intentSwitch3.putExtra("position", position);
            intentSwitch3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appIds));
            PendingIntent pendingIntent3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent3 = PendingIntent.getForegroundService(context, 0, intentSwitch3, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent3 = PendingIntent.getService(context, 0, intentSwitch3, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch3, pendingIntent3);
            //开关四
            Intent intentSwitch4 = new Intent(context, DeviceActionExecuteService.class);
            intentSwitch4.setAction("com.sylarex.thinker.ACTION_SWITCH_4");
            intentSwitch4.putExtra("position", position);
            intentSwitch4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appIds));
            PendingIntent pendingIntent4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent4 = PendingIntent.getForegroundService(context, 0, intentSwitch4, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent4 = PendingIntent.getService(context, 0, intentSwitch4, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch4, pendingIntent4);
            //适配器
            Intent intent = new Intent(context, DeviceCtrlWidgetGridService.class);
            // The adapter intent goes to DeviceCtrlWidgetGridService, the RemoteViewsService that
            // supplies the grid's cells. The widget id extra ties it to the instance of this pass.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, intent);
            // While the adapter reports no items, widget_empty_view is shown in place of the grid.
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);
            Intent intent2 = new Intent(context, DeviceActionExecuteService.class);
            intent2.setAction("com.sylarex.thinker.ACTION_ITEM_CLICK");
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appIds));
            // Like the switch intents above, the grid item template uses getForegroundService on
            // API 26 and later.
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Each grid cell merges its own fill-in extras into this template. That is how a cell
            // tap can reach ACTION_ITEM_CLICK with its row.
            remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);
            //更新
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                List<WidgetDevInfo> list = WidgetUtil.getQuickCtrlDevList(context);
                // Makes the grid's adapter reload its data for every listed instance, so the grid
                // is refreshed after a device change as well as after a close.
                manager.notifyAppWidgetViewDataChanged(appIds, R.id.gridview);
                if (isUpdateDevice) {
                    remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.fb1, View.GONE);

                } else {
                    // setUpSwitchView fills the four switch buttons for the device at position.
                    // Example: after an item click on row 2, the panel shows device 2, and its
                    // buttons send position 2.
                    WidgetUtil.setUpSwitchView(context, list.get(position), remoteViews);
                    remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.fb1, View.GONE);
            }
            // updateAppWidget with the provider's ComponentName applies these views to every
            // instance of that provider, so each pass of the loop rewrites all instances.
            manager.updateAppWidget(componentName, remoteViews);
        }
    }

    /**
     * Sends one control command for a stored device and handles its reply. type is the button
     * index 0 to 3 and picks the keyInfos entry whose road or keyType the task needs; the socket
     * and manipulator tasks take no key. Dispatch is by main_type and then sub_type. Unlisted
     * combinations send nothing after the requesting toast.
     */
    private void sendCtrl(final Context context, final WidgetDevInfo widgetDevInfo, final int type, final int position) {
        // A missing entry or missing device data shows the literal text devInfo == null and sends
        // nothing.
        if (widgetDevInfo == null || widgetDevInfo.devInfo == null) {
            ToastUtils.show(context, "devInfo == null");
            return;
        }

        ToastUtils.show(this, R.string.text_requesting);
        final CloudDevInfo devInfo = widgetDevInfo.devInfo;
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    // Sub types 3 and 7 go to SocketCtrlTask with no key argument. A reply whose
                    // data holds a switch value is copied into property.sw and saved, so the panel
                    // redraws without another fetch.
                    case 3:
                    case 7:
                        Log.e(TAG, "onSocketCtrlResult sendCtrl: devInfo.property.sw = " + devInfo.property.sw);
                        SocketCtrlTask task = new SocketCtrlTask(context, devInfo, new SocketCtrlTask.SocketCtrlCallback() {
                            @Override
                            public void onSocketCtrlResult(String result) {
                                Log.e(TAG, "onSocketCtrlResult: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        // The reply must have ack equal to "ok" and a non-null
                                        // data member. Otherwise nothing is stored, although
                                        // showToast has already reported the ack.
                                        if (all.isNull("ack") || !TextUtils.equals(all.getString("ack"), "ok") || all.isNull("data")) {
                                            return;
                                        }
                                        // data is re-parsed from its string form, so it is
                                        // accepted either as a nested object or as a string
                                        // holding JSON. Anything else throws, lands in the catch
                                        // and stores nothing.
                                        JSONObject data = new JSONObject(all.getString("data"));
                                        if (data.isNull("switch")) {
                                            return;
                                        }
                                        int sw = data.getInt("switch");
                                        // This edits the device object inside widgetDevInfo in
                                        // place. updateWidgetDeviceData then writes it into the
                                        // freshly read list at position.
                                        devInfo.property.sw = sw;
                                        updateWidgetDeviceData(context, devInfo, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute("");
                        break;

                    case 12:
                        // The entry must hold at least type + 1 key infos. The tapped key's road
                        // is passed to the curtain task, and the reply is only reported by toast;
                        // no state is stored.
                        WifiCurtainCtrlTask wifiCurtainCtrlTask = new WifiCurtainCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).road, new WifiCurtainCtrlTask.WifiCurtainCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "WifiCurtainCtrlTask: result = " + result);
                                showToast(context, result);
                            }
                        });
                        wifiCurtainCtrlTask.execute("");
                        break;

                    case 14:
                    case 16:
                        Log.e(TAG, "sendCtrl: ColorBulbCtrlTask devInfo.property.model =" + devInfo.property.model.toString());
                        // Sub types 14 and 16 pass the tapped key's keyType to ColorBulbCtrlTask.
                        // A reply with data.switch replaces the bulb's switch, model, colour and
                        // brightness fields.
                        ColorBulbCtrlTask colorBulbCtrlTask = new ColorBulbCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).keyType, new ColorBulbCtrlTask.ColorBulbCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "ColorBulbCtrlTask: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (all.isNull("ack") || !TextUtils.equals(all.getString("ack"), "ok") || all.isNull("data")) {
                                            return;
                                        }
                                        JSONObject data = new JSONObject(all.getString("data"));
                                        if (data.isNull("switch")) {
                                            return;
                                        }

                                        // All seven values must be present. getInt throws on any
                                        // missing one, and the catch then skips the update, so a
                                        // partial reply changes nothing in the stored list.
                                        int sw = data.getInt("switch");
                                        int model = data.getInt("model");
                                        int white = data.getInt("white");
                                        int red = data.getInt("red");
                                        int green = data.getInt("green");
                                        int blue = data.getInt("blue");
                                        int brightness = data.getInt("bightness");

                                        // Bulb replies set the Switch field, while socket and
                                        // manipulator replies set sw. model is stored as text, so
                                        // a reply model of 2 becomes "2".
                                        devInfo.property.Switch = sw;
                                        devInfo.property.model = String.valueOf(model);
                                        devInfo.property.white = white;
                                        devInfo.property.red = red;
                                        devInfo.property.green = green;
                                        devInfo.property.blue = blue;
                                        devInfo.property.brightness = brightness;

                                        updateWidgetDeviceData(context, devInfo, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        colorBulbCtrlTask.execute("");
                        break;

                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        // Sub types 17 to 20 pass the tapped key's road. On ack "ok" the reply's
                        // content is not applied; instead the device is re-fetched through
                        // getSingleDeviceStatus, which stores the result and redraws.
                        WifiSwitchCtrlTask wifiSwitchCtrlTask = new WifiSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).road, new WifiSwitchCtrlTask.WifiSwitchCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (!all.isNull("ack") && TextUtils.equals(all.getString("ack"), "ok")) {
                                            getSingleDeviceStatus(context, position);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        wifiSwitchCtrlTask.execute("");
                        break;
                    default:
                        break;
                }
                break;

            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        // The tapped key's keyType selects the air-conditioner command. The
                        // callback either applies server values or predicts the new state from
                        // that same keyType.
                        AirConditionCtrlTask2 airConditionCtrlTask = new AirConditionCtrlTask2(context, devInfo, widgetDevInfo.keyInfos.get(type).keyType, new AirConditionCtrlTask2.AirConditionCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "AirConditionCtrlTask2 onCtrlCallback: result = " + result);
                                // keyType is read again from the stored entry when the reply
                                // arrives, giving the same value that was passed to the task.
                                int keyType = widgetDevInfo.keyInfos.get(type).keyType;
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (all.isNull("ack") || !TextUtils.equals(all.getString("ack"), "ok")) {
                                            return;
                                        }
                                        // If data is present, it must be an array; a data member
                                        // of any other type throws, and nothing is stored. Each
                                        // attr/value pair overwrites one property and unknown
                                        // attrs are skipped. For example, an item with attr temp
                                        // and value 24 sets temp to 24.0.
                                        if (!all.isNull("data")) {
                                            // apply the state values returned by the server
                                            JSONArray data = all.getJSONArray("data");
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject item = data.getJSONObject(i);
                                                Log.e(TAG, "onCtrlCallback: jsonObject.getString(\"attr\") = " + item.getString("attr"));
                                                switch (item.getString("attr")) {
                                                    case "switch":
                                                        devInfo.property.Switch = item.getString("value");
                                                        break;
                                                    case "model":
                                                        devInfo.property.model = item.getString("value");
                                                        break;
                                                    case "speed":
                                                        devInfo.property.speed = item.getString("value");
                                                        break;
                                                    case "dir":
                                                        devInfo.property.dir = item.getString("value");
                                                        break;
                                                    case "temp":
                                                        devInfo.property.temp = item.getDouble("value");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        } else if (keyType == 1) {
                                            // With no data in the reply, the new state is
                                            // predicted locally from keyType. keyType 1 toggles
                                            // Switch, and any Switch value other than "on" becomes
                                            // "on".
                                            if (devInfo.property.Switch.equals("on")) {
                                                devInfo.property.Switch = "off";
                                            } else {
                                                devInfo.property.Switch = "on";
                                            }
                                        } else if (keyType == 2) {
                                            // step to the next mode
                                            switch (devInfo.property.model.toString()) {
                                                // Mode cycles auto, cold, dehumidification,
                                                // airsupply, heat and back to auto. heat and any
                                                // unlisted value fall to the default case and become
                                                // auto.
                                                case "auto":
                                                    devInfo.property.model = "cold";
                                                    break;
                                                case "cold":
                                                    devInfo.property.model = "dehumidification";
                                                    break;
                                                case "dehumidification":
                                                    devInfo.property.model = "airsupply";
                                                    break;
                                                case "airsupply":
                                                    devInfo.property.model = "heat";
                                                    break;
                                                default:
                                                    devInfo.property.model = "auto";
                                                    break;
                                            }
                                        } else if (keyType == 3) {
                                            // dir cycles auto, d1, d2, d3, d4 and back to auto.
                                            // Any unlisted value is reset to auto.
                                            switch (devInfo.property.dir) {
                                                case "auto":
                                                    devInfo.property.dir = "d1";
                                                    break;
                                                case "d1":
                                                    devInfo.property.dir = "d2";
                                                    break;
                                                case "d2":
                                                    devInfo.property.dir = "d3";
                                                    break;
                                                case "d3":
                                                    devInfo.property.dir = "d4";
                                                    break;
                                                default:
                                                    devInfo.property.dir = "auto";
                                                    break;
                                            }
                                        } else if (keyType == 4) {
                                            // speed steps through the same five-value cycle as
                                            // dir, and any unlisted value is also reset to auto.
                                            switch (devInfo.property.speed) {
                                                case "auto":
                                                    devInfo.property.speed = "d1";
                                                    break;
                                                case "d1":
                                                    devInfo.property.speed = "d2";
                                                    break;
                                                case "d2":
                                                    devInfo.property.speed = "d3";
                                                    break;
                                                case "d3":
                                                    devInfo.property.speed = "d4";
                                                    break;
                                                default:
                                                    devInfo.property.speed = "auto";
                                                    break;
                                            }
                                        } else if (keyType == 5) {
                                            // keyType 5 raises the set temperature by one degree;
                                            // for example, 26.0 becomes 27.0.
                                            devInfo.property.temp = devInfo.property.temp + 1.0;
                                        } else {
                                            // Every keyType outside 1 to 5 lands here and lowers
                                            // temp by one degree; for example, keyType 6 or 0
                                            // turns 26.0 into 25.0.
                                            devInfo.property.temp = devInfo.property.temp - 1.0;
                                        }
                                        // Reached both after applying server values and after a
                                        // local prediction, so either result is saved and the
                                        // switch panel redrawn.
                                        updateWidgetDeviceData(context, devInfo, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        airConditionCtrlTask.execute("");
                        break;

                    case 2:
                    case 3:
                    case 7:
                        // Sub types 2, 3 and 7 under "database" send the tapped key's keyType. The
                        // reply is only reported by toast; no property is stored.
                        TVSTBCtrlTask tvstbCtrlTask = new TVSTBCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).keyType, new TVSTBCtrlTask.TVSTBCtrlCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "TVSTBCtrlTask onCtrlCallback: result = " + result);
                                showToast(context, result);
                            }
                        });
                        tvstbCtrlTask.execute("");
                        break;
                    default:
                        break;
                }
                break;

            case "slave":
                switch (devInfo.sub_type) {
                    case 48:
                        // Sub type 48 takes no key. Its reply is applied like the socket reply:
                        // data.switch is copied into property.sw, then saved and redrawn.
                        ManipulatorCtrlTask manipulatorCtrlTask = new ManipulatorCtrlTask(context, devInfo, new ManipulatorCtrlTask.ManipulatorCtrlCallback() {
                            @Override
                            public void onManipulatorCtrlResult(String result) {
                                Log.e(TAG, "onManipulatorCtrlResult: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (all.isNull("ack") || !TextUtils.equals(all.getString("ack"), "ok") || all.isNull("data")) {
                                            return;
                                        }
                                        JSONObject data = new JSONObject(all.getString("data"));
                                        if (data.isNull("switch")) {
                                            return;
                                        }
                                        int sw = data.getInt("switch");
                                        devInfo.property.sw = sw;
                                        updateWidgetDeviceData(context, devInfo, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        manipulatorCtrlTask.execute("");
                        break;

                    case 49:
                    case 50:
                    case 51:
                    case 52:
                        // Sub types 49 to 52 send the tapped key's road. On ack "ok" they re-fetch
                        // the device instead of reading the reply's values.
                        FbSwitchCtrlTask fbSwitchCtrlTask = new FbSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).road, new FbSwitchCtrlTask.FbSwitchCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "FbSwitchCtrlTask onCtrlCallback: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (!all.isNull("ack") && TextUtils.equals(all.getString("ack"), "ok")) {
                                            getSingleDeviceStatus(context, position);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        fbSwitchCtrlTask.execute("");
                        break;

                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        // Sub types 55 to 58 and 65 to 68 use the same task and the same callback
                        // handling as 49 to 52, in a branch of their own.
                        FbSwitchCtrlTask fbMututalSwitchCtrlTask = new FbSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).road, new FbSwitchCtrlTask.FbSwitchCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "FbSwitchCtrlTask onCtrlCallback: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (!all.isNull("ack") && TextUtils.equals(all.getString("ack"), "ok")) {
                                            getSingleDeviceStatus(context, position);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        fbMututalSwitchCtrlTask.execute("");
                        break;

                    case 97:
                        // Sub type 97 sends the tapped key's road to FbCurtainCtrlTask. The reply
                        // is only reported by toast.
                        FbCurtainCtrlTask fbCurtainCtrlTask = new FbCurtainCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).road, new FbCurtainCtrlTask.FbCurtainCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "FbCurtainCtrlTask: result = " + result);
                                showToast(context, result);
                            }
                        });
                        fbCurtainCtrlTask.execute("");
                        break;

                    case 145:
                        // Sub type 145 passes the tapped key's keyType. A reply with data.switch
                        // replaces switch, model, speed and temp together. If any of the four is
                        // missing, getString or getInt throws and the whole update is skipped.
                        ACPanelCtrlTask acPanelCtrlTask = new ACPanelCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).keyType, new ACPanelCtrlTask.ACPanelCtrlCallback() {
                            @Override
                            public void onCtrlCallback(String result) {
                                Log.e(TAG, "ACPanelCtrlTask: result = " + result);
                                showToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject all = new JSONObject(result);
                                        if (all.isNull("ack") || !TextUtils.equals(all.getString("ack"), "ok") || all.isNull("data")) {
                                            return;
                                        }
                                        JSONObject data = new JSONObject(all.getString("data"));
                                        if (data.isNull("switch")) {
                                            return;
                                        }
                                        String sw = data.getString("switch");
                                        String model = data.getString("model");
                                        String speed = data.getString("speed");
                                        // temp is read with getInt, so a reply temperature of 24.5
                                        // is stored as 24.
                                        int temp = data.getInt("temp");
                                        devInfo.property.Switch = sw;
                                        devInfo.property.model = model;
                                        devInfo.property.speed = speed;
                                        devInfo.property.temp = temp;

                                        updateWidgetDeviceData(context, devInfo, position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        acPanelCtrlTask.execute("");
                        break;
                    default:
                        break;
                }
                break;
            case "custom":
                // "custom" devices are handled for every sub_type, using the tapped key's keyType.
                // Only the ack toast follows; no state is stored.
                CustomCtrlTask task = new CustomCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(type).keyType, new CustomCtrlTask.CustomCtrlCtrlCallback() {
                    @Override
                    public void onCtrlCallback(String result) {
                        Log.e(TAG, "CustomCtrlTask onCtrlCallback: result = " + result);
                        showToast(context, result);
                    }
                });
                task.execute("");
                break;

            default:
                break;
        }
    }

    /**
     * Reports a control reply by its ack: "ok" shows the success text and any other ack the
     * failure text. For example, an ack of "busy" gives the failure toast. A null result, a reply
     * without an ack, or text that is not a JSON object shows nothing.
     */
    private void showToast(Context context, String result) {
        if (result != null) {
            try {
                JSONObject all = new JSONObject(result);
                if (all.isNull("ack")) {
                    return;
                } else if (TextUtils.equals(all.getString("ack"), "ok")) {
                    ToastUtils.show(context, R.string.text_operate_success);
                } else {
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
