/*
 * Scrolls itself with a runnable that reposts itself: start posts autoPollTask, which scrolls one
 * step and posts itself again while running is set, and stop clears the flag and removes any
 * pending post.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps scrolling itself slowly once started, for an endless list of tips.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * Delay between steps in milliseconds; together with STEP this gives 2 px every 16 ms in each
     * direction.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final int STEP = 2;

    private boolean running;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                scrollBy(STEP, STEP);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts scrolling, or restarts it from where it is.
     */
    public void start() {
        // stop removes any pending post first, so repeated starts never leave two chains of posts
        // running.
        stop();
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach ends the chain of posts for a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }
}
