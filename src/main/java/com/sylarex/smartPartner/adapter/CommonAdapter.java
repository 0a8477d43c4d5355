/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates the one layout into a caching
 * ViewHolder, and onBindViewHolder passes the item at the same position to the subclass's convert.
 * Counts and items always come from mDatas, which must be non-null.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list, every row inflated from one layout; subclasses bind a row in
 * convert. The list is kept, not copied, so callers change it and then notify.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        // Stored as given; changes made by the caller show up once the adapter is notified.
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        // The holder gets the context so convert can reach resources through it.
        return new ViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position maps straight to the list index; there is no header offset here.
        convert(holder, mDatas.get(position), position);
    }

    /**
     * Binds the item at position into the row held by holder.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Replaces the list; the caller notifies.
     */
    public void setDatas(List<T> datas) {
        // Without a notify call, the rows keep showing the old data and count.
        mDatas = datas;
    }

    /**
     * Replaces the list and redraws the rows.
     */
    public void refreshData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here.
        return mDatas.size();
    }
}
