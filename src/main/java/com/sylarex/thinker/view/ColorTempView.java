/*
 * Maps between a kelvin value and a horizontal position on a bar inset at each end by the thumb
 * radius. onTouchEvent turns the touch x into colorTemp and redraws on every event. onDraw turns
 * colorTemp back into the thumb centre. The listener hears only on ACTION_UP, and setColorTemp and
 * setColorTempRegin change the value without notifying it.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour temperature slider: a bar from warm (left, lowest kelvin) to cool (right, highest) with
 * a round thumb. Dragging moves the thumb; on release the chosen temperature goes to the listener.
 */
public class ColorTempView extends View {

    public interface OnColorTemperatureChangedListener {
        void onColorTemperatureChanged(int colorTemperature);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Defaults used until setColorTempRegin is called.
     */
    private int minTemp = 3000;
    private int maxTemp = 6000;
    private int colorTemp = 3000;
    private OnColorTemperatureChangedListener listener;

    public ColorTempView(Context context) {
        super(context);
    }

    public ColorTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorTemperatureChangedListener(OnColorTemperatureChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Range of the bar, in kelvin.
     */
    public void setColorTempRegin(int min, int max) {
        minTemp = min;
        maxTemp = max;
        invalidate();
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
        invalidate();
    }

    /**
     * Half the view's height: the thumb radius and the inset of the bar at both ends.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float width = getWidth() - 2 * r;
        // The position is clamped to 0..1, so touches past either end pick min or max; e.g. width
        // 300 and height 40 give r 20 and a 260 px track, and x 150 gives (150 - 20) / 260 = 0.5,
        // i.e. 4500 K in the default 3000 to 6000 range.
        float ratio = width > 0 ? Math.max(0f, Math.min(1f, (event.getX() - r) / width)) : 0f;
        colorTemp = Math.round(minTemp + ratio * (maxTemp - minTemp));
        invalidate();
        // Moves only redraw; the value goes out once, on release.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorTemperatureChanged(colorTemp);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // The bar is half the view's height, centred vertically, and runs between the thumb
        // centres at the two ends.
        bar.set(r, r / 2, getWidth() - r, getHeight() - r / 2);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0,
                Color.rgb(0xFF, 0xA5, 0x4F), Color.rgb(0xCF, 0xE4, 0xFF), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bar, r / 2, r / 2, barPaint);
        // If max is not above min, the thumb sits at the left end instead of dividing by zero.
        float ratio = maxTemp > minTemp
                ? Math.max(0f, Math.min(1f, (colorTemp - minTemp) / (float) (maxTemp - minTemp))) : 0f;
        float cx = r + ratio * (getWidth() - 2 * r);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2, 0, 1, Color.GRAY);
        canvas.drawCircle(cx, r, r - 2, thumbPaint);
    }
}
