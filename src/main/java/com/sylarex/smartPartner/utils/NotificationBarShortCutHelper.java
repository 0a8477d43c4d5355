/*
 * Shows and removes an ongoing notification whose expanded layout offers quick security-mode
 * buttons. showRemoteView builds the RemoteViews, wires each button to a PendingIntent and resets
 * the mode icons. It then posts the notification under the fixed id 9001 on channel "0".
 * clearNotificationById cancels that same id, so both methods must keep using one id.
 */
package com.sylarex.smartPartner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

public class NotificationBarShortCutHelper {

    public static void showRemoteView(Context context, int modeStatus) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationName = context.getString(R.string.text_security);
        // The builder is bound to channel id "0", which is created below on API 26 and later if it
        // is missing; on older versions the channel id is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remoteview_main);
        setRemoteViewEvent(context,remoteViews);
        setRemoteViewStatus(remoteViews,modeStatus);
        // Both branches set the same options, and only the channel setup differs. DEFAULT_ALL
        // requests the default sound, vibration and lights.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("0");
            if (notificationChannel == null) {
                // The channel name and importance take effect only when the channel is first
                // created. Later calls reuse the existing channel, so changing them here does not
                // alter a channel already on the device.
                notificationChannel = new NotificationChannel("0", notificationName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setSmallIcon(R.drawable.notification_icon)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setCustomBigContentView(remoteViews);
        } else {
            builder.setSmallIcon(R.drawable.notification_icon)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setCustomBigContentView(remoteViews);
        }
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT is set on the built Notification, so the user cannot swipe it away.
        // It stays until clearNotificationById runs or a new post with id 9001 replaces it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(9001, notification);
    }

    // Only resets the mode icons to their normal state; modeStatus is not used.
    private static void setRemoteViewStatus(RemoteViews remoteViews, int modeStatus) {
        reStoreModeStatus(remoteViews);
    }

    private static void setRemoteViewEvent(Context context, RemoteViews remoteViews) {
        // All six PendingIntents use request code 0, but their intents differ in target or action,
        // so the system keeps them apart. FLAG_UPDATE_CURRENT makes a re-post update an existing
        // one instead of creating another. A click on the body opens MainActivity, and the other
        // five send broadcasts with custom actions.
        PendingIntent pendingIntentLaunch = PendingIntent.getActivity(context,0,new Intent(context, MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentLeave = PendingIntent.getBroadcast(context,0,new Intent("com.sylarex.thinker.ACTION_LEAVE_HOME"),PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentHome = PendingIntent.getBroadcast(context,0,new Intent("com.sylarex.thinker.ACTION_AT_HOME"),PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentNightHome = PendingIntent.getBroadcast(context,0,new Intent("com.sylarex.thinker.ACTION_AT_NIGHT"),PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDisarm = PendingIntent.getBroadcast(context,0,new Intent("com.sylarex.thinker.ACTION_DISARM"),PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context,0,new Intent("com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION"),PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.remoteview_main_view, pendingIntentLaunch);
        remoteViews.setOnClickPendingIntent(R.id.rl_leave_home,pendingIntentLeave);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_home,pendingIntentHome);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_night,pendingIntentNightHome);
        remoteViews.setOnClickPendingIntent(R.id.rl_disalarm,pendingIntentDisarm);
        remoteViews.setOnClickPendingIntent(R.id.img_close,pendingIntentClose);
    }

    /**
     * Puts the normal icon on each of the four mode buttons, so no mode appears selected.
     */
    private static void reStoreModeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
    }

    /**
     * Removes the notification posted by showRemoteView; nothing happens if it is not currently
     * shown.
     */
    public static void clearNotificationById(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(9001);
    }
}
