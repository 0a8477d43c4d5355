/*
 * Binds each HomeInfo to a home_manager_list_item row and shows only the home's name.
 * CommonAdapter inflates the layout and supplies the holder.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

import java.util.List;

public class HomeManagerAdapter extends CommonAdapter<HomeInfo> {

    public HomeManagerAdapter(Context context, List<HomeInfo> mDatas) {
        super(context, R.layout.home_manager_list_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo item, int position) {
        holder.setText(R.id.home_name, item.mName);
    }

}
