/*
 * Supplies ItemTouchHelper with movement rules based on the RecyclerView's layout manager: grids
 * can be dragged in all four directions but not swiped, linear lists drag along their orientation
 * and swipe across it, and other layout managers get no movement. Long-press dragging is off until
 * setPressDragEnabled(true) is called. onMove returns false and onSwiped does nothing, so gestures
 * produce no reordering or removal here.
 */
package com.sylarex.smartPartner.interfaceimp;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper.Callback的实现类（帮助RecylerView的item实现拖动、滑动等功能）
 */

public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * Defaults to false, so ItemTouchHelper starts no drag on long press until it is enabled.
     */
    private boolean pressDragEnabled ;

    @Override
    public int getMovementFlags( RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        //列表类型
        if (layoutManager instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);

        } else if (layoutManager instanceof LinearLayoutManager) {

            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int dragFlags;
            int swipeFlags;

            // For example, a vertical list drags up and down and swipes left and right; a
            // horizontal list is the reverse.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holderSet, RecyclerView.ViewHolder holderTarget) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return pressDragEnabled;
    }

    public void setPressDragEnabled(boolean enabled){
        pressDragEnabled = enabled;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
