package com.sylarex.smartPartner.utils;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the current time in a device time zone once a second, until stop is called.
 */
public class DevTimeZoneCalculateRunnable implements Runnable{

	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	private Handler handler;
	private TextView showView;
	/**
	 * Offset from GMT in minutes; a value of 0 gives "GMT+0:00".
	 */
	private short timezone;

	public DevTimeZoneCalculateRunnable(Handler mHandler, TextView showView) {
		this.handler = mHandler;
		this.showView = showView;
	}

	@Override
	public void run() {
		Date date = new Date();
		String subId;
		if (timezone < 0) {
			// A partial-hour remainder adds its two-digit minutes with no colon, e.g. 330 gives
			// "GMT+530" and 345 "GMT+545"; whole hours give e.g. "GMT-8:00" for -480. The minus
			// sign comes from the integer division itself. If TimeZone cannot parse an id it falls
			// back to GMT.
			subId = "GMT" + String.valueOf((timezone / 60)) + (((timezone % 60) != 0) ? String.format(Locale.US, "%02d", Math.abs(timezone % 60)) : ":00");
		} else {
			subId = "GMT" + "+" + String.valueOf((timezone / 60)) + (((timezone % 60) != 0) ? String.format(Locale.US, "%02d", Math.abs(timezone % 60)) : ":00");
		}

		TimeZone timeZone = TimeZone.getTimeZone(subId);
		sdf.setTimeZone(timeZone);
		showView.setText(sdf.format(date));
		// Schedules itself again, so the loop keeps going until removeCallbacks in stop.
		handler.postDelayed(this, 1000);
	}

	public void start(short timezone) {
		this.timezone = timezone;
		handler.post(this);
	}
	
	public void stop(){
		if(handler!=null){
			handler.removeCallbacks(this);
		}
	}
}
