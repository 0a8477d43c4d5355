/*
 * Shows the shared scene list as rows to choose from. Each row has the scene's name, a filled or
 * empty circle driven by mAutoOn, and an icon that Glide loads from a drawable name. The data is
 * the list in GlobalVars.macroInfoList itself. The context used for binding is captured when a
 * holder is created.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.MacroInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SceneChooseListAdapter extends RecyclerView.Adapter<SceneChooseListAdapter.SceneChooseListHolder> {

    private Context context;
    /**
     * The constructor replaces this with the GlobalVars list itself, so rows reflect that shared
     * list, and it must be non-null once the adapter is measured.
     */
    private List<MacroInfo> datas = new ArrayList<>();
    /**
     * These are drawable names, not resource ids; onBindViewHolder builds an android.resource URI
     * from one of them.
     */
    private String[] typeImg = new String[]{"scene_gohome", "scene_leavehome", "scene_getup",
            "scene_sleep", "scene_eat", "scene_work", "scene_sports", "scene_film", "scene_music",
            "scene_visitor", "scene_reading", "scene_shading", "scene_relax", "scene_recreation",
            "scene_meeting", "scene_purift", "scene_arefaction", "scene_humidification",
            "scene_cool", "scene_heat", "scene_wind", "scene_clean", "scene_lighton",
            "scene_lightoff"};

    public SceneChooseListAdapter() {
        datas = GlobalVars.macroInfoList;
    }

    @NonNull
    @Override
    public SceneChooseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SceneChooseListHolder holder;
        holder = new SceneChooseListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item,
                        parent, false), parent.getContext());
        // Stored here because onBindViewHolder needs a context, and RecyclerView always creates a
        // holder before binding it.
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SceneChooseListHolder holder, int position) {
        holder.remoteName.setText(datas.get(position).mName);
        // Both branches set the drawable, so a recycled row never keeps the previous scene's
        // selection circle.
        if (datas.get(position).mAutoOn) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_sel));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_normal));
        }
        // The icon is picked by row position, not by scene, and typeImg has 24 entries, so a 25th
        // scene starts again from the first icon.
        Glide.with(context).load("android.resource://com.sylarex.thinker/drawable/" + typeImg[position % typeImg.length])
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.itemIcon);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared scene list at the moment of the call.
        return datas.size();
    }

    class SceneChooseListHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        ImageView selectIcon;

        public SceneChooseListHolder(View view, Context mcontext) {
            super(mcontext, view);
            itemIcon = view.findViewById(R.id.item_icon);
            remoteName = view.findViewById(R.id.item_name);
            selectIcon = view.findViewById(R.id.selected_icon);
        }
    }

}
