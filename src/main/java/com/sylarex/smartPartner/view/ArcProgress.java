/*
 * Draws a progress gauge as two stroked arcs on one square box: a faint full-length track, then a
 * second arc whose sweep is the clamped share of progress. setProgress and setFinishedStrokeColor
 * only store a value and request a redraw. onDraw derives every size from the current view bounds,
 * so the gauge follows any resize.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open ring gauge of 0 to 100: a grey 270-degree arc, with the done part drawn over it in the
 * finished colour.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int finishedStrokeColor = Color.WHITE;
    private final int unfinishedStrokeColor = Color.argb(0x55, 0xFF, 0xFF, 0xFF);

    public ArcProgress(Context context) {
        super(context);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0..MAX, so setProgress(150) stores 100 and -5 stores 0; onDraw relies on this
        // so the sweep never exceeds ARC_ANGLE.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 8 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        // Insets by half the stroke so the thick line stays inside the square; the offset below
        // centres that square in a non-square view.
        rect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Canvas angles run clockwise from three o'clock, so 90 + 45 = 135 degrees starts at lower
        // left and leaves the 90-degree gap centred at the bottom.
        float start = 90 + (360 - ARC_ANGLE) / 2;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, start, ARC_ANGLE, false, paint);
        paint.setColor(finishedStrokeColor);
        // Example: progress 40 sweeps 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(rect, start, ARC_ANGLE * progress / MAX, false, paint);
    }
}
