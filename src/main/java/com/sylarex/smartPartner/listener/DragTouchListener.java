/*
 * Down records the raw pointer and the view's translation and returns false, so the view can still
 * turn the touch into a click. Moves beyond the slop start a drag that shifts the view by
 * translation, not layout. Once started, the drag lasts until up or cancel, which then return true
 * to suppress the click.
 */
package com.sylarex.smartPartner.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a floating button be dragged around inside its parent. A touch that moves further than
 * the touch slop is a drag and is consumed; a touch that stays put is left to the button's click
 * listener.
 */
public class DragTouchListener implements View.OnTouchListener {

    private final View mParent;
    private float mDownX;
    private float mDownY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public DragTouchListener(View parent) {
        mParent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the button moves under the finger, which
                // would shift coordinates measured relative to it.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartTranslationX = v.getTranslationX();
                mStartTranslationY = v.getTranslationY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!mDragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return false;
                }
                mDragging = true;
                // Keep the whole button inside the parent.
                float left = clamp(v.getLeft() + mStartTranslationX + dx, 0, mParent.getWidth() - v.getWidth());
                float top = clamp(v.getTop() + mStartTranslationY + dy, 0, mParent.getHeight() - v.getHeight());
                v.setTranslationX(left - v.getLeft());
                v.setTranslationY(top - v.getTop());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The up is consumed, so the view never clears its pressed state itself; it is
                    // cleared here.
                    v.setPressed(false);
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    private static float clamp(float value, float min, float max) {
        // The upper bound is raised to min when the view is larger than the parent, pinning it at
        // 0.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
