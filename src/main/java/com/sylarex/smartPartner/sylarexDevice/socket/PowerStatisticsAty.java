/*
 * Shows a smart plug's live power, voltage and accumulated electricity, plus a bar chart of its
 * consumption by year, by ten-day block of a month, or by week. Each mode button resets the view
 * to today through reSetTextBgAndBaseData. The previous and next buttons shift the viewed range,
 * and both paths call getData to ask the plug handle for statistics. Replies arrive as broadcasts
 * in onMyReceive, which drops any reply whose type differs from dataType and draws the rest. Month
 * and week modes locate their range by day offsets from today in distanceDay and weekDistanceDay,
 * while mYear, mMonth and mDay hold the date the view is on.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.CalendarUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.view.HistogramView;
import com.gl.PlugCtrlBackInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 历史电量统计界面
 */
public class PowerStatisticsAty extends BaseActivity{
    private LinearLayout toolbar;
    private TextView timeScope;
    private TextView powerRate;
    private TextView voltageRate;
    private TextView powerAll;
    private HistogramView histogramView;
    /**
     * Latest plug state read from the plug handle; it is read again on each state broadcast for
     * the edited device.
     */
    private PlugCtrlBackInfo mPlugCtrlBackInfo;
    /**
     * Only used by initData to read today's date.
     */
    private Calendar calendar;
    private int mYear;
    // 当前月份（1-12）
    private int mMonth;
    //当前天
    private int mDay;
    /**
     * Offset in days from today to the last day of the viewed range; month mode moves it by 10
     * within a month and to a block start across months, and week mode by 7.
     */
    private int distanceDay;
    /**
     * Offset in days from today to the first day of the viewed week; it is kept six days behind
     * distanceDay, so the week spans seven days.
     */
    private int weekDistanceDay;
    /**
     * Current chart mode: 1 year, 2 month, 3 week. The same code is sent as the request type and
     * compared with the reply's action byte.
     */
    private int dataType = 1;
    private TextView yearChoose;
    private TextView monthChoose;
    private TextView weekChoose;
    /**
     * Today's date, captured once in initData; every mode resets to it, and the next button stops
     * at it.
     */
    private int currentMonth;
    private int currentDay;
    private int currentYear;
    /**
     * Last list of values received. In month mode, index i holds day i + 1 of the month, which
     * setMonthData relies on when it slices a block.
     */
    private ArrayList<Integer> datas;
    /**
     * Day count of the viewed month, which gives the upper bound of the third block and the step
     * forward to the next month's first day.
     */
    private int monthDayNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both actions are registered before initData sends its first request, since the reply
        // comes back as the second broadcast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_statistics_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceStateCtrlOk");
        intentFilter.addAction("onPlugElectricConsumeCheckResponse");
        setBroadcastRegister(intentFilter);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.head_layout);
        timeScope = findViewById(R.id.time_scope);
        powerRate = findViewById(R.id.power_rate);
        voltageRate = findViewById(R.id.voltage_rate);
        powerAll = findViewById(R.id.power_all);
        histogramView = findViewById(R.id.bar_graph);
        yearChoose = findViewById(R.id.btn_year_choose);
        monthChoose = findViewById(R.id.btn_month_choose);
        weekChoose = findViewById(R.id.btn_week_choose);
        initTitleBar(toolbar);
        yearChoose.setOnClickListener(this);
        monthChoose.setOnClickListener(this);
        weekChoose.setOnClickListener(this);
        findViewById(R.id.btn_the_last).setOnClickListener(this);
        findViewById(R.id.btn_the_next).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        Bundle intent_data = mIntent.getExtras();
        int deviceId = intent_data.getInt("deviceId");
        String action = mIntent.getAction();
        if (action.equals("deviceStateCtrlOk")) {
            // State broadcasts for other devices are ignored.
            if (deviceId == GlobalVars.editHost.mDeviceId) {
                mPlugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // Raw readings are scaled: watts and voltage come in tenths, so a raw 2205 shows
                // as 220.5, and electricity comes in hundredths.
                float startPower20 = mPlugCtrlBackInfo.mWatts / 10f;
                float startVoltage20 = mPlugCtrlBackInfo.mVoltage / 10f;
                float startElectricity20 = mPlugCtrlBackInfo.getElectricity() / 100f;
                powerRate.setText(startPower20 + "");
                voltageRate.setText(startVoltage20 + "");
                powerAll.setText(getString(R.string.electro_detial) + startElectricity20);
            }
        } else if (action.equals("onPlugElectricConsumeCheckResponse")) {
            byte mType = intent_data.getByte("action");
            // A reply for another mode, such as a late year reply after switching to week mode, is
            // dropped so it cannot draw over the current chart.
            if (mType != dataType) {
                return;
            }
            String[] labels;
            int[] data;
            datas = intent_data.getIntegerArrayList("electricity");
            switch (dataType) {
                case 1:
                    labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                    // The number of bars follows the length of the reply, while the twelve month
                    // labels stay fixed.
                    data = new int[datas.size()];
                    for (int i = 0; i < datas.size(); i++) {
                        data[i] = datas.get(i);
                    }
                    histogramView.setData(data, labels, 1);
                    break;
                case 2:
                    // The day count is refreshed for the viewed month before slicing, since
                    // setMonthData sizes the third block from it.
                    monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
                    setMonthData();
                    break;
                case 3:
                    labels = new String[7];
                    data = new int[7];
                    // Each label is the string CalendarUtils.getWeek gives for that bar's day
                    // offset, from distanceDay - 6 up to distanceDay.
                    int week = distanceDay - 6;
                    for (int i = 0; i < datas.size(); i++) {
                        data[i] = datas.get(i);
                        labels[i] = getString(CalendarUtils.getWeek(week + i));
                    }
                    histogramView.setData(data, labels, 3);
                    break;
            }
        }
    }

    private void initData() {
        // Shows the stored plug state at once, before any broadcast arrives, with the same scaling
        // as onMyReceive.
        mPlugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        float startPower20 = mPlugCtrlBackInfo.mWatts / 10f;
        float startVoltage20 = mPlugCtrlBackInfo.mVoltage / 10f;
        float startElectricity20 = mPlugCtrlBackInfo.mElectricity / 100f;
        powerRate.setText(startPower20 + "");
        voltageRate.setText(startVoltage20 + "");
        powerAll.setText(getString(R.string.electro_detial) + startElectricity20);
        // Today is stored both as the view year and as the current date; the screen opens in year
        // mode because dataType starts at 1.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = mYear;
        timeScope.setText(currentYear + "");
        // Twelve empty bars give the chart its labels before the year reply fills them.
        histogramView.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
        getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
    }


    /**
     * Returns the view to today for the chosen mode. It stores the mode, copies today into mYear,
     * mMonth and mDay, and sets the week to today and the six days before it. Only the chosen
     * button is left highlighted.
     */
    private void reSetTextBgAndBaseData(int type) {
        dataType = type;
        mDay = currentDay;
        mMonth = currentMonth;
        mYear = currentYear;
        distanceDay = 0;
        weekDistanceDay = -6;
        yearChoose.setBackgroundDrawable(null);
        monthChoose.setBackgroundDrawable(null);
        weekChoose.setBackgroundDrawable(null);
        switch (type) {
            case 1:
                yearChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_year));
                break;
            case 2:
                monthChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_month));
                break;
            case 3:
                weekChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_day));
                break;
        }
    }

    /**
     * Builds the label for the ten-day block holding mDay: the year, the month, and the block's
     * first and last day. For month 6 and mDay 15 it gives the year followed by 6.11~6.20. It also
     * refreshes monthDayNum as a side effect, which setMonthData and the next button then use.
     */
    private String getMonthText() {
        monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mYear);
        stringBuffer.append(" ");
        stringBuffer.append(mMonth);
        stringBuffer.append(".");
        if (mDay <= 10) {
            stringBuffer.append(String.format(Locale.ENGLISH, "%02d", 1));
            stringBuffer.append("~");
            stringBuffer.append(mMonth);
            stringBuffer.append(".");
            stringBuffer.append(10);
        } else if (mDay <= 20) {
            stringBuffer.append(String.format(Locale.ENGLISH, "%02d", 11));
            stringBuffer.append("~");
            stringBuffer.append(mMonth);
            stringBuffer.append(".");
            stringBuffer.append(20);
        } else {
            stringBuffer.append(String.format(Locale.ENGLISH, "%02d", 21));
            stringBuffer.append("~");
            stringBuffer.append(mMonth);
            stringBuffer.append(".");
            // The third block runs to the month's last day, so it ends anywhere from 28 to 31.
            stringBuffer.append(monthDayNum);
        }
        return stringBuffer.toString();
    }

    /**
     * Builds the label for the week from weekDistanceDay to distanceDay. As a side effect it moves
     * mYear, mMonth and mDay to the week's last day and requests that week's data. It returns null
     * when the range is refused, and callers then keep the old label.
     */
    private String getWeekText() {
        Calendar calendarNext = CalendarUtils.getDataByCondition(distanceDay);
        Calendar calendarLast = CalendarUtils.getDataByCondition(weekDistanceDay);
        // When the week starts in a year other than the current one, today's week number plus the
        // weeks from the start's week up to 52 measures how far back the view reaches. Above 50,
        // both offsets move forward seven days and nothing is requested.
        if (currentYear != calendarLast.get(Calendar.YEAR)) {
            int today = CalendarUtils.getWeekNum(0);
            int cha = 52 - CalendarUtils.getWeekNum(weekDistanceDay);
            if (today + cha > 50) {
                distanceDay = distanceDay + 7;
                weekDistanceDay = weekDistanceDay + 7;
                return null;
            }
        }
        mYear = calendarNext.get(Calendar.YEAR);
        mMonth = calendarNext.get(Calendar.MONTH) + 1;
        mDay = calendarNext.get(Calendar.DAY_OF_MONTH);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(calendarLast.get(Calendar.YEAR));
        stringBuffer.append(" ");
        stringBuffer.append(calendarLast.get(Calendar.MONTH) + 1);
        stringBuffer.append(".");
        stringBuffer.append(String.format(Locale.ENGLISH, "%02d", calendarLast.get(Calendar.DAY_OF_MONTH)));
        stringBuffer.append("~");
        // The end year is added only when the week crosses a year boundary; otherwise the end
        // shows just month and day.
        if (calendarNext.get(Calendar.YEAR) != calendarLast.get(Calendar.YEAR)){
            stringBuffer.append(calendarNext.get(Calendar.YEAR));
            stringBuffer.append(" ");
        }
        stringBuffer.append(calendarNext.get(Calendar.MONTH) + 1);
        stringBuffer.append(".");
        stringBuffer.append(String.format(Locale.ENGLISH, "%02d", calendarNext.get(Calendar.DAY_OF_MONTH)));
        getData((byte) 3, (short) mYear, (byte) mMonth, (byte) mDay);
        return stringBuffer.toString();
    }

    /**
     * Slices the block holding mDay out of datas and draws it. The first two blocks have ten bars
     * with fixed labels. The third has monthDayNum - 20 bars, for example 11 bars labelled 21 to
     * 31 in a 31-day month.
     */
    private void setMonthData() {
        String[] labels;
        int[] data;
        int start;
        int end;
        if (mDay <= 10) {
            labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            data = new int[10];
            start = 0;
            end = 10;
        } else if (mDay <= 20) {
            labels = new String[]{"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
            data = new int[10];
            start = 10;
            end = 20;
        } else {
            end = monthDayNum;
            start = 20;
            labels = new String[end - 20];
            data = new int[end - 20];
        }
        for (int i = start; i < end; i++) {
            // With no data received yet, or after datas was cleared, the bars stay at zero.
            if (datas != null && datas.size() > 0) {
                data[i - start] = datas.get(i);
            }
            // Only the third block builds its labels here, because its length varies with the
            // month.
            if (start >= 20) {
                labels[i - 20] = "" + (i + 1);
            }
        }
        for (int i = 0; i < data.length; i++) {
            Log.e("setMonthData", "data[" + i + "] = " + data[i]);
        }
        histogramView.setData(data, labels, 2);
    }

    /***
     * 获取电量统计数据
     * @param timeId    统计类型(1-年，2-月，3-周)
     * @param year      年份
     * @param month     月份 , 1 ---- 12
     * @param day       日 ，1~31
     */
    private void getData(byte timeId, short year, byte month, byte day) {
        // The request is only sent when the network is up; the result arrives later as the
        // onPlugElectricConsumeCheckResponse broadcast, not as a return value.
        if (NetWortUtil.checkNetworkIsOK(this)) {
            GlobalVars.soLib.plugHandle.plugElectricConsumeCheck(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, timeId, year, month, day);
        } else {
            ToastUtils.show(this, R.string.txtNoNetworkConnection);
        }
    }

    @Override
    public void onClick(View v) {
        Calendar calendar;
        switch (v.getId()) {
            case R.id.btn_the_last:
                switch (dataType) {
                    case 1:
                        // Going back is allowed while mYear is less than two years behind, so the
                        // earliest year shown is currentYear - 2.
                        if (currentYear - mYear < 2) {
                            mYear = mYear - 1;
                            timeScope.setText(mYear + getString(R.string.text_year));
                            getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                        }
                        break;
                    case 2:
                        distanceDay = distanceDay - 10;
                        // Moving back within the same month needs no request, since datas already
                        // holds the whole month; mDay 25 becomes 15 and the middle block is
                        // redrawn.
                        if (mDay - 10 > 0) {
                            mDay -= 10;
                            timeScope.setText(getMonthText());
                            setMonthData();
                            return;
                        }
                        // Across months the view goes to day 21 of the previous month, the start
                        // of its last block.
                        calendar = CalendarUtils.getDataByCondition(distanceDay + 10 - mDay);
                        // distanceDay + 10 - mDay is the offset of the previous month's last day,
                        // so this day of month equals that month's length.
                        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int month = calendar.get(Calendar.MONTH);
                        month = month + 1;
                        int year = calendar.get(Calendar.YEAR);
                        // In an earlier year the step is refused when month is below currentMonth,
                        // which limits the view to about twelve months back. With currentMonth 3,
                        // month 3 of last year passes (3 + 9 = 12) but month 2 fails (13). The
                        // offset is restored before returning.
                        if (year != currentYear && (currentMonth + (12 - month) > 12)) {
                            distanceDay = distanceDay + 10;
                            return;
                        }
                        // Subtracting mDay reaches the previous month's last day, then subtracting
                        // lastDay and adding 21 reaches its day 21. With offset 0, mDay 5 and a
                        // 30-day previous month this gives -14.
                        distanceDay = distanceDay + 10 - mDay - lastDay + 21;
                        mYear = year;
                        mMonth = month;
                        mDay = 21;
                        timeScope.setText(getMonthText());
                        // The old month's values are cleared so they are not drawn for the new
                        // month before its reply arrives.
                        if (datas != null) {
                            datas.clear();
                        }
                        getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
                        break;
                    case 3:
                        // Both week offsets move together so the week keeps seven days.
                        distanceDay = distanceDay - 7;
                        weekDistanceDay = weekDistanceDay - 7;
                        String weekText = getWeekText();
                        if (weekText != null) {
                            timeScope.setText(weekText);
                        }
                        break;
                }
                break;
            case R.id.btn_the_next:
                switch (dataType) {
                    case 1:
                        // The year view cannot move past the current year.
                        if (mYear == currentYear) {
                            return;
                        }
                        mYear = mYear + 1;
                        timeScope.setText(mYear + getString(R.string.text_year));
                        getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                        break;
                    case 2:
                        // Already showing the block that holds today, so there is nothing
                        // later to show.
                        if (mYear == currentYear && mMonth == currentMonth && Math.min((mDay - 1) / 10, 2) == Math.min((currentDay - 1) / 10, 2)) {
                            return;
                        }
                        distanceDay = distanceDay + 10;
                        // The block moves forward within the month from the first two blocks.
                        // Otherwise the offset moves to the 1st of the next month and that
                        // month is fetched.
                        if (mDay <= 20) {
                            mDay += 10;
                            timeScope.setText(getMonthText());
                            setMonthData();
                            return;
                        }
                        // Undoes the +10 and adds the days from mDay to the next month's first
                        // day; from mDay 25 in a 30-day month the offset grows by 6.
                        distanceDay = distanceDay - 10 + monthDayNum - mDay + 1;
                        // The date is read back from the offset, so the year rolls over after the
                        // twelfth month.
                        calendar = CalendarUtils.getDataByCondition(distanceDay);
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH) + 1;
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        timeScope.setText(getMonthText());
                        if (datas != null) {
                            datas.clear();
                        }
                        getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
                        break;
                    case 3:
                        // Stops once the viewed week ends today; mDay here was set to the week's
                        // last day by getWeekText.
                        if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
                            return;
                        }
                        distanceDay = distanceDay + 7;
                        weekDistanceDay = weekDistanceDay + 7;
                        String weekText = getWeekText();
                        if (weekText != null) {
                            timeScope.setText(weekText);
                        }
                        break;
                }
                break;
            case R.id.btn_year_choose:
                reSetTextBgAndBaseData(1);
                timeScope.setText(mYear + getString(R.string.text_year));
                // The year view shows empty bars until the reply for the current year arrives.
                histogramView.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
                getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                break;
            case R.id.btn_month_choose:
                reSetTextBgAndBaseData(2);
                timeScope.setText(getMonthText());
                // Clearing first makes setMonthData draw an empty block holding today until the
                // month reply arrives.
                if (datas != null) {
                    datas.clear();
                }
                setMonthData();
                getData((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
                break;
            case R.id.btn_week_choose:
                reSetTextBgAndBaseData(3);
                // getWeekText already requests the week ending today; the request below sends
                // today's date again, using currentYear and currentMonth.
                String weekText = getWeekText();
                if (weekText != null) {
                    timeScope.setText(weekText);
                }
                // The chart gets its seven day labels with zero bars until the week reply fills
                // them.
                String[] labels = new String[7];
                int[] data = new int[7];
                int week = distanceDay - 6;
                for (int i = 0; i < 7; i++) {
                    labels[i] = getString(CalendarUtils.getWeek(week + i));
                }
                histogramView.setData(data, labels, 3);
                getData((byte) 3, (short) currentYear, (byte) currentMonth, (byte) mDay);
                break;
        }
    }
}
