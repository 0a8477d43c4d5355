/*
 * Keeps one checked flag that both drawing and touch use. onDraw paints a pill-shaped track, green
 * when on and grey when off, and places a square thumb at the matching end. onTouchEvent remembers
 * where a press began and on release decides whether to flip. Only a flip from touch calls the
 * slide listener; setChecked changes the state silently.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Slide switch: a rounded track with a thumb at the left (off) or right (on). A tap or a slide
 * while enabled flips it and tells the slide listener the new state.
 */
public class SwitchButton extends View {

    public interface OnSlideListener {
        void onSlide(boolean isOn);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private Drawable thumb;
    private boolean checked;
    private OnSlideListener listener;
    /**
     * X of the last ACTION_DOWN, used on release to measure the slide.
     */
    private float downX;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Draws the thumb with the given drawable resource.
     */
    public void setThumbDrawableRes(int resId) {
        thumb = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch consumes no touches, so they pass on to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down is what makes the view receive the later up event.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A slide must go the switch's way; a short move counts as a tap.
                boolean flip = Math.abs(dx) < getWidth() / 4f || (dx > 0) != checked;
                if (flip) {
                    checked = !checked;
                    invalidate();
                    if (listener != null) {
                        listener.onSlide(checked);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        trackPaint.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.LTGRAY);
        // Half alpha shows a disabled switch greyed out; setColor above resets the alpha on each
        // draw, so this must follow it.
        trackPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, h / 2, h / 2, trackPaint);
        // The thumb is a square of the view height, so in a 100 by 40 view it covers x 0..40 when
        // off and 60..100 when on.
        int size = (int) h;
        int left = checked ? (int) (w - size) : 0;
        if (thumb != null) {
            thumb.setBounds(left, 0, left + size, size);
            thumb.draw(canvas);
        } else {
            trackPaint.setColor(Color.WHITE);
            // Without a thumb drawable a white circle is drawn instead, 2 px smaller in radius
            // than half the height.
            canvas.drawCircle(left + size / 2f, size / 2f, size / 2f - 2, trackPaint);
        }
    }
}
