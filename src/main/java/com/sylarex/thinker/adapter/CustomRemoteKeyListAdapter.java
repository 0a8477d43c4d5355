/*
 * Lists the keys of a custom remote as rows of an icon and a name. The icon comes from `RcKeyUtil`
 * using the ordinal of the key's icon enum. `setDataList` replaces the contents of the list the
 * adapter was built with, then redraws everything.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.rc.RcKeyUtil;
import com.sylarex.smartPartner.view.ThumbnailView;
import com.gl.KeyInfo;
import com.yiyun.tz.R;

import java.util.List;

public class CustomRemoteKeyListAdapter extends RecyclerView.Adapter<CustomRemoteKeyListAdapter.KeyViewHolder> {

    private Context context;
    private List<KeyInfo> keyInfoList;

    public CustomRemoteKeyListAdapter(Context context, List<KeyInfo> keyInfoList) {
        this.context = context;
        this.keyInfoList = keyInfoList;
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_remote_key, parent, false);
        return new KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        // The icon enum's ordinal, not the enum itself, is handed to RcKeyUtil to resolve the
        // drawable id.
        int iconRes = RcKeyUtil.getCustomKeyDrawable(keyInfoList.get(position).mIcon.ordinal());
        holder.itemIcon.setImageResource(iconRes);
        holder.remoteName.setText(keyInfoList.get(position).mName);
    }

    @Override
    public int getItemCount() {
        return keyInfoList.size();
    }

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list is
     * changed too; notifyDataSetChanged then rebinds every row.
     */
    public void setDataList(List<KeyInfo> pres) {
        keyInfoList.clear();
        keyInfoList.addAll(pres);
        notifyDataSetChanged();
    }

    class KeyViewHolder extends ViewHolder {
        ThumbnailView itemIcon;
        TextView remoteName;

        KeyViewHolder(View itemView) {
            // The holder is an inner class, so it borrows the adapter's context for the base
            // holder constructor.
            super(CustomRemoteKeyListAdapter.this.context, itemView);
            itemIcon = itemView.findViewById(R.id.key_icon);
            remoteName = itemView.findViewById(R.id.remote_name);
        }
    }
}
