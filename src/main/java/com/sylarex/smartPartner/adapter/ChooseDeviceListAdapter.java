/*
 * Shows DeviceInfo entries as rows with a check box and tracks which positions are checked in a
 * SparseBooleanArray. Each holder listens to its check box and reports every change to the
 * OnItemClickListener with the row position before recording it. Tapping the rl_slave_info area
 * toggles the box, which goes through the same path. onBindViewHolder reads the recorded state
 * back so recycled rows show the stored mark.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class ChooseDeviceListAdapter extends RecyclerView.Adapter<ChooseDeviceListAdapter.DeviceChooseHolder> {
    private Context mcontext;
    private static final String TAG = "ChooseDeviceListAdapter";
    private OnItemClickListener clickListener;
    private List<DeviceInfo> devices;
    /**
     * Applied once per holder, in its constructor, as the check box's clickable flag.
     */
    private boolean isCheckable = true;
    /**
     * Maps position to checked; only checked positions are stored and unchecked ones are deleted,
     * so get(position, false) reads a missing key as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ChooseDeviceListAdapter(Context mcontext, OnItemClickListener clickListener
            , List<DeviceInfo> devices) {
        this.mcontext = mcontext;
        this.clickListener = clickListener;
        this.devices = devices;
    }

    /**
     * The passed array becomes the live state; later check changes are written into it, so the
     * caller's reference sees them.
     */
    public void setCheckedArray(SparseBooleanArray array) {
        mCheckStates.clear();
        mCheckStates = array;
    }

    @Override
    public DeviceChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_device_item_layout, parent, false);
        DeviceChooseHolder holder = new DeviceChooseHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceChooseHolder holder, int position) {
        final DeviceInfo deviceInfo = devices.get(position);
        // A null entry is drawn with the deleted-device text and the launcher icon.
        if (deviceInfo != null) {
            holder.remoteName.setText(deviceInfo.mName);
            holder.itemIcon.setImageDrawable(DeviceUtils.getDevDrawable(mcontext, deviceInfo).devIcon);
        } else {
            holder.remoteName.setText(R.string.text_had_del_decive);
            holder.itemIcon.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.ic_launcher));
        }
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        ImageView itemIcon;
        TextView remoteName;
        CheckBox selectedIcon;
        RelativeLayout relativeLayout;

        public DeviceChooseHolder(View view) {
            // Hands the adapter's context to the shared ViewHolder base, so holders are created
            // only from inside this adapter.
            super(mcontext, view);
            itemIcon = view.findViewById(R.id.item_icon);
            remoteName = view.findViewById(R.id.item_name);
            selectedIcon = view.findViewById(R.id.selected_icon);
            view.findViewById(R.id.rl_select).setOnClickListener(this);
            view.setOnClickListener(this);
            selectedIcon.setOnCheckedChangeListener(this);
            selectedIcon.setClickable(isCheckable);
            relativeLayout = view.findViewById(R.id.rl_slave_info);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks on rl_select and on the row view also arrive here, but only the rl_slave_info
            // id changes the check box.
            switch (v.getId()) {
                case R.id.rl_slave_info:
                    Log.e(TAG, "onClick: onIconClick");
                    selectedIcon.setChecked(!selectedIcon.isChecked());
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: onItemCheck");
            if (clickListener != null) {
                // The listener hears the change before mCheckStates is updated, so reading the
                // array from inside the callback still shows the old state.
                clickListener.onItemCheckedChange(getPosition(), isChecked);
            }
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemCheckedChange(int pos, boolean isChecked);
    }
}
