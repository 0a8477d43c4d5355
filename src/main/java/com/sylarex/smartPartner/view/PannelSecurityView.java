/*
 * Draws a security panel image with mode labels. With road 4, the default, the full icon is
 * centred and four labels sit left and right of its centre band, above and below the middle line.
 * With road 1, a single-road image is drawn at half size with red SOS text to its right. Sizes
 * come from the drawable's minimum dimensions, and the measured size ignores the parent's
 * constraints.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.smartPartner.utils.DensityUtil;
import com.yiyun.tz.R;

public class PannelSecurityView extends View {
    /**
     * Mode selector. onDraw tests for 1 and onMeasure for 4, so other values measure like 1 but
     * draw like 4.
     */
    private byte road = 4;

    private Drawable img;
    private Paint textPaint;
    private int lineWidth;
    private int imgWidth;
    private int ctrWidth;
    private int textMargin;
    private Context context;
    private int viewWidth;
    private int viewHight;

    public PannelSecurityView(Context context) {
        super(context);
    }

    public PannelSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14));
        img = context.getResources().getDrawable(R.drawable.pannel_security_icon);
        textMargin = DensityUtil.dip2px(context, 10);
        imgWidth = img.getMinimumWidth();
        // Width of the icon's centre band, 31.5% of the icon; lineWidth is what remains on each
        // side. Example: a 400 px icon gives ctrWidth 126 and lineWidth 137.
        ctrWidth = (int) (imgWidth * 0.315);
        lineWidth = (imgWidth - ctrWidth) / 2;
    }

    /**
     * Only swaps the image and the mode; the sizes derived in the constructor stay those of the
     * four-mode icon.
     */
    public void setImgAndRoad(byte road) {
        if (road == 1) {
            img = context.getResources().getDrawable(R.drawable.pannel_security_1_road);
        } else {
            img = context.getResources().getDrawable(R.drawable.pannel_security_icon);
        }
        this.road = road;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (road == 4) {
            String text = context.getString(R.string.text_at_home_alarm);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // Widens the view by two margins when the at-home label plus one margin does not fit
            // in a side band.
            viewWidth = getDefaultSize((rect.width() + textMargin >= lineWidth) ? (imgWidth + textMargin * 2) : imgWidth,
                    widthMeasureSpec);
            viewHight = getDefaultSize(img.getMinimumHeight(), heightMeasureSpec);
        } else {
            // Half the image plus 80 dp leaves room for the SOS text beside the half-size image.
            viewWidth = getDefaultSize((int) (img.getMinimumWidth() * 0.5 + DensityUtil.dip2px(context, 80)), widthMeasureSpec);
            viewHight = getDefaultSize((int) (img.getMinimumHeight() * 0.5), heightMeasureSpec);
        }
        setMeasuredDimension(viewWidth, viewHight);
    }

    public static int getDefaultSize(int size, int measureSpec) {
        // Hides View.getDefaultSize and returns the requested size unchanged; the mode is read and
        // discarded.
        MeasureSpec.getMode(measureSpec);
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (road == 1) {
            textPaint.setColor(Color.RED);
            String text = context.getString(R.string.text_sos);
            // The image is drawn at half its intrinsic width and as tall as the view, which
            // onMeasure made half its intrinsic height.
            int tempWidth = (int) (img.getMinimumWidth() * 0.5);
            img.setBounds(viewWidth / 2 - tempWidth / 2, 0, viewWidth / 2 + tempWidth / 2, viewHight);
            img.draw(canvas);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // A baseline at the middle plus half the text height roughly centres the text
            // vertically, 8 dp right of the image.
            canvas.drawText(text, viewWidth / 2 + tempWidth / 2 + DensityUtil.dip2px(context, 8), viewHight / 2 + rect.height() / 2, textPaint);
        } else {
            img.setBounds((viewWidth - imgWidth) / 2, 0, viewWidth / 2 + imgWidth / 2, viewHight);
            img.draw(canvas);
            textPaint.setColor(Color.BLACK);
            String text = context.getString(R.string.text_go_out_alarm);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The left labels are right-aligned by hand so they end one margin left of the centre
            // band; the upper row's baseline is one margin above the middle.
            canvas.drawText(text, (viewWidth - ctrWidth) / 2 - textMargin - rect.width(), viewHight / 2 - textMargin, textPaint);

            text = context.getString(R.string.text_at_home_alarm);
            rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The right labels start at ctrWidth plus lineWidth plus two margins, measured from x
            // 0.
            canvas.drawText(text, ctrWidth + lineWidth + textMargin * 2, viewHight / 2 - textMargin, textPaint);

            text = context.getString(R.string.text_night_alarm);
            rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The lower row's baseline is one margin plus the text height below the middle.
            canvas.drawText(text, (viewWidth - ctrWidth) / 2 - textMargin - rect.width(), viewHight / 2 + textMargin + rect.height(), textPaint);

            text = context.getString(R.string.text_disarm);
            rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, ctrWidth + lineWidth + textMargin * 2, viewHight / 2 + textMargin + rect.height(), textPaint);
        }
    }
}
