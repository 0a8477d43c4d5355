/*
 * Binds each RoomInfo into a room card, setting the name text and loading the room icon with
 * Glide. The icon comes from an android.resource drawable URI whose name is picked from the
 * OemUtils image-name array by mPicId.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.OemUtils;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

public class RoomChooseAdapter extends CommonAdapter<RoomInfo> {

	/**
	 * Read once when the adapter is built and shared by every card.
	 */
	private String[] icons = OemUtils.getRoomRoundCornerImgName() ;

	public RoomChooseAdapter(Context context, List<RoomInfo> list) {
		super(context, R.layout.item_room_card, list);
	}

	@Override
	public void convert(ViewHolder holder, RoomInfo info, int position) {
		holder.setText(R.id.room_name, info.mName);
		ImageView iconImg = (ImageView) holder.getView(R.id.room_icon);
		StringBuilder url = new StringBuilder();
		// Ranges: below 100 uses icons[mPicId]; 100 to 199 uses icons[mPicId-100] with mPicId
		// appended, e.g. 105 gives icons[5] + "105"; anything from 200 up falls to
		// the last branch. Any index past the array throws.
		if(info.mPicId < 100) {
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(icons[info.mPicId]);
		}else if(info.mPicId >=100 && info.mPicId <200
				){
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(icons[info.mPicId - 100]);
			url.append(info.mPicId);	 	
		}else{
			url.append("android.resource://");
			url.append(mContext.getPackageName());
			url.append("/drawable/");
			url.append(icons[info.mPicId - 200]);
			url.append(info.mPicId);
		}
		// Glide loads the local resource URI with disk caching turned off.
		Glide.with(mContext).load(url.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconImg);
	}
}
