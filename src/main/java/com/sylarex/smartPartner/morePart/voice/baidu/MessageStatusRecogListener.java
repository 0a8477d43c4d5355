/*
 * Each recognizer event is handed on through handler.post, so the callback runs on the handler's
 * looper thread and never inside the recognizer's own call. Posts run in the order they were made,
 * so results queued before onAsrEnd reach the callback before onEnd does. Partial and final
 * results pass on only the first text. Errors pass the whole RecogResult along with a message
 * built from it.
 */
package com.sylarex.smartPartner.morePart.voice.baidu;

import android.os.Handler;
import android.util.Log;

/**
 * Listens to the speech recognizer (BaiduRecognizer) and passes what it reports to the screen's
 * callback on the handler's thread, after the call that started the recognition has returned.
 */
public class MessageStatusRecogListener {

    private static final String TAG = "MessageStatusRecogListener";

    /**
     * The screen's side: the growing text while the user speaks, the final text, the input volume,
     * an error, and the end of the recognition.
     */
    public interface RecognizeResultCallback {
        void onEnd();

        void onResult(String result);

        void onPartialResult(String result);

        void onVolume(int volumePercent, int volume);

        void onError(int errorType, int errorCode, String errorMessage, String descMessage, RecogResult recogResult);
    }

    private final Handler handler;
    /**
     * Called only from runnables posted to handler, never directly on the recognizer's thread.
     */
    private final RecognizeResultCallback callback;

    public MessageStatusRecogListener(Handler handler, RecognizeResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * The best text heard so far, while the user is still speaking.
     */
    public void onAsrPartialResult(final RecogResult recogResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes results[0], the best text; the other candidates are dropped.
                callback.onPartialResult(recogResult.results[0]);
            }
        });
    }

    /**
     * The best text of the whole utterance.
     */
    public void onAsrFinalResult(final RecogResult recogResult) {
        // Logged on the recognizer's thread, before the post, so the log line can appear before
        // the callback runs.
        Log.i(TAG, "final result: " + recogResult.results[0]);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(recogResult.results[0]);
            }
        });
    }

    /**
     * The recognition ended with an error; the error message names its type and code.
     */
    public void onAsrFinishError(final RecogResult recogResult) {
        // Built before posting so the log and the callback get the same text; for example, error 3
        // with code 3101 gives "recognition error 3, code 3101".
        final String errorMessage = "recognition error " + recogResult.error + ", code " + recogResult.subError;
        Log.i(TAG, errorMessage + ": " + recogResult.desc);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(recogResult.error, recogResult.subError, errorMessage, recogResult.desc, recogResult);
            }
        });
    }

    /**
     * The recognizer has stopped listening.
     */
    public void onAsrEnd() {
        // Nothing is carried, so the screen learns the end only by order: this runs after any
        // result posted earlier.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEnd();
            }
        });
    }
}
