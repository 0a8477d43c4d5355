/*
 * Lists MacroInfo scenes with a name, a description from SceneUtils and a check box, keeping
 * checked positions in a SparseBooleanArray. Tapping the row toggles the box. The box's listener
 * reports the position to OnItemClickListener and then updates the array, and binding restores the
 * box from the array.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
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
import com.sylarex.smartPartner.utils.SceneUtils;
import com.gl.MacroInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneListAdapter extends RecyclerView.Adapter<ChooseSceneListAdapter.MacroInfoHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<MacroInfo> datas = new ArrayList<>();
    private static final String TAG = "ChooseSceneListAdapter";
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Only checked positions are stored; a missing key reads as unchecked through get(position,
     * false).
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ChooseSceneListAdapter(Context mContext, List<MacroInfo> list, OnItemClickListener listener) {
        this.mContext = mContext;
        this.datas = list;
        this.listener = listener;
    }

    @Override
    public MacroInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_scene_list_item, parent, false);
        MacroInfoHolder holder = new MacroInfoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MacroInfoHolder holder, int position) {
        holder.sceneTv.setText(datas.get(position).mName);
        // The check listener is detached while the stored state is applied, so binding does not
        // call the listener.
        holder.sceneCheckBox.setOnCheckedChangeListener(null);
        holder.sceneCheckBox.setChecked(mCheckStates.get(position, false));
        holder.sceneCheckBox.setOnCheckedChangeListener(holder);
        holder.sceneDes.setText(SceneUtils.getSceneDescription(mContext, datas.get(position)));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /*
    暴露接口  用于更新CheckBox状态数据
     */
    public void setCheckedArray(SparseBooleanArray array) {
        // The given array becomes the live state and receives later check changes.
        mCheckStates.clear();
        mCheckStates = array;
    }


    class MacroInfoHolder extends ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView sceneTv;
        TextView sceneDes;
        ImageView sceneImg;
        CheckBox sceneCheckBox;
        RelativeLayout relativeLayout;

        public MacroInfoHolder(View view) {
            // The adapter's context goes to the shared ViewHolder base.
            super(mContext, view);
            sceneTv = view.findViewById(R.id.scene_name);
            sceneDes = view.findViewById(R.id.scene_des);
            sceneImg = view.findViewById(R.id.scene_icon);
            sceneCheckBox = view.findViewById(R.id.selected_icon);
            // The holder itself is the check listener, and bind reattaches it after applying the
            // stored state.
            sceneCheckBox.setOnCheckedChangeListener(this);
            relativeLayout = view.findViewById(R.id.relative_layout);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener is called with no null check, so the adapter needs a non-null one; it
            // runs before mCheckStates changes.
            listener.onItemCheck(getPosition(), isChecked);
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        public void onClick(View v) {
            // Toggling through setChecked fires onCheckedChanged, so row taps and direct box taps
            // share one path.
            sceneCheckBox.setChecked(!sceneCheckBox.isChecked());
        }
    }

    public interface OnItemClickListener {
        void onItemCheck(int pos, boolean isChecked);
    }
}
