/*
 * Home-screen widget provider that forwards each update, with the ids of the widgets to redraw, to
 * SceneCtrlService. It also tracks a shared-preference flag for this widget type: onEnabled stores
 * true and onDeleted stores false.
 */
package com.sylarex.smartPartner.morePart.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;

public class SceneWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, SceneCtrlService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // API 26 and later refuse plain background service starts, so the foreground variant is
        // used there, and the service must then promote itself with startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharePrefUtil.saveBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.saveBoolean(context, "WIDGET_SCENE_AVIRABLE", true);
        super.onEnabled(context);
    }
}
