/*
 * Binds SortModel brand entries into an indexed RecyclerView from the indexablerv library, which
 * calls the title methods for section headers and the content methods for entries. Names are shown
 * in Traditional Chinese when the system language is set to it, converted from the stored
 * simplified text.
 */
package com.sylarex.smartPartner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.been.SortModel;
import com.sylarex.smartPartner.utils.VoiceControlUtil;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandsListAdapter extends IndexableAdapter<SortModel> {
    /**
     * Created once from the constructor context and reused for both kinds of holder.
     */
    private LayoutInflater mInflater;

    public BrandsListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Section headers use the item_index_country layout, whose tv_index view IndexVH keeps.
        View view = mInflater.inflate(R.layout.item_index_country, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item, parent, false);
        return new ContentVH(view);
    }

    /**
     * indexTitle is the index label the library passes for the group that starts here.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexVH) holder).tv.setText(indexTitle);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final SortModel entity) {
        ContentVH realHolder = ((ContentVH) holder);
        // The language check runs on every bind; only the displayed text is converted, while the
        // string from entity.getName() is left as it is.
        if (VoiceControlUtil.getSystemLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
            realHolder.tv.setText(VoiceControlUtil.translateSimplied2Tradional(entity.getName()));
        } else {
            realHolder.tv.setText(entity.getName());
        }
    }


    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tv;

        ContentVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.title);
        }
    }
}
