/*
 * Shows a list of AutoRuleInfo rules in a RecyclerView, one row per rule, with its time as two
 * padded numbers and its weekdays formatted by TimeUtils. The constructor keeps the caller's list
 * by reference and reads it by position, so changes to that list appear only after the adapter is
 * notified. Taps on the row and on its delete button go to one OnItemClickListener, together with
 * the row's current layout position.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.AutoRuleInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityListAdapter extends RecyclerView.Adapter<SecurityListAdapter.SecurityListHolder> {

    /**
     * The constructor replaces this empty list with its argument, so that argument must not be
     * null, since getItemCount calls size on it.
     */
    private List<AutoRuleInfo> datas = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public SecurityListAdapter(Context context, List<AutoRuleInfo> hostGroups, OnItemClickListener listener) {
        this.context = context;
        this.datas = hostGroups;
        this.listener = listener;
    }

    @Override
    public SecurityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_list_item_layout,parent,false);
        SecurityListHolder holder = new SecurityListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecurityListHolder holder, int position) {
        AutoRuleInfo info = datas.get(position);
        // Splits getTime() with /60 and %60 and pads each part to two digits with a leading zero.
        // For 485 this gives 8 and 5, so the text is 08:05. The first part is not wrapped, so 1500
        // shows 25:00.
        StringBuffer buffer = new StringBuffer();
        //时间
        if (info.getTime() / 60 < 10){
            buffer.append("0");
            buffer.append(info.getTime() / 60);
            buffer.append(":");
        }else {
            buffer.append(info.getTime() / 60);
            buffer.append(":");
        }
        if (info.getTime() % 60 < 10 ){
            buffer.append("0");
            buffer.append(info.getTime() % 60);
        }else buffer.append(info.getTime() % 60);
        holder.itemTime.setText(buffer.toString());

        // mWeek is cast to byte, so only its low eight bits reach formatWeek.
        holder.itemWeek.setText(TimeUtils.formatWeek((byte) info.mWeek, context));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up its views once and registers itself as the click handler for both the row layout
     * and the delete button; onClick tells the two apart by view id.
     */
    class SecurityListHolder extends ViewHolder implements  View.OnClickListener{

        LinearLayout itemLayout;

        Button deleteBtn;

        ImageView itemIcon;

        TextView itemName;

        TextView itemTime;

        TextView itemWeek;

        public SecurityListHolder(View itemView) {
            // The base ViewHolder constructor takes the adapter's context as well as the row view.
            super(context,itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            deleteBtn = (Button) itemView.findViewById(R.id.btn_del);
            itemIcon = (ImageView) itemView.findViewById(R.id.security_icon);
            itemName = (TextView)itemView.findViewById(R.id.item_name);
            itemTime = (TextView)itemView.findViewById(R.id.text_time);
            itemWeek = (TextView)itemView.findViewById(R.id.text_week);

            itemLayout.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_layout:
                    // getLayoutPosition gives the row's position as currently laid out, so it
                    // stays right if items shift. listener is called without a null check, so the
                    // constructor must be given one.
                    listener.OnItemClick(getLayoutPosition());
                    break;
                case R.id.btn_del:
                    listener.OnItemDelete(getLayoutPosition());
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemDelete(int position);
    }
}
