/*
 * Static helpers the voice screens call to choose language and engine and to build their settings.
 * The system locale drives it all: getSystemLanguageType picks the recognition language, and
 * isGoogleSpeech picks the engine. The engine choice then decides whether the renderer gets a
 * timer arc. The Baidu maps are built fresh on every call, and the only shared state is the
 * transliterator, which is made on first use.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.speech.RecognizerIntent;

import androidx.core.content.ContextCompat;

import com.baidu.tts.client.SpeechSynthesizer;
import com.gl.LanguageType;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.smartPartner.utils.renderer.TimerCircleRippleRenderer;
import com.yiyun.tz.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings shared by the voice screens: language, speech engine choice, Baidu parameters and the
 * record button's renderer.
 */
public class VoiceControlUtil {

    /**
     * Longest recording the record button's arc stands for, in milliseconds.
     */
    private static final int MAX_RECORD_MILLIS = 10000;

    /**
     * Built on the first call to translateSimplied2Tradional and reused by every later call.
     */
    private static Transliterator simplified2Traditional;

    /**
     * Hong Kong, Macau and Taiwan (or the Hant script) map to traditional Chinese, every other
     * Chinese locale to simplified Chinese, and any other language to English.
     */
    public static LanguageType getSystemLanguageType() {
        Locale locale = Locale.getDefault();
        // Any non-Chinese language, e.g. fr_FR, falls to English, so no other language is ever
        // returned.
        if (!locale.getLanguage().equalsIgnoreCase("zh")) {
            return LanguageType.ENGLISH;
        }
        // Upper-casing in the English locale keeps the comparison free of locale-specific case
        // rules; an empty country matches none of the regions.
        String country = locale.getCountry().toUpperCase(Locale.ENGLISH);
        // The script is checked first, so zh-Hant-CN counts as traditional while plain zh_CN
        // counts as simplified.
        if ("Hant".equalsIgnoreCase(locale.getScript())
                || country.equals("HK") || country.equals("MO") || country.equals("TW")) {
            return LanguageType.TRADITIONAL_CHINESE;
        }
        return LanguageType.SIMPLIFIED_CHINESE;
    }

    /**
     * Converts simplified Chinese text to traditional characters; other text is left as it is.
     */
    public static String translateSimplied2Tradional(String text) {
        if (simplified2Traditional == null) {
            // "Hans-Hant" is the ICU transform id from simplified to traditional Han.
            simplified2Traditional = Transliterator.getInstance("Hans-Hant");
        }
        return simplified2Traditional.transliterate(text);
    }

    /**
     * Google speech is preferred outside Chinese systems; Chinese systems use Baidu.
     */
    public static boolean isGoogleSpeech() {
        // Decided by the system language alone, not by whether a recogniser is installed;
        // isSpeechIntentAvailable is the separate check.
        return !SystemUtils.isChineseSystem();
    }

    /**
     * Whether some installed app can handle the speech recognition intent.
     */
    public static boolean isSpeechIntentAvailable(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // With no matching activity, starting this intent would throw ActivityNotFoundException.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Baidu recognition parameters: model 1536 (Mandarin) for Chinese, 1737 for English, with the
     * input volume reported so the ripple can follow the voice.
     */
    public static Map<String, Object> getRecoParams(LanguageType languageType) {
        Map<String, Object> params = new HashMap<>();
        // Any language other than English, traditional Chinese included, gets the Mandarin model.
        params.put("pid", languageType == LanguageType.ENGLISH ? 1737 : 1536);
        params.put("accept-audio-volume", true);
        return params;
    }

    /**
     * Baidu speech synthesis parameters: standard speaker, middle volume, speed and pitch.
     */
    public static Map<String, String> getText2SpeechParams() {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        params.put(SpeechSynthesizer.PARAM_VOLUME, "5");
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
        return params;
    }

    /**
     * The record button renderer in the primary colour. Google speech records in Google's own
     * screen, so then the button shows no timer arc.
     */
    public static TimerCircleRippleRenderer getTimerCircleRippleRenderer(Context context, boolean isGoogleSpeech) {
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(primary);
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Keeps the primary colour's RGB and sets alpha to 0x40, about a quarter opaque, e.g.
        // 0xFF2196F3 becomes 0x402196F3.
        backgroundPaint.setColor(0x40000000 | (primary & 0x00ffffff));
        Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setStyle(Paint.Style.FILL);
        buttonPaint.setColor(Color.WHITE);
        Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        // No stroke width is set here, so the arc stays at Paint's default width until
        // setStrokeWidth is called on the renderer.
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        arcPaint.setColor(primary);
        // A zero maximum makes render skip the arc; the recorded time starts at 0.
        return new TimerCircleRippleRenderer(ripplePaint, backgroundPaint, buttonPaint, arcPaint,
                isGoogleSpeech ? 0 : MAX_RECORD_MILLIS, 0);
    }
}
