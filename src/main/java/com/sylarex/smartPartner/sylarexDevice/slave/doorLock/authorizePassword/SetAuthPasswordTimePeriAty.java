/*
 * Child screen that picks the daily time window for a temporary password, in minutes since
 * midnight, and returns it to SetAuthPasswordAty under request code 102. A new password starts at
 * 00:00 to 23:59 (0 and 1439); in edit mode the caller's startTime and endTime extras are shown
 * instead. Two TimePickerDialogs set each end and warn when the start is not before the end, but
 * the value is kept anyway. "Not set" returns (0, 0). OK checks the pair again before returning
 * it. Both buttons go through saveData, which sets RESULT_OK and closes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.yiyun.tz.R;

import java.util.Locale;

public class SetAuthPasswordTimePeriAty extends BaseActivity {

    private TextView effectiveStartTimeTv;
    private TextView effectiveEndTimeTv;//有效时间段---结束时间
    private TextView effectiveTimePeriodNoteTv;//有效时间段---提示

    /**
     * 1439 = 23*60 + 59, the last minute of the day.
     */
    private int startTime = 0;   //默认起始时间 00:00  // 有效时间段---开始时间
    private int endTime =  1439; //默认终止时间 23:59  // 有效时间段---结束时间
    /**
     * Only in edit mode are the caller's startTime and endTime extras read in initView.
     */
    private boolean isEdit = false;//记录当前是密码的新增还是编辑页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_auth_psw_time_perid);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        RelativeLayout effectiveStartTimeItem = findViewById(R.id.rl_effective_start_time);
        RelativeLayout effectiveEndTimeItem = findViewById(R.id.rl_effective_end_time);
        LinearLayout noSetLayout = findViewById(R.id.ll_no_set);
        LinearLayout okLayout = findViewById(R.id.ll_ok);
        effectiveStartTimeTv = findViewById(R.id.start_time);
        effectiveEndTimeTv = findViewById(R.id.end_time);
        effectiveTimePeriodNoteTv = findViewById(R.id.effective_time_period_note);
        effectiveStartTimeItem.setOnClickListener(this);
        effectiveEndTimeItem.setOnClickListener(this);
        noSetLayout.setOnClickListener(this);
        okLayout.setOnClickListener((this));
        // Missing extras default to 0, so an edited password with no window opens as 00:00 to
        // 00:00; pressing OK then returns (0, 0), which means "not set".
        if (isEdit) {
            startTime = getIntent().getIntExtra("startTime", 0);
            endTime = getIntent().getIntExtra("endTime", 0);
        }
        // Minutes are split the same way as in the caller, e.g. 570 gives 9 and 30, shown as
        // "09:30".
        effectiveStartTimeTv.setText(formatTime(startTime / 60, startTime - startTime / 60 * 60));
        effectiveEndTimeTv.setText(formatTime(endTime / 60, endTime - endTime / 60 * 60));
        // The hint shows both formatted times taken from the two text views, so it must run after
        // they are filled.
        effectiveTimePeriodNoteTv.setText(String.format(Locale.ENGLISH,context.getString(R.string.text_effective_time_period_tip), effectiveStartTimeTv.getText(), effectiveEndTimeTv.getText()));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_effective_start_time:
                // Opens a 24-hour picker on the current start, e.g. 1439 gives hour 23 and minute
                // 59.
                int timeS = startTime;
                int hourS = timeS / 60;
                int minuteS = timeS - hourS * 60;
                TimePickerDialog timePickerDialogS = new TimePickerDialog(this, TimePickerDialog
                        .THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The new start is stored even when it is not before the end; the warning
                        // does not undo it, and only the OK button blocks saving such a pair.
                        startTime = hourOfDay * 60 + minute;
                        if(startTime >= endTime){
                            effectiveTimePeriodNoteTv.setText(R.string.text_effective_time_period_error_tip);
                            showeffectiveTimePeriodEorrorDialog();
                        } else {
                            effectiveTimePeriodNoteTv.setText(R.string.text_effective_time_period_tip);
                        }
                        effectiveStartTimeTv.setText(formatTime(hourOfDay, minute));
                        effectiveTimePeriodNoteTv.setText(String.format(Locale.ENGLISH,context.getString(R.string.text_effective_time_period_tip), effectiveStartTimeTv.getText(), effectiveEndTimeTv.getText()));
                    }
                }, hourS, minuteS, true);
                timePickerDialogS.show();
                break;
            case R.id.rl_effective_end_time:
                int timeE = endTime;
                int hourE = timeE / 60;
                int minuteE = timeE - hourE * 60;
                TimePickerDialog timePickerDialogE = new TimePickerDialog(this, TimePickerDialog
                        .THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Same handling for the end: equal or earlier than the start warns but is
                        // still stored.
                        endTime = hourOfDay * 60 + minute;
                        if(endTime <= startTime){
                            effectiveTimePeriodNoteTv.setText(R.string.text_effective_time_period_error_tip);
                            showeffectiveTimePeriodEorrorDialog();
                        } else {
                            effectiveTimePeriodNoteTv.setText(R.string.text_effective_time_period_tip);
                        }
                        effectiveEndTimeTv.setText(formatTime(hourOfDay, minute));
                        effectiveTimePeriodNoteTv.setText(String.format(Locale.ENGLISH,context.getString(R.string.text_effective_time_period_tip), effectiveStartTimeTv.getText(), effectiveEndTimeTv.getText()));
                    }
                }, hourE, minuteE, true);
                timePickerDialogE.show();
                break;
            case R.id.ll_no_set:
                // Returns (0, 0) without checks; the caller treats that pair as no time window.
                saveData(0, 0);
                break;
            case R.id.ll_ok:
                // OK checks the current values again, so a start at or after the end is not
                // saved; (0, 0) still means "not set".
                if (startTime >= endTime && !(startTime == 0 && endTime == 0)) {
                    effectiveTimePeriodNoteTv.setText(R.string.text_effective_time_period_error_tip);
                    showeffectiveTimePeriodEorrorDialog();
                    break;
                }
                // Reached only with start < end, or with (0, 0).
                saveData(startTime, endTime);
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields, so "not set" can return (0, 0) without changing the pair
     * shown on screen.
     */
    private void saveData(int startTime, int endTime) {
        Intent intent = new Intent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 是否开始时间小于结束时间弹窗
     */
    private void showeffectiveTimePeriodEorrorDialog() {
        DialogUtils.showDialog(context, R.string.text_effective_time_period_error_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Same two-digit padding as the caller: (9, 0) gives "09:00".
     */
    private String formatTime(int hour, int minute) {
        StringBuilder s = new StringBuilder();
        if (hour < 10) {
            s.append("0").append(hour).append(":");
        } else {
            s.append(hour).append(":");
        }
        if (minute < 10) {
            s.append("0").append(minute);
        } else s.append(minute);
        return s.toString();

    }

}
