/*
 * FragmentActivity base with its own static list of live instances, kept apart from
 * SylarexBaseActivity's list. onCreate picks the orientation from screen size before the
 * framework's onCreate runs. Handler messages go to messageDeal. Local broadcasts registered
 * through setBroadcastRegister arrive in onMyReceive. onDestroy removes the instance from the list
 * and unregisters the receiver.
 */
package com.sylarex.openSystemSdk.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SylarexBaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "SuperBaseActivity";
    private BroadcastReceiver mBroadcastReceiver;
    public SylarexBaseFragmentActivity context;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Entries are added in onCreate and removed in onDestroy, so the list holds only instances not
     * yet destroyed.
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * The handler is built on the constructing thread's looper; handleMessage forwards each
     * message to the overridable messageDeal.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            messageDeal(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activities.add(this);
        context = this;
        // Masking screenLayout leaves only its size class, so LARGE or XLARGE allows any
        // orientation and smaller sizes lock to user portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            Log.e(TAG, "onCreate: 平板");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            Log.e(TAG, "onCreate: 手机竖屏");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Calling this again registers another receiver and replaces the stored one, which alone is
     * unregistered later.
     */
    public void setBroadcastRegister(IntentFilter filter) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Broadcasts sent this way reach only this process's LocalBroadcastManager receivers; the
     * manager is created here if setBroadcastRegister has not run.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    public void onMyReceive(Intent intent) {

    }

    public abstract void initView();

    public void messageDeal(Message msg) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        // The check skips unregistering for activities that never registered a receiver.
        if (mBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

}
