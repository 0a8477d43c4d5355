/*
 * Runs a four-digit PIN screen whose behaviour depends on the "key" intent extra. With no extra it
 * checks the entered PIN, or a fingerprint when enabled, and then opens the main or login screen.
 * "isSetLockKey" asks for a PIN twice and stores it, "isLockChange" checks the old PIN and then
 * asks for the new one twice, and "isCloseLockKey" checks the PIN and reports success. Digits
 * collect in bf while four dots in views show progress; on the fourth digit the entry is hashed
 * with md5, kept in Md5_Key[count], and count moves to the next step. The stored PIN is kept only
 * as an MD5 hex string under the "safeKey" preference, and callers get result codes 1001 (set),
 * 1002 (set cancelled), 1005 (close confirmed) and 1006 (close cancelled).
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.listener.SafeKeyTouchListener;
import com.sylarex.smartPartner.utils.android.BiometricsVerifyUtils;
import com.sylarex.thinker.activity.LoginActivity;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SafeLockActivity extends BaseActivity implements View.OnClickListener {
    private Animation mShakeAnimation;
    /**
     * Holds the full four-digit entry just before it is hashed.
     */
    private String keys = "";
    private TextView key_text, key_del;
    /**
     * Digits typed so far; its length decides which dot is lit.
     */
    private StringBuffer bf = new StringBuffer();
    /**
     * The four progress dots in order; dot i is lit once i+1 digits have been typed.
     */
    private List<ImageView> views = new ArrayList<>();
    private String type = "open";
    /**
     * Hashes of each completed entry in the current flow, indexed by step: slot 0 is the first
     * entry, and the change flow uses slots 1 and 2 for the new PIN and its confirmation.
     */
    private String[] Md5_Key = new String[3];
    /**
     * Number of completed entries in the current flow; reset on a mismatch or a wrong PIN, and
     * after every entry in the verify and close modes.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safelock);
        // A missing extra gives null, which selects plain verification; the "open" default is
        // always overwritten here.
        type = this.getIntent().getStringExtra("key");
        initView();
        mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        key_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the last digit and clears the dot at the new length: with "12" typed, bf
                // becomes "1" and views[1] goes back to normal.
                if (bf.length() == 0) {
                    return;
                }
                bf.deleteCharAt(bf.length() - 1);
                views.get(bf.length()).setBackgroundResource(R.drawable.sence_yuanquan_normal);
            }
        });
        findViewById(R.id.key_del_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling reports 1002 or 1006 for the set and close flows; other flows just
                // finish. The button is hidden when type is null (see initView).
                if (type.equals("isSetLockKey")) {
                    SafeLockActivity.this.setResult(1002);
                }
                if (type.equals("isCloseLockKey")) {
                    SafeLockActivity.this.setResult(1006);
                }
                finish();
            }
        });

        //指纹验证
        if (TextUtils.isEmpty(type)) {
            if (SharePrefUtil.getBoolean(context, "use_fingerprint_key", false)) {
                BiometricsVerifyUtils biometricsVerifyUtils = new BiometricsVerifyUtils(context);
                //请求验证回调
                biometricsVerifyUtils.fingerAuthentic();
                IntentFilter filter = new IntentFilter();
                filter.addAction("FingerprintAuthenticatedOk");
                setBroadcastRegister(filter);
            }

        }
    }

    @Override
    public void initView() {
        Button one = (Button) findViewById(R.id.keyboard_one);
        one.setOnClickListener(this);
        one.setOnTouchListener(new SafeKeyTouchListener(one, this));
        Button two = (Button) findViewById(R.id.keyboard_two);
        two.setOnClickListener(this);
        two.setOnTouchListener(new SafeKeyTouchListener(two, this));
        Button three = (Button) findViewById(R.id.keyboard_three);
        three.setOnClickListener(this);
        three.setOnTouchListener(new SafeKeyTouchListener(three, this));
        Button four = (Button) findViewById(R.id.keyboard_four);
        four.setOnClickListener(this);
        four.setOnTouchListener(new SafeKeyTouchListener(four, this));
        Button five = (Button) findViewById(R.id.keyboard_five);
        five.setOnClickListener(this);
        five.setOnTouchListener(new SafeKeyTouchListener(five, this));
        Button six = (Button) findViewById(R.id.keyboard_six);
        six.setOnClickListener(this);
        six.setOnTouchListener(new SafeKeyTouchListener(six, this));
        Button seven = (Button) findViewById(R.id.keyboard_seven);
        seven.setOnClickListener(this);
        seven.setOnTouchListener(new SafeKeyTouchListener(seven, this));
        Button eight = (Button) findViewById(R.id.keyboard_eight);
        eight.setOnClickListener(this);
        eight.setOnTouchListener(new SafeKeyTouchListener(eight, this));
        Button nine = (Button) findViewById(R.id.keyboard_nine);
        nine.setOnClickListener(this);
        nine.setOnTouchListener(new SafeKeyTouchListener(nine, this));
        Button zero = (Button) findViewById(R.id.keyboard_zero);
        zero.setOnClickListener(this);
        zero.setOnTouchListener(new SafeKeyTouchListener(zero, this));

        key_text = (TextView) findViewById(R.id.key_text);
        key_del = (TextView) findViewById(R.id.key_del);
        TextView keyTextTitle = (TextView) findViewById(R.id.key_text_title);
        ImageView img1 = (ImageView) findViewById(R.id.input_pw1);
        ImageView img2 = (ImageView) findViewById(R.id.input_pw2);
        ImageView img3 = (ImageView) findViewById(R.id.input_pw3);
        ImageView img4 = (ImageView) findViewById(R.id.input_pw4);
        views.add(img1);
        views.add(img2);
        views.add(img3);
        views.add(img4);
        // Verify mode hides the cancel button and the prompt text; the other modes set the title
        // and first prompt for their flow.
        if (type == null) {
            findViewById(R.id.key_del_all).setVisibility(View.INVISIBLE);
            key_text.setVisibility(View.INVISIBLE);
        } else {
            if (type.equals("isSetLockKey")) {
                keyTextTitle.setText(getResources().getString(R.string.set_password));
                key_text.setText(getResources().getString(R.string.text_register_hint_passwd1));
            } else if (type.equals("isLockChange")) {
                keyTextTitle.setText(getResources().getString(R.string.dialog_ModifySecurityCode));
                key_text.setText(getResources().getString(R.string.text_input_old_passwd));
            } else if (type.equals("isCloseLockKey")) {
                keyTextTitle.setText(getResources().getString(R.string.close_safelock));
                key_text.setText(getResources().getString(R.string.text_input_old_passwd));
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Taps are ignored only once bf holds more than four characters.
        if (bf.length() > 4) {
            return;
        }
        switch (view.getId()) {
            case R.id.keyboard_one:
                bf.append("1");
                break;
            case R.id.keyboard_two:
                bf.append("2");
                break;
            case R.id.keyboard_three:
                bf.append("3");
                keys = keys + "3";
                break;
            case R.id.keyboard_four:
                bf.append("4");
                break;
            case R.id.keyboard_five:
                bf.append("5");
                break;
            case R.id.keyboard_six:
                bf.append("6");
                break;
            case R.id.keyboard_seven:
                bf.append("7");
                break;
            case R.id.keyboard_eight:
                bf.append("8");
                break;
            case R.id.keyboard_nine:
                bf.append("9");
                break;
            case R.id.keyboard_zero:
                bf.append("0");
                break;
            default:
                break;
        }
        // Below four digits only the newest dot is lit; nothing is checked yet.
        if (bf.length() < 4) {
            views.get(bf.length() - 1).setBackgroundResource(R.drawable.sence_yuanquan_sel);
        } else if (bf.length() == 4) {
            views.get(bf.length() - 1).setBackgroundResource(R.drawable.sence_yuanquan_sel);
            keys = bf.toString();
            // The hash goes into slot count before count is raised, so afterwards count equals the
            // number of completed entries.
            Md5_Key[count] = md5(keys);
            count++;
            // Verify mode compares the single entry with the stored hash; count is reset so each
            // retry writes slot 0 again.
            if (type == null) {//验证密码
                count = 0;
                String psw = SharePrefUtil.getString(context, "safeKey", "");
                if (psw.equals(Md5_Key[0])) {
                    startToMain();
                } else {
                    key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));
                    for (ImageView item : views) {
                        item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                        item.startAnimation(mShakeAnimation);
                    }
                    bf.delete(0, bf.length());
                }
            } else {
                if (type.equals("isSetLockKey")) {
                    // Set flow: entry 1 clears the dots and asks for confirmation; entry 2
                    // compares both hashes. Typing 1234 twice saves slot 0 and returns 1001.
                    if (count == 1) {
                        key_text.setText(getResources().getString(R.string.text_register_hint_passwd2));
                        for (ImageView item : views) {
                            item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                        }
                        bf.delete(0, bf.length());
                    } else if (count == 2) {
                        if (Md5_Key[0].equals(Md5_Key[1])) {
                            SharePrefUtil.saveString(context, "safeKey", Md5_Key[0]);
                            this.setResult(1001);
                            this.finish();
                        } else {
                            key_text.setText(getResources().getString(R.string.text_input_psw_no_difference));
                            // A mismatch restarts from the first entry.
                            count = 0;
                            for (ImageView item : views) {
                                item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                            }
                            bf.delete(0, bf.length());
                        }
                    }

                } else if (type.equals("isLockChange")) {
                    //验证密码
                    if (count == 1) {
                        String psw = SharePrefUtil.getString(context, "safeKey", "");
                        if (psw.equals(Md5_Key[0])) {
                            for (ImageView item : views) {
                                item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                            }
                            bf.delete(0, bf.length());
                            key_text.setText(getResources().getString(R.string.Enter_your_new_passcode));
                        } else {
                            for (ImageView item : views) {
                                item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                            }
                            bf.delete(0, bf.length());
                            key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));
                            count = 0;
                        }
                    }
                    // Step 2 has the new PIN in slot 1 and clears the dots for its confirmation.
                    if (count == 2) {
                        for (ImageView item : views) {
                            item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                        }
                        bf.delete(0, bf.length());
                        key_text.setText(getResources().getString(R.string.text_admin_new2));
                    }
                    // Step 3 compares slots 1 and 2; on a mismatch count returns to 1, so the next
                    // entry again overwrites the new PIN in slot 1. Success finishes without
                    // setting a result.
                    if (count == 3) {
                        if (Md5_Key[1].equals(Md5_Key[2])) {
                            SharePrefUtil.saveString(context, "safeKey", Md5_Key[1]);
                            this.finish();
                        } else {
                            count = 1;
                            key_text.setText(getResources().getString(R.string.text_input_psw_no_difference));
                            for (ImageView item : views) {
                                item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                            }
                            bf.delete(0, bf.length());
                        }
                    }
                } else if (type.equals("isCloseLockKey")) {
                    // Close flow always checks slot 0 because count is reset before each
                    // comparison.
                    count = 0;
                    String psw = SharePrefUtil.getString(context, "safeKey", "");
                    if (psw.equals(Md5_Key[0])) {
                        this.setResult(1005);
                        this.finish();
                    } else {
                        key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));
                        for (ImageView item : views) {
                            item.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                            item.startAnimation(mShakeAnimation);
                        }
                        bf.delete(0, bf.length());
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back gives the same result codes as the cancel button, with a null check because verify
        // mode has no type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里重写返回键
            if (type != null && type.equals("isSetLockKey")) {
                this.setResult(1002);
            }
            if (type != null && type.equals("isCloseLockKey")) {
                this.setResult(1006);
            }
            this.finish();
        }
        return false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        String str = intent.getAction();
        // A fingerprint success lights all dots and proceeds exactly as a correct PIN does.
        if ("FingerprintAuthenticatedOk".equals(str)) {
            for (ImageView item : views) {
                item.setBackgroundResource(R.drawable.sence_yuanquan_sel);
            }
            startToMain();

        }
    }

    /**
     * Opens the main screen when the SDK reports a login, otherwise the login screen flagged as
     * coming from start, and closes this screen either way.
     */
    private void startToMain() {
        Intent intent = new Intent();

        //已登录，跳转到主界面
        if (GlobalVars.soLib.mApi.hasLogin()) {
            intent.setClass(context, MainActivity.class);

        } else {
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("fromStart", true);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. b & 0xFF turns a
     * negative byte into 0..255 (-1 becomes 255, "ff"), and values below 0x10 get a leading zero
     * because toHexString drops it (0x0A becomes "0a").
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
