/*
 * Gates the pager's touch handling on one flag. When it is false both touch methods return false
 * without calling the superclass, so the pager never starts a drag and touches go on to other
 * views, while setCurrentItem still changes pages.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, leaving page changes to setCurrentItem.
 */
public class CommonViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes normally until setScanScroll(false).
     */
    private boolean scanScroll = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the user may swipe between pages.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
