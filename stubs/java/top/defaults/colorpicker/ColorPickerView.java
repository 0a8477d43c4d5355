/*
 * Stand-in for top.defaults.colorpicker.ColorPickerView of the top.defaults colorpicker library
 * (not on Maven Central): a colour wheel picked by touch.
 */
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A hue/saturation wheel at full value: the angle of a touch around the centre gives the hue and
 * its distance from the centre the saturation (white in the middle, pure colour at the rim). Every
 * colour taken is passed to the subscribed observers.
 */
public class ColorPickerView extends View {

    private final List<ColorObserver> mObservers = new ArrayList<>();
    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mHsv = {0f, 0f, 1f};
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectorPaint.setStyle(Paint.Style.STROKE);
        mSelectorPaint.setStrokeWidth(4);
        mSelectorPaint.setColor(Color.DKGRAY);
    }

    public void subscribe(ColorObserver observer) {
        mObservers.add(observer);
    }

    /**
     * Moves the selector to color and passes color, unchanged, to the observers as not from the
     * user.
     */
    public void setInitialColor(int color) {
        Color.colorToHSV(color, mHsv);
        mHsv[2] = 1f;
        invalidate();
        notifyColor(color, false);
    }

    private void notifyColor(int color, boolean fromUser) {
        for (ColorObserver observer : mObservers) {
            observer.onColor(color, fromUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRadius = Math.max(1f, Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        mHuePaint.setShader(new SweepGradient(mCenterX, mCenterY, hues, null));
        mSaturationPaint.setShader(new RadialGradient(mCenterX, mCenterY, mRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mHuePaint);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mSaturationPaint);
        double angle = Math.toRadians(mHsv[0]);
        float distance = mHsv[1] * mRadius;
        canvas.drawCircle(mCenterX + (float) Math.cos(angle) * distance,
                mCenterY + (float) Math.sin(angle) * distance, 12, mSelectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - mCenterX;
            float dy = event.getY() - mCenterY;
            // Screen y grows downwards, so the angle runs clockwise from 3 o'clock like the sweep.
            mHsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / mRadius);
            mHsv[2] = 1f;
            invalidate();
            notifyColor(Color.HSVToColor(mHsv), true);
        }
        return true;
    }
}
