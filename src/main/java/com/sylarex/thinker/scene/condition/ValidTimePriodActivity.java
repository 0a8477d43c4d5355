/*
 * Lets the user pick a start and end time on four wheels plus a weekday value, then stores the
 * window as a VALID_TIME condition in the shared GlobalVars.macroFullInfo additions list. initView
 * sets up the wheels and seeds them from GlobalVars.editConInfo in edit mode, or from 00:00 to
 * 23:59 otherwise. Every wheel change calls setupTime to refresh the two time labels.
 * saveCondition rejects equal start and end, checks each TIMER trigger in mTriggers with
 * NewSceneUtil.isConfict, then adds or replaces the entry at editPos. The repeat card opens
 * WeekDayChooseAty with request code 10, and the delete button removes the entry at editPos at
 * once.
 */
package com.sylarex.thinker.scene.condition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.sylarex.thinker.utils.NewSceneUtil;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ValidTimePriodActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private WheelView startHourWheelView;
    private WheelView startMinWheelView;
    private WheelView endHourWheelView;
    private WheelView endMinWheelView;
    private List<String> hours = new ArrayList<>();
    private List<String> mins = new ArrayList<>();
    private CardView repeatView;
    private TextView repeatTv;
    private Button delBtn;
    /**
     * From the "isEdit" extra; makes initView load GlobalVars.editConInfo and makes save and
     * delete target mAdditions at editPos.
     */
    private boolean isEdit;
    private boolean isFromSceneDetailPage;
    /**
     * Index into mAdditions for edit and delete; it is 0 when the extra is missing.
     */
    private int editPos;
    /**
     * Weekday value sent to and returned by WeekDayChooseAty; new conditions keep 0x7F until the
     * chooser returns.
     */
    private int mWeek = 0x7F;
    /**
     * Window bounds in minutes since midnight; mEndTime can be smaller than mStartTime, because
     * saving accepts a window that crosses midnight.
     */
    private int mStartTime, mEndTime;
    private TextView startTimeTv, endTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_priod_time_layout);
        initImmersionBar();
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);

        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        startHourWheelView = (WheelView) findViewById(R.id.hourWheelView);
        startMinWheelView = (WheelView) findViewById(R.id.minWheelView);
        endHourWheelView = (WheelView) findViewById(R.id.endHourWheelView);
        endMinWheelView = (WheelView) findViewById(R.id.endMinWheelView);
        repeatView = (CardView) findViewById(R.id.repeatView);
        repeatView.setOnClickListener(this);
        repeatTv = (TextView) findViewById(R.id.repeatTv);
        delBtn = (Button) findViewById(R.id.delBtn);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        delBtn.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });

        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;//选中Item的文字颜色
        style.textColor = Color.GRAY;//非选中Item的文字颜色
        style.selectedTextSize = 18;//选中Item的文字大小
        style.textSize = 14;//非选中Item的文字大小

        startHourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheelView.setSkin(WheelView.Skin.Holo);
        startHourWheelView.setWheelData(hours);
        startHourWheelView.setWheelSize(3);
        startHourWheelView.setStyle(style);
        startHourWheelView.setLoop(true);
        // Each wheel's listener refreshes the labels, so they follow scrolling before any save.
        startHourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                setupTime();
            }
        });
        startMinWheelView.setWheelAdapter(new LeftWheelAdapter(context));
        startMinWheelView.setSkin(WheelView.Skin.Holo);
        startMinWheelView.setWheelData(mins);
        startMinWheelView.setWheelSize(3);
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
        endHourWheelView.setWheelSize(3);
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
        endMinWheelView.setWheelSize(3);
        endMinWheelView.setStyle(style);
        endMinWheelView.setLoop(true);
        endMinWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                setupTime();
            }
        });
        // Defaults for a new window are 00:00 to 23:59.
        int startHour = 0, endHour = 23;
        int startMin = 0, endMin = 59;
        if (isEdit) {
            mStartTime = GlobalVars.editConInfo.mBegin;
            mEndTime = GlobalVars.editConInfo.mEnd;
            mWeek = GlobalVars.editConInfo.mWeek;
            // For example, mStartTime 1350 gives hour 22 and minute 1350 % 60 = 30.
            startHour = mStartTime / 60;
            startMin = mStartTime % 60;
            endHour = mEndTime / 60;
            endMin = mEndTime % 60;
            delBtn.setVisibility(View.VISIBLE);
        } else {
            delBtn.setVisibility(View.GONE);
        }
        startHourWheelView.setSelection(startHour);
        startMinWheelView.setSelection(startMin);
        endHourWheelView.setSelection(endHour);
        endMinWheelView.setSelection(endMin);
        // Called after setSelection so the labels show the starting values before any wheel moves.
        setupTime();
        repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
    }

    /**
     * Rebuilds both labels from the wheel positions. Single digits are zero-padded (7 becomes
     * "07"), and the next-day text is added to the end label when the end falls before the start.
     */
    private void setupTime() {
        int startHour = startHourWheelView.getCurrentPosition();
        int startMin = startMinWheelView.getCurrentPosition();
        int endHour = endHourWheelView.getCurrentPosition();
        int endMin = endMinWheelView.getCurrentPosition();
        boolean isNextDay = false;
        // Example: start 22:30 (1350) and end 06:00 (360) gives 1350 > 360, so the end is marked
        // next day; equal times are not marked.
        if (startHour * 60 + startMin > (endHour * 60 + endMin)) {
            isNextDay = true;
        }
        String start = context.getString(R.string.text_start_time) + (startHour < 10 ? "0" : "") + startHour + ":" +
                (startMin < 10 ? "0" : "") + startMin;
        String end = context.getString(R.string.text_end_time) + (endHour < 10 ? "0" : "") + endHour + ":" +
                (endMin < 10 ? "0" : "") + endMin + (isNextDay ? context.getString(R.string.text_next_day) : "");
        startTimeTv.setText(start);
        endTimeTv.setText(end);
    }

    /**
     * Validates and stores the window; an overnight window is saved as it is, with mEndTime below
     * mStartTime.
     */
    private void saveCondition() {
        int startHour = startHourWheelView.getCurrentPosition();
        int startMin = startMinWheelView.getCurrentPosition();
        int endHour = endHourWheelView.getCurrentPosition();
        int endMin = endMinWheelView.getCurrentPosition();
        // A zero-length window is refused with a toast, and the page stays open.
        if (startHour == endHour && startMin == endMin) {
            ToastUtils.show(context, R.string.text_start_end_not_equality);
            return;
        }
        mStartTime = startHour * 60 + startMin;
        mEndTime = endHour * 60 + endMin;
        // Each existing TIMER trigger's time is tested against the new window; the first clash
        // returns without saving.
        for (ConditionInfo info : GlobalVars.macroFullInfo.mTriggers) {
            if (info.mType == ConditionType.TIMER) {
                if (NewSceneUtil.isConfict(context, mStartTime, mEndTime, info.mTime, false)) {
                    return;
                }
            }
        }
        // The window goes into the begin and end slots, and the single-time slot is left 0.
        ConditionInfo info = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, mWeek, mStartTime, mEndTime, 0, 0, SecurityModeType.NONE);
        if (isEdit) {
            // Editing replaces the entry in place, so its order among the additions is kept.
            GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
        } else {
            GlobalVars.macroFullInfo.mAdditions.add(info);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.repeatView:
                Intent intent = new Intent();
                intent.setClass(context, WeekDayChooseAty.class);
                intent.putExtra("Week", mWeek);
                // Request code 10 is the one matched in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.delBtn:
                // Deletes straight away with no confirmation dialog, then returns RESULT_OK.
                GlobalVars.macroFullInfo.mAdditions.remove(editPos);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the weekday chooser is handled; a cancel keeps mWeek.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // An absent "Week" extra gives 0, and the (byte) cast passes only the low 8 bits
                // to formatWeek.
                mWeek = data.getIntExtra("Week", 0);
                repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
            } else {
                // An OK result without data closes this page as well, reporting RESULT_OK to its
                // caller.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

}
