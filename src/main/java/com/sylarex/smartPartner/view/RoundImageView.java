/*
 * Adds nothing to CircleImageView, so it draws the same clipped circle and optional ring under
 * another class name.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round picture, as CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
