/*
 * Offsets and lines of every row are delegated to a DecroationHelper, which receives the row's
 * adapter position. The line height is 0.5dp in whole pixels, at least 1. It is passed both as the
 * default top offset and as the paint's stroke width. The paint is one shared instance, reset to
 * the theme line colour and that width before each helper call.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yiyun.tz.R;

/**
 * Row lines of the door lock lists, decided by the screen: for every row the helper sets the
 * row's offsets and draws its lines with a fresh line-coloured paint.
 */
public class DoorPasswordLineDecoration extends RecyclerView.ItemDecoration {

    /**
     * What the screen decides for each row: lines to draw and the space above the row.
     */
    public interface DecroationHelper {

        void drawLine(int index, int left, int right, View child, Canvas c, Paint paint);

        /**
         * @param top the line height, the usual top offset of a row
         */
        void setItemOffsets(int position, int top, Rect outRect);
    }

    private final Context mContext;
    private final DecroationHelper mHelper;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;

    public DoorPasswordLineDecoration(Context context, DecroationHelper helper) {
        mContext = context;
        mHelper = helper;
        mLineHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position may be RecyclerView.NO_POSITION (-1) for a row that has left the adapter,
        // so the helper must handle -1.
        mHelper.setItemOffsets(parent.getChildAdapterPosition(view), mLineHeight, outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The helper gets the list's inner edges; any inset of its lines is up to it.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so the helper draws for visible rows alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The helpers recolour and widen the paint, so each row starts from the defaults.
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.theme_line_bg));
            mPaint.setStrokeWidth(mLineHeight);
            mHelper.drawLine(parent.getChildAdapterPosition(child), left, right, child, c, mPaint);
        }
    }
}
