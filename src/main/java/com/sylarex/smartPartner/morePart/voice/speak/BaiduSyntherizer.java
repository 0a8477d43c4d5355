/*
 * Wraps the singleton SpeechSynthesizer. Building with a config runs init at once; after that,
 * speak, pause, resume, stop and release go straight to the synthesizer on the caller's thread and
 * return its code. The protected two-argument constructor skips init so a subclass can run it
 * elsewhere. Until init has run, mSpeechSynthesizer is null, so no other call may come before it.
 */
package com.sylarex.smartPartner.morePart.voice.speak;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Speaks text through the speech service's synthesizer, set up from an InitConfig. Each call
 * returns the synthesizer's code, 0 for success.
 */
public class BaiduSyntherizer {

    protected final Context context;
    /**
     * The screen's handler, told of the codes of calls that failed after they returned.
     */
    protected final Handler mainHandler;
    /**
     * Set by init from SpeechSynthesizer.getInstance(); every other method uses this reference.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;

    public BaiduSyntherizer(Context context, InitConfig config, Handler mainHandler) {
        this(context, mainHandler);
        init(config);
    }

    protected BaiduSyntherizer(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
    }

    /**
     * Gives the synthesizer the app's keys, listener and parameters and starts it in the
     * configured mode; returns the code of that start.
     */
    protected int init(InitConfig config) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // All of the setup comes before initTts, the last step, so the engine starts with the
        // context, listener, keys and parameters already given.
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.listener);
        mSpeechSynthesizer.setAppId(config.appId);
        mSpeechSynthesizer.setApiKey(config.appKey, config.secretKey);
        // Each entry is passed on as given; an empty map sets no parameter.
        for (Map.Entry<String, String> param : config.params.entrySet()) {
            mSpeechSynthesizer.setParam(param.getKey(), param.getValue());
        }
        return mSpeechSynthesizer.initTts(config.ttsMode);
    }

    public int speak(String text) {
        return mSpeechSynthesizer.speak(text);
    }

    public int pause() {
        return mSpeechSynthesizer.pause();
    }

    public int resume() {
        return mSpeechSynthesizer.resume();
    }

    /**
     * Stops speaking and drops the utterances not yet spoken.
     */
    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public int release() {
        // Nothing here runs init again, so this object is not used after release.
        return mSpeechSynthesizer.release();
    }
}
