/*
 * Subclasses implement isGroupStart over datas. getItemOffsets only calls it for a position inside
 * datas, so a subclass may index datas at that position without its own bounds check.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the door lock list decorations: leaves a gap of GAP_DP above each row that starts a
 * group of the list, the subclass deciding where groups start.
 */
abstract class GroupGapDecoration<T> extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 20f;

    protected List<T> datas;
    /**
     * Pixel size of GAP_DP, truncated and computed once: at density 2.625 it is 52.5, stored as
     * 52.
     */
    protected final int gap;

    GroupGapDecoration(Context context, List<T> datas) {
        this.datas = datas;
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Takes the new list by reference; it must follow the adapter's rows, since positions index
     * into it.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Whether the row at position, a valid index of datas, opens a group.
     */
    protected abstract boolean isGroupStart(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (datas != null && position >= 0 && position < datas.size() && isGroupStart(position)) {
            outRect.top = gap;
        }
    }
}
