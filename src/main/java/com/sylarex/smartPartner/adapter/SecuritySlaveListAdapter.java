/*
 * Lists SecurityDevice entries by name, each with a checkbox whose checked state is kept per
 * position in a SparseBooleanArray. Binding restores a row's box from that array, and any change
 * of the box writes the new state back and reports it to the listener, so checked rows survive
 * view recycling. Whether the boxes are shown and clickable is read from isCheckable at the moment
 * each holder is built.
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
import com.sylarex.smartPartner.been.SecurityDevice;
import com.yiyun.tz.R;

import java.util.List;

public class SecuritySlaveListAdapter extends RecyclerView.Adapter<SecuritySlaveListAdapter.SlaveActionChooseHolder> {

    private static final String TAG = "SecuritySlaveLis";

    private List<SecurityDevice> devices;
    private Context mcontext;
    private OnItemClickListener clickListener;

    private boolean isCheckable = true;

    /**
     * Holds only checked positions: a check stores true and an uncheck deletes the key, so a
     * missing key reads as false in onBindViewHolder.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public SecuritySlaveListAdapter(Context mcontext, OnItemClickListener clickListener, List<SecurityDevice> devices) {
        this.mcontext = mcontext;
        this.clickListener = clickListener;
        this.devices = devices;
    }


    /**
     * Clears the array held so far, then keeps the given one by reference; later check changes are
     * written into the caller's array.
     */
    public void setCheckedArray(SparseBooleanArray checkedArray){
        mCheckStates.clear();
        this.mCheckStates = checkedArray;
    }

    //设置是否多选
    public void setCheckable(boolean checkable) {
        // Only holders created after this call use the new value, because the holder constructor
        // reads it once; rows already built keep their visibility and clickability.
        isCheckable = checkable;
    }



    @NonNull
    @Override
    public SlaveActionChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_device_item_layout, parent, false);
        return new SlaveActionChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlaveActionChooseHolder holder, int position) {
        SecurityDevice device = devices.get(position);
        holder.remoteName.setText(device.deviceInfo.mName);
        // setChecked fires onCheckedChanged whenever the value differs from what the recycled view
        // showed, so the listener can also be called during binding, not only on taps.
        holder.selectedIcon.setChecked(mCheckStates.get(position,false));

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class SlaveActionChooseHolder extends ViewHolder implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

        RelativeLayout itemLayout;

        ImageView itemIcon;

        TextView remoteName;

        CheckBox selectedIcon;

        public SlaveActionChooseHolder(View itemView) {
            super(mcontext, itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_slave_info);
            itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            remoteName = (TextView) itemView.findViewById(R.id.item_name);
            selectedIcon = (CheckBox) itemView.findViewById(R.id.selected_icon);

            // The rl_select view and the whole item view get this listener too, but onClick only
            // toggles for a view whose id is rl_slave_info.
            itemView.findViewById(R.id.rl_select).setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            selectedIcon.setOnCheckedChangeListener(this);

            // These calls come after setOnClickListener, which itself makes a view clickable; in
            // the other order they would be undone. When isCheckable is false, the box is hidden
            // and neither the box nor the info row takes clicks.
            selectedIcon.setClickable(isCheckable);
            itemLayout.setClickable(isCheckable);
            if (isCheckable == false){
                selectedIcon.setVisibility(View.GONE);
            }else {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_slave_info) {
                // Flipping the box here triggers onCheckedChanged, which updates mCheckStates and
                // the listener.
                selectedIcon.setChecked(!selectedIcon.isChecked());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: " + "onItemCheck" );
            if (clickListener != null){
                // The listener is told before mCheckStates changes, so reading the array inside
                // the callback still shows the old state.
                clickListener.onItemCheckedChange(getPosition(),isChecked);
            }
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCheckedChange(int position, boolean isChecked);
    }

}
