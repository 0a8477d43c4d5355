/*
 * Binds each RoomInfo into a room list row: it sets the name, loads a background drawable URI with
 * Glide based on mPicId, and shows the delete icon only in edit mode.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.OemUtils;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

public class RoomManagerAdapter extends CommonAdapter<RoomInfo> {

	private boolean isEdit = false;
	/**
	 * Image names come from OemUtils once per adapter and are indexed by mPicId in convert.
	 */
	private String[] defaultBgs = OemUtils.getRoomRoundCornerImgName();


	public RoomManagerAdapter(Context context, List<RoomInfo> list) {
		super(context, R.layout.room_list_item_layout, list);
	}
	
	@Override
	public void convert(ViewHolder holder, RoomInfo info, int position) {
		holder.setText(R.id.text_room_name, info.mName);
		//背景图
		StringBuilder url = new StringBuilder();
		// Same mPicId ranges as RoomChooseAdapter: below 100 indexes directly, 100-199 subtracts
		// 100 and appends the id, and everything else subtracts 200.
		if(info.mPicId < 100) {
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(defaultBgs[info.mPicId]);
		}else if(info.mPicId >=100 && info.mPicId <200
				){
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(defaultBgs[info.mPicId - 100]);
			url.append(info.mPicId);	 	
		}else{
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(defaultBgs[info.mPicId - 200]);
			url.append(info.mPicId);
		}
		ImageView roomBg = (ImageView) holder.getView(R.id.room_background);
		// Glide loads the resource URI with disk caching turned off.
		Glide.with(mContext).load(url.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(roomBg);

		// Both branches set the delete icon, so recycled rows do not keep a stale visibility.
		if (isEdit) {
			holder.getView(R.id.del_icon).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.del_icon).setVisibility(View.GONE);
		}
	}
	
	/**
	 * This only stores the flag and does not refresh the list. The delete icon changes the next
	 * time convert runs, so callers must trigger a redraw.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
}
