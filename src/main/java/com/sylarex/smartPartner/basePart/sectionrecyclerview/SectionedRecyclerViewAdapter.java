/*
 * Flattens sections into one run of adapter positions: each section gets a header, then its items,
 * then a footer if the subclass asks for one. setupIndices builds four parallel arrays over that
 * run, and every lookup reads them by position. The arrays are built lazily on first use, again on
 * attach, and again on every change the self-registered observer hears. Subclasses report the
 * counts and create and bind the rows, receiving (section, index) instead of raw positions. Their
 * counts must match the data whenever a notify method fires, since the map is rebuilt from them.
 */
package com.sylarex.smartPartner.basePart.sectionrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are split into sections: each section is a header, its items
 * and an optional footer. Subclasses give the section sizes and build and bind the three kinds of
 * row; positions are mapped to (section, index) here and rebuilt whenever the data changes.
 *
 * @param <H>  header holder
 * @param <VH> item holder
 * @param <F>  footer holder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view types getItemViewType returns. They are negative, and the create methods
     * receive them unchanged.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** Section of each adapter position. */
    private int[] sectionForPosition = null;
    /** Index inside its section of each item position, or -1 for headers and footers. */
    private int[] positionWithinSection = null;
    /**
     * Each position is exactly one of header, footer or item; this array and isFooter are both
     * false for an item.
     */
    private boolean[] isHeader = null;
    private boolean[] isFooter = null;
    /**
     * Total row count, always equal to the length of each array.
     */
    private int count = 0;

    public SectionedRecyclerViewAdapter() {
        super();
        // The adapter observes itself, so every notify call also rebuilds the position map.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilt on attach, so a reused adapter reflects data that changed while it was detached.
        setupIndices();
    }

    @Override
    public int getItemCount() {
        // Builds the map on first use only. Later calls reuse it until an observed change rebuilds
        // it.
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    /**
     * E.g. two sections, the first with 2 items and a footer, the second with 1 item and none:
     * count is (1+2+1)+(1+1+0) = 6. The positions are header(0,-1), item(0,0), item(0,1),
     * footer(0,-1), header(1,-1), item(1,0).
     */
    private void setupIndices() {
        // Counted first so the arrays can be sized. The loop below must visit the same rows, so
        // the subclass's answers must not change between the two passes.
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Every section gets a header, even one with no items.
            setPrecomputedItem(index, true, false, i, -1);
            index++;
            for (int j = 0; j < getItemCountForSection(i); j++) {
                setPrecomputedItem(index, false, false, i, j);
                index++;
            }
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index, false, true, i, -1);
                index++;
            }
        }
    }

    private int countItems() {
        int total = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            total += 1 + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
        }
        return total;
    }

    private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    /**
     * Dispatches on the type alone. The holder is returned as the base type and cast back when it
     * is bound.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSectionHeaderViewType(viewType)) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (isSectionFooterViewType(viewType)) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays without the lazy check, so it relies on getItemCount or getItemViewType
        // having built them.
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isSectionHeaderPosition(position)) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isSectionFooterPosition(position)) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // index counts from 0 within the section and is never -1 here.
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionForPosition == null) {
            setupIndices();
        }
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else if (isSectionFooterPosition(position)) {
            return TYPE_SECTION_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Public so the span lookup can size rows. position must be within 0..count-1, or the array
     * read throws.
     */
    public boolean isSectionHeaderPosition(int position) {
        if (isHeader == null) {
            setupIndices();
        }
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        if (isFooter == null) {
            setupIndices();
        }
        return isFooter[position];
    }

    /**
     * Returns {section, index within section} of an adapter position; the index is -1 for a
     * header or footer.
     */
    public int[] getSectionAndIndex(int position) {
        if (sectionForPosition == null) {
            setupIndices();
        }
        // Returns a new array on each call, so callers may keep or change it.
        return new int[]{sectionForPosition[position], positionWithinSection[position]};
    }

    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionFooterViewType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    /**
     * Asked several times per rebuild, so the answer must stay fixed until the next notify.
     */
    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    /**
     * Binds a section footer; footers that show nothing need not override it.
     */
    protected void onBindSectionFooterViewHolder(F holder, int section) {
    }

    /**
     * position here is the index within the section, not the adapter position.
     */
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * Rebuilds the position map whenever the subclass reports a data change.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Every kind of change triggers a full rebuild from the subclass counts, even a range
         * change that keeps the count.
         */
        @Override
        public void onChanged() {
            setupIndices();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setupIndices();
        }
    }
}
