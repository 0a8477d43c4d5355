/*
 * Base for the widget services that can be started as foreground services. On Android O and later
 * it creates a silent notification channel, enters the foreground with a notification and leaves
 * it straight away, which removes the notification; below O it does nothing.
 */
package com.sylarex.smartPartner.morePart.appWidget.service.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.yiyun.tz.R;

/**
 * 用于区分是否启动前台服务
 */

public class BaseWidgetService extends Service {
    private static final int WIDGET_NOTIFICATION_ID = 1800;
    private static final String WIDGET_CHANNEL_ID = "GlWidget";

    @Override
    public void onCreate() {
        // It runs from both onCreate and onStartCommand, so every start, repeat starts of a
        // running service included, enters and leaves the foreground again.
        sendForegroundNotification();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE keeps the channel from showing its notifications. Creating a channel
            // that already exists with the same ID does not add a duplicate.
            NotificationChannel notificationChannel = new NotificationChannel(WIDGET_CHANNEL_ID,
                    getString(R.string.text_app_widget), NotificationManager.IMPORTANCE_NONE);
            if (mNManager != null) {
                mNManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder notiBuilder = new Notification.Builder(this, WIDGET_CHANNEL_ID);
            Notification notifyMsg = notiBuilder.setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.text_app_widget_niti_content))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .build();
            // startForeground is still called, as a service started with getForegroundService
            // requires, and stopForeground(true) right after it removes the notification again.
            startForeground(WIDGET_NOTIFICATION_ID, notifyMsg);
            stopForeground(true);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns no interface.
        return null;
    }
}
