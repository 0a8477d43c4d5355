/*
 * RecyclerItemClickListener calls onItemClick and onItemLongClick with adapter positions;
 * implementers must provide all four methods.
 */
package com.sylarex.smartPartner.listener;

import android.view.View;

/**
 * Item callbacks of lists and grids: tap, long press, tap on an item of a section, and a tap
 * that hits no item.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onSectionItemClick(View view, int section, int position);

    void onOutSideClick();
}
