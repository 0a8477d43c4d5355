/*
 * Binds a list of ControlBtnInfo entries to RecyclerView rows from home_scene_item, each showing a
 * device or scene (macro) name and icon. onCreateViewHolder wraps every row in a SceneViewHolder,
 * whose cloud icon is hidden again on each bind. onBindViewHolder takes the entry at the position
 * and switches on info.quickInfo.mType, and a missing device or macro is shown with a deleted-item
 * text. SceneViewHolder2 adds a connection-state icon and text, filled from the
 * DevDrawableAndStateInfo that DeviceUtils.getDevDrawable returns. The constructor keeps the
 * caller's list, and its size is the item count.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

import java.util.List;

/**
 * Binding is close to HomeQuickControlBtnAdapter, but rows come from home_scene_item and the first
 * holder carries a cloud icon.
 */
public class HomeSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "HomeSceneAdapter";
    private Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it live.
     */
    private List<ControlBtnInfo> quickInfos;

    public HomeSceneAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters; RecyclerView attaches the view, so
        // attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scene_item, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ControlBtnInfo info = quickInfos.get(position);
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder holder1 = (SceneViewHolder) holder;
            // INVISIBLE rather than GONE, so the cloud icon keeps its space in every row.
            holder1.cloudIcon.setVisibility(View.INVISIBLE);
            // DEVICE and MACRO are handled here; other types leave the recycled content as it was.
            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        holder1.remoteName.setText(info.deviceInfo.mName);

                        // Just the icon of the returned info is used in this holder; its state is
                        // not read here.
                        DevDrawableAndStateInfo drawable = DeviceUtils.getDevDrawable(context, info.deviceInfo);
                        holder1.itemIcon.setImageDrawable(drawable.devIcon);
                    } else {
                        // Deleted device: placeholder text and the launcher icon.
                        holder1.remoteName.setText(R.string.text_had_del_decive);
                        holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                    }
                    break;
                case MACRO:
                    if (info.macroInfo != null) {
                        holder1.remoteName.setText(info.macroInfo.mName);
                    } else {
                        holder1.remoteName.setText(R.string.text_had_del_scene);
                    }
                    // Macro rows share one fixed icon, set whether or not the macro still exists.
                    holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    break;
            }
        } else {
            // Holder with state views; the device branch also sets the selection, text and
            // visibility of the state icon and state text.
            SceneViewHolder2 holder1 = (SceneViewHolder2) holder;
            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        holder1.remoteName.setText(info.deviceInfo.mName);

                        DevDrawableAndStateInfo drawable = DeviceUtils.getDevDrawable(context, info.deviceInfo);
                        holder1.itemIcon.setImageDrawable(drawable.devIcon);

                        // Any state other than OFFLINE selects the icon, so an online device shows
                        // it selected.
                        holder1.stateIcon.setSelected(drawable.state == DevConnectState.OFFLINE ? false : true);
                        // Only SYLAREX and SLAVE devices get the detailed status description.
                        if (info.deviceInfo.mMainType == DeviceMainType.SYLAREX || info.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            holder1.stateTv.setText(DeviceUtils.getDevStatusDescription(context, info.deviceInfo));
                        } else {
                            holder1.stateTv.setText(drawable.state == DevConnectState.OFFLINE
                                    ? R.string.text_offline : R.string.text_online);
                        }
                        // A camera with sub type 0, a doorbell or an RF315M device hides the state
                        // views with GONE. Other devices set them back to VISIBLE, since an
                        // earlier row may have hidden them in this holder.
                        if ((info.deviceInfo.mMainType == DeviceMainType.CAMERA && info.deviceInfo.mSubType == 0) ||
                                info.deviceInfo.mMainType == DeviceMainType.DOORBELL || info.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            holder1.stateIcon.setVisibility(View.GONE);
                            holder1.stateTv.setVisibility(View.GONE);
                        } else {
                            holder1.stateIcon.setVisibility(View.VISIBLE);
                            holder1.stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A device that no longer exists is reported offline, with its state views
                        // shown.
                        holder1.remoteName.setText(R.string.text_had_del_decive);
                        holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                        holder1.stateTv.setText(R.string.text_offline);
                        holder1.stateIcon.setSelected(false);
                        holder1.stateIcon.setVisibility(View.VISIBLE);
                        holder1.stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case MACRO:
                    // Casts the same holder object again, so these calls act on holder1.
                    if (info.macroInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(info.macroInfo.mName);
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(R.string.text_had_del_scene);
                    }
                    holder1.remoteName.setText(info.macroInfo.mName);
                    holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    // Macro rows keep the state views' space by using INVISIBLE.
                    holder1.stateIcon.setVisibility(View.INVISIBLE);
                    holder1.stateTv.setVisibility(View.INVISIBLE);

                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return quickInfos.size();
    }

    /**
     * Holder with icon, name and cloud icon; its constructor reads the adapter's context.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;

        public SceneViewHolder(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) view.findViewById(R.id.remote_name);
            cloudIcon = (ImageView) view.findViewById(R.id.cloud_icon);
        }
    }

    /**
     * Holder with icon, name, state text and state icon, each found by id in the row view.
     */
    public class SceneViewHolder2 extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        TextView stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) view.findViewById(R.id.remote_name);
            stateTv = (TextView) view.findViewById(R.id.online_state);
            stateIcon = (ImageView) view.findViewById(R.id.state_icon);
        }
    }
}
