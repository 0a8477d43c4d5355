/*
 * Edits an arming schedule made of a time of day and a set of weekdays, which come in and go back
 * out through intent extras. The caller supplies "week", a bit mask with Monday at 0x01 through
 * Sunday at 0x40, and "time" in minutes since midnight. initView splits these across the hour and
 * minute wheels and seven check boxes. Each check box change rebuilds week from seven per-day byte
 * fields, and each wheel updates hour or min. The right toolbar button returns both values with
 * result code 4 and closes.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;

/**
 * 布防配置,时间选择器，
 */
public class SecurityTimeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    private WheelView hourWheel;
    private WheelView minWheel;
    private int hour;
    private int min;
    private CheckBox sunday;
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox satuarday;

    /**
     * Weekday bit mask. Each day field below holds either 0 or its own bit, so adding them gives
     * the same result as OR-ing them, and the maximum is 127, which fits in a byte.
     */
    private byte week;
    private byte MondayByte;
    private byte TuesdayByte;
    private byte WendyByte;
    private byte ThursdayByte;
    private byte FridayByte;
    private byte SaturdayByte;
    private byte SundayByte;

    private ArrayList<String> hours;
    private ArrayList<String> mins;
    private CommonToolbar title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_set_layut);
        initView();

    }

    @Override
    public void initView() {

        hourWheel = (WheelView) findViewById(R.id.time_hour);
        minWheel = (WheelView) findViewById(R.id.time_min);

        sunday = (CheckBox) findViewById(R.id.cb_sunday);
        monday = (CheckBox) findViewById(R.id.cb_monday);
        tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
        thursday = (CheckBox) findViewById(R.id.cb_thursday);
        friday = (CheckBox) findViewById(R.id.cb_friday);
        satuarday = (CheckBox) findViewById(R.id.cb_satuarday);

        title = (CommonToolbar) findViewById(R.id.security_title);
        title.setMainTitle(R.string.text_time_select);

        Bundle bundle = getIntent().getExtras();

        // getExtras() must not be null here; a missing "week" or "time" reads as 0.
        week = bundle.getByte("week");
        int alarmTime = bundle.getInt("time");

        // Example: time 510 gives hour 8 and min 30.
        hour = alarmTime / 60;
        min = alarmTime % 60;

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.tab_text_color_sel);
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;

        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hours);
        hourWheel.setWheelSize(5);
        // Unit labels for the wheels: "时" for hours and "分" for minutes.
        hourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);

        minWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(mins);
        minWheel.setWheelSize(5);
        minWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        minWheel.setStyle(style);
        minWheel.setLoop(true);

        // hour and min are used directly as wheel positions.
        hourWheel.setSelection(hour);
        minWheel.setSelection(min);

        // Each set bit seeds its day field and checks its box. Example: week 0x41 = 65 checks
        // Monday and Sunday. The listeners are registered only after this, so these setChecked
        // calls do not reach onCheckedChanged.
        if ((week & 0x01) == 1) {
            MondayByte = 1;
            monday.setChecked(true);
        }
        if ((week & 0x02) == 2) {
            TuesdayByte = 2;
            tuesday.setChecked(true);
        }
        if ((week & 0x04) == 4) {
            WendyByte = 4;
            wednesday.setChecked(true);
        }
        if ((week & 0x08) == 8) {
            ThursdayByte = 8;
            thursday.setChecked(true);
        }
        if ((week & 0x10) == 16) {
            FridayByte = 16;
            friday.setChecked(true);
        }
        if ((week & 0x20) == 32) {
            SaturdayByte = 32;
            satuarday.setChecked(true);
        }
        if ((week & 0x40) == 64) {
            SundayByte = 64;
            sunday.setChecked(true);
        }

        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
                // The selected label is parsed as the number; position is ignored.
                hour = Integer.valueOf((String) o).shortValue();
            }
        });
        minWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
                min = Integer.valueOf((String) o).shortValue();
            }
        });
        title.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                Bundle bundle = new Bundle();
                bundle.putByte("week", week);
                // Packs the time back into minutes; for example, 8 and 30 give 510.
                bundle.putInt("time", hour * 60 + min);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The caller recognises this result by code 4.
                SecurityTimeSetActivity.this.setResult(4, intent);
                finish();

            }
        });

        monday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);
        friday.setOnCheckedChangeListener(this);
        satuarday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_sunday:
                if (isChecked) {
                    SundayByte = 64;
                } else {
                    SundayByte = 0;
                }
                break;
            case R.id.cb_monday:
                if (isChecked) {
                    MondayByte = 1;
                } else {
                    MondayByte = 0;
                }

                break;
            case R.id.cb_tuesday:
                if (isChecked) {
                    TuesdayByte = 2;
                } else {
                    TuesdayByte = 0;
                }
                break;
            case R.id.cb_wednesday:
                if (isChecked) {
                    WendyByte = 4;
                } else {
                    WendyByte = 0;
                }
                break;
            case R.id.cb_thursday:
                if (isChecked) {
                    ThursdayByte = 8;
                } else {
                    ThursdayByte = 0;
                }
                break;
            case R.id.cb_friday:
                if (isChecked) {
                    FridayByte = 16;

                } else {
                    FridayByte = 0;
                }
                break;
            case R.id.cb_satuarday:
                if (isChecked) {
                    SaturdayByte = 32;
                } else {
                    SaturdayByte = 0;
                }
                break;
        }
        // Example: Monday 1 + Friday 16 + Sunday 64 = 81, or 0x51.
        week = (byte) (MondayByte + TuesdayByte + WendyByte + ThursdayByte
                + FridayByte + SaturdayByte + SundayByte);
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

}
