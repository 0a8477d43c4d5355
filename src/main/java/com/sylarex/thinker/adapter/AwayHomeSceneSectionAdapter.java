/*
 * Lists devices grouped by room. Each RoomCollectionData is one section whose header shows the
 * room name and whose items are its mCollectionDevInfos entries. Each item shows the device's
 * icon, name and state from NewDeviceUtils, tints the icon when the device is on, and marks the
 * row selected when mIsCollected is set. Taps go to OnItemClickListener, and setCancelSelect flips
 * that flag for one item and redraws the list.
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
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AwayHomeSceneSectionAdapter extends SectionedRecyclerViewAdapter<AwayHomeSceneSectionAdapter.CollectionHeadHolder, AwayHomeSceneSectionAdapter.ItemViewHolder, AwayHomeSceneSectionAdapter.CollectionFooterHolder> {

    /**
     * Rooms in display order. The constructor replaces this empty list with the caller's list,
     * which setCancelSelect then writes into.
     */
    private List<RoomCollectionData> roomCollectionDataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public AwayHomeSceneSectionAdapter(Context context, List<RoomCollectionData> roomCollectionDataList, OnItemClickListener listener){
        this.context = context;
        this.roomCollectionDataList = roomCollectionDataList;
        this.listener = listener;
    }

    @Override
    protected int getSectionCount() {
        // One section per room, so an empty room list shows nothing.
        return roomCollectionDataList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A room with an empty mCollectionDevInfos list still gets a header, with no items under
        // it.
        return roomCollectionDataList.get(section).mCollectionDevInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected CollectionHeadHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.away_home_scene_header, parent, false);
        return new CollectionHeadHolder(context,view);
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
    protected void onBindSectionHeaderViewHolder(CollectionHeadHolder holder, final int section) {
        holder.titleTv.setText(roomCollectionDataList.get(section).mRoom.mName);
    }

    @Override
    protected void onBindSectionFooterViewHolder(CollectionFooterHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int  section, final int position) {

        // The device comes from the room's entry at the in-section position. The same entry also
        // supplies the mIsCollected flag read below.
        DeviceInfo mDeviceInfo = roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mDeviceInfo;

        // The icon, state text and on flag all come from this one lookup on the device.
        DevDrawableAndStateInfo drawableInfo = NewDeviceUtils.getNewDevDrawableAndState(context, mDeviceInfo);
        holder.itemIconImgv.setImageDrawable(drawableInfo.devIcon);
        holder.itemNameTv.setText(mDeviceInfo.mName);
        holder.itemStateTv.setText(drawableInfo.devStateDesc);

        // Both branches are needed because holders are recycled: without clearColorFilter, a
        // device that is off could keep the tint from a device bound earlier.
        if (drawableInfo.isOn) {
            holder.itemIconImgv.setColorFilter(context.getResources().getColor(R.color.tab_text_color_sel));
        }else {
            holder.itemIconImgv.clearColorFilter();
        }
        // The row's selected state follows mIsCollected, so a toggle made through setCancelSelect
        // shows at the next bind.
        holder.itemRl.setSelected(roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected);

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,section,position);
            }
        });
    }

    /**
     * Flips mIsCollected for one device (true becomes false, false becomes true), then calls
     * notifyDataSetChanged so that every row rebinds and itemRl picks up the new state.
     * Out-of-range indexes make the get calls throw.
     */
    public void setCancelSelect(int section,int position) {
        roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected =
                !roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mIsCollected;
        notifyDataSetChanged();
    }

    class CollectionHeadHolder extends ViewHolder {
        TextView titleTv;
        public CollectionHeadHolder(final Context context, View view) {
            super(context,view);
            titleTv = (TextView) view.findViewById(R.id.title_text);
        }
    }

    /**
     * itemContainer takes taps, and itemRl carries the selected state.
     */
    class ItemViewHolder extends ViewHolder {
        TextView itemNameTv,itemStateTv;
        ImageView itemIconImgv;
        CardView itemContainer;
        RelativeLayout itemRl;

        public ItemViewHolder(final Context context, View view) {
            super(context,view);
            itemContainer = (CardView)view.findViewById(R.id.itemContainer);
            itemNameTv = (TextView)view.findViewById(R.id.nameTv);
            itemStateTv = (TextView)view.findViewById(R.id.stateTv);
            itemIconImgv = (ImageView)view.findViewById(R.id.iconImgv);
            itemRl = (RelativeLayout)view.findViewById(R.id.itemRl);
        }
    }

    class CollectionFooterHolder extends ViewHolder {
        public CollectionFooterHolder(final Context context, View view) {
            super(context,view);
        }
    }


    /**
     * position is the index inside that room's mCollectionDevInfos list, the same index that
     * setCancelSelect takes.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,int section, int position);
    }
}
