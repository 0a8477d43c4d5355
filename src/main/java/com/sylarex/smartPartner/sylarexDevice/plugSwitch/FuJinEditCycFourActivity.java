/*
 * Loads one cycle rule from the launching intent into int fields, lets the user change each value
 * with a wheel dialog or the week chooser, and returns every value in a bundle on save. Each edit
 * writes one field and then redraws all five labels through showValues, so the fields are the only
 * state the screen shows. Start and end are kept as minutes since midnight and split into hour and
 * minute bytes only on save. The repeat mask goes to the week chooser under request code 101 and
 * comes back through onActivityResult.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketWeekDayChooseAty;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.yiyun.tz.R;

import java.util.Locale;

/**
 * Edits the cycle rule of one road ("SwitchId") of a Wi-Fi feedback switch: between the start and
 * end time of the repeat days the road is on for "mTimeO" minutes and off for "mTimef" minutes,
 * then left on or off ("finalState"). Save returns the rule with result code 4; the caller sends
 * it to the device.
 */
public class FuJinEditCycFourActivity extends BaseActivity {

    private TextView startTv, endTv, onTv, offTv, repeatTv;
    private CheckBox finalStateCb;
    /**
     * startTime and endTime are minutes since midnight; onTime and offTime are durations in
     * minutes. All four are set from the wheel as hour times 60 plus minute.
     */
    private int switchId, startTime, endTime, onTime, offTime;
    private byte week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujin_edit_cyc_four);
        // The caller must start this screen with an extras bundle; any int or byte key it leaves
        // out reads as 0.
        Bundle b = getIntent().getExtras();
        switchId = b.getInt("SwitchId");
        week = b.getByte("DAY_OF_WEEK");
        startTime = b.getInt("StartTime");
        endTime = b.getInt("EndTime");
        onTime = b.getInt("mTimeO");
        offTime = b.getInt("mTimef");
        initView();
        // Set after initView because finalStateCb is only looked up there; finalState 1 checks the
        // box and any other value leaves it unchecked.
        finalStateCb.setChecked(b.getByte("finalState") == 1);
    }

    @Override
    public void initView() {
        startTv = findViewById(R.id.tv_cyc_start);
        endTv = findViewById(R.id.tv_cyc_end);
        onTv = findViewById(R.id.tv_cyc_on);
        offTv = findViewById(R.id.tv_cyc_off);
        repeatTv = findViewById(R.id.tv_repeatdays);
        finalStateCb = findViewById(R.id.cb_final_state);
        startTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        onTv.setOnClickListener(this);
        offTv.setOnClickListener(this);
        repeatTv.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        // switchId 1 to 4 picks the title of road A to D through index switchId - 1.
        int[] roadNames = {R.string.text_slave_macro_panel_a, R.string.text_slave_macro_panel_b,
                R.string.text_slave_macro_panel_c, R.string.text_slave_macro_panel_d};
        ((CommonToolbar) findViewById(R.id.title_bar)).setMainTitle(roadNames[switchId - 1]);
        showValues();
    }

    private void showValues() {
        // Minutes are split for display, e.g. 545 shows as 09:05.
        startTv.setText(getString(R.string.text_start_time) + String.format(Locale.ENGLISH, "%02d:%02d", startTime / 60, startTime % 60));
        endTv.setText(getString(R.string.text_end_time) + String.format(Locale.ENGLISH, "%02d:%02d", endTime / 60, endTime % 60));
        onTv.setText(getString(R.string.action_on) + " " + TimeUtils.formatTimeDuration(context, onTime));
        offTv.setText(getString(R.string.action_off) + " " + TimeUtils.formatTimeDuration(context, offTime));
        // A mask of 0 is a one-time rule.
        repeatTv.setText(week == 0 ? getString(R.string.text_one_time) : TimeUtils.formatWeek2(week, context));
    }

    /**
     * Opens the hour and minute wheels at the given minutes and hands the picked value to which:
     * 0 start, 1 end, 2 on time, 3 off time.
     */
    private void pickMinutes(final int which, int current) {
        CustomTimeWheelDialog.Builder wheel = new CustomTimeWheelDialog.Builder();
        wheel.create(context, true, new OnWheelSelectlistener() {
            @Override
            public void onSelectEd(String hour, String minute, String second) {
                // The wheel returns strings, e.g. hour "1" and minute "30" give 90 minutes, stored
                // in the field chosen by which.
                int value = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                if (which == 0) {
                    startTime = value;
                } else if (which == 1) {
                    endTime = value;
                } else if (which == 2) {
                    onTime = value;
                } else {
                    offTime = value;
                }
                // Redraws all labels, not only the one that changed.
                showValues();
            }

            @Override
            public void onValidTimeSel(String s, String s1, String s2, String s3) {
            }
        }, false, "");
        // The wheel opens on the value of the field being edited.
        wheel.setTime(current);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cyc_start:
                pickMinutes(0, startTime);
                break;
            case R.id.tv_cyc_end:
                pickMinutes(1, endTime);
                break;
            case R.id.tv_cyc_on:
                pickMinutes(2, onTime);
                break;
            case R.id.tv_cyc_off:
                pickMinutes(3, offTime);
                break;
            case R.id.tv_repeatdays:
                // The mask goes out as an int under "Week"; the chooser's answer returns under
                // request 101.
                startActivityForResult(new Intent(context, SocketWeekDayChooseAty.class).putExtra("Week", (int) week), 101);
                break;
            case R.id.save_btn:
                Bundle b = new Bundle();
                b.putByte("DAY_OF_WEEK", week);
                // A start of 545 minutes goes out as HOUR 9 and MINUTE 5. The end uses the
                // chooseHourE and chooseMinuteE keys, which differ from the StartTime and EndTime
                // keys read in onCreate.
                b.putByte("HOUR", (byte) (startTime / 60));
                b.putByte("MINUTE", (byte) (startTime % 60));
                b.putByte("chooseHourE", (byte) (endTime / 60));
                b.putByte("chooseMinuteE", (byte) (endTime % 60));
                b.putInt("mTimeO", onTime);
                b.putInt("mTimef", offTime);
                b.putByte("finalState", (byte) (finalStateCb.isChecked() ? 1 : 0));
                b.putInt("SwitchId", switchId);
                // Result code 4 rather than RESULT_OK, so the caller must test for 4 to pick up
                // this bundle.
                setResult(4, new Intent().putExtras(b));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Only an OK result from request 101 replaces the mask, so a cancelled chooser keeps
            // the old days. The int is narrowed to a byte, which keeps its low eight bits.
            week = (byte) data.getIntExtra("Week", 0);
            showValues();
        }
    }
}
