/*
 * Binds each PlugCycleArmInfo of a plug's cyclic timer list to a row: its repeat weekdays, its
 * start and end times as HH : MM, and an on/off switch image. For plug device kinds, the entry
 * with switch id 1 takes the edited host's name as its title. Tapping the switch sends a copy of
 * the entry with the on/off flag flipped to plugHandle, for the host in GlobalVars.editHost in the
 * current home, and changes the image only when the call returns 0.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.PlugCycleArmInfo;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Locale;

public class SocketCyaleAlarmAdapter extends CommonAdapter<PlugCycleArmInfo> {

    private Context context;

    public SocketCyaleAlarmAdapter(Context context, List<PlugCycleArmInfo> datas) {
        super(context, R.layout.cycletime_list_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final PlugCycleArmInfo item, final int position) {
         holder.setText(R.id.tv_repeat_datetime, TimeUtils.formatWeek(item.getWeek(), this.context));

        // The time is split by integer division, so Math.floor has no effect. A start of 75 gives
        // hour 1 and minute 75 - 60 = 15, shown as 01 : 15 with a space on each side of the colon.
        int startHour = (int) Math.floor(item.getStartTime() / 60);
        int startMinute = item.getStartTime() - startHour * 60;
        String dataStartTime = String.format(Locale.ENGLISH, "%02d", startHour) + " : "
                + String.format(Locale.ENGLISH, "%02d", startMinute);

        int endHour = (int) Math.floor(item.getEndTime() / 60);
        int endMinute = item.getEndTime() - endHour * 60;
        String dataEndTime = String.format(Locale.ENGLISH, "%02d", endHour) + " : "
                + String.format(Locale.ENGLISH, "%02d", endMinute);

        final byte onOff = item.getOnOff();
        // For the plug kinds, the entry with switch id 1 takes the host's name as its title and
        // blanks the socket name. Other entries and device kinds leave both views unchanged.
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            case PLUG_POWER:
            case PLUG:
            case PLUG_FOUR:
                if (item.getSwitchId() == 1) {
                    holder.setText(R.id.tv_repeattime_title, GlobalVars.editHost.mName);
                    holder.setText(R.id.tv_socket_name, "");
                }
                break;
            default:
                break;
        }

        holder.setText(R.id.start_time, dataStartTime);
        holder.setText(R.id.end_time, dataEndTime);

        // Only 0 and 1 set an image; any other value leaves the current background as it is.
        switch (onOff) {
            case 0:
                holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
                break;
            case 1:
                holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_on);
                break;
        }


        holder.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the value stored in item, so 0 becomes 1 and any nonzero value becomes 0.
                int on_off = item.getOnOff() == 0x00 ? 0x01 : 0x00;
                // Every field except on/off is copied from item, so the request changes only that
                // flag.
                PlugCycleArmInfo set = new PlugCycleArmInfo(item.getSwitchId(), (byte) on_off,
                        item.getOnTimer(), item.getOffTimer(), item.getFinalState(), item.getWeek(),
                        item.getStartTime(), item.getEndTime(), item.getName());

                // A return of 0 is treated as success; item itself is not updated here, only the
                // switch background shows the new state until the list is reloaded.
                if (GlobalVars.soLib.plugHandle.plugCycleArmSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, set) == 0) {
                    holder.getView(R.id.cb_switch).setBackgroundResource(
                            on_off == 0x01 ? R.drawable.ios7_switch_on : R.drawable.ios7_switch_off);
                }
            }
        });
    }
}
