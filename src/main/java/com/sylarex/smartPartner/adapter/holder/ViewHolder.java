/*
 * RecyclerView holder that remembers its context and caches child views by id. Every setter goes
 * through getView, so each id is searched with findViewById only once per holder, and each setter
 * returns this so calls chain.
 */
package com.sylarex.smartPartner.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for CommonAdapter: looks each child view up once by id and caches it, and offers
 * setters that bind text, images and colours by view id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Per-holder cache from view id to child; it is never cleared, which suits the fixed row
     * layout.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the child with the given id, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, so the search repeats on the next call, and the setters
            // below throw NullPointerException.
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Returning this lets calls chain, as in holder.setText(a, s).setImageResource(b, r).
        return this;
    }

    public ViewHolder setText(int viewId, int stringId) {
        TextView tv = getView(viewId);
        // An int argument chooses this overload and is taken as a string resource id, so a number
        // must be turned into a String to show its digits.
        tv.setText(stringId);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        // color is a packed ARGB value, not a colour resource id.
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        // Works on any View type, since background is defined on View itself.
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
