/*
 * Lists a room's devices as icons with names. It marks the one position set through
 * setClickPosition and shakes items while edit mode is on. The device list, the edit flag and the
 * clicked position are adapter state, and every setter calls notifyDataSetChanged so rows rebind
 * from it. getItemCount also reads the global current home to decide whether any rows show.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.view.ThumbnailView;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class RoomDeviceAdapter extends RecyclerView.Adapter<RoomDeviceAdapter.SceneViewHolder> {
    private Context context;
    private List<DeviceInfo> devices;
    private boolean isEdit;
    private Animation shake;
    /**
     * -1 means no item is marked; clearClick restores it.
     */
    private int clickPosition = -1;

    public RoomDeviceAdapter(Context context, List<DeviceInfo> devices) {
        super();
        this.context = context;
        this.devices = devices;

    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_device_item, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, final int position) {
        // Each bind records the holder's position and resets tag to 1.
        holder.position = position;
        if (!isEdit) {
            // Outside edit mode, any shake left from an earlier bind is stopped, because holders
            // are reused.
            holder.itemView.clearAnimation();
        }
        holder.cloudIcon.setVisibility(View.INVISIBLE);
        holder.tag = 1;
        DeviceInfo device = devices.get(position);

        holder.remoteName.setText(device.mName);
        DevDrawableAndStateInfo stateInfo = DeviceUtils.getDevDrawable(context, device);

        holder.itemIcon.setBackgroundDrawable(stateInfo.devIcon);
        //设置是否点击状态

        if (clickPosition == position) {
            // Only the row whose position equals clickPosition shows the marker; the else branch
            // hides it on recycled rows.
            holder.clickStateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.clickStateIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Traced case by case: edit mode gives the full size, and so does a current home whose
        // admin differs from the current username. No current home gives 0, and a current home
        // owned by the current user gives the full size. So the count is 0 only when not editing
        // and GlobalVars.currentHome is null.
        if (isEdit) {
            return devices.size();
        }
        if (GlobalVars.currentHome != null) {
            if (!GlobalVars.currentHome.mAdmin.equals(GlobalVars.soLib.mApi.getCurUsername())) {
                return devices.size();
            }
        }
        if (GlobalVars.currentHome == null) {
            return 0;
        } else {
            return devices.size();
        }
    }


    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    public void clearClick() {
        this.clickPosition = -1;
        notifyDataSetChanged();
    }

    public class SceneViewHolder extends ViewHolder {
        ThumbnailView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;
        ImageView clickStateIcon;
        int position;
        int tag = 1;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = (ThumbnailView) itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.id.remote_name);
            cloudIcon = (ImageView) itemView.findViewById(R.id.cloud_icon);
            clickStateIcon = (ImageView) itemView.findViewById(R.id.click_state);
        }
    }

    private void startAnima(SceneViewHolder holder) {
        // The shake animation is loaded once and shared by all holders; fillAfter keeps its final
        // frame after it ends.
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }

    public void updataData(List<DeviceInfo> datas) {
        // This replaces the list reference rather than copying the list, then redraws every row.
        this.devices = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(SceneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Items start shaking only when attached while in edit mode; turning edit off clears
        // running animations when items are rebound.
        if (isEdit) {
            startAnima(holder);
        }
    }
}
