/*
 * Binds each PlugTimerInfo into a settingtime_list_item row showing the repeat weekdays, the timer
 * name, the start time as hours and minutes, an action label, and a switch. The action label comes
 * from the first controlled outlet's state plus any delay. The switch background shows whether the
 * timer is enabled. Taps on the switch are not handled here; they are passed by row position to
 * the OnCheckChageListener given to the constructor.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.PlugTimerInfo;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Locale;

public class SocketTimeAdapter extends CommonAdapter<PlugTimerInfo> {

	private OnCheckChageListener chageListener;
	private Context context;

	public SocketTimeAdapter(Context context, List<PlugTimerInfo> list, OnCheckChageListener listener) {
		super(context, R.layout.settingtime_list_item, list);
		this.context = context;
		this.chageListener = listener;
	}

	@Override
	public void convert(ViewHolder helper, PlugTimerInfo item, final int position) {
		Boolean isOpCloseBtn = false;//true:关 false:开
		String currentTime;
		helper.setText(R.id.tv_repeat_datetime, TimeUtils.formatWeek(item.getTimerWeek(), context));
		int hours;
		// getTimerTime() is treated as a count of minutes and split into hours and the minutes
		// left over. For example, 605 gives hours 10 and minutes 5, shown as "10 : 05".
		hours = (int) Math.floor(item.getTimerTime() / 60);
		int minutes = item.getTimerTime() - hours * 60;
		currentTime = String.format(Locale.ENGLISH, "%02d", hours) + " : " + String.format(Locale.ENGLISH, "%02d", minutes);
		// Outlets are checked in order from one to four, and only the first whose control flag is
		// set decides the action. If no flag is set, isOpCloseBtn stays false and the on label is
		// used.
		if (item.getTimerState().getPlugCtrlOne()) {
			isOpCloseBtn = item.getTimerState().getPlugOneState();
		} else if (item.getTimerState().getPlugCtrlTwo()) {
			isOpCloseBtn = item.getTimerState().getPlugTwoState();
		} else if (item.getTimerState().getPlugCtrlThree()) {
			isOpCloseBtn = item.getTimerState().getPlugThreeState();
		} else if (item.getTimerState().getPlugCtrlFour()) {
			isOpCloseBtn = item.getTimerState().getPlugFourState();
		}
		int theDelayTime = item.getTimerDelayTime();

		helper.setText(R.id.tv_repeattime_title, item.getTimerName());
		helper.setText(R.id.tv_repeat_hour, currentTime);
		String action;
		if (isOpCloseBtn) {
			action = context.getResources().getString(R.string.action_off);
		} else {
			action = context.getResources().getString(R.string.action_on);
		}
		if (theDelayTime == 0) {
			if (isOpCloseBtn) {
				helper.setText(R.id.tv_repeat, action);
			} else {
				helper.setText(R.id.tv_repeat, action);
			}
		} else {
			// A non-zero delay is read as seconds and written after the action with only its
			// non-zero parts. For example, 3725 gives 1 hour 2 minutes 5 seconds, and 120 gives
			// only 2 minutes.
			int hour = theDelayTime / 3600;
			int leaveTime = theDelayTime % 3600;
			int min = leaveTime / 60;
			int sec = leaveTime % 60;
			StringBuffer sb = new StringBuffer();
			sb.append(action);
			if (hour != 0) {
				sb.append(hour);
				sb.append(context.getResources().getString(R.string.text_hour));
			}
			if (min != 0) {
				sb.append(min);
				sb.append(context.getResources().getString(R.string.text_minute));
			}
			if (sec != 0) {
				sb.append(sec);
				sb.append(context.getResources().getString(R.string.text_second));
			}
			helper.setText(R.id.tv_repeat, sb.toString());
		}

		// 0: timer disabled, 1: timer enabled
		int switchState = item.getTimerOnoff();
		// Values other than 0 and 1 leave the switch background as it was before this bind.
		switch (switchState) {
			case 0:
				helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
				break;
			case 1:
				helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
				break;
			default:
				break;
		}

		// A new listener is set on each bind, so a click reports the position passed to this call.
		// The null check lets the adapter work without a listener.
		helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (chageListener != null) {
					chageListener.onChange(position);
				}
			}
		});

	}

	/**
	 * Callback for taps on a row's switch; it receives that row's position in the list.
	 */
	public interface OnCheckChageListener {
		void onChange(int position);
	}
}
