/*
 * Each event is logged and then sent to mainHandler as a message with what 0 and a text such as
 * "speech start" followed by the utterance id. It runs on the synthesizer's thread, and the
 * handler delivers the message on its own looper. If NonBlockSyntherizer is given the same
 * handler, its error texts also arrive with what 0, and the receiver can tell the two apart only
 * by the text.
 */
package com.sylarex.smartPartner.morePart.voice.speak;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Tells the screen's handler how each utterance of the synthesizer goes: a message whose obj is
 * the event and the utterance id (progress is not passed on).
 */
public class UiMessageListener implements SpeechSynthesizerListener {

    private static final String TAG = "UiMessageListener";
    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        send("synthesize start " + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        send("synthesize finish " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        send("speech start " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        send("speech finish " + utteranceId);
    }

    private void send(String text) {
        Log.i(TAG, text);
        // Message.obtain takes a message from the shared pool instead of allocating one for each
        // event.
        mainHandler.sendMessage(Message.obtain(mainHandler, 0, text));
    }
}
