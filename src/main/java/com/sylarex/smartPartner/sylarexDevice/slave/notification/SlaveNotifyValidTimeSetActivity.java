/*
 * Lets the user pick a daily start and end time with four looping wheels, plus a set of weekdays,
 * and hands them back to the calling screen. Times come in and go out as minutes since midnight in
 * the "StartTime" and "EndTime" extras, and the weekdays as the int "Week", which is shown through
 * TimeUtils.formatWeek after a cast to byte. onCreate reads the extras before initView, because
 * initView positions the wheels and fills the labels from them. The repeat card opens
 * WeekDayChooseAty with request code 10, and onActivityResult stores the returned value. The
 * toolbar's right action runs saveData, which sets RESULT_OK and finishes.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotifyValidTimeSetActivity extends BaseActivity {

    /**
     * Order is start hour, start minute, end hour, end minute. The code treats a wheel's position
     * as the value itself: setSelection is given the hour or minute, and saveData reads
     * getCurrentPosition back as that number.
     */
    private WheelView startHourWheelView, startMinWheelView, endHourWheelView, endMinWheelView;
    private TextView repeatTv, startTimeTv, endTimeTv;
    private CommonToolbar toolbar;
    private CardView repeatView;

    /**
     * Both lists are filled from TimeUtils in initView and shared by the start and end wheels.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> mins = new ArrayList<>();
    /**
     * Minutes since midnight, so 90 stands for 1:30; mEndTime uses the same scale.
     */
    private int mStartTime;
    private int mEndTime;
    /**
     * The 0x7F initializer never reaches the screen, because onCreate overwrites it and a missing
     * "Week" extra yields 0.
     */
    private int mWeek = 0x7F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_notify_valid_time_set_layout);
        initImmersionBar();

        // These must be read before initView runs, since the wheel positions and labels are
        // derived from them.
        mStartTime = getIntent().getIntExtra("StartTime", 0);
        mEndTime = getIntent().getIntExtra("EndTime", 0);
        mWeek = getIntent().getIntExtra("Week", 0);

        initView();
        initTitleBar(toolbar);

        mImmersionBar.statusBarDarkFont(true,1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);

        startHourWheelView = (WheelView) findViewById(R.id.hourWheelView);
        startMinWheelView = (WheelView) findViewById(R.id.minWheelView);

        endHourWheelView = (WheelView) findViewById(R.id.endHourWheelView);
        endMinWheelView = (WheelView) findViewById(R.id.endMinWheelView);

        repeatView = findViewById(R.id.repeatView);
        repeatView.setOnClickListener(this);
        repeatTv = (TextView)findViewById(R.id.repeatTv);

        startTimeTv = (TextView)findViewById(R.id.startTimeTv);
        endTimeTv = (TextView)findViewById(R.id.endTimeTv);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });

        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        // One style object is shared by all four wheels, so changing it restyles every wheel.
        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xff000000;
        style.textColor = 0xff888888;
        style.selectedTextSize = 18;
        style.textSize = 14;

        startHourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheelView.setSkin(WheelView.Skin.Holo);
        startHourWheelView.setWheelData(hours);
        startHourWheelView.setWheelSize(5);
        startHourWheelView.setStyle(style);
        // Looping lets the wheel scroll from the last entry straight to the first, for example
        // from hour 23 to hour 0.
        startHourWheelView.setLoop(true);

        startHourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });

        startMinWheelView.setWheelAdapter(new LeftWheelAdapter(context));
        startMinWheelView.setSkin(WheelView.Skin.Holo);
        startMinWheelView.setWheelData(mins);
        startMinWheelView.setWheelSize(5);
        startMinWheelView.setStyle(style);
        startMinWheelView.setLoop(true);

        startMinWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });

        endHourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        endHourWheelView.setSkin(WheelView.Skin.Holo);
        endHourWheelView.setWheelData(hours);
        endHourWheelView.setWheelSize(5);
        endHourWheelView.setStyle(style);
        endHourWheelView.setLoop(true);

        endHourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });

        endMinWheelView.setWheelAdapter(new LeftWheelAdapter(context));
        endMinWheelView.setSkin(WheelView.Skin.Holo);
        endMinWheelView.setWheelData(mins);
        endMinWheelView.setWheelSize(5);
        endMinWheelView.setStyle(style);
        endMinWheelView.setLoop(true);

        endMinWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });

        // Split each stored value into hour and minute, for example 1350 gives 22 and 30.
        final int sh = mStartTime / 60;
        final int sm = mStartTime % 60;

        final int eh = mEndTime / 60;
        final int em = mEndTime % 60;

        startHourWheelView.setSelection(sh);
        startMinWheelView.setSelection(sm);

        endHourWheelView.setSelection(eh);
        endMinWheelView.setSelection(em);

        // This rebuilds the same totals as mStartTime and mEndTime so they can be compared.
        int t1 = (sh * 60 + sm);
        int t2 = (eh * 60 + em);

        // A start later than the end means the window crosses midnight. For example, start 1320
        // (22:00) and end 360 (6:00) gives 1320 > 360, so the end label gets the next-day suffix.
        // Equal values get no suffix.
        boolean isBb = t1 > t2;

        startTimeTv.setText(String.format(context.getString(R.string.text_addition_start_time), sh + ":" + sm ));
        endTimeTv.setText(String.format(context.getString(R.string.text_addition_end_time), eh + ":" + em + (isBb? context.getString(R.string.text_next_day):"")));

        // The labels are built only here, from the incoming values.
        repeatTv.setText(TimeUtils.formatWeek((byte)mWeek, context));
    }

    /**
     * Reads the four wheel positions and rebuilds minutes since midnight. It rejects an equal
     * start and end, for example 8:00 and 8:00 giving 480 and 480, by showing a toast and keeping
     * the screen open. An end earlier than the start is accepted as an overnight window.
     */
    private void saveData() {
        int sh = startHourWheelView.getCurrentPosition();
        int sm = startMinWheelView.getCurrentPosition();

        int eh = endHourWheelView.getCurrentPosition();
        int em = endMinWheelView.getCurrentPosition();

        if(sh * 60 + sm == eh * 60 + em){
            ToastUtils.show(context, R.string.text_start_end_not_equality);
            return;
        }

        mStartTime = sh * 60 + sm;
        mEndTime = eh * 60 + em;

        Intent intent = new Intent();
        intent.putExtra("StartTime", mStartTime);
        intent.putExtra("EndTime", mEndTime);
        // The weekday value is returned unchanged unless WeekDayChooseAty sent back a new one.
        intent.putExtra("Week", mWeek);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.repeatView){
            Intent intent = new Intent();
            intent.setClass(context, WeekDayChooseAty.class);
            intent.putExtra("Week", mWeek);
            // Request code 10 is the one onActivityResult checks for.
            startActivityForResult(intent, 10);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user cancels or no data comes back, mWeek keeps its old value. A result without a
        // "Week" extra sets it to 0.
        if(requestCode == 10 && resultCode == RESULT_OK && data != null){
            mWeek = data.getIntExtra("Week", 0);
            repeatTv.setText(TimeUtils.formatWeek((byte)mWeek, context));
        }
    }
}
