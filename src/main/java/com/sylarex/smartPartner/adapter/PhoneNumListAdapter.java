/*
 * Lists phone numbers in the panel_info_item_layout also used by PanelInfoAdapter: each row shows
 * a fixed send-message-to label and the number itself.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.yiyun.tz.R;

import java.util.List;

public class PhoneNumListAdapter extends CommonAdapter<String> {

    public PhoneNumListAdapter(Context context, List<String> datas) {
        super(context, R.layout.panel_info_item_layout, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        // The label is the same for every row; only ctr_info changes with the item.
        holder.setText(R.id.road_name, R.string.text_send_msg_to);
        holder.setText(R.id.ctr_info, item);
    }
}
