/*
 * Shows the devices of a room as cards in a RecyclerView. For each DeviceInfo, NewDeviceUtils
 * works out the icon, state text, on flag and connection state, and these set the icon, the label,
 * the card colour and a fault marker. In edit mode, each view attached to the window plays a shake
 * animation. The Animation object is created once and shared. The item count depends on
 * GlobalVars.currentHome being set.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * @Description 房间设备列表适配器
 */
public class RoomDeviceAdapter extends RecyclerView.Adapter<RoomDeviceAdapter.SceneViewHolder> {

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImgv;
        TextView nameTv;
        TextView stateTv;
        CardView itemContainer;
        ImageView faultStatusImgv;

        public SceneViewHolder(View view) {
            super(view);
            iconImgv = (ImageView) view.findViewById(R.id.iconImgv);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            stateTv = (TextView) view.findViewById(R.id.stateTv);
            itemContainer = (CardView) view.findViewById(R.id.itemContainer);
            faultStatusImgv =(ImageView) view.findViewById(R.id.faultStatusImgv);
        }
    }

    private Context context;
    private List<DeviceInfo> devices;
    private boolean isEdit;
    private int clickPosition = -1;
    /**
     * Loaded on first use in startAnima and then reused for every holder.
     */
    private Animation shake;

    public RoomDeviceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_child_dev_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        // One call produces the drawable, the description, isOn and state used by the rest of this
        // bind.
        DevDrawableAndStateInfo devDrawableAndState = NewDeviceUtils.getNewDevDrawableAndState(context, devices.get(position));
        holder.iconImgv.setImageDrawable(devDrawableAndState.devIcon);
        holder.nameTv.setText(devices.get(position).mName);
        //格式化开关
        holder.stateTv.setText(devDrawableAndState.devStateDesc);
        // A device that is on gets the tab_text_color_sel colour, and any other device gets white.
        holder.itemContainer.setCardBackgroundColor(context.getResources().getColor(devDrawableAndState.isOn ?
                R.color.tab_text_color_sel : R.color.white));
        // The fault icon shows only for OFFLINE or NEED_BIND_AGAIN. Otherwise it is set to GONE,
        // so a recycled view drops a fault icon left from an earlier bind.
        if(devDrawableAndState.state == DevConnectState.OFFLINE || devDrawableAndState.state == DevConnectState.NEED_BIND_AGAIN){
            holder.faultStatusImgv.setVisibility(View.VISIBLE);
        }else{
            holder.faultStatusImgv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // With no current home the list shows nothing, even if devices holds entries. Both
        // remaining branches return devices.size().
        if (GlobalVars.currentHome == null) {
            return 0;
        } else if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            return devices.size();
        } else {
            return devices.size();
        }
    }

    @Override
    public void onViewAttachedToWindow(SceneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Shaking starts only here, when a view is attached while isEdit is true, so rows that
        // scroll into view during edit mode also shake.
        if (isEdit) {
            startAnima(holder);
        }
    }

    /**
     * Stores the flag and refreshes the list. The shake itself is only started from
     * onViewAttachedToWindow.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    public void clearClick() {
        this.clickPosition = -1;
        notifyDataSetChanged();
    }


    private void startAnima(RecyclerView.ViewHolder holder) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            // setFillAfter keeps the animation's final transformation applied after it ends.
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }
}
