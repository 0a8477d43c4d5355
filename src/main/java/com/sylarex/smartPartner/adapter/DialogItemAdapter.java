/*
 * A generic RecyclerView adapter for dialog lists. It inflates home_edit_list_item rows and hands
 * all row content to a caller-supplied OnBindViewHolder callback. The data list only sets the item
 * count. The callback gets just the holder and the position, so it must read the item from data it
 * holds itself and fill selectedIcon and itemName.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.yiyun.tz.R;

import java.util.List;

public class DialogItemAdapter<T> extends RecyclerView.Adapter<DialogItemAdapter.DialogItemHolder> {

    private OnBindViewHolder bindViewHolder;
    private List<T> datas;

    public DialogItemAdapter(OnBindViewHolder bindViewHolder, List<T> datas) {
        this.bindViewHolder = bindViewHolder;
        this.datas = datas;
    }

    @NonNull
    @Override
    public DialogItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_edit_list_item, parent, false);
        return new DialogItemHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull DialogItemHolder holder, int position) {
        // With no callback set, the row stays exactly as inflated and no data is bound to it.
        if (bindViewHolder != null) {
            bindViewHolder.bindHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the selection icon and name views once, when the holder is created, so binding
     * callbacks can use the public fields directly.
     */
    public static class DialogItemHolder extends ViewHolder {
        public ImageView selectedIcon;
        public TextView itemName;

        public DialogItemHolder(@NonNull View itemView, Context context) {
            super(context, itemView);
            selectedIcon = itemView.findViewById(R.id.item_slected);
            itemName = itemView.findViewById(R.id.item_name);
        }
    }

    public interface OnBindViewHolder {
        void bindHolder(DialogItemHolder holder, int position);

    }
}
