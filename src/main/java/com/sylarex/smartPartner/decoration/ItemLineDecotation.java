/*
 * Every row, the last included, gets a bottom offset of the line height, and onDraw paints that
 * strip before the rows. Both sizes are raw pixels, not converted from dp, so callers scale them
 * for the screen density themselves.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yiyun.tz.R;

/**
 * Line of lineHeight pixels in the theme's line colour under every row of a vertical list,
 * starting paddingLeft pixels from the left edge.
 */
public class ItemLineDecotation extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mLineHeight;
    private final int mPaddingLeft;

    public ItemLineDecotation(Context context, int lineHeight, int paddingLeft) {
        mLineHeight = lineHeight;
        mPaddingLeft = paddingLeft;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.theme_line_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mLineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge; bottom margins and translations are not
            // taken into account, so a row with a bottom margin has its line drawn inside that
            // margin.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mLineHeight, mPaint);
        }
    }
}
