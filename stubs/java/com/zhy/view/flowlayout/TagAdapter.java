/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter of the com.zhy flowlayout library (not on Maven
 * Central): gives a TagFlowLayout its tags.
 */
package com.zhy.view.flowlayout;

import android.view.View;

/**
 * The tags of a TagFlowLayout, one per item of the array; getView builds a tag's view.
 */
public abstract class TagAdapter<T> {

    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
