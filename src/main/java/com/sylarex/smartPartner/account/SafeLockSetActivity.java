/*
 * Settings screen for the app's safe lock: rows open SafeLockActivity to change or close the lock,
 * and a switch turns fingerprint unlock on or off. The switch mirrors the "use_fingerprint_key"
 * preference. Turning the switch on does not enable fingerprint unlock directly; it starts a
 * biometric check, and the switch goes on only when the "OpenFingerprintAuthenticated" broadcast
 * arrives. A confirmed close comes back through onActivityResult, which clears both lock
 * preferences and passes the result to the caller.
 */
package com.sylarex.smartPartner.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.biometric.BiometricManager;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.activity.SafeLockActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.android.BiometricsVerifyUtils;
import com.yiyun.tz.R;

public class SafeLockSetActivity extends BaseActivity {
    /**
     * Request codes for the change and close flows; only CLOSE_SAFE_LOCK results are handled in
     * onActivityResult.
     */
    private static final int SET_SAFE_LOCK = 1000;
    private static final int CLOSE_SAFE_LOCK = 1004;

    private Switch fingerSwitch;
    private FingerprintManager fingerprintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safelock_set);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OpenFingerprintAuthenticated");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void initView() {
        RelativeLayout modifylay = (RelativeLayout) findViewById(R.id.modify_btn);
        RelativeLayout closeLay = (RelativeLayout) findViewById(R.id.close_btn);
        RelativeLayout layFinger = (RelativeLayout) findViewById(R.id.rl_finger_auth);
        fingerSwitch = (Switch) findViewById(R.id.finger_switch);

        modifylay.setOnClickListener(this);
        closeLay.setOnClickListener(this);
        fingerSwitch.setOnClickListener(this);
        // The initial state is set before the change listener is attached, so restoring it does
        // not start a fingerprint check.
        fingerSwitch.setChecked(SharePrefUtil.getBoolean(context, "use_fingerprint_key", false));
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doOpenFingerPrint();
            }
        });

        // The fingerprint row is hidden only when the device has no biometric hardware; other
        // results, such as no enrolled fingerprint, still show it.
        int canAuthen = BiometricManager.from(context).canAuthenticate();
        if (canAuthen == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            layFinger.setVisibility(View.GONE);
        } else {
            layFinger.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.modify_btn:
                intent = new Intent(context, SafeLockActivity.class);
                // The "key" extra tells SafeLockActivity which flow to run.
                intent.putExtra("key", "isLockChange");
                startActivityForResult(intent, SET_SAFE_LOCK);
                break;
            case R.id.close_btn:
                intent = new Intent(context, SafeLockActivity.class);
                intent.putExtra("key", "isCloseLockKey");
                startActivityForResult(intent, CLOSE_SAFE_LOCK);
                break;
        }
    }


    private void doOpenFingerPrint() {
        // FingerprintManager exists only from API 23, so below that, toggling the switch changes
        // nothing in preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null) {
                fingerprintManager = context.getSystemService(FingerprintManager.class);
            }
            BiometricsVerifyUtils biometricsVerifyUtils = new BiometricsVerifyUtils(context);
            // Turning the switch on while fingerprint is not yet enabled flips it back off and
            // starts verification; the broadcast handled in onMyReceive turns it on later.
            if (fingerSwitch.isChecked()) {
                if (!SharePrefUtil.getBoolean(context, "use_fingerprint_key", false)) {
                    fingerSwitch.setChecked(!fingerSwitch.isChecked());
                    biometricsVerifyUtils.openFingerAuthentic();
                }

            } else {
                // Turning the switch off clears the preference at once, with no verification.
                SharePrefUtil.saveBoolean(context, "use_fingerprint_key", false);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("OpenFingerprintAuthenticated".equals(intent.getAction())) {
            fingerSwitch.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CLOSE_SAFE_LOCK:
                // Only result code 1005 from the close flow counts as confirmation; any other
                // result leaves the settings as they were.
                if (resultCode == 1005) {
                    SharePrefUtil.saveBoolean(context, "isOpenSafeLock", false);
                    SharePrefUtil.saveBoolean(context, "use_fingerprint_key", false);
                    fingerSwitch.setChecked(false);
                    // Passes the same code on, so the activity that opened this screen also learns
                    // that the lock was closed.
                    setResult(1005);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
