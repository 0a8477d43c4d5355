/*
 * Date helpers built on a fresh default Calendar at the current moment: days in a month, a date
 * offset by some days, its week-of-year number, and a weekday label resource.
 */
package com.sylarex.smartPartner.utils;

import android.util.Log;

import com.yiyun.tz.R;

import java.util.Calendar;

public class CalendarUtils {
    /**
     * month is 1-based; rolling DATE back from day 1 wraps to the month's last day without
     * changing the month, so month 2 gives 28, or 29 in a leap year.
     */
    public static int getDaysByYearMonth(int year, int month) {
 
    	Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
 
    public static Calendar getDataByCondition(int number) {
    	Calendar date = Calendar.getInstance();
    	Log.e("CalendarUtils", "date.get(Calendar.DATE):"+date.get(Calendar.DATE));
    	// Calendar is lenient by default, so a day past month end rolls over; day 30 plus 5 in a
    	// 31-day month becomes day 4 of the next month.
    	date.set(Calendar.DATE, date.get(Calendar.DATE) + number);
    	return date;
    }
 
    public static int getWeekNum(int number) {
    	Calendar date = Calendar.getInstance();
    	// Moves to the Monday of the current week before offsetting; with seven minimal days, week
    	// 1 is the first full week that starts on Monday.
    	date.setFirstDayOfWeek(Calendar.MONDAY);
    	date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	date.setMinimalDaysInFirstWeek(7);
    	date.set(Calendar.DATE, date.get(Calendar.DATE) + number);
    	int weeks = date.get(Calendar.WEEK_OF_YEAR);
    	Log.e("getWeekNum", " weeks:"+weeks);
        return weeks;
    }
    
    /**
     * Returns a string resource id, not text; Saturday is reached through the final else.
     */
    public static int getWeek(int number) {
    	
    	Calendar date = Calendar.getInstance();
    	date.set(Calendar.DATE, date.get(Calendar.DATE) + number);
    	if(date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
    		return R.string.text_dot_sun;
    	}else if(date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
    		return R.string.text_dot_mon;
    	}else if(date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY){
    		return R.string.text_dot_tues;
    	}else if(date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY){
    		return R.string.text_dot_wed;
    	}else if(date.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY){
    		return R.string.text_dot_thur;
    	}else if(date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY){
    		return R.string.text_dot_fri;
    	}else{
    		return R.string.text_dot_sat;
    	}
    }
}
