/*
 * Drives the account screens under Robolectric. Each test first makes an admin with a home through
 * MineFlow, opens one screen and acts on its views. It then checks shared preferences,
 * GlobalVars.soLib state or the last started intent. The lock tests share two helpers: lock picks
 * the screen's mode through its key extra, and enter taps digits and returns the prompt shown
 * afterwards. Stored codes are compared as SafeLockActivity.md5 of the digits under safeKey. Waits
 * on replies either idle the looper for a fixed time or poll in a bounded loop.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.touch;
import static com.sylarex.thinker.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.account.FirmwareUpdateActivity;
import com.sylarex.smartPartner.account.HistoryActivity;
import com.sylarex.smartPartner.account.OtherSettingActivity;
import com.sylarex.smartPartner.account.QRCodeActivity;
import com.sylarex.smartPartner.account.RecordActivity;
import com.sylarex.smartPartner.account.SafeLockSetActivity;
import com.sylarex.smartPartner.account.UserFeedbackActivity;
import com.sylarex.smartPartner.activity.SafeLockActivity;
import com.sylarex.smartPartner.been.VoiceControlOrderBean;
import com.sylarex.smartPartner.utils.VoiceControlTask;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The safe lock is set, opened with its code or a fingerprint, changed and closed; the
 * other settings, feedback page, records, pushed history and account QR code show what they
 * should, and a host's firmware is updated from the update list. Then the lock's rules: a wrong
 * code never opens it, and the two entries must match.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String MAIN = "com.sylarex.thinker.activity.MainActivity";
    /**
     * Indexed by digit value, so KEYS[d] is the key for digit d; enter relies on this order.
     */
    private static final int[] KEYS = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
            R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight,
            R.id.keyboard_nine};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The key extra sets the screen's mode in these tests: isSetLockKey sets a code, isLockChange
     * changes it, and null asks for the stored code.
     */
    private static SafeLockActivity lock(String key) {
        return MineFlow.open(SafeLockActivity.class, new Intent(RuntimeEnvironment.getApplication(), SafeLockActivity.class)
                .putExtra("key", key));
    }

    /**
     * Taps one key per character, idles 100 ms, then returns the prompt text. The code must hold
     * digits only, since 'a' gives 'a' - '0' = 49, past the end of KEYS. For "1357" the keys
     * clicked are KEYS[1], KEYS[3], KEYS[5] and KEYS[7].
     */
    private static String enter(SafeLockActivity lock, String code) {
        for (char c : code.toCharArray()) {
            lock.findViewById(KEYS[c - '0']).performClick();
        }
        idle(100);
        return ((TextView) lock.findViewById(R.id.key_text)).getText().toString();
    }

    @Test
    public void theLockIsSetThenOpensWithItsCodeOnly() throws Exception {
        MineFlow.adminWithHome("Locked");
        SafeLockActivity set = lock("isSetLockKey");
        assertEquals(text(R.string.text_register_hint_passwd2), enter(set, "1357"));
        enter(set, "1357");
        // The matching second entry ends set mode with result code 1001 and stores the md5 of the
        // digits, not the digits themselves.
        assertEquals(1001, shadowOf(set).getResultCode());
        assertEquals(SafeLockActivity.md5("1357"), SharePrefUtil.getString(app, "safeKey", ""));

        // With a null key, entries are checked against the stored hash. A wrong code starts
        // nothing and keeps the screen open; the right one starts the main activity and finishes
        // the screen.
        SafeLockActivity open = lock(null);
        enter(open, "2468");
        assertNull(MineFlow.lastStarted());
        assertFalse(open.isFinishing());
        enter(open, "1357");
        assertEquals(MAIN, MineFlow.lastStarted().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void theTwoEntriesOfANewCodeMustMatch() throws Exception {
        MineFlow.adminWithHome("Mismatch");
        // Clearing the stored code first means the last assertion passes only if neither entry was
        // saved.
        SharePrefUtil.saveString(app, "safeKey", "");
        SafeLockActivity set = lock("isSetLockKey");
        enter(set, "1111");
        assertEquals(text(R.string.text_input_psw_no_difference), enter(set, "2222"));
        assertFalse(set.isFinishing());
        assertEquals("", SharePrefUtil.getString(app, "safeKey", ""));
    }

    @Test
    public void aFingerprintOpensTheLock() throws Exception {
        MineFlow.adminWithHome("Finger");
        // The stored code is written straight into the preferences, skipping set mode.
        // use_fingerprint_key turns on the fingerprint path.
        SharePrefUtil.saveString(app, "safeKey", SafeLockActivity.md5("1357"));
        SharePrefUtil.saveBoolean(app, "use_fingerprint_key", true);
        SafeLockActivity open = lock(null);
        // The screen learns of a successful fingerprint from this local broadcast action alone; no
        // code is entered.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("FingerprintAuthenticatedOk"));
        idle(200);
        assertEquals(MAIN, MineFlow.lastStarted().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void theCodeIsChangedAfterTheOldOneAndClosedWithIt() throws Exception {
        MineFlow.adminWithHome("Changed");
        SharePrefUtil.saveString(app, "safeKey", SafeLockActivity.md5("1357"));
        SafeLockActivity change = lock("isLockChange");
        // In change mode the old code comes first. A wrong one shows the wrong-password prompt;
        // the stored one moves on to the new code, which is then entered twice.
        assertEquals(text(R.string.tips_wifi_wrongpassword), enter(change, "0000"));
        assertEquals(text(R.string.Enter_your_new_passcode), enter(change, "1357"));
        enter(change, "8642");
        enter(change, "8642");
        assertEquals(SafeLockActivity.md5("8642"), SharePrefUtil.getString(app, "safeKey", ""));

        // With the lock marked open, the close button starts the lock screen. The test opens it
        // from that very intent, so it runs in the mode the settings asked for and prompts for the
        // old code.
        SharePrefUtil.saveBoolean(app, "isOpenSafeLock", true);
        SafeLockSetActivity settings = MineFlow.open(SafeLockSetActivity.class);
        MineFlow.click(settings, R.id.close_btn);
        Intent closing = MineFlow.lastStarted();
        SafeLockActivity close = MineFlow.open(SafeLockActivity.class, closing);
        assertEquals(text(R.string.text_input_old_passwd), ((TextView) close.findViewById(R.id.key_text)).getText().toString());
        enter(close, "8642");
        // Robolectric does not pass results between activities, so the close screen's result code
        // is handed to the settings screen by hand. The settings screen then clears isOpenSafeLock
        // and finishes.
        shadowOf(settings).receiveResult(closing, shadowOf(close).getResultCode(), null);
        // The default of true makes this fail if the flag were removed instead of set to false.
        assertFalse(SharePrefUtil.getBoolean(app, "isOpenSafeLock", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void otherSettingsSwitchTheTemperatureUnit() throws Exception {
        MineFlow.adminWithHome("Units");
        OtherSettingActivity settings = MineFlow.open(OtherSettingActivity.class);
        MineFlow.click(settings, R.id.tem_unit_btn);
        // Touching row 1 of the unit dialog picks Fahrenheit, which is saved as TEM_UNIT 1 and
        // shown as the unit label.
        touch(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.home_list)).getChildAt(1));
        assertEquals(1, SharePrefUtil.getInt(app, "TEM_UNIT", 0));
        assertEquals(text(R.string.text_fahrenheit_unit), ((TextView) settings.findViewById(R.id.tem_unit_tv)).getText().toString());
    }

    @Test
    public void feedbackOpensTheCloudsPage() throws Exception {
        MineFlow.adminWithHome("Feedback");
        UserFeedbackActivity feedback = MineFlow.open(UserFeedbackActivity.class);
        // The page loads on create with no click; the WebView shadow keeps the last URL it was
        // asked to load.
        assertEquals("https://www.vendor.example/found/feedbak",
                shadowOf((WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void recordsShowWhoJoinedTheHome() throws Exception {
        String admin = MineFlow.adminWithHome("Recorded");
        // A member joins, then the admin signs back in so the records are read as the admin.
        String guest = MineFlow.joinedMember();
        MineFlow.signIn(admin);
        RecordActivity records = MineFlow.open(RecordActivity.class);
        assertTrue(MineFlow.shows(records, guest + " joined the home"));
    }

    @Test
    public void historyListsTheAlertsPushedToTheAccount() throws Exception {
        MineFlow.adminWithHome("Spoken");
        // A scene is inserted first, and the 300 ms idle lets the insert be handled before the
        // voice request is sent.
        GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                new MacroFullInfo(0, "Movie night", 1, false, false, "", new ArrayList<ConditionInfo>(),
                        new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, null));
        idle(300);
        CountDownLatch answered = new CountDownLatch(1);
        // The reply callback only counts down the latch, and await fails the test if no reply
        // comes within 10 seconds.
        new VoiceControlTask(reply -> answered.countDown())
                .sendControlRequest(new VoiceControlOrderBean("run movie night", GlobalVars.currentHome.mHomeId, "EN"));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        HistoryActivity history = MineFlow.open(HistoryActivity.class);
        // Polls up to 100 rounds of 50 ms sleep plus 50 ms looper time, so about 10 seconds at
        // most, until the command shows. The pushed entry must then carry the [voice] tag.
        for (int i = 0; i < 100 && !MineFlow.shows(history, "run movie night"); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(MineFlow.shows(history, "[voice]"));
    }

    @Test
    public void theQrCodeCarriesTheAccount() throws Exception {
        String phone = MineFlow.adminWithHome("Coded");
        QRCodeActivity qr = MineFlow.open(QRCodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        // Holds one int per pixel, read row by row with a stride equal to the width; a 200 by 200
        // bitmap fills 40,000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // The bitmap is the code alone, as drawn, so it is read as a pure barcode.
        assertEquals(phone, new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void aHostsFirmwareIsUpdatedFromTheList() throws Exception {
        MineFlow.adminWithHome("Updated");
        // The host is released in finally, so the release runs even when a check fails.
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            MineFlow.click(MineFlow.open(ManageCenterActivity2.class), R.id.firmwareUpdateLayout);
            FirmwareUpdateActivity list = MineFlow.open(FirmwareUpdateActivity.class, MineFlow.lastStarted());
            assertTrue(MineFlow.shows(list, "Ver 1.1.0"));
            touch(((RecyclerView) list.findViewById(R.id.firmware_updata_list)).getChildAt(0));
            // The release notes come from the cloud before the confirmation shows.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                idle(50);
            }
            // After confirming, the host's state reports the listed version 1.1.0 and the list
            // shows its newest-version view.
            MineFlow.confirm();
            assertEquals("1.1.0", GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,
                    host.mDeviceId).mCurVer);
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_newest_show).getVisibility());
        } finally {
            MineFlow.releaseHost(host);
        }
    }
}
