/*
 * A plain holder: the constructor stores its six arguments unchanged, and BaiduSyntherizer.init
 * reads the package-private fields to set up the synthesizer.
 */
package com.sylarex.smartPartner.morePart.voice.speak;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the speech synthesizer is set up with: the speech service's app id and keys, the mode,
 * the synthesis parameters (speaker, volume, speed, pitch...) and the listener told how each
 * utterance goes.
 */
public class InitConfig {

    final String appId;
    final String appKey;
    final String secretKey;
    final TtsMode ttsMode;
    /**
     * Kept as the same map that was passed in, so changes made to it before init runs are applied
     * too.
     */
    final Map<String, String> params;
    final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }
}
