/*
 * Shadows AppWidgetManager so that an update sent to a provider's ComponentName is forwarded to
 * the id-array overload with every id of that provider, which lets widget tests read those views
 * per id.
 */
package com.sylarex.smartPartner.morePart;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's side of the widgets: views sent to a provider reach each of its widgets, as on a
 * device (Robolectric's widget host only takes views sent to widget ids).
 */
@Implements(AppWidgetManager.class)
public class LauncherWidgets extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
