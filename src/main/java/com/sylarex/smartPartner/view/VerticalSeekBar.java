/*
 * Makes a normal seek bar run upright by letting the superclass measure, size and draw itself as
 * if width and height were swapped, then rotating the canvas. Touches are handled here rather than
 * by the superclass. Each touch height is turned into progress and reported to the listener, which
 * is kept in a field for that reason.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar standing upright: the bottom is 0 and the top is max. Dragging reports start, progress
 * (from the user) and stop to the listener like a normal SeekBar.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width lets the superclass lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so the result is swapped back for the
        // parent.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees turns the track upright with 0 at the bottom, and shifting by
        // the height brings the rotated drawing back inside the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the swapped size pass makes the superclass place the thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setPressed(true);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every touch is consumed while enabled, so the move and up events keep coming here.
        return true;
    }

    /**
     * Sets the progress from the touch height and tells the listener it came from the user.
     */
    private void trackTouch(MotionEvent event) {
        // On the rotated bar the superclass's left and right padding lie along the height, the
        // left one at the bottom. Example: height 200 and paddings of 10 give 180 px of travel; a
        // touch at y 100 is 90 px above the lower padding, ratio 0.5, so progress 50 of max 100.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - event.getY() - getPaddingLeft();
        float ratio = available > 0 ? Math.max(0f, Math.min(1f, fromBottom / available)) : 0f;
        int progress = Math.round(ratio * getMax());
        // Unchanged progress sends nothing, so small moves inside one step do not repeat
        // callbacks.
        if (progress != getProgress()) {
            super.setProgress(progress);
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }
}
