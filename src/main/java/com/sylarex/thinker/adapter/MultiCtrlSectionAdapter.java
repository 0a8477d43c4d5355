/*
 * Lists devices grouped by room for choosing multi-control members, one section per
 * `MutiCtrlRoomDevnfo` with the room name as header. Each row shows the device icon and name from
 * `NewDeviceUtils`. The second text line shows the entry's road name instead of a device state. A
 * fault badge marks OFFLINE or NEED_BIND_AGAIN devices. The row's selected state mirrors the
 * entry's isChoose flag. Clicks go to the listener as section and in-section index, and the
 * adapter itself never changes isChoose.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.been.MutiCtrlRoomDevnfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCtrlSectionAdapter extends SectionedRecyclerViewAdapter<MultiCtrlSectionAdapter.HeadHolder, MultiCtrlSectionAdapter.ItemViewHolder, MultiCtrlSectionAdapter.CollectionFooterHolder> {


    private Context context;
    /**
     * The empty default is replaced in the constructor; the caller's list is kept by reference, so
     * flipping isChoose there and notifying the adapter redraws the selection.
     */
    private List<MutiCtrlRoomDevnfo> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public MultiCtrlSectionAdapter(Context context, List<MutiCtrlRoomDevnfo> data, OnItemClickListener listener) {
        this.context = context;
        this.dataList = data;
        this.listener = listener;
    }

    @Override
    protected int getSectionCount() {
        return dataList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Each section's rows are the room's mutiCtrlDeviceAllInfos entries; an empty one gives a
        // header with no rows.
        return dataList.get(section).mutiCtrlDeviceAllInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, so the footer holder factory returning null is not used as a
        // holder here.
        return false;
    }

    @Override
    protected HeadHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_ctrl_dev_header, parent, false);
        return new HeadHolder(context, view);
    }

    @Override
    protected CollectionFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muiti_ctrl_dev_layout, parent, false);
        return new ItemViewHolder(context, view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeadHolder holder, int section) {
        // The header shows the room's own name from roomInfo.
        holder.titleTv.setText(dataList.get(section).roomInfo.mName);
    }

    @Override
    protected void onBindSectionFooterViewHolder(CollectionFooterHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        // Each entry wraps a DeviceInfo in dev; the icon and connection state come from that
        // device, while road name and isChoose come from the entry.
        DeviceInfo deviceInfo = dataList.get(section).mutiCtrlDeviceAllInfos.get(position).dev;

        DevDrawableAndStateInfo info = NewDeviceUtils.getNewDevDrawableAndState(context, deviceInfo);

        holder.itemIconImgv.setImageDrawable(info.devIcon);
        holder.itemNameTv.setText(deviceInfo.mName);
        // The state line shows the entry's road name, so the state description from the helper is
        // not displayed here.
        holder.itemStateTv.setText(dataList.get(section).mutiCtrlDeviceAllInfos.get(position).roadName);

        // Set in both directions on each bind so a recycled holder's badge matches the current
        // device.
        if (info.state == DevConnectState.OFFLINE || info.state == DevConnectState.NEED_BIND_AGAIN) {
            holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
        }
        // The selected state is applied to the inner RelativeLayout, whose drawable states can
        // then show the chosen look.
        holder.itemRl.setSelected(dataList.get(section).mutiCtrlDeviceAllInfos.get(position).isChoose);
        // listener is called without a null check, so a non-null one must be passed to the
        // constructor.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, section, position);
            }
        });
    }

    /**
     * Caches the card that receives clicks, the texts, the icon and the inner layout that carries
     * the selected state.
     */
    class ItemViewHolder extends ViewHolder {

        CardView itemContainer;
        TextView itemNameTv;
        TextView itemStateTv;
        ImageView itemIconImgv;
        RelativeLayout itemRl;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            itemNameTv = itemView.findViewById(R.id.nameTv);
            itemStateTv = itemView.findViewById(R.id.stateTv);
            itemIconImgv = itemView.findViewById(R.id.iconImgv);
            itemRl = itemView.findViewById(R.id.itemRl);
        }
    }

    class HeadHolder extends ViewHolder {
        TextView titleTv;

        public HeadHolder(Context context, View itemView) {
            super(context, itemView);
            titleTv = itemView.findViewById(R.id.title_text);
        }
    }

    /**
     * Only fills the footer type parameter; no footer is created.
     */
    class CollectionFooterHolder extends ViewHolder {

        public CollectionFooterHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int section, int position);
    }
}
