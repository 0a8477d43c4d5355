/*
 * Feeds an ExpandableListView with HistoryInfo groups. Each group is a period label over a list of
 * MessageInfo histories, shown as device, time and action rows. Counts and lookups index straight
 * into datas and each group's histories, so the list must not change without notifying the
 * adapter. Views are reused through holders kept in each view's tag. Group views change their
 * arrow and background with the expansion state.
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

import com.sylarex.openSystemSdk.bean.MessageInfo;
import com.sylarex.smartPartner.been.HistoryInfo;
import com.yiyun.tz.R;

import java.util.List;

public class HistoryExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HistoryInfo> datas;
    private ExpandableListView listView;
    /**
     * Stays -1 until a group expands, then holds the position of the most recently expanded group.
     */
    private int lastExpandedGroupPosition = -1;

    public HistoryExpandAdapter(Context context, List<HistoryInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every group's histories list to be non-null. An empty list gives a group with
        // no children.
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public HistoryInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public MessageInfo getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow an item
        // when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        // Inflated with a null parent, and the holder is kept in the tag so a reused view skips
        // the findViewById lookups.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_group, null);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.arrowImgV = convertView.findViewById(R.id.arrow);
            holder.groupContainer = convertView.findViewById(R.id.groupContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.timeTv.setText(datas.get(groupPosition).period);

        // An expanded group uses a down arrow and a background rounded only at the top, so it
        // joins the child rows below it. A collapsed group uses the fully rounded background and
        // the plain arrow.
        if (isExpanded) {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_child, null);

            holder.devNameTv = convertView.findViewById(R.id.devNameTv);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.actionTv = convertView.findViewById(R.id.actionTv);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // All three texts come from the same MessageInfo, the one getChild returns for these
        // positions.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        holder.actionTv.setText(datas.get(groupPosition).histories.get(childPosition).action);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Calls super first so the base adapter's handling still runs, then records the group.
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }

    /**
     * 群组ViewHolder
     */
    class GroupViewHolder {
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }

    /**
     * 子项ViewHolder
     */
    class ChildViewHolder {
        TextView timeTv;
        TextView devNameTv;
        TextView actionTv;
    }
}
