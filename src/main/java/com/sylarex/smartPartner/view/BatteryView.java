/*
 * Draws a battery gauge filled to a 0–100 power level. The constructor reads colours, orientation
 * and power from XML attributes, onMeasure stores the measured size, and onDraw picks the
 * horizontal or vertical drawing from that size. setPower and setColor update state and invalidate
 * to redraw.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yiyun.tz.R;

public class BatteryView extends View {
    private int mBorderColor;
    private int mColor;
    private int orientation;
    private int mPower = 100;
    private int width;
    private int height;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 feeds the border colour, 1 the fill colour, 2 orientation and 3 power, each with
        // a default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        mColor = ta.getColor(1, Color.WHITE);
        mBorderColor = ta.getColor(0, Color.WHITE);
        orientation = ta.getInt(2, 0);
        mPower = ta.getInt(3, 100);
        // Nothing is measured yet, so both are zero until onMeasure runs.
        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*设置宽度
         */
        this.width = this.getMeasuredWidth();
        //设置高度
        this.height = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            drawHorizontalBattery(canvas);
        } else {
            drawVerticalBattery(canvas);
        }
    }

    /**
     * 画水平电池
     *
     * @param canvas 画布
     */
    private void drawHorizontalBattery(Canvas canvas) {
        /*
         *画笔
         */
        Paint paint = new Paint();
        /*
         *电池外边框的宽度
         */
        float borderWidth = width / 20f;
        /*
         * border stroke width
         */
        float strokeWidth = borderWidth / 2f;
        paint.setStrokeWidth(0);
        /*
         * power percent with battery inside offset
         */
        float offset = (width - 2 * borderWidth) * mPower / 100;
        // At width 200 the border is 10, and mPower 50 gives offset 180*50/100 = 90, a fill from x
        // 10 to 100; zero power still shows a fill one border wide.
        if (mPower == 0) {
            offset = borderWidth;
        } else {
            Log.e("offset", "drawHorizontalBattery: " + offset);
        }
        /*
         *画电池电量
         */
        RectF rectPower = new RectF(borderWidth, borderWidth, borderWidth + offset, height
                - borderWidth);
        paint.setStyle(Paint.Style.FILL);
        // Levels below 20 are drawn red instead of the fill colour.
        if (mPower < 20) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(mColor);
        }
        canvas.drawRect(rectPower, paint);
        /*
         *画电池头部
         */
        RectF rectHead = new RectF(width - borderWidth, height / 4f, width, height * 3 / 4f);
        // The head is one border wide at the right edge, over the middle half of the height.
        paint.setColor(mBorderColor);
        canvas.drawRect(rectHead, paint);
        /*
         *画电池外边框
         */
        paint.setColor(mBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // Strokes are centred on the path, so the outline is inset by half a stroke; at width 200
        // it spans x 5 to 185, its outer edge meeting the head at 190, and drawing it last covers
        // the fill's edges.
        RectF rect = new RectF(strokeWidth, strokeWidth, width - borderWidth - strokeWidth, height - strokeWidth);
        canvas.drawRoundRect(rect, borderWidth, borderWidth, paint);
    }

    private void drawVerticalBattery(Canvas canvas) {
        //画笔
        Paint paint = new Paint();
        // The vertical fill uses the border colour too; mColor is unused here.
        paint.setColor(mBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        float borderWidth = height / 20f;
        float strokeWidth = borderWidth / 2f;
        paint.setStrokeWidth(borderWidth);
        int headHeight = (int) (borderWidth + 0.5f);
        RectF rect = new RectF(strokeWidth, headHeight + strokeWidth, width - strokeWidth, height - strokeWidth);
        canvas.drawRect(rect, paint);
        //画电池余量

        float padding = borderWidth;
        paint.setStrokeWidth(0);

        // The fill grows up from the bottom: with height 200, head 10 and mPower 50, offset is
        // 180*50/100 = 90, so the fill runs from y 110 to 190.
        float offset = (height - headHeight - padding) * (100 - mPower) / 100;
        RectF rectPower = new RectF(borderWidth, headHeight + borderWidth + offset, width - borderWidth, height - borderWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectPower, paint);
        //画电池头部
        RectF rectHead = new RectF(width / 4f, 0, width * 3 / 4f, headHeight);
        canvas.drawRect(rectHead, paint);
    }

    /*
     *设置电池余量
     * @param power 电核余量：0~100的数字
     */
    public void setPower(int power) {
        this.mPower = power;
        // Negative levels are treated as full; values over 100 are stored unchanged.
        if (power < 0) {
            this.mPower = 100;
        }
        invalidate();
    }

    /*
     *设置电池电量颜色
     * @param color 电池颜色
     */
    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    /*
     * Get battery power
     * */
    public int getPower() {
        return this.mPower;
    }
}
