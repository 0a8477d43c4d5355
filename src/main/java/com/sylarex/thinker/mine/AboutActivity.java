/*
 * Shows the app version and links to the user agreement and the privacy policy. It also hides a
 * switch for automatic run-log saving behind rapid taps on the app icon. Six taps within two
 * seconds flip the "AUTO_SAVE_LOG" preference and the native API's run-log output together, then
 * show a toast for the new state.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.openSystemSdk.utils.APKUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.activity.PrivacyPolicyActivity;
import com.sylarex.thinker.activity.UserProtocolAmy;
import com.yiyun.tz.R;

/**
 * Apps info activity.
 */
public class AboutActivity extends BaseActivity {
    private Button updateBtn;
    private TextView versionTv;
    private CommonToolbar toolbar;
    private int COUNTS = 6;//点击次数
    /**
     * Holds the uptimes of the last COUNTS icon taps, with the oldest at index 0; it is all zeros
     * until that many taps have been made.
     */
    private long[] mHits = new long[COUNTS];//记录每次点击时候的时间
    private long DURATION = 2000;//规定的时间内


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        initView();
    }

    @Override
    public void initView() {
        updateBtn = (Button) findViewById(R.id.updateBtn);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        updateBtn.setOnClickListener(this);
        versionTv = (TextView) findViewById(R.id.app_version_tv);
        findViewById(R.id.appIcon).setOnClickListener(this);
        //获取版本名称
        String version = APKUtils.getVersionName(this);
        versionTv.setText(version);
        findViewById(R.id.user_protocol).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appIcon:
                Log.e("duocidianji", "onClick: ");
                // 实现数组的移位操作，点击一次，左移一位，末尾补上当前开机时间（cpu的时间）
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // The oldest of the last six taps falls within DURATION of now only if all six
                // fell inside two seconds. For example, taps at uptimes 10000, 10300, 10600,
                // 10900, 11200 and 11500 give 10000 >= 11500 - 2000, so the setting toggles.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    //自动保存log配置
                    boolean isAutoSave = SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false);
                    if (isAutoSave) {
                        // The preference and the native log output are switched together so the
                        // stored value matches the running state.
                        SharePrefUtil.saveBoolean(context, "AUTO_SAVE_LOG", false);
                        GlobalVars.soLib.mApi.setRunLogOutput(false);
                        ToastUtils.show(context, R.string.text_auto_save_log_closed);
                    } else {
                        SharePrefUtil.saveBoolean(context, "AUTO_SAVE_LOG", true);
                        GlobalVars.soLib.mApi.setRunLogOutput(true);
                        ToastUtils.show(context, R.string.text_auto_save_log_opened);
                    }
                    // Clearing the tap history means another full run of six taps is needed before
                    // the setting flips back.
                    mHits = new long[COUNTS];
                }
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.user_protocol:
                startActivity(new Intent(AboutActivity.this, UserProtocolAmy.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
