/*
 * Shows recharge or expense records in a RecyclerView with a trailing load-more footer.
 * getItemCount and getItemViewType make the last position a footer whenever records exist. The
 * footer follows mLoadMoreStatus, which the caller sets through changeMoreStatus while paging.
 * AddHeaderItem and AddFooterItem insert into the shared list and redraw everything.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.data.RechargAndExpensesRecordData;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * Footer states for changeMoreStatus: pull up to load, loading, and nothing more to load.
	 */
	public static final int PULLUP_LOAD_MORE = 0;
	public static final int LOADING_MORE = 1;
	public static final int NO_LOAD_MORE = 2;
	Context mContext;
	private int mLoadMoreStatus = 0;
	/**
	 * Record kind chosen by the caller: 1 shows the amount and payment channel, any other value
	 * shows the record name.
	 */
	private int msgType;
	List<RechargAndExpensesRecordData> mDatas;
	LayoutInflater mInflater;

	// 构造函数
	public ChargeHistoryRefreshAdapter(Context mContext, List<RechargAndExpensesRecordData> mDatas, int type) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		this.mDatas = mDatas;
		this.msgType = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_ITEM) {
			view = mInflater.inflate(R.layout.recharge_expenses_record_item, parent, false);
			return new ItemViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			view = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
			return new FooterViewHolder(view);
		}

		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			// getTime is taken as seconds: 90 becomes 90000 ms before formatting, and the L suffix
			// makes the multiplication long arithmetic.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(mDatas.get(position).getTime() * 1000L);
			ItemViewHolder viewHolder = (ItemViewHolder) holder;
			viewHolder.mTvTime.setText(formatter.format(date));
			// Type 1 rows show money 50 as "+ ¥50"; payType 1 is labelled Alipay and any other
			// value WeChat.
			if (msgType == 1) {
				viewHolder.mTvMoney.setText("+ ¥" + mDatas.get(position).getMoney());
				if (mDatas.get(position).getPayType() == 1) {
					viewHolder.mTvType.setText(mContext.getResources().getString(R.string.text_pay_alipay));
				} else {
					viewHolder.mTvType.setText(mContext.getResources().getString(R.string.text_pay_wechat));
				}
			} else {
				viewHolder.mTvType.setText(mDatas.get(position).getName());
			}
		} else if (holder instanceof FooterViewHolder) {
			FooterViewHolder footViewHolder = (FooterViewHolder) holder;
			switch (mLoadMoreStatus) {
				case PULLUP_LOAD_MORE:
					// The footer texts are fixed Chinese strings meaning pull up to load more and
					// loading more.
					footViewHolder.mTvLoadText.setText("上拉加载更多...");
					break;
				case LOADING_MORE:
					footViewHolder.mTvLoadText.setText("正加载更多...");
					break;
				case NO_LOAD_MORE:
					//隐藏加载更多
					footViewHolder.mLoadLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView mTvMoney;
		TextView mTvType;
		TextView mTvTime;

		public ItemViewHolder(View view) {
			super(view);
			mTvMoney = view.findViewById(R.id.record_money);
			mTvType = view.findViewById(R.id.record_type);
			mTvTime = view.findViewById(R.id.record_time);
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		ProgressBar mPbLoad;
		TextView mTvLoadText;
		LinearLayout mLoadLayout;

		public FooterViewHolder(View itemView) {
			super(itemView);
			mPbLoad = itemView.findViewById(R.id.pbLoad);
			mTvLoadText = itemView.findViewById(R.id.tvLoadText);
			mLoadLayout = itemView.findViewById(R.id.loadLayout);
		}
	}


	@Override
	public int getItemCount() {
		// An empty list shows no footer; with 5 records the count is 6, positions 0 to 4 being
		// records and 5 the footer.
		if (mDatas.size() == 0) {
			return 0;
		} else
			return mDatas.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer is the last position: with a count of 6, position 5 gives 5 + 1 == 6.
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}

	/**
	 * Prepending shifts every record's position, so the whole list is redrawn.
	 */
	public void AddHeaderItem(List<RechargAndExpensesRecordData> items) {
		mDatas.addAll(0, items);
		notifyDataSetChanged();
	}

	public void AddFooterItem(List<RechargAndExpensesRecordData> items) {
		mDatas.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Status takes one of the three public constants, and the full refresh rebinds the footer with
	 * it.
	 */
	public void changeMoreStatus(int status) {
		mLoadMoreStatus = status;
		notifyDataSetChanged();
	}
}
