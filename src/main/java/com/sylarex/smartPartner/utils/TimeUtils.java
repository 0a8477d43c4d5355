/*
 * Static helpers that turn epoch timestamps, minute-of-day counts and seven-bit weekday masks into
 * display text, and that build the value lists for pickers. Every method taking a long treats it
 * as epoch milliseconds. The String and int timestamp forms treat their input as epoch seconds and
 * multiply by 1000. Formatting uses the device's default time zone, except that formatDateStr
 * reads its input as +08:00. Weekday masks use bit 0 for Monday through bit 6 for Sunday, and day
 * names come from string resources of the passed Context. The only shared state is the per-thread
 * date format used by isToday and isYesterday.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.widget.CheckBox;

import com.yiyun.tz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Takes epoch seconds as a decimal string and scales them to milliseconds; a non-numeric
     * string throws NumberFormatException. With needDetail false only characters 11 to 15 are
     * kept, so the pattern must yield at least 16 characters with HH:mm there, as "yyyy-MM-dd
     * HH:mm:ss" does.
     */
    public static String TimeStamp2Date(String timestampString, String formats, boolean needDetail) {

        Long timestamp = Long.parseLong(timestampString) * 1000;

        String date = new SimpleDateFormat(formats).format(new Date(timestamp));

        if (needDetail) {
            return date;
        }
        return date.substring(11, 16);
    }

    /**
     * Same as the String form, except the value is already in milliseconds and is not scaled.
     */
    public static String TimeStamp2Date(long timestampString, String formats, boolean needDetail) {

        long timestamp = timestampString;

        String date = new SimpleDateFormat(formats).format(new Date(timestamp));

        if (needDetail) {
            return date;
        }
        return date.substring(11, 16);
    }

    /**
     * Same as the String form for epoch seconds held in an int; the multiplication is done in
     * long, so the seconds-to-milliseconds product cannot overflow an int.
     */
    public static String TimeStamp2Date(int timestampString, String formats, boolean needDetail) {

        Long timestamp = Long.parseLong(String.valueOf(timestampString)) * 1000;

        String date = new SimpleDateFormat(formats).format(new Date(timestamp));

        if (needDetail) {
            return date;
        }
        return date.substring(11, 16);
    }

    /**
     * Builds the seven labels "0" to "6" without padding.
     */
    public static ArrayList<String> createWeekDay() {
        ArrayList<String> list = new ArrayList();

        for (int i = 0; i < 7; i++) {
            list.add(i + "");
        }
        return list;
    }


    /**
     * Builds "00" to "23" with two digits each, in order, so a picker index equals the hour.
     */
    public static ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList();

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * Builds "00" to "59", so a picker index equals the minute.
     */
    public static ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList();

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * Builds "00" to "30" inclusive, 31 entries, where the index again equals the minute.
     */
    public static ArrayList<String> createMinutes2() {
        ArrayList<String> list = new ArrayList();

        for (int i = 0; i <= 30; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * Builds "1" to "300" unpadded; index i holds i + 1, so a picker index must be offset by one
     * to get the minute count.
     */
    public static ArrayList<String> createSirenAlarmMinutes() {
        ArrayList<String> list = new ArrayList();

        for (int i = 1; i <= 300; i++) {
            list.add(i + "");
        }
        return list;
    }


    /**
     * Renders a count of minutes from now: 125 gives hours 2 and rest 5, producing "2" plus the
     * hour text, "5" plus the minute text, then the after text. An input of 60 gives only the hour
     * part plus the suffix.
     */
    public static String formatMinuteTime(Context context, int minutes) {
        if (minutes == 0 ) {
            return context.getString(R.string.text_now);
        }


        StringBuilder sb = new StringBuilder();

        int hours = minutes / 60;
        // The minutes left after whole hours, 0 to 59 for
        // non-negative input.
        int restMinutes = minutes - 60 * hours;

        if (hours != 0) {
            sb.append(hours);
            sb.append(context.getResources().getString(R.string.text_hour));
        }

        if (restMinutes != 0) {
            sb.append(restMinutes);
            sb.append(context.getResources().getString(R.string.text_minute));
        }
        if (hours != 0 || restMinutes != 0) {
            sb.append(context.getResources().getString(R.string.text_after));
        }

        return sb.toString();

    }

    /**
     * Like formatMinuteTime but with the unit strings, no suffix and no special zero case: 90
     * gives "1" plus the hour unit and "30" plus the minute unit, while 0 gives an empty string.
     */
    public static String formatTimeDuration(Context context, int minutes) {


        StringBuilder sb = new StringBuilder();

        int hours = minutes / 60;
        int restMinutes = minutes - 60 * hours;

        if (hours != 0) {
            sb.append(hours);
            sb.append(context.getResources().getString(R.string.text_hour_unit));
        }

        if (restMinutes != 0) {
            sb.append(restMinutes);
            sb.append(context.getResources().getString(R.string.text_minute_unit));
        }

        return sb.toString();

    }

    /**
     * Returns the minutes since local midnight, 0 to 1439, for a millisecond timestamp in the
     * device time zone; 14:30 gives 14 * 60 + 30 = 870, which formatTime turns back into "14:30".
     */
    public static int formatCurrentTime2MinutesOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);

        return timeOfDay;
    }


    public static String formatTime2Week(Context context, long time, boolean isFirstMon) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). With isFirstMon the next day is named,
        // Saturday wrapping round to Sunday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (isFirstMon) {
            // Sunday is 1
            week = week % 7 + 1;
        }
        // With the shift, Saturday 7 becomes 7 % 7 + 1 = 1 and is shown as Sunday, and Monday 2
        // becomes 3 and is shown as Tuesday.
        switch (week) {
            case 1:
                return context.getResources().getString(R.string.text_dot_sun);
            case 2:
                return context.getResources().getString(R.string.text_dot_mon);
            case 3:
                return context.getResources().getString(R.string.text_dot_tues);
            case 4:
                return context.getResources().getString(R.string.text_dot_wed);
            case 5:
                return context.getResources().getString(R.string.text_dot_thur);
            case 6:
                return context.getResources().getString(R.string.text_dot_fri);
            case 7:
                return context.getResources().getString(R.string.text_dot_sat);
            default:
                return "";
        }
    }


    /**
     * Pads hour and minute to two digits: 545 gives hour 9 and minute 5, so "09:05", and 754 gives
     * "12:34". Values of 1440 or more give hours past 23, for example 1500 gives "25:00".
     */
    public static String formatTime(int minutesOfDay) {
        StringBuffer sb = new StringBuffer();
        int hour = minutesOfDay / 60;
        if (hour < 10) {
            int min = minutesOfDay - hour * 60;
            if (min < 10) {
                sb.append("0").append(hour).append(":").append("0").append(min);
            } else {
                sb.append("0").append(hour).append(":").append(min);
            }
        } else {
            int min = minutesOfDay - hour * 60;
            if (min < 10) {
                sb.append(hour).append(":").append("0").append(min);
            } else {
                sb.append(hour).append(":").append(min);
            }
        }
        return sb.toString();
    }


    /**
     * Shortcuts are checked first: 127 (all seven bits) gives the every-day text, and 31 (Monday
     * to Friday only) gives the work-day text. 96 (Saturday and Sunday only) gives the weekend
     * text, and 0 gives the one-time text.
     */
    public static String formatWeek(byte week, Context context) {
        if (week == 127) {
            return context.getString(R.string.text_every_day);
        }

        boolean mon = (byte) (week & 1) == 1;
        boolean Tues = (byte) (week & 2) == 2;
        boolean Wed = (byte) (week & 4) == 4;
        boolean Thur = (byte) (week & 8) == 8;
        boolean Fri = (byte) (week & 16) == 16;
        boolean Sat = (byte) (week & 32) == 32;
        boolean Sun = (byte) (week & 64) == 64;

        if (mon && Tues && Wed && Thur && Fri
                && !Sat && !Sun) {
            return context.getString(R.string.text_work_day);
        }

        if (!mon && !Tues && !Wed && !Thur && !Fri
                && Sat && Sun) {
            return context.getString(R.string.text_weekend);
        }

        if (!mon && !Tues && !Wed && !Thur && !Fri
                && !Sat && !Sun) {
            return context.getString(R.string.text_one_time);
        }

        // Any other mix lists the set days from Monday on, each name followed by a space except
        // Sunday's; for example 5 gives the Monday and Wednesday short names with a trailing
        // space.
        StringBuffer sb = new StringBuffer();
        if (mon) {
            sb.append(context.getResources().getString(R.string.text_dot_mon));
            sb.append(" ");
        }
        if (Tues) {
            sb.append(context.getResources().getString(R.string.text_dot_tues));
            sb.append(" ");
        }
        if (Wed) {
            sb.append(context.getResources().getString(R.string.text_dot_wed));
            sb.append(" ");
        }

        if (Thur) {
            sb.append(context.getResources().getString(R.string.text_dot_thur));
            sb.append(" ");
        }

        if (Fri) {
            sb.append(context.getResources().getString(R.string.text_dot_fri));
            sb.append(" ");
        }

        if (Sat) {
            sb.append(context.getResources().getString(R.string.text_dot_sat));
            sb.append(" ");
        }

        if (Sun) {
            sb.append(context.getResources().getString(R.string.text_dot_sun));
        }

        return sb.toString();
    }

    /**
     * Same decoding as formatWeek, but only the 127 shortcut applies. Work-day and weekend masks
     * are listed day by day, and 0 yields an empty string.
     */
    public static String formatWeek2(byte week, Context context) {
        if (week == 127) {
            return context.getString(R.string.text_every_day);
        }

        boolean mon = (byte) (week & 1) == 1;
        boolean Tues = (byte) (week & 2) == 2;
        boolean Wed = (byte) (week & 4) == 4;
        boolean Thur = (byte) (week & 8) == 8;
        boolean Fri = (byte) (week & 16) == 16;
        boolean Sat = (byte) (week & 32) == 32;
        boolean Sun = (byte) (week & 64) == 64;


        StringBuffer sb = new StringBuffer();
        if (mon) {
            sb.append(context.getResources().getString(R.string.text_dot_mon));
            sb.append(" ");
        }
        if (Tues) {
            sb.append(context.getResources().getString(R.string.text_dot_tues));
            sb.append(" ");
        }
        if (Wed) {
            sb.append(context.getResources().getString(R.string.text_dot_wed));
            sb.append(" ");
        }

        if (Thur) {
            sb.append(context.getResources().getString(R.string.text_dot_thur));
            sb.append(" ");
        }

        if (Fri) {
            sb.append(context.getResources().getString(R.string.text_dot_fri));
            sb.append(" ");
        }

        if (Sat) {
            sb.append(context.getResources().getString(R.string.text_dot_sat));
            sb.append(" ");
        }

        if (Sun) {
            sb.append(context.getResources().getString(R.string.text_dot_sun));
        }

        return sb.toString();
    }

    /**
     * Joins the set days with commas and has no every-day shortcut, so 127 lists all seven; 0
     * gives the one-time text. A comma follows every name but Sunday's, so a mask without Sunday
     * ends in a comma.
     */
    public static String formatWeek2Compare(byte week, Context context) {

        boolean mon = (byte) (week & 1) == 1;
        boolean Tues = (byte) (week & 2) == 2;
        boolean Wed = (byte) (week & 4) == 4;
        boolean Thur = (byte) (week & 8) == 8;
        boolean Fri = (byte) (week & 16) == 16;
        boolean Sat = (byte) (week & 32) == 32;
        boolean Sun = (byte) (week & 64) == 64;

        if (!mon && !Tues && !Wed && !Thur && !Fri
                && !Sat && !Sun) {
            return context.getString(R.string.text_one_time);
        }

        StringBuffer sb = new StringBuffer();
        if (mon) {
            sb.append(context.getResources().getString(R.string.text_dot_mon));
            sb.append(",");
        }
        if (Tues) {
            sb.append(context.getResources().getString(R.string.text_dot_tues));
            sb.append(",");
        }
        if (Wed) {
            sb.append(context.getResources().getString(R.string.text_dot_wed));
            sb.append(",");
        }

        if (Thur) {
            sb.append(context.getResources().getString(R.string.text_dot_thur));
            sb.append(",");
        }

        if (Fri) {
            sb.append(context.getResources().getString(R.string.text_dot_fri));
            sb.append(",");
        }

        if (Sat) {
            sb.append(context.getResources().getString(R.string.text_dot_sat));
            sb.append(",");
        }

        if (Sun) {
            sb.append(context.getResources().getString(R.string.text_dot_sun));
        }

        return sb.toString();
    }


    /**
     * Mirrors the mask into the seven checkboxes, cb_day1 for Monday through cb_day7 for Sunday,
     * and returns the same text as formatWeek2Compare.
     */
    public static String formatWeek(byte week, Context context, CheckBox cb_day1,
                                    CheckBox cb_day2, CheckBox cb_day3, CheckBox cb_day4, CheckBox cb_day5,
                                    CheckBox cb_day6, CheckBox cb_day7) {

        boolean mon = (byte) (week & 1) == 1;
        boolean Tues = (byte) (week & 2) == 2;
        boolean Wed = (byte) (week & 4) == 4;
        boolean Thur = (byte) (week & 8) == 8;
        boolean Fri = (byte) (week & 16) == 16;
        boolean Sat = (byte) (week & 32) == 32;
        boolean Sun = (byte) (week & 64) == 64;

        // The boxes are set before the zero check, so a mask of 0 still clears all seven.
        cb_day1.setChecked(mon);
        cb_day2.setChecked(Tues);
        cb_day3.setChecked(Wed);
        cb_day4.setChecked(Thur);
        cb_day5.setChecked(Fri);
        cb_day6.setChecked(Sat);
        cb_day7.setChecked(Sun);

        if (!mon && !Tues && !Wed && !Thur && !Fri
                && !Sat && !Sun) {
            return context.getString(R.string.text_one_time);
        }

        StringBuffer sb = new StringBuffer();
        if (mon) {
            sb.append(context.getResources().getString(R.string.text_dot_mon));
            sb.append(",");
        }
        if (Tues) {
            sb.append(context.getResources().getString(R.string.text_dot_tues));
            sb.append(",");
        }
        if (Wed) {
            sb.append(context.getResources().getString(R.string.text_dot_wed));
            sb.append(",");
        }

        if (Thur) {
            sb.append(context.getResources().getString(R.string.text_dot_thur));
            sb.append(",");
        }

        if (Fri) {
            sb.append(context.getResources().getString(R.string.text_dot_fri));
            sb.append(",");
        }

        if (Sat) {
            sb.append(context.getResources().getString(R.string.text_dot_sat));
            sb.append(",");
        }

        if (Sun) {
            sb.append(context.getResources().getString(R.string.text_dot_sun));
        }

        return sb.toString();

    }


    /*******************************
     * 格式化时间
     *
     * @param seconds
     * @return
     *******************************/
    public static String formatTimeFromSeconds(String seconds, boolean isNeedHour) {
        // Null gives a single space and an unparsable string gives an empty string, so callers can
        // tell the two apart.
        if (seconds == null) {
            return " ";
        }
        Date date = new Date();
        try {
            // The input is epoch seconds, scaled to milliseconds before it is formatted in the
            // device time zone.
            date.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        String simpleDateFormat = null;
        if (isNeedHour) {
            simpleDateFormat = "HH:mm:ss";
        } else {
            simpleDateFormat = "HH:mm";
        }
        return new SimpleDateFormat(simpleDateFormat).format(date);

    }

    /*******************************
     * 格式化时间
     *
     * @param seconds
     * @return
     *******************************/
    public static String formatTimeFromSeconds(long seconds) {
        // Despite the parameter name, the value is used as milliseconds and formatted as HH:mm:ss
        // in the device time zone.
        Date date = new Date();
        try {
            date.setTime(seconds);
        } catch (NumberFormatException e) {

        }
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /*******************************
     * 格式化日期
     *
     * @param seconds
     * @return
     *******************************/
    public static String formatDateFromSeconds(String seconds) {
        // Null gives a single space.
        if (seconds == null) {
            return " ";
        }
        Date date = new Date();
        try {
            // If the string is not a number, date keeps the moment it was created, so the current
            // time is formatted instead.
            date.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {

        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance through
     * getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * Parses time as yyyy-MM-dd and throws ParseException on other text. The result is true only
     * when the parsed date has the current year and the current day of year.
     */
    public static boolean isToday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(time);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the parsed date is exactly one day earlier within the same calendar year, for
     * example day of year 44 against 45; a date in the previous calendar year never matches.
     */
    public static boolean isYesterday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());

        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(time);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the yyyy-MM-dd format for the calling thread on first use and returns that same
     * instance on later calls from that thread.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    // 格式化日期,转换时区格式 yyyy-MM-dd HH:mm:ss
    public static String formatDateStr(String datestring) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//年 月 日 时 分 秒    YYYY-MM-DD HH:mm:ss
        // Input is read as +08:00 time and written back by a new format in the device time zone,
        // so 12:00:00 shows as 05:00:00 on a device at UTC+01:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date date = null;
        try {
            date = format.parse(datestring);
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            datestring = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input yields null rather than the original string.
            datestring = null;
        }
        return datestring;
    }

    /**
     * Hours 0 to 11 give AM; every other value, including 12 to 23, negatives and values above 23,
     * gives PM.
     */
    public static String getDuringDay(int hourOfDay) {
        String am = "AM";
        // 小于12点
        if (hourOfDay >= 0 && hourOfDay < 12) {
            am = "AM";
        } else {
            am = "PM";
        }
        return am;
    }
}
