/*
 * Feeds a looping list of text lines. The item count is reported as Integer.MAX_VALUE and each
 * position maps back into the data by modulo, so scrolling can go on without reaching an end.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;
import com.yiyun.tz.R;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final List<String> mData;

    public AutoPollAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_poll, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        String content = "";
        if (mData != null && !mData.isEmpty()) {
            // Wraps the position into the list: with three strings, position 7 gives 7 % 3 = 1,
            // which is the second string. A null or empty list leaves the row blank.
            content = mData.get(position % mData.size());
        }
        holder.setText(R.id.tv_content, content);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
