package com.sylarex.smartPartner.morePart.appWidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.List;

/**
 * RecyclerView adapter with a single row kind: each WidgetDevInfo becomes one row with a name, an
 * icon, a delete button and a long-press handler. There are no placeholders, and the item count
 * follows datas.size().
 */
public class AddedDevicesAdapter2 extends RecyclerView.Adapter<AddedDevicesAdapter2.MainViewHolder> {
    private Context context;
    private List<WidgetDevInfo> datas;
    private OnItemClickListener itemClickListener;

    public AddedDevicesAdapter2(Context context, List<WidgetDevInfo> datas, OnItemClickListener itemClickListener) {
        this.context = context;
        this.datas = datas;
        this.itemClickListener = itemClickListener;
    }

    /**
     * viewType is ignored because the adapter has one layout.
     */
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainViewHolder vh;
        View view = LayoutInflater.from(context).inflate(R.layout.item_widget_added_device, parent, false);
        vh = new MainViewHolder(view);
        return vh;
    }

    /**
     * The name and icon come from the entry's devInfo. The icon background and hidden state icon
     * are reset on every bind, so recycled rows match fresh ones.
     */
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        holder.nameTv.setText(datas.get(position).devInfo.name);
        holder.iconImgV.setImageResource(WidgetUtil.getDevDrawable(context, datas.get(position).devInfo, false));
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the listener.
                itemClickListener.onInnerClick(position);
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemClickListener.onLongClick(position);
                // true marks the long press as handled.
                return true;
            }
        });
        holder.iconImgV.setBackgroundResource(R.drawable.translucent);
        holder.stateImgV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Changes to datas appear only after the adapter is notified.
        return datas.size();
    }

    /**
     * Same fields as the grid adapter's holder, but itemLayout is a LinearLayout, matching
     * item_widget_added_device.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconImgV, stateImgV, delBtn;
        LinearLayout itemLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name);
            iconImgV = itemView.findViewById(R.id.icon);
            stateImgV = itemView.findViewById(R.id.state_icon);
            delBtn = itemView.findViewById(R.id.del_btn);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

    /**
     * Delete taps arrive through onInnerClick and long presses through onLongClick, each with the
     * row position.
     */
    public interface OnItemClickListener {
        void onInnerClick(int position);

        void onLongClick(int position);
    }

}
