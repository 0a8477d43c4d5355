/*
 * Keeps every placed quick-control widget in step with the login flag and the device data. Each
 * start builds one fresh RemoteViews, draws it once with an empty home id, then runs
 * GetAllDevsTask and draws again with the task's result when that result is usable. A draw wires
 * each clickable area to a PendingIntent for a service: app start, self-refresh, four switches,
 * close and the grid cells. It also binds the grid to DeviceCtrlWidgetGridService and shows either
 * the login prompt or the data layout. A draw given a non-empty value other than "Fail" reloads
 * data through WidgetUtil and notifies the grid, whose factory then rebuilds its list.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.DeviceCtrlWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.task.GetAllDevsTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

public class DeviceCtrlService extends BaseWidgetService {

    /**
     * Rebuilt on every start and changed by both draws of that start; updateWidgetView relies on
     * it already being set, so it must not run before onStartCommand creates it.
     */
    private RemoteViews remoteViews;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.widget_quick_control);
        String homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        //更新当前widget的主界面
        updateWidgetView(this, "");
        // The draw just above passes "" and so only sets clicks and visibility; data is reloaded
        // later, when this asynchronous request calls back with a usable result.
        getQuickDevInfo(homeId);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * 更新当前widget的view
     *
     * @param context
     * @param homeId
     */
    private void updateWidgetView(Context context, String homeId) {
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds
                (new ComponentName(context, DeviceCtrlWidgetProvider.class));
        // With no widgets placed the loop body never runs; this check only covers a missing array.
        if (appWidgetIds == null) {
            return;
        }
        // Each pass changes the same RemoteViews and pushes it to the whole provider component,
        // not just appWidgetId, so every pass updates all instances and the last pass wins; three
        // placed widgets mean three full updates.
        for (int appWidgetId : appWidgetIds) {
            ComponentName componentName = new ComponentName(context, DeviceCtrlWidgetProvider.class);
            //在此注册App启动点击事件
            Intent intent = new Intent(context, StartAppService.class);
            PendingIntent pendingIntent;
            // From API 26 a background app cannot start a plain service, so the PendingIntent
            // starts the target as a foreground service; older versions use a normal start. Every
            // PendingIntent below repeats this choice.
            if (Build.VERSION.SDK_INT >= 26) {
                // All PendingIntents here share request code 0; they stay separate because their
                // intents differ in target class or action, which PendingIntent matching compares,
                // whereas extras are ignored and are replaced on a match by FLAG_UPDATE_CURRENT.
                pendingIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntent);
            // 刷新点击事件
            Intent refreshIntent = new Intent(context, DeviceCtrlService.class);
            PendingIntent pendingRefreshIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingRefreshIntent = PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingRefreshIntent = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Tapping refresh restarts this service, repeating the whole draw-and-fetch sequence.
            remoteViews.setOnClickPendingIntent(R.id.refresh, pendingRefreshIntent);
            // 注册四个默认开关的点击事件
            Intent switchIntent1 = new Intent(context, DeviceActionExecuteService.class);
            // Each switch gets its own action, and that is what keeps the four PendingIntents
            // apart; all four carry position 0, so the receiving service can tell the switches
            // apart only by action.
            switchIntent1.setAction("com.sylarex.thinker.ACTION_SWITCH_1");
            switchIntent1.putExtra("position",0);
            PendingIntent pendingIntent1;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent1 = PendingIntent.getForegroundService(context, 0, switchIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent1 = PendingIntent.getService(context, 0, switchIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch1, pendingIntent1);
            Intent switchIntent2 = new Intent(context, DeviceActionExecuteService.class);
            switchIntent2.setAction("com.sylarex.thinker.ACTION_SWITCH_2");
            switchIntent2.putExtra("position",0);
            PendingIntent pendingIntent2;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent2 = PendingIntent.getForegroundService(context, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent2 = PendingIntent.getService(context, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch2, pendingIntent2);
            Intent switchIntent3 = new Intent(context, DeviceActionExecuteService.class);
            switchIntent3.setAction("com.sylarex.thinker.ACTION_SWITCH_3");
            switchIntent3.putExtra("position",0);
            PendingIntent pendingIntent3;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent3 = PendingIntent.getForegroundService(context, 0, switchIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent3 = PendingIntent.getService(context, 0, switchIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch3, pendingIntent3);
            Intent switchIntent4 = new Intent(context, DeviceActionExecuteService.class);
            switchIntent4.setAction("com.sylarex.thinker.ACTION_SWITCH_4");
            switchIntent4.putExtra("position",0);
            PendingIntent pendingIntent4;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent4 = PendingIntent.getForegroundService(context, 0, switchIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent4 = PendingIntent.getService(context, 0, switchIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch4, pendingIntent4);
            // 注册关闭按钮的点击事件
            Intent closeIntent = new Intent(context, DeviceActionExecuteService.class);
            closeIntent.setAction("com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION");
            PendingIntent pendingCloseIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingCloseIntent = PendingIntent.getForegroundService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingCloseIntent = PendingIntent.getService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.close, pendingCloseIntent);

            // 绑定Grid数据
            Intent gridIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, gridIntent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);
            // 绑定GridView的父 Layout 的事件模板。
            Intent gridItemClickIntent = new Intent(context, DeviceActionExecuteService.class);
            gridItemClickIntent.setAction("com.sylarex.thinker.ACTION_ITEM_CLICK");
            // The template holds every widget id; each grid cell adds its position under
            // "COLLECTION_VIEW_EXTRA" with a fill-in intent, and the two are merged when the cell
            // is tapped, since cells in a collection cannot carry their own PendingIntents.
            gridItemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent gridItemClickPendingIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                gridItemClickPendingIntent = PendingIntent.getForegroundService(context, 0, gridItemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                gridItemClickPendingIntent = PendingIntent.getService(context, 0, gridItemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridview, gridItemClickPendingIntent);

            // 检查登录状态
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                // The first draw of a start passes "" and skips this block, and so does a "Fail"
                // value; in that case fb1's visibility is left as it stands.
                if (!TextUtils.isEmpty(homeId) && !TextUtils.equals(homeId, "Fail")) {
                    // 重新查询控制设备和场景数据集
                    WidgetUtil.getWidgetDevsData(context, homeId);
                    // 通知更新
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                    // The reload and notify above sit inside the loop, so with n widgets the data
                    // is fetched and every grid is told to refresh n times; the notify reaches
                    // each factory's onDataSetChanged.
                    remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.fb1, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.fb1, View.GONE);
            }
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }
    }

    /**
     * 获取快捷控制设备信息
     *
     * @param homeId
     */
    private void getQuickDevInfo(String homeId) {
        new GetAllDevsTask(DeviceCtrlService.this, homeId,
                new GetAllDevsTask.GetAllDevsCallback() {
                    @Override
                    public void getQuickDevsResult(String result) {
                        // A null or "Fail" result keeps the first draw and shows a failure toast;
                        // any other string reaches updateWidgetView as its homeId argument, and a
                        // non-empty one triggers the data reload.
                        if (result != null && !TextUtils.equals(result, "Fail")) {
                            updateWidgetView(DeviceCtrlService.this, result);
                        } else {
                            ToastUtils.show(DeviceCtrlService.this, R.string.text_request_fial);
                        }
                    }
                }).execute("");
    }
}
