/*
 * Home-screen widget provider that hands every widget update to DeviceCtrlService, passing along
 * the ids of the widgets to redraw. It also keeps a shared-preference flag for this widget type:
 * onEnabled sets the flag to true and onDeleted sets it to false.
 */
package com.sylarex.smartPartner.morePart.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;

public class DeviceCtrlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, DeviceCtrlService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // From API 26, a background app has to start this service through startForegroundService,
        // which obliges the service to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.saveBoolean(context, "WIDGET_DEVICE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharePrefUtil.saveBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
        super.onDeleted(context, appWidgetIds);
    }
}
