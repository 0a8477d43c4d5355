/*
 * Home-screen widget provider for switching a security mode. Updates go to SecurityService, and
 * each widget's title bar is shown or hidden according to its reported minimum height. Four
 * broadcast actions are mapped to the mode strings home, leave, night and disarm. Each mode is
 * applied by a SetSecurityModeTask while a progress bar is shown on every instance of this widget.
 * When the task calls back, the bar is hidden and SecurityService is started again with the ids
 * stored by the last onUpdate.
 */
package com.sylarex.smartPartner.morePart.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.service.SecurityService;
import com.sylarex.smartPartner.morePart.appWidget.task.SetSecurityModeTask;
import com.yiyun.tz.R;

import java.util.Objects;

public class SecurityWidgetProvider extends AppWidgetProvider {

    /**
     * Assigned only in onUpdate and read inside the task callback, so the service is told which
     * widgets to redraw after a mode change.
     */
    private int[] appWidgetIds;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        this.appWidgetIds = appWidgetIds;
        Intent intent = new Intent(context, SecurityService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // Options are fetched per widget because each instance can be sized differently on the
        // home screen.
        for (int appWidgetId : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            updateTitleBarShow(context, appWidgetManager, appWidgetId, options);
        }
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.saveBoolean(context, "WIDGET_SCURITY_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharePrefUtil.saveBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
        super.onDeleted(context, appWidgetIds);
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Resizing a widget delivers new options here, so the title bar is re-evaluated without
        // waiting for the next update.
        updateTitleBarShow(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Both callers reach this method with a Bundle. It rewrites only the three container
     * visibilities and sends them as a partial update, so other views keep their state. Example: a
     * minHeight of 120 shows rl_title and bottom_corners_layout and hides all_corners_layout. A
     * minHeight of 80, or a missing key (read as 0), gives the opposite.
     */
    void updateTitleBarShow(Context context, AppWidgetManager appWidgetManager,
                            int appWidgetId, Bundle options) {
        // Show the title bar only when the widget is tall enough
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Get the RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        remoteViews.setViewVisibility(R.id.rl_title, minHeight > 100 ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.all_corners_layout, minHeight > 100 ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.bottom_corners_layout, minHeight > 100 ? View.VISIBLE : View.GONE);

        // Instruct the widget manager to update the widget
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive has already handled the standard widget broadcasts by this point; a
        // broadcast with no action throws NullPointerException here.
        String action = Objects.requireNonNull(intent.getAction());
        // -1 stands for any action not listed below and matches no case in the second switch, so
        // only the four custom actions trigger a mode change.
        int set = -1;
        switch (action) {
            case "com.sylarex.thinker.ACTION_AT_HOME":
                set = 0;
                break;
            case "com.sylarex.thinker.ACTION_LEAVE_HOME":
                set = 1;
                break;
            case "com.sylarex.thinker.ACTION_AT_NIGHT":
                set = 2;
                break;
            case "com.sylarex.thinker.ACTION_DISARM":
                set = 3;
                break;
            default:
                break;
        }
        switch (set) {
            case 0:
                changeSecurityMode(context, "home");
                break;
            case 1:
                changeSecurityMode(context, "leave");
                break;
            case 2:
                changeSecurityMode(context, "night");
                break;
            case 3:
                changeSecurityMode(context, "disarm");
                break;
            default:
                break;
        }
    }


    /**
     * Shows the progress bar before the task starts, so the bar is already visible while the mode
     * is being applied.
     */
    private void changeSecurityMode(final Context context, String mode) {
        showProgressBar(context, true);
        SetSecurityModeTask task = new SetSecurityModeTask(context, mode, new SetSecurityModeTask.SetSecurityModeCallback() {
            @Override
            public void setSecurityModeResult(String errorMsg) {
                showProgressBar(context, false);
                Intent intent = new Intent(context, SecurityService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        });
        task.execute("");
    }

    /**
     * Targets every instance of this provider, found through its ComponentName, instead of the
     * stored ids, so all security widgets show or hide the bar together.
     */
    private void showProgressBar(Context context, boolean isShow) {
        ComponentName thisWidget = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        remoteViews.setViewVisibility(R.id.security_progressbar, isShow ? View.VISIBLE : View.GONE);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(thisWidget), remoteViews);
    }
}
