/*
 * Shows each location accessory with its latest in-home state and the member bound to it. convert
 * looks up the LocationPartState in GlobalVars.partStates whose mMd5 equals the device's. It then
 * builds a line with the device name and either an unknown status or at-home or left plus a time;
 * setPartState(true) forces the unknown status for every row. Finally it finds the MemberInfo
 * whose mAccessory equals the device mMd5 and shows an admin label, a note or the account. Members
 * come from the constructor or from setMembers.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;
import com.gl.LocationPartState;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationPartAdapter extends CommonAdapter<DeviceInfo> {
    /**
     * Searched by getMember on each bind; replaced by setMembers.
     */
    private List<MemberInfo> members;
    /**
     * Starts false; when true, every row shows the unknown status whatever the state list holds.
     */
    private boolean isOffline;

    public LocationPartAdapter(Context context, List<DeviceInfo> data, List<MemberInfo> members) {
        super(context, R.layout.part_list_item_layout, data);
        this.members = members;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo item, int position) {
        //设置名称
        LocationPartState state = getPartState(item);
        StringBuilder builder = new StringBuilder();
        builder.append(item.mName);
        builder.append("   ");
        // A missing state or the offline flag gives the unknown text and the offline image.
        if (state == null || isOffline) {
            builder.append(mContext.getResources().getString(R.string.text_slave_status_not_known));
            holder.setImageResource(R.id.part_img, R.drawable.location_part_offline);
        } else {
            builder.append(mContext.getResources().getString(R.string.text_slave_status));
            if (state.mInHome) {
                builder.append(mContext.getResources().getString(R.string.text_at_home));
                holder.setImageResource(R.id.part_img, R.drawable.part_state_at_home);
            } else {
                builder.append(mContext.getResources().getString(R.string.text_part_leave));
                holder.setImageResource(R.id.part_img, R.drawable.part_detial_logo);
            }
            String stateT = formatDateStr(state.mTime);
            builder.append("  ");
            // The formatted string is "yyyy-MM-dd HH:mm", so characters 5 to 15 drop the year and
            // keep month, day, hour and minute.
            builder.append(stateT.substring(5,16));
        }
        holder.setText(R.id.text_part_info, builder.toString());
        //设置绑定用户
        MemberInfo member = getMember(item);
        StringBuilder memberStr = new StringBuilder();
        if (member == null) {
            memberStr.append(mContext.getResources().getString(R.string.text_no_loc_base));
        } else {
            // A member whose account is the logged-in user's is labelled admin, with the account
            // in parentheses.
            if (TextUtils.equals(member.mAccount, GlobalVars.soLib.mApi.getCurUsername())) {
                memberStr.append(mContext.getResources().getString(R.string.text_admin_account));
                memberStr.append("(");
                memberStr.append(member.mAccount);
                memberStr.append(")");
            } else {
                // Without a note the bare account is shown; with one, the text reads
                // "note(account)".
                if (TextUtils.isEmpty(member.mNote)) {
                    memberStr.append(member.mAccount);
                } else {
                    memberStr.append(member.mNote);
                    memberStr.append("(");
                    memberStr.append(member.mAccount);
                    memberStr.append(")");
                }
            }

        }
        holder.setText(R.id.text_bind_nember, memberStr.toString());

    }

    /**
     * Replaces the list without refreshing rows; they show the new members when rebound.
     */
    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    /**
     * Turns a time in Unix seconds into text in a fixed GMT+08:00 zone, regardless of the phone's
     * own zone.
     */
    private String formatDateStr(int mTime) {
        //转换为北京时间:
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // Widened to long before multiplying, since seconds times 1000 exceed the int range for
        // present-day times.
        long time = (long) mTime * 1000;
        String formatStr = sdf.format(new Date(time));
        Log.e("LocationPartAdapter", " time:" + formatStr + " mTime:" + mTime + " stateT:" + time);

        return formatStr;
    }


    /**
     * Linear scan that returns the first state with a matching mMd5, or null when none matches.
     */
    private LocationPartState getPartState(DeviceInfo dev) {
        for (LocationPartState state : GlobalVars.partStates) {
            if (state.mMd5.equals(dev.mMd5)) {
                return state;
            }
        }
        return null;
    }

    /**
     * Rows must be rebound for the flag to take effect.
     */
    public void setPartState(boolean offline) {
        isOffline = offline;
    }

    /**
     * Linear scan that returns the first member whose mAccessory equals the device mMd5, or null.
     */
    private MemberInfo getMember(DeviceInfo dev) {
        for (MemberInfo member : members) {
            Log.e("LocationPartAdapter","devName: "+dev.mName+ " part:"+member.mAccessory + " devMd5:"+dev.mMd5);
            if (member.mAccessory.equals(dev.mMd5)) {
                Log.e("LocationPartAdapter","devName: "+dev.mName);
                return member;
            }
        }
        return null;
    }
}
