/*
 * The caller-built detector is the only place that turns events into clicks; this class forwards
 * every event and leaves the list to handle it as usual.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds a sectioned RecyclerView's touches to the caller's GestureDetector, whose listener finds
 * the tapped row itself. Touches are only watched, never intercepted.
 */
public class SectionRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    public SectionRecyclerItemClickListener(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector's result is dropped; returning false keeps the event flowing to the rows
        // and to scrolling.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
