/*
 * Holds overlay content on an activity window, caching the window's decor view so hide can clear
 * this layout and detach it.
 */
package com.sylarex.smartPartner.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BaseGuideView extends RelativeLayout {
    public FrameLayout mDecorView;
    public boolean hasMeasure = false;
    public boolean hasAddHintView = false;
    public boolean hasAddConfirmView = false;
    public boolean isShowing = false;

    public BaseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Casts assume the context is an Activity whose decor view is a FrameLayout; otherwise
        // construction throws.
        mDecorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
    }

    public void hide() {
        if (isShowing) {
            this.removeAllViews();
            mDecorView.removeView(this);
        }
    }

}
