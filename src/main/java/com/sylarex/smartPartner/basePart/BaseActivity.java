/*
 * Common base for the app's screens. It tracks every live instance in a shared static list so
 * exitApp can close them all, sets system-bar icon styling and orientation in onCreate, and
 * releases the ImmersionBar in onDestroy. onCreate also relaunches the app and kills the process
 * when the SDK global is missing or the activity is being restored from saved state. Subclasses
 * must supply initView and may override onClick, the listener they register with their views.
 */
package com.sylarex.smartPartner.basePart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.base.SylarexBaseActivity;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.barlibaray.ImmersionBar;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends SylarexBaseActivity implements View.OnClickListener {
    public static List<Activity> activities = new ArrayList<>();
    public BaseActivity context;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each instance adds itself here and removes itself in onDestroy.
        activities.add(this);
        context = this;
        // API 23 and up gets dark status-bar icons, and API 26 and up also gets dark
        // navigation-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (GlobalVars.soLib != null && savedInstanceState == null) {
            // Screens smaller than the large size class are locked to portrait, while large and
            // extra-large screens follow the sensor.
            int screenType = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenType < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); //平板
            }
        } else {
            // SDK not ready or state being restored: relaunch the app from scratch
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TASK together with NEW_TASK starts the launch activity in a fresh task. The
            // process is then killed, so no earlier in-memory state carries over.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 推出程序销毁各个界面
     */
    public void exitApp() {
        // finish only asks each activity to close. Each one leaves the list later, in its own
        // onDestroy.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    protected void initTitleBar(View title) {
        mImmersionBar = ImmersionBar.with(context);
        mImmersionBar
                .titleBar(title, false)
                .init();
    }

    @Override
    public abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();  //在BaseActivity里销毁
        }
        activities.remove(this);
    }
}
