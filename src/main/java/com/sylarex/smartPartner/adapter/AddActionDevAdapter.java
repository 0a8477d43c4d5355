/*
 * Lists DeviceInfo entries as cells of name and icon, using CommonAdapter with the home_scene_item
 * layout.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class AddActionDevAdapter extends CommonAdapter<DeviceInfo> {

	public AddActionDevAdapter(Context context, List<DeviceInfo> datas) {
		super(context, R.layout.home_scene_item, datas);
	}

	@Override
	public void convert(ViewHolder helper, DeviceInfo item, int pos) {
		helper.setText(R.id.remote_name, item.mName);
		// The icon is the devIcon field of the drawable set DeviceUtils returns for this device,
		// using the context kept by CommonAdapter.
		helper.setImageDrawable(R.id.grid_list_itme_img, DeviceUtils.getDevDrawable(mContext, item).devIcon);
	}

}
