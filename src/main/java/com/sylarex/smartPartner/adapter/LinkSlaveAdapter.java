/*
 * Lists five fixed rows followed by one row per DeviceInfo in the data. getItemCount adds five to
 * the data size. onBindViewHolder maps positions 0 to 4 to fixed texts and icons, and a position p
 * from 5 up to device p − 5. setPositionAndEvent records the chosen row and its in or leave text,
 * which onBindViewHolder uses for the check mark and the event text. convert has an empty body
 * because binding is done in onBindViewHolder.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class LinkSlaveAdapter extends CommonAdapter<DeviceInfo> {
    /**
     * -1 matches no row, so no check mark shows until setPositionAndEvent is called.
     */
    private int choosePositon = -1;
    /**
     * Null until setPositionAndEvent resolves the in or leave string.
     */
    private String mEvent;

    public LinkSlaveAdapter(Context context, List<DeviceInfo> data) {
        super(context, R.layout.part_condition_item_layout, data);
    }

    @Override
    public int getItemCount() {
        // With no devices the fixed rows are not shown either; with 3 devices the count is 8.
        if (super.getItemCount() == 0) {
            return 0;
        } else
            return super.getItemCount() + 5;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (choosePositon == position) {
            holder.getView(R.id.chose_logo).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chose_logo).setVisibility(View.GONE);
        }
        // Indices 0 to 4, and -1 when nothing is chosen, are fixed entries that carry no in or out
        // event text; rows that are not chosen are cleared, so a recycled row drops old text.
        if (choosePositon < 5 || choosePositon != position) {
            holder.setText(R.id.part_state, "");
        } else if (choosePositon == position) {
            holder.setText(R.id.part_state, mEvent);
        }
        //设置名称
        switch (position) {
            case 0:
                holder.setText(R.id.part_name, R.string.text_all_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_many_body);
                break;
            case 1:
                holder.setText(R.id.part_name, R.string.text_all_part_leave);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_many_body);
                break;
            case 2:
                holder.setText(R.id.part_name, R.string.text_some_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_somebody);
                break;
            case 3:
                holder.setText(R.id.part_name, R.string.text_some_part_leave);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_somebody);
                break;
            case 4:
                holder.setText(R.id.part_name, R.string.text_some_and_or_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_nobody);
                break;
            default:
                // Device rows are offset by the five fixed rows: position 5 shows device 0, and
                // position 7 shows device 2.
                holder.setText(R.id.part_name, getItem(position - 5).mName);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_nobody);
                break;
        }
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo item, int position) {

    }

    /**
     * Stores the choice without refreshing; rows pick it up when they are next bound. For example,
     * (6, true) checks row 6 and shows the part-in text there.
     */
    public void setPositionAndEvent(int positon, boolean isIn) {
        choosePositon = positon;
        if (isIn) {
            mEvent = mContext.getResources().getString(R.string.text_part_in);
        } else {
            mEvent = mContext.getResources().getString(R.string.text_part_leave);
        }
    }
}
