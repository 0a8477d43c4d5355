/*
 * Stand-in for com.baidu.tts.client.SpeechSynthesizerListener of the Baidu speech synthesis SDK
 * (not on Maven Central).
 */
package com.baidu.tts.client;

/**
 * Told how each utterance given to SpeechSynthesizer.speak goes, in this order.
 */
public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress is the number of characters spoken so far. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);
}
