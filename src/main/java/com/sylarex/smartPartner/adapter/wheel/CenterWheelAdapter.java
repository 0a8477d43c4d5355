/*
 * Supplies the center column of a wheel picker: each string from the base adapter's list mList is
 * shown in a wheel_center_item row, and inflated rows are reused through a holder stored as the
 * view tag.
 */
package com.sylarex.smartPartner.adapter.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.yiyun.tz.R;

public class CenterWheelAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    public CenterWheelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        LeftWheelAdapter.ViewHolder viewHolder;
        // Only a fresh row is inflated and tagged. A recycled row must already carry a
        // LeftWheelAdapter holder, because the cast below expects that type.
        if(convertView==null){
            viewHolder = new LeftWheelAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wheel_center_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LeftWheelAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder{
        TextView textView;
    }
}
