/*
 * Stand-in for the app's wrapper of the Baidu speech recognition SDK (not on Maven Central): this
 * host has no microphone or speech service, so what the user says is the system property
 * stub.speech (e.g. -Dstub.speech="turn on desk lamp"); with none set, no speech is heard.
 */
package com.sylarex.smartPartner.morePart.voice.baidu;

import android.content.Context;

import java.util.Map;

/**
 * The speech recognizer. start listens to one utterance and reports it to the listener: the text
 * as partial and final result, then the end; an empty utterance ends with error 3, code 3101 (no
 * speech heard).
 */
public class BaiduRecognizer {

    private MessageStatusRecogListener listener;

    public BaiduRecognizer(Context context, MessageStatusRecogListener listener) {
        this.listener = listener;
    }

    /**
     * Listens with the given parameters (pid: the language model; accept-audio-volume).
     */
    public void start(Map<String, Object> params) {
        if (listener == null) {
            return;
        }
        String speech = System.getProperty("stub.speech", "").trim();
        if (speech.isEmpty()) {
            listener.onAsrFinishError(RecogResult.failed(3, 3101, "no speech heard"));
        } else {
            listener.onAsrPartialResult(RecogResult.heard(speech));
            listener.onAsrFinalResult(RecogResult.heard(speech));
        }
        listener.onAsrEnd();
    }

    /**
     * Stops recording; what was heard is already reported.
     */
    public void stop() {
    }

    public void cancel() {
    }

    /**
     * Reports nothing more after this.
     */
    public void release() {
        listener = null;
    }
}
