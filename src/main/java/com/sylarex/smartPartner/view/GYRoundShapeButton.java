/*
 * A button view that draws an "up" or "down" drawable stretched to its current size and, in edit
 * state, can be resized by dragging a square handle at its bottom-right corner. onMeasure fixes
 * the starting size on its first pass and reuses the stored width and height afterwards.
 * onTouchEvent marks the press, cancels it when the finger jumps, and grows or shrinks width and
 * height while keeping the handle at the corner. onDraw picks the drawable from the pressed flag,
 * and refreshBackground clears that flag from outside.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.smartPartner.been.FunctionKeyType;
import com.gl.KeyType;

public class GYRoundShapeButton extends BaseView {
    /**
     * When false, the view swallows every touch without reacting.
     */
    private boolean canClick;
    private boolean isFirst;
    /**
     * The whole view area used to detect a press; it is created on the first measure pass, so
     * touches are handled only after measuring.
     */
    private Rect playRect;
    private int width, height;
    private int imgW = 0;
    private int imgH = 0;
    /**
     * Last local position, used for resize deltas and updated only while resizing.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Last raw screen position, updated on every move so the press-cancel check compares
     * consecutive events rather than total travel.
     */
    private float mLastMotionXX;
    private float mLastMotionYY;
    private Drawable upDrawable, downDrawable;
    private boolean isPlayDown = false;
    private boolean canMoveRB;

    /**
     * Square resize handle of side barSize, kept at the bottom-right corner of width by height.
     */
    private Rect moveRectRB = new Rect();

    public GYRoundShapeButton(Context context, AttributeSet attrs) {
        super(context);
        isFirst = true;
    }

    public GYRoundShapeButton(Context context, boolean b, int defaultSize, FunctionKeyType type) {
        super(context);
        canClick = b;
        barSize = defaultSize;
        context.getResources();

        switch (type) {
        }
        viewId = Long.toString(System.currentTimeMillis());

        isFirst = true;
        canMoveRB = false;
    }

    public GYRoundShapeButton(Context context, boolean edit, int btnBarSize, KeyType keyType) {
        super(context);
        isPlayDown = false;
        canClick = edit;
        barSize = btnBarSize;
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }

    /**
     * Clears a stuck pressed look and redraws only when the button was pressed, avoiding needless
     * redraws.
     */
    @Override
    public void refreshBackground() {
        if (isPlayDown) {
            isPlayDown = false;
            invalidate();
        }
    }

    public void setVibrate(boolean b) {
        feelVibrate = b;
    }

    /**
     * Floats are truncated to int and all four edges are inclusive, so a touch at exactly
     * rect.right still counts.
     */
    public boolean isInRect(float x2, float y2, Rect rect) {
        int x = (int) x2;
        int y = (int) y2;

        if (x >= rect.left && y >= rect.top && x <= rect.right && y <= rect.bottom) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canClick) {
            float x = event.getX();
            float y = event.getY();
            float xx = event.getRawX();
            float yy = event.getRawY();

            int event_code = event.getAction();
            switch (event_code) {
                case MotionEvent.ACTION_DOWN:

                    if (!isEditState) {
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                } finally {
                                }
                            }

                        };
                        thread.start();
                    }
                    // A resize starts only when the finger goes down inside the handle in edit
                    // state; it stays active until ACTION_UP.
                    if (isEditState && isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                    if (isInRect(x, y, playRect)) {
                        isPlayDown = true;
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A jump of more than 40 px in either raw axis between two move events cancels
                    // the pressed look.
                    if (Math.abs(mLastMotionXX - xx) > 40) {
                        isPlayDown = false;
                    }
                    if (Math.abs(mLastMotionYY - yy) > 40) {
                        isPlayDown = false;
                    }
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;
                    if (isEditState && canMoveRB) {
                        // Example: width 100, barSize 30, finger moving left from x 90 to x 60
                        // gives a delta of -30 and width 70; further shrinking stops at 30 because
                        // of the clamp below.
                        imgW = (int) (x - mLastMotionX);
                        imgH = (int) (y - mLastMotionY);
                        width += imgW;
                        height += imgH;
                        if (width <= barSize) {
                            width = barSize;
                        }
                        if (height <= barSize) {
                            height = barSize;
                        }
                        // The handle follows the new corner, so later down events hit-test it
                        // where it is now drawn.
                        moveRectRB.left = width - barSize;
                        moveRectRB.top = height - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isPlayDown = false;
                    if (isEditState) {
                        canMoveRB = false;
                    }
                    break;
                default:
                    break;
            }
            // A redraw is requested after every handled event so the pressed state and new size
            // show at once.
            postInvalidate();
        } else {
            return true;
        }
        // Handled events still go to the base class, so its own return value decides whether later
        // events arrive.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: viewRect (10,20,110,70) gives width 100 and height 50, and with barSize 30 the
        // handle becomes (70,20,100,50); with a viewRect whose right and bottom are both 0,
        // defaultWidth and defaultHeight are used instead.
        if (isFirst) {
            width = defaultWidth;
            height = defaultHeight;
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                width = viewRect.right - viewRect.left;
                height = viewRect.bottom - viewRect.top;
            }
            moveRectRB.left = width - barSize;
            moveRectRB.top = height - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
            setMeasuredDimension(width, height);
            isFirst = false;
            playRect = new Rect(0, 0, width, height);
        } else {
            // Later passes report the size changed by dragging, so a resize takes effect on the
            // next layout.
            setMeasuredDimension(width, height);
        }
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = width;
        playRect.bottom = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both drawables are stretched to the current width and height, so resizing scales the
        // image rather than cropping it.
        super.onDraw(canvas);
        // A drawable that is not set is not drawn.
        if (!isPlayDown) {
            if (upDrawable != null) {
                upDrawable.setBounds(0, 0, width, height);
                upDrawable.draw(canvas);
            }
        } else if (downDrawable != null) {
            downDrawable.setBounds(0, 0, width, height);
            downDrawable.draw(canvas);
        }
    }

}
