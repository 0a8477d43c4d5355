/*
 * Binds a list of ControlBtnInfo entries to RecyclerView rows that show a device or scene (macro)
 * name with an icon. onCreateViewHolder inflates home_quick_control_item and wraps it in a
 * SceneViewHolder. onBindViewHolder takes the entry at the row's position and fills the holder
 * according to info.quickInfo.mType. When the linked device or macro is null, the row shows a
 * deleted-item text instead of a name. A second holder type, SceneViewHolder2, also carries an
 * online-state icon and text derived from DeviceUtils.getDevDrawable, and the constructor's list
 * is kept by reference, so its current size is the item count.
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
 * Adapter for rows built from home_quick_control_item; both holder classes are inner classes that
 * read this adapter's context.
 */
public class HomeQuickControlBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeQuickControlBtnAdap";
    private Context context;
    /**
     * Entries to display; the list is not copied, so changes made by its owner show up on the next
     * bind or count.
     */
    private List<ControlBtnInfo> quickInfos;

    public HomeQuickControlBtnAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, with attachToRoot false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_quick_control_item, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes straight into quickInfos, so the list and the item count must agree
        // when a row is bound.
        ControlBtnInfo info = quickInfos.get(position);
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder holder1 = (SceneViewHolder) holder;
            // Reset on every bind to the same value the field starts with.
            holder1.tag = 1;
            // DEVICE and MACRO entries are filled in this branch; other types keep whatever text and
            // icon the recycled holder last showed.
            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        holder1.remoteName.setText(info.deviceInfo.mName);
                        // getDevDrawable returns both an icon and a connection state; this holder
                        // uses just the icon.
                        holder1.itemIcon.setImageDrawable(DeviceUtils.getDevDrawable(context, info.deviceInfo).devIcon);
                    } else {
                        // The entry points to a device that no longer exists, so a deleted-device
                        // text and the launcher icon stand in.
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
                    // The macro icon is set whether or not the macro still exists; only the name
                    // changes in the deleted case.
                    holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    break;
            }
        }else{
            // Holder with state views: the same DEVICE and MACRO cases also fill the state icon
            // and state text.
            SceneViewHolder2 holder1 = (SceneViewHolder2) holder;
            // The icon is disabled, unclickable and unfocusable, so it takes no touch or focus of
            // its own.
            holder1.itemIcon.setEnabled(false);
            holder1.itemIcon.setClickable(false);
            holder1.itemIcon.setFocusable(false);

            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        holder1.remoteName.setText(info.deviceInfo.mName);

                        DevDrawableAndStateInfo drawable = DeviceUtils.getDevDrawable(context, info.deviceInfo);
                        holder1.itemIcon.setImageDrawable(drawable.devIcon);

                        // Selected marks any state other than OFFLINE; for example an ONLINE
                        // device gives setSelected(true).
                        holder1.stateIcon.setSelected(drawable.state == DevConnectState.OFFLINE ? false : true);
                        // SYLAREX and SLAVE devices get a detailed status text, the rest only
                        // online or offline.
                        if (info.deviceInfo.mMainType == DeviceMainType.SYLAREX || info.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            holder1.stateTv.setText(DeviceUtils.getDevStatusDescription(context, info.deviceInfo));
                        } else {
                            holder1.stateTv.setText(drawable.state == DevConnectState.OFFLINE
                                    ? R.string.text_offline : R.string.text_online);
                        }
                        // Cameras with sub type 0, doorbells and RF315M devices hide both state
                        // views with GONE. Every other device sets them VISIBLE again, which a
                        // recycled holder needs after it showed one of the hidden kinds.
                        if ((info.deviceInfo.mMainType == DeviceMainType.CAMERA && info.deviceInfo.mSubType == 0) ||
                                info.deviceInfo.mMainType == DeviceMainType.DOORBELL ||
                                info.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            holder1.stateIcon.setVisibility(View.GONE);
                            holder1.stateTv.setVisibility(View.GONE);
                        } else {
                            holder1.stateIcon.setVisibility(View.VISIBLE);
                            holder1.stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A deleted device is shown as offline, with its state views forced
                        // visible.
                        holder1.remoteName.setText(R.string.text_had_del_decive);
                        holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                        holder1.stateTv.setText(R.string.text_offline);
                        holder1.stateIcon.setSelected(false);
                        holder1.stateIcon.setVisibility(View.VISIBLE);
                        holder1.stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case MACRO:
                    if (info.macroInfo != null) {
                        holder1.remoteName.setText(info.macroInfo.mName);
                    } else {
                        holder1.remoteName.setText(R.string.text_had_del_scene);
                    }
                    holder1.remoteName.setText(info.macroInfo.mName);
                    holder1.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    // INVISIBLE keeps the space of the state views in macro rows, whereas GONE in
                    // the device case collapses it.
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
     * Holder with a name and an icon; it passes the adapter's context to the base ViewHolder.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        /**
         * Set to 1 here and again on every bind in onBindViewHolder.
         */
        int tag = 1;

        public SceneViewHolder(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) view.findViewById(R.id.remote_name);
        }
    }
    /**
     * Holder that adds the state text (online_state) and the state icon (state_icon), looked up in
     * the same row view.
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
