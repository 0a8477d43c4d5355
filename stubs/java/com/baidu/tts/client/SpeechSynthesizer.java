/*
 * Stand-in for com.baidu.tts.client.SpeechSynthesizer of the Baidu speech synthesis SDK (not on
 * Maven Central): this host has no speech service, so each utterance is accepted and reported
 * spoken to the listener.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The speech synthesizer. Calls return 0 for success; speak queues the text and the listener
 * hears, on the main thread, that it was synthesized and spoken, utterance by utterance in order.
 */
public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_PITCH = "spd_pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "HIGH_SPEED_SYNTHESIZE";

    private static SpeechSynthesizer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private SpeechSynthesizerListener mListener;
    private final ArrayDeque<String[]> mQueue = new ArrayDeque<>();
    private final Runnable mDrain = this::drain;
    private boolean mPaused;
    private int mNextId;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    /**
     * This always returns 0 here, while the SDK's initTts checks the app id and keys and returns a
     * nonzero code on failure.
     */
    public int initTts(TtsMode mode) {
        LoggerProxy.d("SpeechSynthesizer", "initTts " + mode + " " + mParams);
        return 0;
    }

    public synchronized int speak(String text) {
        return speak(text, String.valueOf(mNextId++));
    }

    public synchronized int speak(String text, String utteranceId) {
        mQueue.add(new String[]{text, utteranceId});
        mHandler.post(mDrain);
        return 0;
    }

    public synchronized int pause() {
        mPaused = true;
        return 0;
    }

    public synchronized int resume() {
        mPaused = false;
        mHandler.post(mDrain);
        return 0;
    }

    /** Drops every utterance not yet spoken. */
    public synchronized int stop() {
        mQueue.clear();
        mPaused = false;
        return 0;
    }

    /** Reports the queued utterances as spoken, unless paused. */
    private synchronized void drain() {
        while (!mPaused && !mQueue.isEmpty()) {
            String[] utterance = mQueue.poll();
            String id = utterance[1];
            if (mListener != null) {
                // Each utterance is reported as synthesized and spoken at once, with no audio,
                // unlike the SDK, which plays the speech before onSpeechFinish.
                mListener.onSynthesizeStart(id);
                mListener.onSynthesizeFinish(id);
                mListener.onSpeechStart(id);
                mListener.onSpeechProgressChanged(id, utterance[0].length());
                mListener.onSpeechFinish(id);
            }
        }
    }

    public synchronized int release() {
        stop();
        mListener = null;
        synchronized (SpeechSynthesizer.class) {
            sInstance = null;
        }
        return 0;
    }
}
