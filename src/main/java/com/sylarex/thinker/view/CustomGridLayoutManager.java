/*
 * Wraps GridLayoutManager's scroll checks with a flag: while it is off both directions report no
 * scrolling, and turning it back on restores whatever the grid itself allows.
 */
package com.sylarex.thinker.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose scrolling can be turned off, so a grid inside a scroll view shows all
 * its rows and leaves the scrolling to the outer view.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag can only take scrolling away; the parent still decides for the grid's own
        // orientation.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
