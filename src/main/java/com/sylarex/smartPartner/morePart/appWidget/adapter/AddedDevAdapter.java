/*
 * List adapter built on CommonAdapter that shows one row per WidgetDevInfo, with the device name
 * and an icon chosen by WidgetUtil. Clicks on the row and on its delete button both go to one
 * listener, which receives the clicked view and the row position.
 */
package com.sylarex.smartPartner.morePart.appWidget.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.List;

public class AddedDevAdapter extends CommonAdapter<WidgetDevInfo> {
    private OnItemClickListener itemClickListener;
    private Context context;

    public AddedDevAdapter(Context context, int layoutId, List<WidgetDevInfo> datas, final OnItemClickListener itemClickListener) {
        super(context, layoutId, datas);
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    /**
     * Both listeners send the same arguments apart from the view, so the receiver has to check v's
     * id to tell a row tap from a delete tap.
     */
    @Override
    public void convert(ViewHolder holder, WidgetDevInfo item, final int position) {
        holder.setText(R.id.name, item.devInfo.name);
        holder.setImageResource(R.id.icon, WidgetUtil.getDevDrawable(context, item.devInfo, false));
        holder.getView(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the callback reports the index
                // this row had when it was last bound.
                itemClickListener.onInnerClick(v, position);
            }
        });
        holder.getView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerClick(v, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onInnerClick(View v, int position);
    }

}
