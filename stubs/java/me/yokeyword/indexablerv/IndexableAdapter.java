/*
 * Stand-in for me.yokeyword.indexablerv.IndexableAdapter of the indexablerv library (not on Maven
 * Central), written from BrandsListAdapter and BrandsListFrg.
 */
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an IndexableLayout and how its rows look: a title row for each index letter and a
 * content row for each item.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        /**
         * originalPosition is the item's index in the list given to setDatas (-1 for an item of a
         * header section) and currentPosition its row in the layout.
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    List<T> mDatas = new ArrayList<>();
    OnItemContentClickListener<T> mContentClickListener;
    IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Sets the items; the layout showing this adapter indexes and groups them, then runs
     * onIndexed when it is not null.
     */
    public void setDatas(List<T> datas, Runnable onIndexed) {
        mDatas = datas;
        if (mLayout != null) {
            mLayout.rebuild();
        }
        if (onIndexed != null) {
            onIndexed.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }
}
