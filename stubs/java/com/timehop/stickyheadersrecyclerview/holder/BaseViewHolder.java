/*
 * Stand-in for com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder (a view holder shipped
 * with a sticky-headers RecyclerView library that is not on Maven Central).
 */
package com.timehop.stickyheadersrecyclerview.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row that sets the text of its child views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
