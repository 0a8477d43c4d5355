/*
 * Binds ConditionDevInfo entries into condition_dev_list_item rows. convert picks the icon and
 * decides whether the already-added state applies, then setViewInfo fills the room suffix, the
 * name, the icon and the status labels. CommonAdapter reuses rows, so each bind resets every
 * label's visibility and the name's text color instead of relying on what the row showed before.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.yiyun.tz.R;

import java.util.List;

public class ConditionDevListAdapter extends CommonAdapter<ConditionDevInfo> {

    private boolean isTrigger;

    public ConditionDevListAdapter(Context context, List<ConditionDevInfo> mDatas, boolean isTrigger) {
        super(context, R.layout.condition_dev_list_item, mDatas);
        this.isTrigger = isTrigger;
    }

    @Override
    public void convert(ViewHolder holder, ConditionDevInfo item, int position) {
        // Every branch passes the same scene_time icon. The branches differ only in needCheck,
        // which is false for TIMER, so a timer row never shows the added tag or the grayed name.
        switch (item.type) {
            case TIMER:
                //定时器不判断重复
                setViewInfo(holder, item, R.drawable.scene_time, false);
                break;
            case VALID_TIME:
                setViewInfo(holder, item, R.drawable.scene_time, true);
                break;
            default:
                setViewInfo(holder, item, R.drawable.scene_time, true);
                break;
        }

    }


    /**
     * The added tag and gray name appear only when both item.hasAdd and needCheck are true.
     * Otherwise the name is black, and remote or scene-panel rows may get an RC-mode label.
     */
    private void setViewInfo(ViewHolder holder, ConditionDevInfo item, int icon, boolean needCheck) {
        TextView roomNameTxt = (TextView) holder.getView(R.id.item_name);
        StringBuilder roomStr = new StringBuilder();
        // Security mode, timer, valid time and location entries show an empty room text. Every
        // other type shows its room in parentheses, for example "(Kitchen)".
        if (item.type != ConditionDevType.SECURITY_MODE && item.type != ConditionDevType.TIMER && item.type != ConditionDevType.VALID_TIME &&
                item.type != ConditionDevType.LOCATION) {
            roomStr.append("(").append(item.roomName).append(")");
        }
        // Hidden first because a reused row may still show it. Only the RC_REMOTE branch and the
        // macro-key branch below make it visible again.
        holder.getView(R.id.text_is_rc_mode).setVisibility(View.GONE);
        holder.setText(R.id.dev_room, roomStr.toString());
        holder.setText(R.id.item_name, item.name);
        holder.setBackgroundRes(R.id.item_icon, icon);
        if (item.hasAdd && needCheck) {
            holder.getView(R.id.text_has_add).setVisibility(View.VISIBLE);
            roomNameTxt.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        } else {
            holder.getView(R.id.text_has_add).setVisibility(View.GONE);
            roomNameTxt.setTextColor(mContext.getResources().getColor(R.color.black));
            switch (item.type) {
                case RC_REMOTE:
                    holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
                    if (item.isRcMode) {
                        holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
                    } else {
                        holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
                    }
                    break;

                case SCENE_PANNEL:
                    // Only scene panels whose slave type is MACRO_KEY_1 or MACRO_KEY_4 get the
                    // label. For them, RC mode also grays the name even though the entry is not
                    // marked as added. Other slave types fall through to default with the label
                    // hidden.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(item.subType)) {
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
                            if (item.isRcMode) {
                                holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
                                roomNameTxt.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                            } else {
                                holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
                                roomNameTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                            }
                            break;
                    }
                default:
                    break;
            }
        }
    }


}
