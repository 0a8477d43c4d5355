/*
 * Renders PlugActRecord entries as history rows. Each row shows the record time split into a date
 * and a clock time, an on or off icon from the plug state, and a label for what triggered the
 * change. For plug-type hosts it also shows the name of the host held in GlobalVars.editHost.
 * Every row reads that same shared editHost, so it must be set before the list binds.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.PlugActRecord;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocketUserHistoryAdapter extends CommonAdapter<PlugActRecord> {
    private Context context;

    public SocketUserHistoryAdapter(Context context, List<PlugActRecord> datas) {
        super(context, R.layout.history_list_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, PlugActRecord item, int position) {
        // getActTime() is taken as seconds since the epoch. With this exact pattern the first 10
        // characters are the date and everything from index 11 is the time, so the two substrings
        // below depend on it.
        String date = TimeStamp2Date(Integer.toString(item.getActTime()), "yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_datetime, date.substring(0, 10));
        holder.setText(R.id.tv_hour, date.substring(11));
        // A plug state of 0 shows the off icon; any other value shows the on icon.
        if (item.getPlugState() == 0) {
            holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweroff_icon);
        } else {
            holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweron_icon);
        }

        // Control type 1 shows the controlling user's name, and types 2 to 6 show fixed labels.
        // Any other value leaves the text untouched.
        switch (item.getCtrlType()) {
            case 1:
                holder.setText(R.id.tv_soket_abcd, item.getCtrlUser());
                break;
            case 2:
                holder.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string.text_control_btn));
                break;
            case 3:
                holder.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string.text_control_delay));
                break;
            case 4:
                holder.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string.text_control_recyle));
                break;
            case 5:
                holder.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string.text_control_timing));
                break;
            case 6:
                holder.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string.text_control_thinker));
                break;
        }

        // Only the three plug device types set the host name here; for other types the field keeps
        // its existing text.
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
                holder.setText(R.id.tv_state_in_history, GlobalVars.editHost.mName);
                break;
            default:
                break;
        }
    }

    /**
     * The seconds are multiplied by 1000 for Date and formatted in the device's default time zone
     * and locale. A string that is not a number throws NumberFormatException.
     */
    public String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }
}
