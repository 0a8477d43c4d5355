/*
 * Makes a grid's section headers and footers span a full row by asking the sectioned adapter what
 * kind of row each position is.
 */
package com.sylarex.smartPartner.basePart.sectionrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span lookup for a sectioned adapter: section headers and footers take a whole row, items
 * one cell each.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    protected GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // Returning the span count fills the row, while an item takes 1, so a 3-span grid fits
            // three items per row.
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
