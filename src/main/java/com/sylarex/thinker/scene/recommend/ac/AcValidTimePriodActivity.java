/*
 * Lets the user choose a daily time window and repeat days as a validity condition for the scene
 * macro being built. Four looping wheels pick the start and end hour and minute, and every
 * selection redraws both time labels through setupTime. Next builds a VALID_TIME ConditionInfo
 * with times in minutes since midnight. It adds the condition to
 * GlobalVars.macroFullInfo.mAdditions and opens the device list. The week chooser and the device
 * list both use request code 10, and onActivityResult tells them apart by whether result data was
 * returned.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AcValidTimePriodActivity extends BaseActivity {

    private WheelView startHourWheelView, startMinWheelView, endHourWheelView, endMinWheelView;
    private TextView repeatTv, startTimeTv, endTimeTv;
    private CardView repeatView;

    private int mStartTime;
    private int mEndTime;
    /**
     * Keeps the condition this screen last added to the shared macro, so that a later Next can
     * remove it before adding the new one.
     */
    private ConditionInfo mAddedCondition;
    /**
     * Weekday value shown through TimeUtils.formatWeek. It is sent to the week chooser and stored
     * in the condition, and it is replaced by the chooser's result.
     */
    private int mWeek = 0x7F;
    private Button replaceBtn;
    private CommonToolbar toolbar;
    private List<String> hours = new ArrayList<>();
    private List<String> mins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_priod_time_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        startHourWheelView = findViewById(R.id.hourWheelView);
        startMinWheelView = findViewById(R.id.minWheelView);
        endHourWheelView = findViewById(R.id.endHourWheelView);
        endMinWheelView = findViewById(R.id.endMinWheelView);
        repeatView = findViewById(R.id.repeatView);
        repeatView.setOnClickListener(this);
        repeatTv = findViewById(R.id.repeatTv);
        replaceBtn = findViewById(R.id.delBtn);
        startTimeTv = findViewById(R.id.startTimeTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        replaceBtn.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xFF000000;
        style.textColor = 0xFF888888;
        style.selectedTextSize = 18;
        style.textSize = 14;

        // Hour wheels use the right-hand adapter and minute wheels the left-hand one. Every code
        // path here uses a wheel's position directly as its hour or minute value.
        startHourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheelView.setSkin(WheelView.Skin.Holo);
        startHourWheelView.setWheelData(hours);
        startHourWheelView.setWheelSize(5);
        startHourWheelView.setStyle(style);
        // Looping lets the user scroll past 23 or 59 back to 0.
        startHourWheelView.setLoop(true);
        startHourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                setupTime();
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
                setupTime();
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
                setupTime();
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
                setupTime();
            }
        });

        toolbar.setRightText(context.getString(R.string.next));
        replaceBtn.setVisibility(View.GONE);
        // Starts with the whole day selected, 00:00 to 23:59, which saveCondition stores as 0 and
        // 1439.
        startHourWheelView.setSelection(0);
        startMinWheelView.setSelection(0);
        endHourWheelView.setSelection(23);
        endMinWheelView.setSelection(59);
        setupTime();

        repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));

    }

    /**
     * Rebuilds both labels from the current wheel positions, padding single digits with a zero.
     * For example, 7 and 5 become "07:05".
     */
    private void setupTime() {
        String startTime, endTime;
        int startHour, startMin, endHour, endMin;
        startHour = startHourWheelView.getCurrentPosition();
        startMin = startMinWheelView.getCurrentPosition();
        endHour = endHourWheelView.getCurrentPosition();
        endMin = endMinWheelView.getCurrentPosition();
        int nextDay = 0;

        // An end earlier than the start means the window crosses midnight. For example, 22:00 to
        // 06:30 compares 1320 with 390, so the end label gets the next-day suffix. Equal times get
        // no suffix.
        if (startHour * 60 + startMin > endHour * 60 + endMin) {
            nextDay = 1;
        }

        startTime = new StringBuilder()
                .append(this.context.getString(R.string.text_start_time))
                .append(startHour < 10 ? "0" : "")
                .append(startHour)
                .append(":").append(startMin < 10 ? "0" : "").append(startMin).toString();

        endTime = new StringBuilder()
                .append(this.context.getString(R.string.text_end_time))
                .append(endHour < 10 ? "0" : "")
                .append(endHour)
                .append(":")
                .append(endMin < 10 ? "0" : "")
                .append(endMin)
                .append(nextDay == 0 ? "" : context.getString(R.string.text_next_day)).toString();
        startTimeTv.setText(startTime);
        endTimeTv.setText(endTime);
    }

    private void saveCondition() {
        int startHour = startHourWheelView.getCurrentPosition();
        int startMin = startMinWheelView.getCurrentPosition();
        int endHour = endHourWheelView.getCurrentPosition();
        int endMin = endMinWheelView.getCurrentPosition();
        // A window whose start equals its end is rejected with a toast, and nothing is added to
        // the macro.
        if (startHour * 60 + startMin == endHour * 60 + endMin) {
            ToastUtils.show(context, R.string.text_start_end_not_equality);
            return;
        }
        // Both times are minutes since midnight, with no day flag. For example, 22:00 gives 1320
        // and 06:30 gives 390, and the end smaller than the start is the only sign that the window
        // crosses midnight.
        mStartTime = startHour * 60 + startMin;
        mEndTime = endHour * 60 + endMin;
        final ConditionInfo condition = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, mWeek,
                mStartTime, mEndTime, 0, 0, SecurityModeType.NONE);
        // This is appended to the shared macro. Pressing Next again after coming back replaces
        // the condition added earlier from this screen.
        if (mAddedCondition != null) {
            GlobalVars.macroFullInfo.mAdditions.remove(mAddedCondition);
        }
        GlobalVars.macroFullInfo.mAdditions.add(condition);
        mAddedCondition = condition;
        // Uses request code 10, the same code as the week chooser. onActivityResult therefore
        // relies on the result data to tell the two apart.
        startActivityForResult(
                new Intent(context, AcActionDeviceListActivity.class), 10);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.repeatView:
                Intent intent = new Intent();
                intent.setClass(context, WeekDayChooseAty.class);
                intent.putExtra("Week", mWeek);
                // Sends the current week value so that the chooser can open with it.
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A result carrying data is read as a new week value, with 0 if the extra is missing.
            // A result with no data is treated as completion of the later steps.
            if (data != null) {
                mWeek = data.getIntExtra("Week", 0);
                repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
            } else {
                // Passes RESULT_OK back to this screen's caller and closes it, so completion moves
                // back down the chain of screens.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
