/*
 * Lists HistoryData messages in a RecyclerView and adds one extra footer row that shows the
 * pull-up load-more state. getItemCount and getItemViewType together reserve the last position for
 * the footer, but only while there is data. changeMoreStatus sets which footer state is drawn.
 * AddHeaderItem and AddFooterItem insert into the same list the adapter reads from, then redraw
 * everything.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.data.HistoryData;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.yiyun.tz.R;

import java.util.List;

public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context mContext;
	LayoutInflater mInflater;
	List<HistoryData> mDatas;

	/**
	 * View types: the footer is always the final position, and every other position is a message
	 * row.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * Footer states used by changeMoreStatus and read in onBindViewHolder.
	 */
	public static final int PULLUP_LOAD_MORE = 0;
	public static final int LOADING_MORE = 1;
	public static final int NO_LOAD_MORE = 2;

	// 上拉加载更多状态-默认为0
	private int mLoadMoreStatus = 0;

	public RefreshAdapter(Context context, List<HistoryData> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mDatas = datas;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Each view type inflates its own layout. The footer layout holds the progress bar, the
		// text and the container.
		if (viewType == TYPE_ITEM) {
			View view = mInflater.inflate(R.layout.history_mag_item, parent, false);
			holder = new ItemViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			View view = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
			holder = new FooterViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemHolder = (ItemViewHolder) holder;

			// Only ItemViewHolder positions reach this line, and they are always below
			// mDatas.size(), so get cannot hit the footer index.
			HistoryData historyMsg = mDatas.get(position);
			itemHolder.mTvContent.setText(historyMsg.getMsg());

			// The formatted string must be at least 19 characters long. Characters 0 to 9 go to
			// the year view and 11 to 18 go to the time view, skipping index 10 between them.
			String formatDate = TimeUtils.formatDateStr(historyMsg.getTime());
			itemHolder.mTvYear.setText(formatDate.substring(0, 10));
			itemHolder.mTvTime.setText(formatDate.substring(11, 19));
			// The arrow icon is shown when the message carries a non-empty url.
			if(!historyMsg.getUrl().equals("")){
				itemHolder.arrow.setVisibility(View.VISIBLE);
			}

		} else if (holder instanceof FooterViewHolder) {
			FooterViewHolder footerHolder = (FooterViewHolder) holder;

			// PULLUP_LOAD_MORE shows the prompt with no spinner. LOADING_MORE shows the spinner
			// with loading text. NO_LOAD_MORE hides the whole footer container.
			switch (mLoadMoreStatus) {
			case PULLUP_LOAD_MORE:
				footerHolder.mPbLoad.setVisibility(View.GONE);
				footerHolder.mTvLoadText.setText(R.string.text_pull_up_load);
				break;
			case LOADING_MORE:
				footerHolder.mPbLoad.setVisibility(View.VISIBLE);
				footerHolder.mTvLoadText.setText(R.string.text_loading_more);
				break;
			case NO_LOAD_MORE:
				//隐藏加载更多
				footerHolder.mLoadLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// An empty list gives 0 rows, so no footer appears on its own.
		if (mDatas.size() == 0) {
			return 0;
		}
		// For example, 5 messages give 6 rows, and position 5 becomes the footer.
		return mDatas.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// 最后一个item设置为footerView
		if (position + 1 == getItemCount()) {
			// position + 1 == count holds only for the last position.
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}
	
	//添加数据
	public void AddHeaderItem(List<HistoryData> items){
		// New items are placed before the existing ones, so older positions all shift by
		// items.size().
		mDatas.addAll(0, items);
		notifyDataSetChanged();
	}
	public void AddFooterItem(List<HistoryData> items){
		// New items are appended after the existing ones, which keeps the footer last.
		mDatas.addAll(items);
		notifyDataSetChanged();
	}

	// item显示类
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView mTvContent;
		TextView mTvTime;
		TextView mTvYear;
		ImageView arrow;

		public ItemViewHolder(View itemView) {
			super(itemView);

			mTvContent = (TextView) itemView.findViewById(R.id.mas_content);
			mTvYear = (TextView) itemView.findViewById(R.id.text_msg_year);
			mTvTime = (TextView) itemView.findViewById(R.id.text_msg_time);
			arrow = (ImageView)itemView.findViewById(R.id.img_url_show);
		}
	}

	// 底部FooterView
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView mTvLoadText;
		ProgressBar mPbLoad;
		LinearLayout mLoadLayout;
		
		public FooterViewHolder(View footerView) {
			super(footerView);

			mPbLoad = (ProgressBar) footerView.findViewById(R.id.pbLoad);
			mTvLoadText = (TextView) footerView.findViewById(R.id.tvLoadText);
			mLoadLayout = (LinearLayout) footerView.findViewById(R.id.loadLayout);
		}

	}
	
	 /**
     * 设置上拉加载状态
     * 
     * @param loadMoreStatus
     */
    public void changeMoreStatus(int loadMoreStatus) {
        // A full refresh rebinds the footer so the new state is drawn.
        mLoadMoreStatus = loadMoreStatus;
        notifyDataSetChanged();
    }
}
