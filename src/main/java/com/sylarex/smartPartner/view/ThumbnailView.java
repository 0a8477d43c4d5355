/*
 * Tints the image, and its background when there is one, with a translucent black while a finger
 * is down, and clears both on release or cancel.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon of a grid cell that darkens while pressed.
 */
public class ThumbnailView extends AppCompatImageView {

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SRC_ATOP darkens only pixels the image already covers, so transparent areas stay
                // clear.
                setColorFilter(Color.argb(0x55, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                if (getBackground() != null) {
                    getBackground().setColorFilter(Color.argb(0x55, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                if (getBackground() != null) {
                    getBackground().clearColorFilter();
                }
                break;
            default:
                break;
        }
        // Always passes the event to the superclass, so the tint never replaces normal click and
        // press handling.
        return super.onTouchEvent(event);
    }
}
