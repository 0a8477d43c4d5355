/*
 * Lists timed arming rules (AutoRuleInfo). Each row shows the mode's name and icon, the time as
 * HH:MM, and the weekdays from TimeUtils.formatWeek. The holder builds rows from the item layout
 * and passes taps on the item layout, with the row's layout position, to the OnItemClickListener
 * given to the constructor.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.AutoRuleInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时布撤防
 */
public class TimingSecurityAdapter extends RecyclerView.Adapter<TimingSecurityAdapter.SecurityListHolder> {
    private Context context;
    private List<AutoRuleInfo> datas = new ArrayList<>();
    private OnItemClickListener listener;

    public TimingSecurityAdapter(Context context, List<AutoRuleInfo> datas, OnItemClickListener listener) {
        this.context = context;
        // The caller's list replaces the empty default, so rows follow that list.
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public SecurityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timing_alarm_layout, parent, false);
        return new SecurityListHolder(view);
    }

    @Override
    public void onBindViewHolder(SecurityListHolder holder, int position) {
        AutoRuleInfo timingSafe = datas.get(position);
        // Each known mode sets both name and icon; any other mode sets neither.
        switch (timingSafe.mMode) {
            case HOME://在家布防
                holder.itemName.setText(context.getResources().getString(R.string.text_at_home_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.alarm_at_home_select);
                break;
            case NIGHT://夜间布防
                holder.itemName.setText(context.getResources().getString(R.string.text_night_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.alarm_at_night_select);
                break;
            case LEAVE://离家布防
                holder.itemName.setText(context.getResources().getString(R.string.text_go_out_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.alarm_go_out_select);
                break;
            case DISARM://撤防
                holder.itemName.setText(context.getResources().getString(R.string.text_disarm));
                holder.itemIcon.setBackgroundResource(R.drawable.alarm_disalarm_select);
                break;
            default:
                break;
        }
        StringBuffer timeText = new StringBuffer();
        // getTime() is split as minutes: hours = time / 60 and minutes = time % 60, each padded to
        // two digits. Example: 485 gives 8 and 5, written as 08:05, and 750 gives 12:30.
        if(timingSafe.getTime()/60<10){
            timeText.append("0");
            timeText.append(timingSafe.getTime()/60);
            timeText.append(":");
        }else{
            timeText.append(timingSafe.getTime()/60);
            timeText.append(":");
        }

        // Only values below 10 get the leading zero, so 5 becomes 05 while 30 stays 30.
        if(timingSafe.getTime()%60<10){
            timeText.append("0");
            timeText.append(timingSafe.getTime()%60);
        }else{
            timeText.append(timingSafe.getTime()%60);
        }
        holder.itemTime.setText(timeText.toString());
        // mWeek is narrowed to a byte before formatting, so only its low 8 bits reach formatWeek.
        holder.itemWeek.setText(TimeUtils.formatWeek((byte) timingSafe.mWeek,context));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SecurityListHolder extends ViewHolder implements View.OnClickListener {
        RelativeLayout itemLayout;
        ImageView itemIcon;
        TextView itemName;
        TextView itemTime;
        TextView itemWeek;

        public SecurityListHolder(View itemView) {
            super(context, itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            itemIcon = (ImageView) itemView.findViewById(R.id.security_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemTime = (TextView) itemView.findViewById(R.id.text_time);
            itemWeek = (TextView) itemView.findViewById(R.id.text_week);

            // The listener is set once per holder, not on each bind, so the position is read at
            // click time.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    // This calls the constructor's listener with the row's current layout
                    // position.
                    listener.OnItemClick(getLayoutPosition());
                    break;
            }
        }
    }

    //声明接口
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
