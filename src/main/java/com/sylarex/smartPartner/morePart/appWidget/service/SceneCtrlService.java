/*
 * Keeps each placed scene-control widget in step with the login flag and the scene list. A start
 * builds a fresh RemoteViews and draws it once with an empty result. It then runs GetSceneListTask
 * for the stored home id and draws again when a usable result arrives. A draw wires the login and
 * refresh buttons, binds the grid to SceneCtrlWidgetGridService with a click template aimed at
 * SceneExecuteService, and shows either the login prompt or the data layout. Unlike the device
 * widget, a draw reloads no data itself; a usable result only notifies the grid so its adapter
 * fetches again.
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
import com.sylarex.smartPartner.morePart.appWidget.SceneWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSceneListTask;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

public class SceneCtrlService extends BaseWidgetService {

    /**
     * Created in onStartCommand before either draw; updateWidgetView needs it set.
     */
    private RemoteViews remoteViews;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.widget_scene_control);
        String homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        //更新当前widget的主界面
        updateWidgetView(this, "");
        getSceneInfo(this, homeId);
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * 更新当前widget的view
     *
     * @param context
     * @param result
     */
    private void updateWidgetView(Context context, String result) {
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds
                (new ComponentName(context, SceneWidgetProvider.class));
        if (appWidgetIds == null) {
            return;
        }
        // Every pass reapplies the same views to the whole provider component, so n placed widgets
        // mean n identical full updates.
        for (int appWidgetId : appWidgetIds) {
            ComponentName componentName = new ComponentName(context, SceneWidgetProvider.class);
            //在此注册App启动点击事件
            Intent intent = new Intent(context, StartAppService.class);
            PendingIntent pendingIntent;
            // From API 26 background apps cannot start plain services, so foreground-service
            // PendingIntents are used; request code 0 is shared, and the intents stay distinct by
            // target class.
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntent);
            // 刷新点击事件
            Intent refreshIntent = new Intent(context, SceneCtrlService.class);
            PendingIntent pendingRefreshIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                pendingRefreshIntent = PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingRefreshIntent = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Tapping refresh restarts this service and so repeats the draw-and-fetch cycle.
            remoteViews.setOnClickPendingIntent(R.id.refresh, pendingRefreshIntent);

            // 绑定Grid数据
            Intent gridIntent = new Intent(context, SceneCtrlWidgetGridService.class);
            gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, gridIntent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);
            // 绑定GridView的父节点的事件模板。
            Intent gridItemClickIntent = new Intent(context, SceneExecuteService.class);
            // This template carries no extras of its own; SceneExecuteService reads the tapped
            // cell's position from "COLLECTION_VIEW_EXTRA" in the merged intent, defaulting to 0.
            gridItemClickIntent.setAction("com.sylarex.thinker.ACTION_SCENE_ITEM_CLICK");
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
                // Only a non-empty, non-"Fail" result refreshes the grid, once per loop pass; the
                // first draw passes "" and so only lays out buttons and visibility.
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
                    // 通知更新
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                }
            } else {
                // Logged out: the data layout is hidden and the login button, which starts
                // StartAppService, is shown.
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
            }
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }
    }


    /**
     * 获取场景信息
     *
     * @param context
     * @param homeId
     */
    private void getSceneInfo(final Context context, String homeId) {
        new GetSceneListTask(SceneCtrlService.this, homeId, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                // A null or "Fail" result shows the failure toast and leaves the first draw in
                // place; anything else redraws and, if non-empty, refreshes the grid.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgetView(context, result);
                } else {
                    ToastUtils.show(SceneCtrlService.this, R.string.text_request_fial);
                }
            }
        }).execute("");
    }
}
