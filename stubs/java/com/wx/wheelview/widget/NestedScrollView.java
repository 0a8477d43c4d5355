/*
 * Stand-in for com.wx.wheelview.widget.NestedScrollView of the com.wx.wheelview library (not on
 * Maven Central): a ScrollView that may hold wheels.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView for pages that hold WheelViews. A wheel asks its parents not to intercept once it
 * is touched, so a drag on a wheel turns the wheel and a drag elsewhere scrolls the page.
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
