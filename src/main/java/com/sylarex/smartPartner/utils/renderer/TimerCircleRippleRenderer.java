/*
 * Holds four paints, three radii and the two times, and draws concentric circles from them on each
 * render call. Only the setters change this state; render just reads it, apart from filling the
 * arc's reusable box. changeColor retints the paints without touching the sizes or the time.
 */
package com.sylarex.smartPartner.utils.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the record button of the voice screens: a faint background ripple, a ripple that grows
 * with the voice, the button itself and an arc around it that fills as the recording time runs
 * towards its limit. The owning view sets the sizes with setRipple and the time with
 * setCurrentTimeMillis before it asks for a render.
 */
public class TimerCircleRippleRenderer extends Renderer {

    private final Paint ripplePaint;
    private final Paint rippleBackgroundPaint;
    private final Paint buttonPaint;
    private final Paint arcPaint;
    /**
     * Reused by every render for the arc's box, so drawing allocates nothing.
     */
    private final RectF arcBounds = new RectF();
    /**
     * Recording time the full circle stands for; 0 draws no arc.
     */
    private double maxDurationMillis;
    private double currentTimeMillis;
    private int buttonRadius;
    private int rippleRadius;
    private int rippleBackgroundRadius;

    public TimerCircleRippleRenderer(Paint ripplePaint, Paint rippleBackgroundPaint, Paint buttonPaint,
                                     Paint arcPaint, double maxDurationMillis, double currentTimeMillis) {
        this.ripplePaint = ripplePaint;
        this.rippleBackgroundPaint = rippleBackgroundPaint;
        this.buttonPaint = buttonPaint;
        this.arcPaint = arcPaint;
        this.maxDurationMillis = maxDurationMillis;
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Also moves the arc inward, since render insets the arc's box by half the stroke width.
        arcPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Radii in pixels of the button, the voice ripple and the background ripple.
     */
    public void setRipple(int buttonRadius, int rippleRadius, int rippleBackgroundRadius) {
        this.buttonRadius = buttonRadius;
        this.rippleRadius = rippleRadius;
        this.rippleBackgroundRadius = rippleBackgroundRadius;
    }

    /**
     * Time recorded so far; the arc covers currentTimeMillis / maxDurationMillis of the circle.
     */
    public void setCurrentTimeMillis(double currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    /**
     * Draws centred in the given box, from the background outwards in: background ripple, voice
     * ripple, button, then the timer arc on the button's edge starting at twelve o'clock.
     */
    @Override
    public void render(Canvas canvas, int viewLeft, int viewTop, int width, int height, int densityDpi) {
        // The centre of the view's box in canvas coordinates; the radii come from setRipple, not
        // from width or height, so a radius over half the box draws past its edge.
        float cx = viewLeft + width / 2f;
        float cy = viewTop + height / 2f;
        // The drawing order is the stacking order: each later circle covers the middle of the
        // earlier ones, so the ripples show only where they reach past the button.
        canvas.drawCircle(cx, cy, rippleBackgroundRadius, rippleBackgroundPaint);
        canvas.drawCircle(cx, cy, rippleRadius, ripplePaint);
        canvas.drawCircle(cx, cy, buttonRadius, buttonPaint);
        // No arc is drawn before any time is recorded, and a zero maximum also avoids a division
        // by zero.
        if (maxDurationMillis > 0 && currentTimeMillis > 0) {
            // Clamped to a full circle, e.g. 2500 of 10000 ms sweeps 90 degrees, and 12000 ms
            // still sweeps 360.
            float sweep = (float) (360 * Math.min(1, currentTimeMillis / maxDurationMillis));
            // Insetting by half the stroke keeps the whole stroke inside the button, e.g. width 8
            // on radius 60 centres the arc at radius 56.
            float inset = arcPaint.getStrokeWidth() / 2;
            arcBounds.set(cx - buttonRadius + inset, cy - buttonRadius + inset,
                    cx + buttonRadius - inset, cy + buttonRadius - inset);
            // Positive sweeps run clockwise, and false draws only the stroke, with no wedge to the
            // centre.
            canvas.drawArc(arcBounds, -90, sweep, false, arcPaint);
        }
    }

    /**
     * Recolours the ripple and the arc; the background ripple keeps its own transparency.
     */
    @Override
    public void changeColor(int newColor) {
        // The button paint is left alone, so it keeps its colour.
        ripplePaint.setColor(newColor);
        arcPaint.setColor(newColor);
        // Alpha comes from the old colour and RGB from the new, e.g. 0x40FF0000 with new colour
        // 0xFF00FF00 gives 0x4000FF00.
        rippleBackgroundPaint.setColor((rippleBackgroundPaint.getColor() & 0xff000000) | (newColor & 0x00ffffff));
    }
}
