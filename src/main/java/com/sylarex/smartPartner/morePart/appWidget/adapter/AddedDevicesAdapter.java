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

import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.List;

/**
 * RecyclerView adapter that always presents 16 cells. The first datas.size() cells show an added
 * device with a delete button and a long-press handler. The remaining cells are empty
 * placeholders. getItemViewType picks the cell kind from the position, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills in only the device cells.
 */
public class AddedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE1 = 1;
    private static final int VIEW_TYPE2 = 2;
    private Context context;
    private List<WidgetDevInfo> datas;
    private OnItemClickListener itemClickListener;

    public AddedDevicesAdapter(Context context, List<WidgetDevInfo> datas, OnItemClickListener itemClickListener) {
        this.context = context;
        this.datas = datas;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_TYPE1 falls back to the empty placeholder layout.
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
        // Placeholder holders need no binding, because their layout is static.
        if (holder instanceof AddedDevicesAdapter.MainViewHolder) {
            AddedDevicesAdapter.MainViewHolder vh = (AddedDevicesAdapter.MainViewHolder) holder;
            vh.nameTv.setText(datas.get(position).devInfo.name);
            vh.iconImgV.setImageResource(WidgetUtil.getDevDrawable(context, datas.get(position).devInfo, false));
            vh.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the cell was bound; the listener maps it
                    // back to datas.
                    itemClickListener.onInnerClick(position);
                }
            });
            vh.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no ordinary click is fired after
                    // it.
                    return true;
                }
            });
            // Each device cell gets the translucent icon background and a hidden state icon on
            // every bind, which also resets recycled holders.
            vh.iconImgV.setBackgroundResource(R.drawable.translucent);
            vh.stateImgV.setVisibility(View.GONE);
        }
    }


    /**
     * Example with three devices: positions 0 to 2 return VIEW_TYPE1 and positions 3 to 15 return
     * VIEW_TYPE2. If datas is empty, all 16 cells are placeholders.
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
        // The count is fixed, so if the list holds more than 16 entries, only the first 16 are
        // shown.
        return 16;
    }


    /**
     * Uses the item_widget_added_scene_set layout and caches its child views, so binding does not
     * repeat the findViewById calls.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconImgV, stateImgV, delBtn;
        RelativeLayout itemLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name);
            iconImgV = itemView.findViewById(R.id.icon);
            stateImgV = itemView.findViewById(R.id.state_icon);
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
     * onInnerClick comes from the delete button and onLongClick from a long press on the whole
     * cell.
     */
    public interface OnItemClickListener {
        void onInnerClick(int position);

        void onLongClick(int position);
    }

}
