/*
 * The Runnable posts itself again after each request, making a repeating loop on the main looper
 * that lasts as long as the service. A start queues the first request one interval later, not at
 * once. onDestroy removes the pending run, which is the only thing that ends the loop.
 */
package com.sylarex.smartPartner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylarex.openSystemSdk.data.GlobalVars;

/**
 * Asks again for the account's home invitations at a fixed interval while a home-list screen is
 * open (HomeManageMainActivity, HomeInviteListActivity start it and stop it in finish()), so an
 * invitation sent meanwhile shows up through homeInviteGetOk.
 */
public class TimingUpdateService extends Service {
    /**
     * Time between two requests, in milliseconds.
     */
    private static final long INTERVAL = 10 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            GlobalVars.soLib.homeHandle.homeInviteGetReq();
            // Reposted after the request is made, so requests are spaced by INTERVAL plus the time
            // homeInviteGetReq takes.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start restarts the timer instead of adding another one.
        handler.removeCallbacks(update);
        handler.postDelayed(update, INTERVAL);
        // The system does not recreate the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }
}
