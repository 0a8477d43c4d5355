package com.sylarex.thinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

/**
 * The screen the app starts on. It asks for the account (a phone number) and opens LoginActivity
 * with it in extra "phone". An account LoginActivity saved earlier under "account" skips the
 * question.
 */
public class LauncherActivity extends BaseActivity {

    private EditText phoneEdt;
    private Runnable waitForSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = SharePrefUtil.getString(context, "account", "");
        if (!TextUtils.isEmpty(account)) {
            toLogin(account);
            return;
        }
        setContentView(R.layout.activity_launcher);
        initImmersionBar();
        initView();
    }

    @Override
    public void initView() {
        phoneEdt = findViewById(R.id.phoneEdt);
        findViewById(R.id.loginBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            String phone = phoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(context, R.string.text_register_hint_phone);
                return;
            }
            toLogin(phone);
        }
    }

    /**
     * The SDK handles exist only once the application's server lookup has answered, so the sign-in
     * waits for them before LoginActivity sends its request. Only the latest account waits, and
     * the wait ends when the screen is destroyed.
     */
    private void toLogin(final String account) {
        if (GlobalVars.soLib.userHandle == null) {
            handler.removeCallbacks(waitForSdk);
            waitForSdk = new Runnable() {
                @Override
                public void run() {
                    toLogin(account);
                }
            };
            handler.postDelayed(waitForSdk, 100);
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", account);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(waitForSdk);
    }
}
