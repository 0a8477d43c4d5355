package com.sylarex.smartPartner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots lit one after another while waiting: startProgress runs the animation,
 * stopProgress halts it with no dot lit.
 */
public class DottedProgressBar extends View {

    private static final int DOT_COUNT = 6;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (running) {
                activeDot = (activeDot + 1) % DOT_COUNT;
                invalidate();
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public DottedProgressBar(Context context) {
        super(context);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        running = true;
        removeCallbacks(step);
        post(step);
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(step);
        activeDot = -1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(slot, getHeight()) / 4;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(i == activeDot ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
            canvas.drawCircle(slot * i + slot / 2, getHeight() / 2f, radius, paint);
        }
    }
}
