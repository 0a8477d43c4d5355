/*
 * Lets the user pick the weekdays a socket schedule repeats on, held as a seven-bit mask where
 * Monday is 1, Tuesday 2 and so on up to Sunday 64. onCreate reads the incoming mask from the
 * "Week" extra, and setupWeekCheck unpacks it into one boolean per day and marks the matching
 * image views. Clicks then flip those booleans directly. The "one time" row is selected exactly
 * when no day is set. Both the toolbar's right button and the back key go through saveData, which
 * packs the booleans into a mask again and returns it as RESULT_OK.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class SocketWeekDayChooseAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RelativeLayout oneTimeLayout, mondayLayout, tuesdayLayout, wensdayLayout, thurdayLayout, fridayLayout, saturdayLayout, sundayLayout;
    private ImageView onTimeImgv, mondayImgv, tuesdayImgv, wensdayImgv, thurdayImgv, fridayImgv, saturdayImgv, sundayImgv;
    /**
     * Weekday mask passed in and returned; 0 means no repeat day, which the screen shows as "one
     * time".
     */
    private int Week;
    /**
     * Per-day shares of the mask, each either 0 or that day's bit value; saveData recomputes all
     * of them from the booleans before summing.
     */
    private int MondayByte;
    private int TuesdayByte;
    private int WendyByte;
    private int ThursdayByte;
    private int FridayByte;
    private int SaturdayByte;
    private int SundayByte;
    /**
     * Per-day selection flags; these, not the image views, are what saveData encodes.
     */
    private boolean monday = false;
    private boolean tuesday = false;
    private boolean wednesday = false;
    private boolean thursday = false;
    private boolean friday = false;
    private boolean satuarday = false;
    private boolean sunday = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_weekday_choose);
        Intent intent = getIntent();
        // A missing extra gives 0, so the screen opens with only "one time" selected.
        Week = intent.getIntExtra("Week", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        oneTimeLayout = (RelativeLayout) findViewById(R.id.oneTimeLayout);
        onTimeImgv = (ImageView) findViewById(R.id.onTimeImgv);
        mondayLayout = (RelativeLayout) findViewById(R.id.mondayLayout);
        mondayImgv = (ImageView) findViewById(R.id.mondayImgv);
        tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesdayLayout);
        tuesdayImgv = (ImageView) findViewById(R.id.tuesdayImgv);
        wensdayLayout = (RelativeLayout) findViewById(R.id.wensdayLayout);
        wensdayImgv = (ImageView)findViewById(R.id.wensdayImgv);
        thurdayLayout = (RelativeLayout)findViewById(R.id.thurdayLayout);
        thurdayImgv = (ImageView)findViewById(R.id.thurdayImgv);
        fridayLayout = (RelativeLayout)findViewById(R.id.fridayLayout);
        fridayImgv = (ImageView)findViewById(R.id.fridayImgv);
        saturdayLayout = (RelativeLayout)findViewById(R.id.saturdayLayout);
        saturdayImgv = (ImageView)findViewById(R.id.saturdayImgv);
        sundayLayout = (RelativeLayout)findViewById(R.id.sundayLayout);
        sundayImgv = (ImageView)findViewById(R.id.sundayImgv);
        oneTimeLayout.setOnClickListener(this);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wensdayLayout.setOnClickListener(this);
        thurdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });
        // The cast keeps the low eight bits, which covers every day bit (1 to 64) that
        // setupWeekCheck tests.
        setupWeekCheck((byte) Week);
    }

    private void saveData() {
        MondayByte = monday ? 1 : 0;
        TuesdayByte = tuesday ? 2 : 0;
        WendyByte = wednesday ? 4 : 0;
        ThursdayByte = thursday ? 8 : 0;
        FridayByte = friday ? 16 : 0;
        SaturdayByte = satuarday ? 32 : 0;
        SundayByte = sunday ? 64 : 0;
        // The bits are distinct powers of two, so the sum works like a bitwise OR; Monday,
        // Wednesday and Friday give 1 + 4 + 16 = 21.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
        Intent intent = new Intent();
        intent.putExtra("Week", Week);
        // The caller receives the mask under the same "Week" key it sent.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void setupWeekCheck(byte week) {
        // Each test isolates one bit; for example week 65 (1 + 64) sets monday and sunday and
        // leaves the rest false.
        if ((byte) (week & 1) == 1) {
            monday = true;
        }
        if ((byte) (week & 2) == 2) {
            tuesday = true;
        }
        if ((byte) (week & 4) == 4) {
            wednesday = true;
        }
        if ((byte) (week & 8) == 8) {
            thursday = true;
        }
        if ((byte) (week & 16) == 16) {
            friday = true;
        }
        if ((byte) (week & 32) == 32) {
            satuarday = true;
        }
        if ((byte) (week & 64) == 64) {
            sunday = true;
        }
        // With no day bit present, the mask means a single run, so the one-time marker is lit
        // instead.
        if (!monday && !tuesday && !wednesday && !thursday && !friday && !satuarday && !sunday) {
            onTimeImgv.setSelected(true);
        } else {
            onTimeImgv.setSelected(false);
        }
        mondayImgv.setSelected(monday);
        tuesdayImgv.setSelected(tuesday);
        wensdayImgv.setSelected(wednesday);
        thurdayImgv.setSelected(thursday);
        fridayImgv.setSelected(friday);
        saturdayImgv.setSelected(satuarday);
        sundayImgv.setSelected(sunday);
        MondayByte = monday ? 1 : 0;
        TuesdayByte = thursday ? 2 : 0;
        WendyByte = wednesday ? 4 : 0;
        ThursdayByte = thursday ? 8 : 0;
        FridayByte = friday ? 16 : 0;
        SaturdayByte = satuarday ? 32 : 0;
        SundayByte = sunday ? 64 : 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Choosing "one time" clears every day flag and its marker, so the next save yields 0.
        if (v.getId() == R.id.oneTimeLayout) {
            onTimeImgv.setSelected(true);
            monday = false;
            mondayImgv.setSelected(false);
            tuesday = false;
            tuesdayImgv.setSelected(false);
            wednesday = false;
            wensdayImgv.setSelected(false);
            thursday = false;
            thurdayImgv.setSelected(false);
            friday = false;
            fridayImgv.setSelected(false);
            satuarday = false;
            saturdayImgv.setSelected(false);
            sunday = false;
            sundayImgv.setSelected(false);
        } else {
            // A day row toggles only its own flag. Any other clicked id leaves the flags
            // unchanged.
            switch (v.getId()) {
                case R.id.mondayLayout:
                    monday = !monday;
                    mondayImgv.setSelected(monday);
                    break;
                case R.id.tuesdayLayout:
                    tuesday = !tuesday;
                    tuesdayImgv.setSelected(tuesday);
                    break;
                case R.id.wensdayLayout:
                    wednesday = !wednesday;
                    wensdayImgv.setSelected(wednesday);
                    break;
                case R.id.thurdayLayout:
                    thursday = !thursday;
                    thurdayImgv.setSelected(thursday);
                    break;
                case R.id.fridayLayout:
                    friday = !friday;
                    fridayImgv.setSelected(friday);
                    break;
                case R.id.saturdayLayout:
                    satuarday = !satuarday;
                    saturdayImgv.setSelected(satuarday);
                    break;
                case R.id.sundayLayout:
                    sunday = !sunday;
                    sundayImgv.setSelected(sunday);
                    break;
            }
            // Keeps "one time" in step with the day flags: deselecting the last day re-selects it,
            // and selecting any day clears it.
            if (!monday && !tuesday && !wednesday && !thursday && !friday && !satuarday && !sunday) {
                onTimeImgv.setSelected(true);
            } else {
                onTimeImgv.setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back saves and returns RESULT_OK instead of cancelling; returning true stops the
            // default back handling from also finishing the activity.
            case KeyEvent.KEYCODE_BACK:
                saveData();
                return true;
        }
        return false;
    }
}
