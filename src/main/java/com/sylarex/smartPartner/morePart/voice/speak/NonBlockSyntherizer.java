/*
 * Each instance starts its own HandlerThread, and the constructor queues init on it first, so
 * every later call runs after setup in the order the calls were made. run posts each call and
 * returns 0 at once. The real code is sent to mainHandler only when it is nonzero. As a result,
 * callers must watch the handler rather than the return value to learn of failures.
 */
package com.sylarex.smartPartner.morePart.voice.speak;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.function.IntSupplier;

/**
 * A BaiduSyntherizer that keeps the synthesizer off the calling (UI) thread: setting it up and
 * every call run in order on its own thread. Calls return 0 once queued; a call that then fails
 * sends its code to the main handler as a message whose obj is the text of the error.
 */
public class NonBlockSyntherizer extends BaiduSyntherizer {

    private final Handler worker;

    public NonBlockSyntherizer(Context context, final InitConfig config, Handler mainHandler) {
        super(context, mainHandler);
        HandlerThread thread = new HandlerThread("NonBlockSyntherizer");
        thread.start();
        worker = new Handler(thread.getLooper());
        // Queued before the constructor returns, so it is always the first task on the worker
        // thread.
        run("init", () -> init(config));
    }

    @Override
    public int speak(final String text) {
        return run("speak", () -> super.speak(text));
    }

    @Override
    public int pause() {
        return run("pause", super::pause);
    }

    @Override
    public int resume() {
        return run("resume", super::resume);
    }

    @Override
    public int stop() {
        return run("stop", super::stop);
    }

    /**
     * Releases the synthesizer and then ends the thread.
     */
    @Override
    public int release() {
        run("release", super::release);
        // quitSafely still runs messages that are already due, so the release queued just above
        // runs before the thread ends; calls posted after this are not run.
        worker.getLooper().quitSafely();
        return 0;
    }

    private int run(final String method, final IntSupplier call) {
        worker.post(() -> {
            int result = call.getAsInt();
            if (result != 0) {
                // Uses what 0 with a text obj; for example, a stop that returns 5 sends "error
                // code :5 method:stop".
                mainHandler.sendMessage(Message.obtain(mainHandler, 0, "error code :" + result + " method:" + method));
            }
        });
        return 0;
    }
}
