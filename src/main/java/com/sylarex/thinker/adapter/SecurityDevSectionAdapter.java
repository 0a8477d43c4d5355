/*
 * Shows devices grouped by room for the security screen, one section per RoomCollectionData. Each
 * section has the room name as its header, and each device row shows its icon, name, state and a
 * fault dot. The section count is cached in sectionCount and refreshed by the constructor and
 * setDatas, while item counts and bindings read the list directly. Taps reach an optional
 * OnItemClickListener with the section and position.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class SecurityDevSectionAdapter extends SimpleSectionedAdapter<SecurityDevSectionAdapter.ItemViewHolder> {

    private static final String TAG = "SecurityDevSectionAdapt";
    private AppCompatActivity mContext;
    private List<RoomCollectionData> mRoomDevicesInfos;
    /**
     * This caches the list size, and getSectionCount returns it. A list whose size changes must be
     * passed in again through setDatas to keep the count in step.
     */
    private int sectionCount;

    private OnItemClickListener listener;

    public void setDatas(List<RoomCollectionData> datas){
        mRoomDevicesInfos = datas;
        // Count and list are updated together before the refresh, so the redraw sees both.
        sectionCount = datas.size();
        Log.e(TAG, "setDatas: "+mRoomDevicesInfos.size() );
        notifyDataSetChanged();
    }


    public SecurityDevSectionAdapter(AppCompatActivity mContext, List<RoomCollectionData> mRoomDevicesInfos) {
        super();
        this.mContext = mContext;
        this.mRoomDevicesInfos = mRoomDevicesInfos;
        this.sectionCount = mRoomDevicesInfos.size();
        Log.e("SectionAdapter", "getRoomsInfo: mRoomDevicesInfos.size() = "+mRoomDevicesInfos.size());

    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // A section past the end of the list gets an empty title instead of an index error, for
        // example section 3 of a three-room list.
        return  section < mRoomDevicesInfos.size() ? mRoomDevicesInfos.get(section).mRoom.mName :""  ;
    }


    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return mRoomDevicesInfos.get(section).mCollectionDevInfos.size();
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_dev_layout, parent, false);
        return new ItemViewHolder(mContext,view);
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        DeviceInfo deviceInfo = mRoomDevicesInfos.get(section).mCollectionDevInfos.get(position).mDeviceInfo;
        DevDrawableAndStateInfo devDrawableAndStateInfo = NewDeviceUtils.getNewDevDrawableAndState(mContext, deviceInfo);
        holder.itemIconImgv.setImageDrawable(devDrawableAndStateInfo.devIcon);
        // Every icon is tinted, whatever its on or off state.
        holder.itemIconImgv.setColorFilter(mContext.getResources().getColor(R.color.tab_text_color_sel));
        holder.itemNameTv.setText(deviceInfo.mName);
        holder.itemStateTv.setText(devDrawableAndStateInfo.devStateDesc);

        // The row's selected state follows mIsCollected.
        holder.itemRl.setSelected(mRoomDevicesInfos.get(section).mCollectionDevInfos.get(position).mIsCollected);
        //设备异常红点处理
        if (devDrawableAndStateInfo.state == DevConnectState.OFFLINE || devDrawableAndStateInfo.state == DevConnectState.NEED_BIND_AGAIN) {
            // The dot shows for OFFLINE or NEED_BIND_AGAIN and is hidden for any other state, so
            // recycled rows do not keep it.
            holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
        }
        // The click handler is attached only if a listener was set before this bind; setting it
        // later affects only rows bound afterwards.
        if (listener != null) {
        holder.getView(R.id.itemContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Section and position are fixed when the row is bound.
                listener.onItemClick(view, section,position);
            }
        });
        }
    }

    class ItemViewHolder extends ViewHolder {
        CardView itemContainer;
        TextView itemNameTv;
        TextView itemStateTv;
        ImageView itemIconImgv;
        RelativeLayout itemRl;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemContainer = (CardView) itemView.findViewById(R.id.itemContainer);
            itemNameTv = (TextView) itemView.findViewById(R.id.nameTv);
            itemStateTv = (TextView) itemView.findViewById(R.id.stateTv);
            itemIconImgv = (ImageView) itemView.findViewById(R.id.iconImgv);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.itemRl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int groupPosition,int child);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
