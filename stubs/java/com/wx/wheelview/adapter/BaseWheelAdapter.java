/*
 * Stand-in for the wheel adapter base class of the com.wx.wheelview library (not on Maven Central).
 * Written from its callers in com.sylarex.smartPartner.adapter.wheel.
 */
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the wheel's items in mList and builds one row per item through bindView. Looping is done
 * by the WheelView, so positions here are always real indexes into mList.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    /**
     * Replaces the items; the list is kept, not copied.
     */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * Builds or refills the row for the item at position, reusing convertView when it is given.
     */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
