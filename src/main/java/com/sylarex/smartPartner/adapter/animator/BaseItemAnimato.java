/*
 * Stands in as a RecyclerView item animator that draws no animation at all: every callback only
 * writes a line to the log at error level under this class's tag. The four animate methods all
 * return true and runPendingAnimations does nothing beyond logging. Because isRunning always
 * answers false, RecyclerView never sees an animation in progress.
 */
package com.sylarex.smartPartner.adapter.animator;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class BaseItemAnimato extends SimpleItemAnimator {
    private String TAG = "BaseItemAnimato";

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " animateRemove_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " animateAdd_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder viewHolder, int i, int i1, int i2, int i3) {
        Log.e(TAG, " animateMove_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1, int i, int i1, int i2, int i3) {
        // Logs the id of the second (new) holder, not the first one.
        Log.e(TAG, " animateChange_itemId:" + viewHolder1.getItemId());
        return true;
    }

    @Override
    public void runPendingAnimations() {
        Log.e(TAG, " runPendingAnimations:");
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " endAnimation:");
    }

    @Override
    public void endAnimations() {
        Log.e(TAG, " endAnimations:");
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
