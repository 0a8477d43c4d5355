/*
 * Runs the sign-in screens under Robolectric and checks the intent each one starts next, read
 * through StartFlow.nextStarted, which gives null when nothing was started. Most tests wait for
 * the SDK first, since LauncherActivity holds the sign-in back while the user handle is null.
 */
package com.sylarex.thinker.activity;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.gl.UserHandle;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.activity.SafeLockActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in: from the launcher to the main screen, the refused empty account, the saved
 * account and the safe lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accountEnteredSignsInToMain() throws Exception {
        String phone = StartFlow.newAccount();
        Intent next = StartFlow.signIn(phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in leaves the phone saved under both account and LAST_USER.
        assertEquals(phone, SharePrefUtil.getString(app, "account", ""));
        assertEquals(phone, SharePrefUtil.getString(app, "LAST_USER", ""));
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        StartFlow.waitForSdk();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // No text was typed, so the trimmed phone is empty and the hint toast is shown instead of
        // LoginActivity being opened.
        launcher.findViewById(R.id.loginBtn).performClick();
        idle(500);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.text_register_hint_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountSkipsTheQuestion() throws Exception {
        StartFlow.waitForSdk();
        // With account saved, onCreate goes straight to toLogin and never shows the form.
        SharePrefUtil.saveString(app, "account", "13900000001");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(200);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13900000001", login.getStringExtra("phone"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void safeLockComesFirstThenSignsIn() throws Exception {
        StartFlow.waitForSdk();
        String phone = StartFlow.newAccount();
        SharePrefUtil.saveString(app, "account", phone);
        // With the safe lock on, LoginActivity opens SafeLockActivity before signing in.
        SharePrefUtil.saveBoolean(app, "isOpenSafeLock", true);
        Intent login = new Intent(app, LoginActivity.class).putExtra("phone", phone);
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        idle(200);
        assertEquals(SafeLockActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Unlocked, SafeLockActivity comes back with "fromStart" and the saved account signs in.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("fromStart", true)).setup();
        idle(1000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInWaitingForTheSdkOpensLoginOnceAndNotAfterLeaving() throws Exception {
        StartFlow.waitForSdk();
        // account is cleared so the launcher shows the form instead of signing in from onCreate.
        SharePrefUtil.delStringData(app, "account");
        UserHandle ready = GlobalVars.soLib.userHandle;
        // With the handle null, each click posts a retry 100 ms later instead of opening
        // LoginActivity; the handle is put back in finally so the retry and later tests find it.
        GlobalVars.soLib.userHandle = null;
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            ((EditText) launcher.findViewById(R.id.phoneEdt)).setText("13900000002");
            launcher.findViewById(R.id.loginBtn).performClick();
            // The second click on the same launcher removes the first click's retry, so only one
            // wait is left for 13900000002.
            launcher.findViewById(R.id.loginBtn).performClick();
            ActivityController<LauncherActivity> left = Robolectric.buildActivity(LauncherActivity.class).setup();
            ((EditText) left.get().findViewById(R.id.phoneEdt)).setText("13900000003");
            left.get().findViewById(R.id.loginBtn).performClick();
            left.get().finish();
            // Destroying the second launcher removes its retry, so 13900000003 never reaches
            // LoginActivity.
            left.pause().stop().destroy();
        } finally {
            GlobalVars.soLib.userHandle = ready;
        }
        // Within 500 ms the remaining retry finds the handle and starts LoginActivity exactly
        // once; the second nextStarted shows no other start followed.
        idle(500);
        assertEquals("13900000002", nextStarted().getStringExtra("phone"));
        assertNull(nextStarted());
    }
}
