/*
 * Both public methods share authenticate, which shows a BiometricPrompt and runs the given action
 * only on success. fingerAuthentic announces an unlock. openFingerAuthentic first stores the
 * opt-in flag and then announces it, so a receiver that reads the flag already sees true.
 * Failures, errors and cancels run nothing and send nothing.
 */
package com.sylarex.smartPartner.utils.android;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.yiyun.tz.R;

/**
 * Fingerprint checks of the safe lock. The context must be the screen (a FragmentActivity) that
 * shows the prompt; success is told by a local broadcast.
 */
public class BiometricsVerifyUtils {

    /**
     * Used both as the FragmentActivity that hosts the prompt and as the context for strings,
     * preferences and broadcasts.
     */
    private final Context context;

    public BiometricsVerifyUtils(Context context) {
        this.context = context;
    }

    /**
     * Unlocks with a fingerprint: on success sends "FingerprintAuthenticatedOk".
     */
    public void fingerAuthentic() {
        authenticate(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FingerprintAuthenticatedOk"));
            }
        });
    }

    /**
     * Turns fingerprint unlock on: on success saves "use_fingerprint_key" and then sends
     * "OpenFingerprintAuthenticated".
     */
    public void openFingerAuthentic() {
        authenticate(new Runnable() {
            @Override
            public void run() {
                SharePrefUtil.saveBoolean(context, "use_fingerprint_key", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OpenFingerprintAuthenticated"));
            }
        });
    }

    private void authenticate(final Runnable onSuccess) {
        // The cast throws ClassCastException when the context is not a FragmentActivity, e.g. an
        // application context.
        FragmentActivity activity = (FragmentActivity) context;
        // The main executor runs the callback on the UI thread, so the action and its broadcast
        // happen there.
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        onSuccess.run();
                    }
                });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.app_name))
                .setNegativeButtonText(context.getString(R.string.text_cancel))
                .build();
        prompt.authenticate(info);
    }
}
