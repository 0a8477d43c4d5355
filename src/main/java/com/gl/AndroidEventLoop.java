/*
 * Wraps one Handler bound to the main Looper, so every task posted through it runs there in
 * posting order.
 */
package com.gl;

import android.os.Handler;
import android.os.Looper;

/**
 * Event loop handed to the SDK core: the core posts its observer calls here, so they run on the
 * app's main thread.
 */
public class AndroidEventLoop {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread, after the work already queued there.
     */
    public void post(Runnable task) {
        handler.post(task);
    }
}
