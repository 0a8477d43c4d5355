/*
 * Binds scenes (MacroInfo) into a shared item layout through CommonAdapter. Each row shows the
 * scene name and an icon chosen by mAutoOn, and rows shake while edit mode is on.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.MacroInfo;
import com.yiyun.tz.R;

import java.util.List;

public class SceneManageListApapter extends CommonAdapter<MacroInfo> {
    private boolean isEdit;
    private Animation shake;
    private Context context;

    public SceneManageListApapter(Context context, List<MacroInfo> datas) {
        super(context, R.layout.item_home_scene_view, datas);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, MacroInfo macro, int position) {
        holder.setText(R.id.sceneName, macro.mName);
        holder.setImageResource(R.id.sceneIcon, macro.mAutoOn ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);
        // Binding starts or stops the shake to match isEdit, so the full refresh in setEdit
        // switches every visible row at once.
        if (isEdit) {
            startAnima(holder.itemView);
        } else {
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rows that come back on screen while editing shake as well.
        if (isEdit) {
            startAnima(holder.itemView);
        }
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    private void startAnima(View holder) {
        if (shake == null) {
            // The animation is loaded on first use with the row view's context and reused for
            // every row; fillAfter keeps its final frame.
            shake = AnimationUtils.loadAnimation(holder.getContext(), R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.startAnimation(shake);
    }

}
