/*
 * Keeps the security-mode home-screen widget in sync with the server. On each start command, if
 * the HAS_LOGIN preference is true, it runs GetSecurityModeTask. The task's callback posts the
 * result to the handler as message 0 (success) or -1 (failure). The handler parses the JSON and
 * calls updateWidget, and each failure re-runs the task while the TIME counter lasts. updateWidget
 * rebuilds the whole RemoteViews, wires the login button and the four mode buttons to
 * PendingIntents, shows one of three areas and pushes the result to every SecurityWidgetProvider
 * instance.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.SecurityWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSecurityModeTask;
import com.yiyun.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防护模式设置的Widget服务
 */
public class SecurityService extends BaseWidgetService {

    /**
     * Retries left after a failed fetch. The handler and onStartCommand share it, and
     * onStartCommand resets it to 5, so one start makes at most six requests: the first one plus
     * five retries.
     */
    private int TIME = 5;
    /**
     * Receives outcomes from the task callback: what 0 carries the response string, and what -1
     * means the fetch failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //成功
            if (msg.what == 0) {
                // msg.obj is non-null here because the callback sends what 0 only when the result
                // is non-null and not "Fail".
                String result = msg.obj.toString();
                try {
                    // Login state is read from preferences when the result arrives, so the panel
                    // reflects the flag as it is now, not as it was when the request began.
                    boolean isLogin = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
                    JSONObject object = new JSONObject(result);
                    boolean hasCenter = false;
                    // hasCenter is true only when center_id is present, not JSON null and not
                    // empty; otherwise the mode panel is hidden and the center button is shown.
                    if (!object.isNull("center_id")) {
                        hasCenter = !TextUtils.isEmpty(object.getString("center_id"));
                    }
                    // A missing or null mode leaves status empty, which setRemoteViewStatus treats
                    // like any unknown value by highlighting the disarm icon.
                    String status = "";
                    if (!object.isNull("mode")) {
                        status = object.getString("mode");
                    }
                    updateWidget(status, isLogin, hasCenter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //失败
            if (msg.what == -1) {
                // Each failure uses up one retry and starts a new task at once, with no delay;
                // once TIME reaches 0 the widget is left unchanged.
                if (TIME > 0) {
                    TIME--;
                    getSecurityInfo();
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super posts and removes the foreground notification from BaseWidgetService before any
        // work starts.
        super.onStartCommand(intent, flags, startId);
        if (SharePrefUtil.getBoolean(this, "HAS_LOGIN", false)) {
            // The retry budget is reset for this round before fetching.
            TIME = 5;
            getSecurityInfo();
        } else {
            // When logged out, the status string does not matter, because updateWidget hides the
            // mode panel whenever isLogin is false.
            updateWidget("disarm", false, false);
        }
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Runs one asynchronous fetch. Its callback routes the outcome through the handler, so
     * parsing, updateWidget and retries run on the handler's looper.
     */
    private void getSecurityInfo() {
        new GetSecurityModeTask(SecurityService.this, new GetSecurityModeTask.GetSecurityModeCallback() {
            @Override
            public void getSecurityModeResult(String result) {
                // A null result or the literal "Fail" counts as failure; anything else, including
                // an error body, goes on to JSON parsing.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        }).execute("");
    }

    /**
     * Builds a fresh RemoteViews on every call and replaces the widget's whole state, so the click
     * handlers must be set each time, not only the first.
     */
    private void updateWidget(String status, boolean isLogin, boolean hasCenter) {
        //实例化ComponentName，参数为当前上下文和本地的用于产生窗口小部件的类
        ComponentName componentName = new ComponentName(this, SecurityWidgetProvider.class);
        //生成一个远程view，参数为应用程序包名称/小部件布局的id
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_security_mode);
        // The login button starts StartAppService. From Android O the PendingIntent starts it as a
        // foreground service, which BaseWidgetService satisfies by calling startForeground.
        Intent appIntent = new Intent(this, StartAppService.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getService(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntent);
        // The four mode buttons send broadcasts to SecurityWidgetProvider. They all use request
        // code 0, but each intent has its own action, so they stay separate PendingIntents and do
        // not overwrite one another under FLAG_UPDATE_CURRENT.
        Intent leaveIntent = new Intent(this, SecurityWidgetProvider.class);
        leaveIntent.setAction("com.sylarex.thinker.ACTION_LEAVE_HOME");
        PendingIntent leavePending = PendingIntent.getBroadcast(this, 0, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, leavePending);
        Intent atHomeIntent = new Intent(this, SecurityWidgetProvider.class);
        atHomeIntent.setAction("com.sylarex.thinker.ACTION_AT_HOME");
        PendingIntent atHomePending = PendingIntent.getBroadcast(this, 0, atHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_home, atHomePending);
        Intent atNightIntent = new Intent(this, SecurityWidgetProvider.class);
        atNightIntent.setAction("com.sylarex.thinker.ACTION_AT_NIGHT");
        PendingIntent atNightPending = PendingIntent.getBroadcast(this, 0, atNightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_night, atNightPending);
        Intent disarmIntent = new Intent(this, SecurityWidgetProvider.class);
        disarmIntent.setAction("com.sylarex.thinker.ACTION_DISARM");
        PendingIntent disarmPending = PendingIntent.getBroadcast(this, 0, disarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, disarmPending);
        //更新控件
        if (isLogin) {
            // Exactly one of three areas is visible: the login button when logged out, the center
            // button when logged in without a center, and the mode panel otherwise.
            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
            if (hasCenter) {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                // Icons are set only when the mode panel is shown.
                setRemoteViewStatus(remoteViews, status);
            } else {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
        }

        //最后更新控件
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SecurityService.this);
        // Applies the views to all widget instances of SecurityWidgetProvider at once.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Highlights the icon for "leave", "home" or "night". Any other value, including "disarm", an
     * empty string or null, selects the disarm icon.
     */
    private void setRemoteViewStatus(RemoteViews remoteViews, String status) {
        reStoreModeStatus(remoteViews);
        if (TextUtils.equals(status, "leave")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_select);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_normal);
        } else if (TextUtils.equals(status, "home")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_select);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_normal);
        } else if (TextUtils.equals(status, "night")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_select);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_normal);
        } else {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_select);
        }
    }

    /**
     * Resets all four icons to their normal drawables. Every branch of setRemoteViewStatus then
     * sets all four again.
     */
    private void reStoreModeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.alarm_disalarm_normal);
    }

}
