/*
 * Shows devices grouped by room in a sectioned list, one section per RoomCollectionData with its
 * mCollectionDevInfos as items, and lets the user mark devices as collected. Each section header
 * has a toggle that sets or clears mIsCollected on every device of that room, and the per-section
 * state is held in mBooleanMap. setCancelSelectAll flips a single device and clears that flag.
 * Item taps go to OnItemClickListener with the section and position, and each change ends with
 * notifyDataSetChanged so headers and items redraw from the shared data.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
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
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RoomCollectionSectionAdapter extends SectionedRecyclerViewAdapter<RoomCollectionSectionAdapter.HeadHolder, RoomCollectionSectionAdapter.ItemViewHolder, RoomCollectionSectionAdapter.CollectionFooterHolder> {
    private Context context;
    private OnItemClickListener listener;
    /**
     * The constructor stores the caller's list itself, not a copy, so flags set here are visible
     * to the caller.
     */
    private List<RoomCollectionData> roomCollectionDataList = new ArrayList<>();
    /**
     * This is a per-section "all selected" flag keyed by section index; SparseBooleanArray returns
     * false for a section never written, so every header starts as not all selected.
     */
    private SparseBooleanArray mBooleanMap;

    public RoomCollectionSectionAdapter(Context context, List<RoomCollectionData> roomCollectionDataList, OnItemClickListener listener) {
        super();
        this.context = context;
        this.roomCollectionDataList = roomCollectionDataList;
        this.listener = listener;
        mBooleanMap = new SparseBooleanArray();
    }

    @Override
    protected int getSectionCount() {
        return roomCollectionDataList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return roomCollectionDataList.get(section).mCollectionDevInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, and the footer factory below returns null to match.
        return false;
    }

    @Override
    protected HeadHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_dev_collection_header, parent, false);
        return new HeadHolder(context,view);
    }

    @Override
    protected CollectionFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_collection_dev_layout, parent, false);
        return new ItemViewHolder(context,view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final HeadHolder holder, final int section) {
        holder.selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time. Example: for section 1 with no entry, it reads
                // false, so the flag becomes true and every device in that room gets mIsCollected
                // = true.
                boolean isSelelct = mBooleanMap.get(section);
                // The label shows the next action, so it is picked from the old flag: true leads
                // to the select-all text, because every device is about to be cleared.
                String selectDes = context.getResources().getString(isSelelct ? R.string.text_select_all : R.string.text_cancel_select_all);// 文字提示
                mBooleanMap.put(section, !isSelelct);
                holder.selectTv.setText(selectDes);
                List<CollectionDevInfo> deviceInfos = roomCollectionDataList.get(section).mCollectionDevInfos;
                if (isSelelct) {
                    for (int i = 0; i < deviceInfos.size(); i++) {//如果取消全选
                        roomCollectionDataList.get(section).mCollectionDevInfos.get(i).mIsCollected = false;
                    }
                } else {
                    for (int i = 0; i < deviceInfos.size(); i++) {//全选
                        roomCollectionDataList.get(section).mCollectionDevInfos.get(i).mIsCollected = true;
                    }
                }

                // A full refresh is needed because every item row of the section changes its
                // selected look, not only the header.
                notifyDataSetChanged();
            }
        });
        holder.titleTv.setText(roomCollectionDataList.get(section).mRoom.mName);
        // This follows the same rule as the click handler: a set flag shows the cancel text, and
        // an unset one shows the select-all text.
        holder.selectTv.setText(context.getResources().getString(mBooleanMap.get(section) ? R.string.text_cancel_select_all : R.string.text_select_all));
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        DeviceInfo deviceInfo = roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mDeviceInfo;
        DevDrawableAndStateInfo devDrawableAndStateInfo = NewDeviceUtils.getNewDevDrawableAndState(context, deviceInfo);
        holder.itemIconImgv.setImageDrawable(devDrawableAndStateInfo.devIcon);
        holder.itemNameTv.setText(deviceInfo.mName);
        holder.itemStateTv.setText(devDrawableAndStateInfo.devStateDesc);
        if (devDrawableAndStateInfo.isOn) {
            // The tint marks a device that is on. The else branch clears it, because a recycled
            // holder may still carry the tint from another device.
            holder.itemIconImgv.setColorFilter(context.getResources().getColor(R.color.tab_text_color_sel));
        } else {
            holder.itemIconImgv.clearColorFilter();
        }
        // The row's selected state mirrors mIsCollected, so the layout's selected look shows
        // whether the device is collected.
        holder.itemRl.setSelected(roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected);
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Section and position are captured when the row is bound; the adapter changes no
                // data here and leaves that to the listener.
                listener.onItemClick(v, section, position);
            }
        });

    }

    class CollectionFooterHolder extends ViewHolder {


        public CollectionFooterHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /***
     * 切换单个设备的选中状态，并取消该分组的全选标记
     */
    public void setCancelSelectAll(int section, int position) {
        // Any single change drops the section's all-selected flag, even when the toggle leaves
        // every device collected, so the header shows select all again.
        mBooleanMap.put(section, false);
        roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected = !roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected;
        notifyDataSetChanged();
    }

    class HeadHolder extends ViewHolder {
        TextView titleTv;
        TextView selectTv;

        public HeadHolder(Context context,View itemView) {
            super(context,itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_text);
            selectTv = (TextView) itemView.findViewById(R.id.select_text);
        }
    }

    class ItemViewHolder extends ViewHolder {

        CardView itemContainer;
        TextView itemNameTv;
        TextView itemStateTv;
        ImageView itemIconImgv;
        RelativeLayout itemRl;

        public ItemViewHolder(Context context,View itemView) {
            super(context,itemView);
            itemContainer = (CardView) itemView.findViewById(R.id.itemContainer);
            itemNameTv = (TextView) itemView.findViewById(R.id.nameTv);
            itemStateTv = (TextView) itemView.findViewById(R.id.stateTv);
            itemIconImgv = (ImageView) itemView.findViewById(R.id.iconImgv);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.itemRl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int section, int position);
    }
}
