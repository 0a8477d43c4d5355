/*
 * Shows the devices of a home grouped by room, one section per `RoomDevicesInfo`, with the room
 * name as the section title. Each card's icon, state text, on/off background and connection state
 * come from `NewDeviceUtils.getNewDevDrawableAndState`. A fault badge appears on cards whose
 * connection state is OFFLINE or NEED_BIND_AGAIN. `setDatas` swaps the list and the cached section
 * count together and then redraws. An optional listener receives clicks as a section index and an
 * index within that section.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeStatusDevSectionAdapter extends SimpleSectionedAdapter<HomeStatusDevSectionAdapter.ItemViewHolder> {
    private static final String TAG = "HomeStatusDevSectionAda";
    private AppCompatActivity mContext;
    /**
     * The initial empty list is replaced by the constructor argument; both the constructor and
     * setDatas keep the caller's list by reference.
     */
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Section count is cached separately from the list, so it stays correct only while the list is
     * replaced through setDatas; adding rooms to the list directly leaves this count stale until
     * setDatas is called.
     */
    private int sectionCount;

    public HomeStatusDevSectionAdapter(AppCompatActivity context, List<RoomDevicesInfo> mRoomDevicesInfos) {
        this.mContext = context;
        this.mRoomDevicesInfos = mRoomDevicesInfos;
        this.sectionCount = mRoomDevicesInfos.size();
    }

    public void setDatas(List<RoomDevicesInfo> roomDevicesInfos) {
        this.mRoomDevicesInfos = roomDevicesInfos;
        this.sectionCount = roomDevicesInfos.size();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getSectionHeaderTitle(int sectionHeaderIndex) {
        // Guards against a section index past the list end, returning an empty title instead of
        // throwing.
        if (sectionHeaderIndex < mRoomDevicesInfos.size())
            return mRoomDevicesInfos.get(sectionHeaderIndex).mRoom.mName;
        else
            return "";
    }

    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // No such guard here, so the section must be within the current list.
        return mRoomDevicesInfos.get(section).mDevices.size();
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_dev_layout, parent, false);
        return new ItemViewHolder(mContext, view);
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        DeviceInfo deviceInfo = mRoomDevicesInfos.get(section).mDevices.get(position);

        // One helper call supplies the icon, state description, on flag and connection state used
        // below.
        DevDrawableAndStateInfo info = NewDeviceUtils.getNewDevDrawableAndState(mContext, deviceInfo);

        holder.itemIconImgv.setImageDrawable(info.devIcon);
        holder.itemNameTv.setText(deviceInfo.mName);
        holder.itemStateTv.setText(info.devStateDesc);
        // Devices reported as on get the selected tab color as card background; others get white.
        holder.itemContainer.setCardBackgroundColor(mContext.getResources().getColor(info.isOn ? R.color.tab_text_color_sel : R.color.white));

        // The fault badge is set both ways on every bind so a recycled holder doesn't keep a
        // previous row's badge.
        if (info.state == DevConnectState.OFFLINE || info.state == DevConnectState.NEED_BIND_AGAIN) {
            holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
        }
        // A click handler is attached only if a listener was set before binding; rows bound while
        // it was null get none until they are bound again.
        if (listener != null) {
            holder.getView(R.id.itemContainer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, section, position);
                }
            });
        }
    }

    /**
     * Caches the card, name, state and icon views; the fault badge is looked up by id through the
     * base holder on each bind.
     */
    class ItemViewHolder extends ViewHolder {

        CardView itemContainer;
        TextView itemNameTv;
        TextView itemStateTv;
        ImageView itemIconImgv;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            itemNameTv = itemView.findViewById(R.id.nameTv);
            itemStateTv = itemView.findViewById(R.id.stateTv);
            itemIconImgv = itemView.findViewById(R.id.iconImgv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int section, int position);
    }
}
