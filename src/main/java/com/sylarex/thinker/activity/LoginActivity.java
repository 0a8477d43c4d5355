/*
 * Signs a user in as soon as the screen opens, without input of its own. initView takes the
 * account from the "phone" extra, or from the saved "account" preference after the safe lock, or
 * hands off to SafeLockActivity when the lock is on. login() then sends the account request and
 * arms a 5000 ms TimeOutRunnable. Progress arrives in onMyReceive as the setUserAccountOk and
 * homeGetOk broadcasts: the first leads to a homes request, and the first homeGetOk opens
 * MainActivity and finishes this Activity.
 */
package com.sylarex.thinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.activity.SafeLockActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.SecurityService;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.Objects;

public class LoginActivity extends BaseActivity {

    private final static String TAG = "LoginActivity";

    private String username;

    private TimeOutRunnable timeOutRunnable;
    // 是否已经收到回调
    private boolean isHomeGetOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initImmersionBar();
        // onMyReceive handles exactly these two actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeGetOk");
        filter.addAction("setUserAccountOk");
        setBroadcastRegister(filter);
        initView();
        mImmersionBar
                .statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.theme_bg)
                .init();
    }

    @Override
    public void initView() {
        // This is null when the extra is absent; the unlocked path below replaces it.
        username = getIntent().getStringExtra("phone");
        // SafeLockActivity comes back here with "fromStart" once unlocked and without "phone", so
        // the saved account signs in and the lock is not asked for again.
        boolean unlocked = getIntent().getBooleanExtra("fromStart", false);
        if (unlocked) {
            username = SharePrefUtil.getString(this, "account", "");
        }
        // 若开启了安全锁
        if(!unlocked && SharePrefUtil.getBoolean(this, "isOpenSafeLock", false)){
            Intent tIntent = new Intent();
            tIntent.setClass(this, SafeLockActivity.class);
            startActivity(tIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            // This instance never reaches login() on this path.
            finish();
        } else {
            // Stored so that the fromStart path can read the same account later.
            SharePrefUtil.saveString(context, "account", username);
            // The first homeGetOk dismisses this HUD.
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
            login();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        // requireNonNull throws if a broadcast arrives without an action, which also covers the
        // second check below.
        if (Objects.requireNonNull(intent.getAction()).equals("setUserAccountOk")) {
            SharePrefUtil.saveBoolean(context, "HAS_LOGIN", true);
            // The account was accepted, so the fallback timeout is restarted before homes are
            // requested.
            if (timeOutRunnable != null) {
                // Example: a broadcast at 3 s moves the fallback from 5 s to 8 s after login().
                handler.removeCallbacks(timeOutRunnable);
                handler.postDelayed(timeOutRunnable, 5000);
            }
            GlobalVars.soLib.homeHandle.homeGetReq();
            refreshAppWidget();
        }
        if (intent.getAction().equals("homeGetOk")) {
            // homeGetOk can arrive twice when login() with result 2 and setUserAccountOk both
            // request homes; this flag lets only the first one open MainActivity.
            if (!isHomeGetOk) {
                isHomeGetOk = true;
            } else {
                return;
            }
            SimpleHUD.dismiss();
            // Sign-in succeeded, so the fallback must not fire after MainActivity opens.
            handler.removeCallbacks(timeOutRunnable);
            // 上次登录用户与当前用户不一致时，删除上次选择的家庭记录
            // MainActivity picks the home by "CHOOSE_HOME_INDEX", so that record goes as well.
            if(!TextUtils.equals(SharePrefUtil.getString(context, "LAST_USER", ""), username)){
                SharePrefUtil.delStringData(context, "CHOOSE_HOME_ID");
                SharePrefUtil.delStringData(context, "CHOOSE_HOME_INDEX");
            }
            SharePrefUtil.saveString(context, "LAST_USER", username);
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    /**
     * Starts only the widget services whose availability flag is stored true; each flag defaults
     * to false, so none start when no flag is saved.
     */
    private void refreshAppWidget(){
        boolean repairState = SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
        boolean repairle = SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
        boolean repairst = SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
        if (repairState) {
            context.startService(new Intent(context, SecurityService.class));
        }
        if (repairle){
            context.startService(new Intent(context, DeviceCtrlService.class));
        }
        if (repairst) {
            context.startService(new Intent(context, SceneCtrlService.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void login() {
        // A result of 2 goes straight to requesting homes without waiting for setUserAccountOk;
        // any other value waits for that broadcast. Either way TimeOutRunnable is a 5000 ms
        // fallback.
        byte result = GlobalVars.soLib.userHandle.toSetUserAccountReq(username);
        Log.e(TAG, "login: result = " + result);
        // Created once and reused, so the later removeCallbacks calls target the same instance
        // that was posted.
        if (timeOutRunnable == null) {
            timeOutRunnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(timeOutRunnable, 5000);
        if (result == 2) {
            GlobalVars.soLib.homeHandle.homeGetReq();
            refreshAppWidget();
        }
    }
}
