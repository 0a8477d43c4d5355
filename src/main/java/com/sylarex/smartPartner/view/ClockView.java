/*
 * Turns a temperature into a dial: the value is mapped linearly onto the MIN..MAX range and
 * clamped to 0..1 for the arc, but is printed unclamped with one decimal in the centre. All
 * geometry comes from the view size at draw time. The single paint is restyled from stroke to fill
 * between the arcs and the text.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Temperature dial: a 240-degree scale from MIN to MAX degrees, the part up to the value
 * highlighted, and the value written in the middle.
 */
public class ClockView extends View {

    private static final float MIN = -20f;
    private static final float MAX = 60f;
    private static final float ARC_ANGLE = 240f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value;

    public ClockView(Context context) {
        super(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 6 * density;
        float size = Math.min(getWidth(), getHeight());
        // Insets by the full stroke width, leaving more margin than the stroke itself needs.
        rect.set(stroke, stroke, size - stroke, size - stroke);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        // 90 + 60 = 150 degrees puts the start at lower left, leaving a 120-degree gap centred at
        // the bottom.
        float start = 90 + (360 - ARC_ANGLE) / 2;
        // Example: 20 degrees gives (20 + 20) / 80 = 0.5, a 120-degree sweep; 70 clamps to 1, but
        // the text still reads 70.0℃.
        float ratio = Math.max(0f, Math.min(1f, (value - MIN) / (MAX - MIN)));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        canvas.drawArc(rect, start, ARC_ANGLE, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rect, start, ARC_ANGLE * ratio, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 6);
        // Locale.US keeps the decimal point a dot whatever the device language; moving the
        // baseline down by a third of the text size roughly centres the digits vertically.
        canvas.drawText(String.format(Locale.US, "%.1f℃", value), rect.centerX(),
                rect.centerY() + paint.getTextSize() / 3, paint);
    }
}
