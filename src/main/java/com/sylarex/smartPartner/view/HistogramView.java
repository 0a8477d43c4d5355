/*
 * Draws an animated bar chart. setData supplies one label and one integer value per bar, and
 * onDraw splits the width into equal columns, each with a bar image stretched up from an x axis
 * and the value divided by 100 printed above it. The vertical scale is ten times the largest
 * value, so the tallest bar fills a tenth of the chart area. start() runs a 2000 ms animation
 * whose frames rewrite aniProgress from progress and invalidate the view. Nothing is drawn beyond
 * the axis and grid until setData has provided labels.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.yiyun.tz.R;

/**
 * 直方图
 */
public class HistogramView extends View {
    private Paint paint, xLinePaint, hLinePaint, titlePaint;
    private String[] xWeeks;
    /**
     * The array passed to setData, drawn as bar heights. The animation writes into this same
     * array, so the caller's array changes.
     */
    private int[] aniProgress;
    private int[] text;
    private Bitmap bitmap;
    private HistogramAnimation ani;
    private int flag;
    /**
     * Target values for the animation; setData replaces them with a copy of its data.
     */
    private int[] progress = {2000, 5000, 6000, 8000, 500, 6000, 9000};
    private final int TRUE = 1;
    private int type = 1;
    /**
     * Value that maps to the full chart height; it is 100 until setData sets it.
     */
    private float maxValue;
    private int titleTextSize = 10;

    public HistogramView(Context context) {
        super(context);
        maxValue = 100;
        init();
    }


    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxValue = 100;
        init();
    }

    private void init() {
        ani = new HistogramAnimation();
        ani.setDuration(2000);
        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.WHITE);
        hLinePaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.column);
    }

    /**
     * 开始动画
     */
    public void start(int i) {
        // Flag 2 animates the bars' growth; other values jump straight to the final heights.
        flag = i;
        startAnimation(ani);
    }


    /**
     * 传值
     */
    public void setData(int[] progress, String[] weeks, int type) {

        this.xWeeks = weeks;
        this.aniProgress = progress;
        this.progress = progress.clone();
        this.type = type;
        // Example: values {2000, 9000} give maxValue 90000, so a 9000 bar is 0.1 of the chart
        // height. When the largest value is 0, the scale falls back to 10000 so it stays nonzero.
        maxValue = 10 * getMaxValue(progress);
        if (maxValue == 0) {
            maxValue = 100 * 100;
        }
        postInvalidate();
    }

    /**
     * 取出数组中的最大值
     */

    private int getMaxValue(int[] temp) {
        // Assumes at least one element; an empty array throws.
        int max = temp[0];
        for (int i = 1; i < temp.length; i++) {
            if (max < temp[i]) {
                max = temp[i];
            }
        }
        return max;
    }

    /**
     * 画图  定X轴位置
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画x轴
        int width = getWidth();
        int height = getHeight();
        // Example geometry at density 2 and height 500 px: yStartPoint is 400, the axis sits at
        // 410, chartHeight is 390, and the grid lines are 39 px apart from y 20 down to y 371.
        int yStartPoint = height - dp2px(50);
        canvas.drawLine(0, yStartPoint + dp2px(5), width, yStartPoint + dp2px(5), xLinePaint);

        /*画y轴上的横线*/
        int yColumn = 10;
        // 柱状区域的高度
        int chartHeight = yStartPoint - dp2px(5);
        //y轴上领域高度
        int areaHeight = chartHeight / yColumn;
        hLinePaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < yColumn; j++) {
            // 画水平线
            canvas.drawLine(0, dp2px(10) + areaHeight * j,
                    width, dp2px(10) + areaHeight * j, hLinePaint);
        }


        /*画x轴上用于标识的索引*/
        if (xWeeks != null && xWeeks.length > 0) {
            titlePaint.setTextAlign(Paint.Align.RIGHT);
            titlePaint.setTextSize(sp2px(12));
            titlePaint.setAntiAlias(true);
            titlePaint.setStyle(Paint.Style.FILL);
            //分区
            int width1 = (width - dp2px(10) * 2) / xWeeks.length;
            int dp210 = dp2px(10);
            for (int i = 0; i < xWeeks.length; i++) {
                Rect rect = new Rect();
                String text = xWeeks[i];
                titlePaint.getTextBounds(text, 0, text.length(), rect);
                // The text is right-aligned and ends at the column centre plus half its width,
                // which centres the label in its column, 20 dp below yStartPoint.
                canvas.drawText(text, 0 + width1 * i + dp210 + width1 / 2 + rect.width() / 2, yStartPoint + dp2px(20), titlePaint);
            }


            // Seven bars get 12 sp value labels; any other count gets 10 sp.
            if (aniProgress.length == 7) {
                titleTextSize = 12;
            } else {
                titleTextSize = 10;
            }

            //画直方图
            if (aniProgress != null && aniProgress.length > 0) {
                for (int j = 0; j < aniProgress.length; j++) {
                    int a = aniProgress[j];
                    Log.e("aniProgress", "onDraw: " + aniProgress[j] + "\n");
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(sp2px(1));
                    paint.setColor(Color.WHITE);
                    Rect rect = new Rect();

                    rect.left = 0 + width1 * j + dp210 + 10;
                    rect.right = 0 + width1 * (j + 1) + dp210 - 10;
                    // The bar top is chartHeight minus the value's share of it, shifted down 10 dp
                    // to match the grid. The bottom is at the axis, so the bar height is (a /
                    // maxValue) × chartHeight.
                    int top = (int) (chartHeight - (a * 1.0f / maxValue) * chartHeight);
                    rect.top = top + dp2px(10);
                    rect.bottom = dp2px(5) + yStartPoint;
                    canvas.drawBitmap(bitmap, null, rect, paint);
                    // The printed value is the raw value divided by 100, e.g. 2500 shows as
                    // "25.0".
                    double b = a * 1.0 / 100;
                    String s = "" + b;
                    Rect mRb = new Rect();
                    titlePaint.setTextSize(sp2px(titleTextSize));
                    titlePaint.getTextBounds(s, 0, s.length(), mRb);
                    // The label is centred over the column, with its baseline 5 dp above the bar
                    // top.
                    canvas.drawText("" + b, 0 + width1 * j + dp210 + width1 / 2 + mRb.width() / 2, top + dp2px(5), titlePaint);
                }
            }
        }
    }


    private int dp2px(int dpVal) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.625
        // gives 26.75, which becomes 26.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * 字体大小转换
     */
    private int sp2px(int spVal) {
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * spVal + 0.5f);
    }

    /**
     * With flag 2 the bars grow linearly from zero to the progress values given to setData over the
     * 2000 ms duration; any other flag sets the final values on the first frame. The loops index
     * progress by aniProgress, which holds the same number of bars.
     */
    private class HistogramAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // On the frame where interpolatedTime reaches 1.0, the else branch sets the exact
            // final values.
            if (interpolatedTime < 1.0f && flag == 2) {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = (int) (progress[i] * interpolatedTime);//定义进度随时间增长的函数
                }
            } else {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = progress[i];
                }
            }
            invalidate();
        }

    }


}
