/*
 * Adapter decorator that adds header and footer views around an inner adapter's rows. Headers and
 * footers are kept in maps from view type to view; getItemViewType returns those keys for their
 * positions and the inner type, shifted, for row positions. onCreateViewHolder wraps a stored view
 * when the type matches a key and otherwise delegates. Binding and grid span lookups skip the
 * extras and forward rows with the header count subtracted.
 */
package com.sylarex.smartPartner.adapter.wapper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and shows extra header views before its rows and footer views after them.
 * With h headers, inner row i sits at position h + i and footer j at h + inner count + j.
 * Callers notify this wrapper, not the inner adapter, after a data change.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header and footer view types start here so they never clash with the inner adapter's. */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private final SparseArray<View> mFootViews = new SparseArray<>();
    /**
     * Raw type, so any adapter can be wrapped; the forwarding calls are unchecked.
     */
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * Adds a header view above the rows, after any headers added before.
     */
    public void addHeaderView(View view) {
        // The key is the base plus the current count, giving 100000, 100001 and so on; SparseArray
        // keeps keys sorted, so keyAt order matches adding order.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * Adds a footer view below the rows, after any footers added before.
     */
    public void addFootView(View view) {
        // Footer keys run 200000, 200001 and so on, in adding order.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < mHeaderViews.size();
    }

    private boolean isFooterViewPos(int position) {
        // With 2 headers, 3 rows and 1 footer: positions 0 and 1 are headers, 2 to 4 are inner
        // rows 0 to 2, and 5 is the footer.
        return position >= mHeaderViews.size() + getRealItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header map is checked first, then the footer map; a miss in both means the type
        // belongs to the inner adapter.
        View extra = mHeaderViews.get(viewType);
        if (extra == null) {
            extra = mFootViews.get(viewType);
        }
        if (extra != null) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the stored
            // view.
            return new RecyclerView.ViewHolder(extra) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // In the 2-header, 3-row example, position 5 gives 5 - 2 - 3 = 0, the first footer's
            // key.
            return mFootViews.keyAt(position - mHeaderViews.size() - getRealItemCount());
        }
        // The inner adapter's type numbers must not equal any header or footer key, or
        // onCreateViewHolder mistakes them for an extra view.
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            // Header and footer views are filled by whoever added them, so there is nothing to
            // bind.
            return;
        }
        // Subtracting the header count turns the wrapper position into the inner index, for
        // example 2 becomes 0 with two headers.
        mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        // Headers, rows and footers in order; with 2, 3 and 1 that is 6.
        return mHeaderViews.size() + getRealItemCount() + mFootViews.size();
    }

    /**
     * In a grid, a header or footer takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded first, so the inner adapter still sees its attach.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager is read at attach time, so a GridLayoutManager must be set before
        // setAdapter; one set later is not adjusted.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The earlier lookup is kept so that inner rows keep their span sizes.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                        // Taking the full span count makes each extra view fill one whole grid
                        // row.
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }
}
