package com.sylarex.smartPartner.morePart.appWidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.List;

/**
 * RecyclerView adapter that always shows 16 cells. The first datas.size() cells show an added
 * scene, with its name, an icon from WidgetUtil.getSceneDrawable, a delete button and a long-press
 * handler. Later cells show an empty placeholder. getItemViewType picks the cell kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only scene cells.
 */
public class AddedSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE1 = 1;
    private static final int VIEW_TYPE2 = 2;
    private Context context;
    private List<CloundSceneInfo> datas;
    private OnItemClickListener itemClickListener;

    public AddedSceneAdapter(Context context, List<CloundSceneInfo> datas, OnItemClickListener itemClickListener) {
        this.context = context;
        this.datas = datas;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Anything but VIEW_TYPE1 gets the empty placeholder layout.
        if (viewType == VIEW_TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_widget_added_scene_set, parent, false);
            vh = new MainViewHolder(view);
        } else {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_widget_empty, parent, false);
            vh = new TempHolder(mView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Placeholder cells have static content and are skipped.
        if (holder instanceof AddedSceneAdapter.MainViewHolder) {
            MainViewHolder vh = (MainViewHolder) holder;
            vh.nameTv.setText(datas.get(position).name);
            // Unlike the device adapters, no background or state icon is reset here; only the
            // name, icon and listeners are bound.
            vh.iconImgV.setImageResource(WidgetUtil.getSceneDrawable(datas.get(position), false));
            vh.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onInnerClick(position);
                }
            });
            vh.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongClick(position);
                    // Returning true stops a normal click from following the long press.
                    return true;
                }
            });
        }
    }


    /**
     * Example with five scenes: positions 0 to 4 are scene cells and 5 to 15 are placeholders.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < datas.size()) {
            return VIEW_TYPE1;
        } else {
            return VIEW_TYPE2;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed grid size, so entries past index 15 in datas never appear.
        return 16;
    }


    /**
     * Holder for scene cells. It has no state icon field, because this adapter never touches one.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconImgV, delBtn;
        RelativeLayout itemLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name);
            iconImgV = itemView.findViewById(R.id.icon);
            delBtn = itemView.findViewById(R.id.del_btn);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

    class TempHolder extends RecyclerView.ViewHolder {
        ImageView emptyImgV;

        public TempHolder(View itemView) {
            super(itemView);

            emptyImgV = itemView.findViewById(R.id.empty_icon);
        }
    }

    /**
     * onInnerClick is raised by the delete button and onLongClick by a long press on the cell.
     */
    public interface OnItemClickListener {
        void onInnerClick(int position);

        void onLongClick(int position);
    }

}
