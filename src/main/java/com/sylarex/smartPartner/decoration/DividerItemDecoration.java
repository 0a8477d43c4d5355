/*
 * Reserves a strip below each row but the last through getItemOffsets, then paints that strip in
 * onDraw, which runs before the rows are drawn. Both sizes are turned from dp into pixels once, at
 * construction. The last row is found by comparing the adapter position with the state's item
 * count, so which row goes without a line follows the current item count.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider of a vertical list: a line of the given height (dp) and colour under every
 * row but the last, inset by the given padding (dp) on both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerHeight;
    private final int mPadding;

    public DividerItemDecoration(Context context, float heightDp) {
        this(context, heightDp, 0, Color.parseColor("#E5E5E5"));
    }

    public DividerItemDecoration(Context context, float heightDp, int paddingDp, int color) {
        // Truncated to whole pixels and never below 1, so a thin line still shows: 0.5dp at
        // density 1.5 is 0.75px, which becomes 0 and then 1.
        mDividerHeight = Math.max(1, (int) dp(context, heightDp));
        mPadding = (int) dp(context, paddingDp);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with NO_POSITION, such as ones being removed, get no offset.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - mPadding;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows skipped here are the ones getItemOffsets gave no space, so no line is drawn
            // where no strip was reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, just under the row.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
