package com.sylarex.smartPartner.morePart.appWidget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetKeyInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.List;

/**
 * Expandable-list adapter that shows each device as a group and its keys as the group's children.
 * Group rows switch their arrow and background with the expansion state, and child rows show a
 * checkbox taken from each key's selection flag. Only one group stays open at a time:
 * onGroupExpanded collapses the previously expanded group, using the ExpandableListView passed to
 * the constructor.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
    private List<WidgetDevInfo> datas;
    private Context context;
    /**
     * -1 means no group has been expanded yet. The field always holds the most recently expanded
     * group.
     */
    private int lastExpandedGroupPosition = -1;
    private ExpandableListView listView;


    public ExpandAdapter(Context context, List<WidgetDevInfo> datas, ExpandableListView expandableListView) {
        this.context = context;
        this.datas = datas;
        listView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each device's child count is the size of its keyInfos list.
        return datas.get(groupPosition).keyInfos.size();
    }

    @Override
    public WidgetDevInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public WidgetKeyInfo getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).keyInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false to match, because positions shift
        // when datas changes.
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


    /**
     * Reuses convertView, with its holder stored as the view tag, so findViewById runs only when a
     * row is first inflated.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_widget_dev_group, null);
            holder.nameTv = convertView.findViewById(R.id.name);
            holder.imgV = convertView.findViewById(R.id.icon);
            holder.arrowImgV = convertView.findViewById(R.id.arrow);
            holder.groupContainer = convertView.findViewById(R.id.item_veiw);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(datas.get(groupPosition).devInfo.name);
        holder.imgV.setImageResource(WidgetUtil.getDevDrawable(context, datas.get(groupPosition).devInfo, false));
        // Expanded groups get the up arrow and the widget_corners_leftright_top_bg background.
        // Collapsed groups get the down arrow and widget_corners_bg.
        if (isExpanded) {
            holder.arrowImgV.setImageResource(R.drawable.gray_arrow_up);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gray_arrow_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }
        return convertView;
    }


    class GroupViewHolder {
        TextView nameTv;
        ImageView imgV, arrowImgV;
        LinearLayout groupContainer;
    }

    /**
     * Example: with group 0 open, expanding group 2 collapses group 0 and records 2. Expanding
     * group 2 again skips the collapse because the positions match.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (groupPosition != lastExpandedGroupPosition) {
            listView.collapseGroup(lastExpandedGroupPosition);
        }
        lastExpandedGroupPosition = groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_widget_dev_child, null);
            holder.nameTv = convertView.findViewById(R.id.name);
            holder.imgV = convertView.findViewById(R.id.icon);
            holder.checkBox = convertView.findViewById(R.id.selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(datas.get(groupPosition).keyInfos.get(childPosition).key_name);
        holder.imgV.setImageResource(WidgetUtil.getKeyDrawable(datas.get(groupPosition).devInfo, datas.get(groupPosition).keyInfos.get(childPosition)));
        // The checkbox only mirrors the key's isselected flag; this adapter reads the flag but
        // never writes it.
        holder.checkBox.setChecked(datas.get(groupPosition).keyInfos.get(childPosition).isselected);
        return convertView;
    }

    /**
     * Returning true lets the list deliver child click events for every key row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder {
        TextView nameTv;
        ImageView imgV;
        CheckBox checkBox;
    }

}
