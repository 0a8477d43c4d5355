/*
 * Lets the user choose the weekdays a timing entry repeats on, as a seven-bit mask that arrives
 * and leaves in the "Week" intent extra. onCreate reads the incoming mask, and initView binds the
 * views, makes the activity the click handler and calls setupWeekCheck to turn the bits into the
 * seven boolean fields and the selected states of the check images. onClick then flips those
 * booleans and keeps each image in step with its flag. Either toolbar button calls saveDate, which
 * rebuilds the mask from the booleans, returns it with RESULT_OK and closes the screen; the
 * booleans are the only selection state that saveDate reads.
 */
package com.sylarex.thinker.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class WeekDayChooseActivity extends BaseActivity {

    private RelativeLayout onecTimeLayout;
    private ImageView onecTimeImgv;

    private RelativeLayout mondayLayout;
    private ImageView mondayImgv;

    private RelativeLayout tuesdayLayout;
    private ImageView tuesdayImgv;

    private RelativeLayout wensdayLayout;
    private ImageView wensdayImgv;

    private RelativeLayout thurdayLayout;
    private ImageView thurdayImgv;

    private RelativeLayout fridayLayout;
    private ImageView fridayImgv;

    private RelativeLayout saturdayLayout;
    private ImageView saturdayImgv;

    private RelativeLayout sundayLayout;
    private ImageView sundayImgv;

    /**
     * Weekday mask with bit 0 for Monday up to bit 6 for Sunday; 0 means no weekday is set, which
     * the screen shows as the one-time choice.
     */
    private int Week;

    /**
     * Selection flags that onClick edits and saveDate encodes; each check image's selected state
     * mirrors one of them.
     */
    private boolean monday = false;
    private boolean tuesday = false;
    private boolean wednesday = false;
    private boolean thursday = false;
    private boolean friday = false;
    private boolean satuarday = false;
    private boolean sunday = false;

    /**
     * Per-day share of the mask, each either 0 or that day's bit; both saveDate and setupWeekCheck
     * recompute them from the flags.
     */
    private int MondayByte = 0;
    private int TuesdayByte = 0;
    private int WendyByte = 0;
    private int ThursdayByte = 0;
    private int FridayByte = 0;
    private int SaturdayByte = 0;
    private int SundayByte = 0;
    
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekday_choose_layout);
        // A missing extra gives 0, so the screen opens with only the one-time row selected.
        Week = getIntent().getIntExtra("Week", 0);

        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        onecTimeLayout = (RelativeLayout) findViewById(R.id.onecTimeLayout);
        onecTimeImgv = (ImageView) findViewById(R.id.onecTimeImgv);

        mondayLayout = (RelativeLayout) findViewById(R.id.mondayLayout);
        mondayImgv = (ImageView) findViewById(R.id.mondayImgv);

        tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesdayLayout);
        tuesdayImgv = (ImageView) findViewById(R.id.tuesdayImgv);

        wensdayLayout = (RelativeLayout) findViewById(R.id.wensdayLayout);
        wensdayImgv = (ImageView) findViewById(R.id.wensdayImgv);

        thurdayLayout = (RelativeLayout) findViewById(R.id.thurdayLayout);
        thurdayImgv = (ImageView) findViewById(R.id.thurdayImgv);

        fridayLayout = (RelativeLayout) findViewById(R.id.fridayLayout);
        fridayImgv = (ImageView) findViewById(R.id.fridayImgv);

        saturdayLayout = (RelativeLayout) findViewById(R.id.saturdayLayout);
        saturdayImgv = (ImageView) findViewById(R.id.saturdayImgv);

        sundayLayout = (RelativeLayout) findViewById(R.id.sundayLayout);
        sundayImgv = (ImageView) findViewById(R.id.sundayImgv);

        // Every row routes to this activity's onClick, which tells them apart by view id.
        onecTimeLayout.setOnClickListener(this);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wensdayLayout.setOnClickListener(this);
        thurdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);

        // Both toolbar buttons save, so leaving through either one returns the current selection
        // rather than cancelling.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                saveDate();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveDate();
            }
        });
        // Must run after the views are bound because it sets their selected states; the cast keeps
        // only the low 8 bits, and bit 7 is never examined.
        setupWeekCheck((byte) Week);
    }

    /**
     * Encodes the flags and finishes with the result, so nothing after it on this screen runs
     * again.
     */
    private void saveDate() {
        MondayByte = (monday ? (byte) 0x01 : (byte) 0x00);
        TuesdayByte = (tuesday ? (byte) 0x02 : (byte) 0x00);
        WendyByte = (wednesday ? (byte) 0x04 : (byte) 0x00);
        ThursdayByte = (thursday ? (byte) 0x08 : (byte) 0x00);
        FridayByte = (friday ? (byte) 0x10 : (byte) 0x00);
        SaturdayByte = (satuarday ? (byte) 0x20 : (byte) 0x00);
        SundayByte = (sunday ? (byte) 0x40 : (byte) 0x00);

        // The day bits never overlap, so this sum equals a bitwise OR; Monday plus Friday gives
        // 0x01 + 0x10 = 0x11 (17), and no days gives 0.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte
                + SundayByte;

        Intent intent = new Intent();
        intent.putExtra("Week", Week);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies the weekday bit mask (bit 0 = Monday ... bit 6 = Sunday) to the checks.
     *
     * @param week
     */
    private void setupWeekCheck(byte week) {

        // Flags are only ever set to true here, which relies on all of them starting false; for
        // week 0x41 (65) only monday and sunday become true.
        if ((byte) (week & 0x01) == (byte) (0x01)) {
            monday = true;
        }
        if ((byte) (week & 0x02) == (byte) (0x02)) {
            tuesday = true;
        }
        if ((byte) (week & 0x04) == (byte) (0x04)) {
            wednesday = true;
        }
        if ((byte) (week & 0x08) == (byte) (0x08)) {
            thursday = true;
        }
        if ((byte) (week & 0x10) == (byte) (0x10)) {
            friday = true;
        }
        if ((byte) (week & 0x20) == (byte) (0x20)) {
            satuarday = true;
        }
        if ((byte) (week & 0x40) == (byte) (0x40)) {
            sunday = true;
        }

        // The one-time row is selected exactly when the mask held none of the seven day bits.
        if (!monday && !tuesday && !wednesday && !thursday && !friday && !satuarday && !sunday) {
            onecTimeImgv.setSelected(true);
        } else {
            onecTimeImgv.setSelected(false);
        }

        mondayImgv.setSelected(monday);
        tuesdayImgv.setSelected(tuesday);
        wensdayImgv.setSelected(wednesday);
        thurdayImgv.setSelected(thursday);
        fridayImgv.setSelected(friday);
        saturdayImgv.setSelected(satuarday);
        sundayImgv.setSelected(sunday);

        MondayByte = (monday ? (byte) 0x01 : (byte) 0x00);
        TuesdayByte = (tuesday ? (byte) 0x02 : (byte) 0x00);
        WendyByte = (wednesday ? (byte) 0x04 : (byte) 0x00);
        ThursdayByte = (thursday ? (byte) 0x08 : (byte) 0x00);
        FridayByte = (friday ? (byte) 0x10 : (byte) 0x00);
        SaturdayByte = (satuarday ? (byte) 0x20 : (byte) 0x00);
        SundayByte = (sunday ? (byte) 0x40 : (byte) 0x00);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.onecTimeLayout:
                // Picking one-time clears every day flag and image; clicking it again while
                // selected changes nothing.
                onecTimeImgv.setSelected(true);

                monday = false;
                tuesday = false;
                wednesday = false;
                thursday = false;
                friday = false;
                satuarday = false;
                sunday = false;

                mondayImgv.setSelected(false);
                tuesdayImgv.setSelected(false);
                wensdayImgv.setSelected(false);
                thurdayImgv.setSelected(false);
                fridayImgv.setSelected(false);
                saturdayImgv.setSelected(false);
                sundayImgv.setSelected(false);
                break;
            case R.id.mondayLayout:
                // Any weekday click deselects the one-time row, even when it turns the last day
                // off; saveDate then still returns 0.
                onecTimeImgv.setSelected(false);
                monday = !monday;
                mondayImgv.setSelected(monday);
                break;
            case R.id.tuesdayLayout:
                onecTimeImgv.setSelected(false);
                tuesday = !tuesday;
                tuesdayImgv.setSelected(tuesday);
                break;
            case R.id.wensdayLayout:
                onecTimeImgv.setSelected(false);
                wednesday = !wednesday;
                wensdayImgv.setSelected(wednesday);
                break;
            case R.id.thurdayLayout:
                onecTimeImgv.setSelected(false);
                thursday = !thursday;
                thurdayImgv.setSelected(thursday);
                break;
            case R.id.fridayLayout:
                onecTimeImgv.setSelected(false);
                friday = !friday;
                fridayImgv.setSelected(friday);
                break;
            case R.id.saturdayLayout:
                onecTimeImgv.setSelected(false);
                satuarday = !satuarday;
                saturdayImgv.setSelected(satuarday);
                break;
            case R.id.sundayLayout:
                onecTimeImgv.setSelected(false);
                sunday = !sunday;
                sundayImgv.setSelected(sunday);
                break;
        }
    }
}
