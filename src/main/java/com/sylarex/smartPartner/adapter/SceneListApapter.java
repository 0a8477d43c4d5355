/*
 * Lists scenes through CommonAdapter, binding each MacroInfo's name and SceneUtils description.
 * Row taps and icon taps go to the two callbacks of the given listener. setEdit switches between
 * normal and edit modes and rebinds everything. In edit mode the icon is disabled. Delete mode
 * shows a selection mark whose state comes from mCheckStates, and sort mode hides that mark and
 * shakes each row when it is attached.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.smartPartner.enumdata.SceneEditType;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.gl.MacroInfo;
import com.yiyun.tz.R;

import java.util.List;

public class SceneListApapter extends CommonAdapter<MacroInfo> {
    private OnItemClickListener itemClickListener;
    private boolean isEdit;
    private Animation shake;
    private SceneEditType type;
    private Context context;
    /**
     * Keyed by the scene's mMacroId rather than by row position, so a check follows its scene if
     * rows move.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public SceneListApapter(Context context, List<MacroInfo> datas, OnItemClickListener itemClickListener) {
        super(context, R.layout.scene_list_item2, datas);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(com.sylarex.smartPartner.adapter.holder.ViewHolder holder, final MacroInfo macroInfo, final int position) {
        holder.setText(R.id.scene_name, macroInfo.mName);
        holder.setText(R.id.scene_des, SceneUtils.getSceneDescription(context, macroInfo));
        // Both listeners capture the position when the row is bound, so after the list changes
        // they rely on a rebind to report the right row.
        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.getView(R.id.scene_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerViewClick(v, position);
            }
        });
        if (isEdit) {
            holder.getView(R.id.scene_icon).setEnabled(false);
            if (type == SceneEditType.SCENE_DEL) {
                // An id missing from the map reads as unchecked.
                holder.getView(R.id.selected_icon).setSelected(mCheckStates.get(mDatas.get(position).mMacroId, false));
            }
        } else {
            holder.getView(R.id.scene_icon).setEnabled(true);
        }
    }

    public void setCheckStates(SparseBooleanArray mCheckStates) {
        this.mCheckStates = mCheckStates;
    }

    @Override
    public void onViewAttachedToWindow(com.sylarex.smartPartner.adapter.holder.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Mark visibility and the shake are applied on attach, not in convert, so rows scrolling
        // into view take the current mode.
        if (isEdit) {
            if (type == SceneEditType.SCENE_DEL) {
                holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
            }
            if (type == SceneEditType.SCENE_SORT) {
                holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                startAnima(holder.itemView);
            }
        } else {
            holder.getView(R.id.selected_icon).setVisibility(View.GONE);
        }
    }

    public void setEdit(boolean isEdit, SceneEditType type) {
        this.isEdit = isEdit;
        this.type = type;
        // Checks are kept only when the new type is SCENE_DEL; switching to any other type empties
        // them, so the next delete session starts with nothing checked.
        if (type != SceneEditType.SCENE_DEL) {
            mCheckStates.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag and leaves type and checks as they are; rows pick up the change only
     * on their next bind or attach.
     */
    public void setEditWithoutNotifyDataSetChanged(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onInnerViewClick(View view, int position);
    }

    private void startAnima(View v) {
        // The animation is loaded once and shared by every shaking row, and fillAfter keeps each
        // row at the animation's end state.
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        v.startAnimation(shake);
    }

}
