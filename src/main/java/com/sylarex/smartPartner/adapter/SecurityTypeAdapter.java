/*
 * Shows a list of SecurityType options. Each row has an icon and a name taken from resource ids in
 * the item, plus a checkbox that mirrors the item's isChoose flag. A tap on the row or on the
 * checkbox reports the same position to one listener. The adapter never writes isChoose, so the
 * selection shown changes only when the data is changed and the rows are bound again.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.SecurityType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityTypeAdapter extends RecyclerView.Adapter<SecurityTypeAdapter.SecurityTypeHolder> {

    private List<SecurityType> datas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    public SecurityTypeAdapter(Context mContext, List<SecurityType> datas, OnItemClickListener listener) {
        this.mContext = mContext;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public SecurityTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item,parent,false);
        SecurityTypeHolder holder = new SecurityTypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecurityTypeHolder holder, final int position) {
        // drawable and name hold resource ids, which are resolved through the adapter's context on
        // every bind.
        holder.securityImg.setImageDrawable(mContext.getResources().getDrawable(datas.get(position).drawable));
        holder.securityTv.setText(mContext.getResources().getString(datas.get(position).name));
        // Tapping the checkbox toggles it by itself, but each rebind resets it from isChoose.
        holder.securityRab.setChecked(datas.get(position).isChoose);

        // Fresh listeners are made on every bind. They capture this bind's position, which is what
        // a later tap reports.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        holder.securityRab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once. Click handling is attached per bind in onBindViewHolder, not
     * here.
     */
    class SecurityTypeHolder extends ViewHolder{

        RelativeLayout layout;

        TextView securityTv;

        ImageView securityImg;

        CheckBox securityRab;
        public SecurityTypeHolder(View itemView) {
            super(mContext,itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_slave_info);
            securityTv = (TextView) itemView.findViewById(R.id.item_name);
            securityImg = (ImageView) itemView.findViewById(R.id.item_icon);
            securityRab = (CheckBox) itemView.findViewById(R.id.selected_icon);

        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
