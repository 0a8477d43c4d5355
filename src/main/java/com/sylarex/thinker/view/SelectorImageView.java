/*
 * An ImageView that darkens while pressed: it loads an optional image from its first styleable
 * attribute, and on touch scales its color channels to 80% on press and back to full on release.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.yiyun.tz.R;

/**
 * 自定义按钮效果
 */
public class SelectorImageView extends AppCompatImageView {

    private final int norResId;
    private ColorMatrix brightnessMatrix;

    public SelectorImageView(Context context) {
        this(context, null, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorImageView);
        // Index 0 of the SelectorImageView styleable, 0 when absent, in which case no image is
        // set.
        norResId = a.getResourceId(0, 0);
        a.recycle();

        if (norResId != 0)
            setImageResource(norResId);
    }

    /**
     * Returns true for every event, so the view consumes the whole gesture after super handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeLight(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                changeLight(1);
                break;
        }
        return true;
    }

    private void changeLight(float light) {
        brightnessMatrix = new ColorMatrix();
        // Scales red, green and blue by light and keeps alpha, so a channel of 200 becomes 160 at
        // 0.8.
        brightnessMatrix.setScale(light, light, light, 1);
        this.setColorFilter(new ColorMatrixColorFilter(brightnessMatrix));
    }

}
