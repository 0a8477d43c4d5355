/*
 * Shows history records as an expandable list: each HomeRecordInfo is a group labelled by its
 * period, and its histories list supplies the RecordCategory children. Groups and children are
 * read straight from the shared datas list by position, so the list's order defines the order on
 * screen. Both row kinds reuse recycled views through holders stored in the view tag. The adapter
 * also records which group was expanded most recently.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.smartPartner.been.HomeRecordInfo;
import com.sylarex.smartPartner.been.RecordCategory;
import com.yiyun.tz.R;

import java.util.List;

public class RecordExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HomeRecordInfo> datas;
    private ExpandableListView listView;
    /**
     * Starts at -1 before any group has expanded. After that it holds the group position most
     * recently passed to onGroupExpanded.
     */
    private int lastExpandedGroupPosition = -1;



    public RecordExpandAdapter(Context context, List<HomeRecordInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count is the size of the group's histories list, so a group with an empty list
        // shows no children.
        return datas.get(i).histories.size();
    }

    @Override
    public HomeRecordInfo getGroup(int i) {
        return datas.get(i);
    }

    @Override
    public RecordCategory getChild(int i, int i1) {
        return datas.get(i).histories.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids are just positions, which matches hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean isExpand, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // A null view means nothing can be recycled. The row is inflated once and its holder is
        // stored in the tag, so later calls only look the holder up.
        if (view == null) {
            holder = new GroupViewHolder();
            view = View.inflate(context, R.layout.item_history_msg_group, null);
            holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
            holder.arrowImgV = (ImageView) view.findViewById(R.id.arrow);
            holder.groupContainer = (LinearLayout) view.findViewById(R.id.groupContainer);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.timeTv.setText(datas.get(i).period);
        // Both branches set the arrow and the background. A recycled view therefore never keeps
        // the look from its previous expanded or collapsed state.
        if (isExpand) {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }
        return view;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (view == null) {
            holder = new ChildViewHolder();
            view = View.inflate(context, R.layout.item_home_record_child, null);
            holder.devNameTv = (TextView) view.findViewById(R.id.devNameTv);
            holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
            holder.actionTv = (TextView) view.findViewById(R.id.actionTv);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Each child row shows the device name and time of histories[childPosition] in its group.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        //这里的lastExpandPosition，是父listView 的 groupPosition
        super.onGroupExpanded(groupPosition);
        // Runs after the superclass handling, so the stored position always tracks the latest
        // expanded group.
        lastExpandedGroupPosition = groupPosition;
    }

    class GroupViewHolder {
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }

    class ChildViewHolder {
        TextView devNameTv;
        TextView timeTv;
        TextView actionTv;
    }
}
