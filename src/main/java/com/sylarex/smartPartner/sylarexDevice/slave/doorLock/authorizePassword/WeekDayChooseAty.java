/*
 * Shows seven tappable weekday rows, toggles a selected state for each day, and returns the choice
 * as a Week bitmask. setupWeekCheck decodes the incoming Week extra into seven booleans that drive
 * the row images, and onClick flips them one at a time. saveData packs the booleans into bits from
 * Monday 0x01 through Sunday 0x40 and finishes with RESULT_OK. Both the toolbar's right button and
 * the Back key go through saveData, so leaving by Back also commits the current choice.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class WeekDayChooseAty extends BaseActivity {

  private CommonToolbar toolbar;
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
   * 周期
   */
  private int Week = 0;
  /**
   * Selection flags, one per day. These are what saveData encodes; the row images only mirror
   * them.
   */
  private boolean monday = false;
  private boolean tuesday = false;
  private boolean wednesday = false;
  private boolean thursday = false;
  private boolean friday = false;
  private boolean satuarday = false;
  private boolean sunday = false;

  /**
   * Per-day bit values. setupWeekCheck and saveData both recompute them from the flags, so they
   * carry nothing between calls.
   */
  private int MondayByte;
  private int TuesdayByte;
  private int WendyByte;
  private int FridayByte;
  private int SaturdayByte;
  private int ThursdayByte;
  private int SundayByte;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weekday_choose);
    // Read before initView so that setupWeekCheck can decode it; a missing extra means no day is
    // selected.
    Week = getIntent().getIntExtra("Week", 0);
    initView();
  }

  @Override
  public void initView() {

    toolbar = ((CommonToolbar) findViewById(R.id.title));
    mondayLayout = ((RelativeLayout) findViewById(R.id.mondayLayout));
    mondayImgv = ((ImageView) findViewById(R.id.mondayImgv));
    tuesdayLayout = ((RelativeLayout) findViewById(R.id.tuesdayLayout));
    tuesdayImgv = ((ImageView) findViewById(R.id.tuesdayImgv));
    wensdayLayout = ((RelativeLayout) findViewById(R.id.wensdayLayout));
    wensdayImgv = ((ImageView) findViewById(R.id.wensdayImgv));
    thurdayLayout = ((RelativeLayout) findViewById(R.id.thurdayLayout));
    thurdayImgv = ((ImageView) findViewById(R.id.thurdayImgv));
    fridayLayout = ((RelativeLayout) findViewById(R.id.fridayLayout));
    fridayImgv = ((ImageView) findViewById(R.id.fridayImgv));
    saturdayLayout = ((RelativeLayout) findViewById(R.id.saturdayLayout));
    saturdayImgv = ((ImageView) findViewById(R.id.saturdayImgv));
    sundayLayout = ((RelativeLayout) findViewById(R.id.sundayLayout));
    sundayImgv = ((ImageView) findViewById(R.id.sundayImgv));

    // The activity itself is the click listener, through the onClick override below.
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
    // The cast keeps the low eight bits, which covers all seven day bits.
    setupWeekCheck((byte) Week);
  }

  private void saveData() {
    // Nothing here stops every day being off, in which case Week is 0. For example, Monday and
    // Sunday selected give 0x01+0x40 = 0x41.
    MondayByte = monday ? 0x01 : 0;
    TuesdayByte = tuesday ? 0x02 : 0;
    WendyByte = wednesday ? 0x04 : 0;
    ThursdayByte = thursday ? 0x08 : 0;
    FridayByte = friday ? 0x10 : 0;
    SaturdayByte = satuarday ? 0x20 : 0;
    SundayByte = sunday ? 0x40 : 0;
    Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
    Intent intent = new Intent();
    intent.putExtra("Week", Week);
    WeekDayChooseAty.this.setResult(RESULT_OK, intent);
    finish();
  }

  private void setupWeekCheck(byte week) {
    // Each test masks one bit; for example, week 0x15 sets Monday, Wednesday and Friday and clears
    // the other four days.
    monday = (byte) (week & 0x01) == 0x01;
    tuesday = (byte) (week & 0x02) == 0x02;
    wednesday = (byte) (week & 0x04) == 0x04;
    thursday = (byte) (week & 0x08) == 0x08;
    friday = (byte) (week & 0x10) == 0x10;
    satuarday = (byte) (week & 0x20) == 0x20;
    sunday = (byte) (week & 0x40) == 0x40;
    mondayImgv.setSelected(monday);
    tuesdayImgv.setSelected(tuesday);
    wensdayImgv.setSelected(wednesday);
    thurdayImgv.setSelected(thursday);
    fridayImgv.setSelected(friday);
    saturdayImgv.setSelected(satuarday);
    sundayImgv.setSelected(sunday);
    MondayByte = monday ? 0x01 : 0;
    TuesdayByte = tuesday ? 0x02 : 0;
    WendyByte = wednesday ? 0x04 : 0;
    ThursdayByte = thursday ? 0x08 : 0;
    FridayByte = friday ? 0x10 : 0;
    SaturdayByte = satuarday ? 0x20 : 0;
    SundayByte = sunday ? 0x40 : 0;
  }


  @Override
  public void onClick(View view) {
    // Calls the base handler first, then flips the tapped day and syncs its image. Ids other than
    // the seven rows change nothing here.
    super.onClick(view);
    switch (view.getId()) {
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
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back saves instead of cancelling and consumes the event. Other keys return false and do not
    // reach the superclass handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      saveData();
      return true;
    }
    return false;

  }
}
