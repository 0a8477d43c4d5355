/*
 * Keeps a shared list of devices that are currently alarming and clears it once their alarms go
 * stale. A call with isFormSo true records or refreshes a device's alarm time. For a device not
 * yet listed, it also sends a local "showAlarmDialog" broadcast carrying homeId and deviceId. A
 * one-second CountDownTimer, started by startTimer, runs the other branch on every tick and drops
 * entries that are 15 or more seconds old. When the list becomes empty, it broadcasts that the
 * alarm button should hide, sends "finishActivity" if GlobalVars.mDialogActivity is set, and stops
 * the timer.
 */
package com.sylarex.smartPartner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.AlarmInfoBean;
import com.sylarex.smartPartner.data.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoUtil {

    private static final String TAG = "AlarmInfoUtil";

    /**
     * Holds the application context taken in the constructor rather than the caller's context, so
     * broadcasts are sent from a context that outlives any single screen.
     */
    private @SuppressLint("StaticFieldLeak")
    Context context;

    /**
     * volatile pairs with the double-checked locking in getInstance so every thread sees a fully
     * built instance.
     */
    private volatile static AlarmInfoUtil instance;

    /**
     * Both branches of updateAlarmInfo run under this one lock, so recording an alarm and pruning
     * old ones never interleave.
     */
    private final Object lock = new Object();

    private CountDownTimer timer;

    private boolean isTiming;

    /**
     * 86,400,000 ms, one day, which still fits in an int; ticks continue until then unless
     * stopTimer cancels them first.
     */
    private final int millisInFuture = 86400 * 1000;

    private final int countDownInterval = 1000;

    private AlarmInfoUtil(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static AlarmInfoUtil getInstance(Context context){
        if(instance == null){
            synchronized (AlarmInfoUtil.class){
                if(instance == null){
                    instance = new AlarmInfoUtil(context);
                }
            }
        }
        return instance;
    }

    public void startTimer(){
        Log.e(TAG, "startTimer: ");
        if(timer == null){
            timer = new CountDownTimer(millisInFuture,countDownInterval) {
                @Override
                public void onTick(long l) {
                    // The empty homeId and zero deviceId are ignored, because the false flag
                    // selects the pruning branch.
                    updateAlarmInfo("",0,false);
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }
        else {
            // Calling start on an existing timer restarts the countdown from its full length.
            timer.start();
        }
        isTiming = true;
    }

    public boolean isTiming(){
        return isTiming;
    }

    public void stopTimer(){
        Log.e(TAG, "stopTimer: ");
        if(timer != null && isTiming){
            timer.cancel();
        }
        // Dropping the reference makes the next startTimer build a new CountDownTimer.
        timer = null;
        isTiming = false;
    }

    public void updateAlarmInfo(String homeId, int deviceId, boolean isFormSo){
        synchronized (lock){
            if(isFormSo){
                Log.e(TAG, "updateAlarmInfo:  --- isFormSo");
                boolean isNewDevice = true;
                if(!GlobalData.alarmList.empty()){
                    for (AlarmInfoBean bean : GlobalData.alarmList) {
                        // Matches on deviceId only, without comparing homeId; the refreshed time
                        // keeps the entry alive for another 15 seconds.
                        if(bean.deviceId == deviceId){
                            isNewDevice = false;
                            bean.time = System.currentTimeMillis();
                            break;
                        }
                    }
                }
                if(isNewDevice){
                    Log.e(TAG, "updateAlarmInfo:  有新的报警设备 homeId = " + homeId + " ; devId = " + deviceId);
                    AlarmInfoBean bean = new AlarmInfoBean(homeId,deviceId,System.currentTimeMillis());
                    GlobalData.alarmList.add(bean);
                    Intent intent = new Intent("showAlarmDialog");
                    intent.putExtra("homeId",homeId);
                    intent.putExtra("deviceId",deviceId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }else {
                Log.e(TAG, "updateAlarmInfo:  --- else");
                // Collect alarms older than 15 seconds, then drop them
                List<AlarmInfoBean> list = new ArrayList<>();
                // Removal is deferred to a second loop so alarmList is not changed while this
                // for-each walks it.
                for (AlarmInfoBean bean : GlobalData.alarmList) {
                    // Age is counted in whole seconds by integer division, so an age of 14,999 ms
                    // gives 14 and the entry stays, while 15,000 ms gives 15 and it is removed.
                    if(((System.currentTimeMillis() - bean.time) / 1000 ) >= 15){
                        list.add(bean);
                        Log.e(TAG, "updateAlarmInfo:  --- list: " + "homeId = " + bean.homeId + " ; devId = " + bean.deviceId);
                    }
                }
                for (AlarmInfoBean bean : list) {
                    GlobalData.alarmList.remove(bean);
                    Log.e(TAG, "updateAlarmInfo:  移除了一个报警设备 homeId = " + bean.homeId );
                }
                // This is also true on the first tick if the timer was started with no alarms, so
                // the timer then stops after that one tick.
                if(GlobalData.alarmList.empty()){
                    Log.e(TAG, "updateAlarmInfo:  没有报警设备，空了~~~~" );
                    if(GlobalVars.mDialogActivity){
                        Intent intent = new Intent("finishActivity");
                        // Sent with context.sendBroadcast, not LocalBroadcastManager, so unlike
                        // the other two intents it goes through the system broadcast path.
                        context.sendBroadcast(intent);
                    }else {
                        Log.e(TAG, "SylarexGlobalData.mDialogActivity = false");
                    }

                    Intent intent = new Intent("needHidenAlarmBtn");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // When reached from onTick, this cancels the very timer that is ticking.
                    stopTimer();
                }
            }
        }
    }
}
