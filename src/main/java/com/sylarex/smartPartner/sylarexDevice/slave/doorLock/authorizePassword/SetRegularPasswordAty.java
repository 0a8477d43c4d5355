/*
 * Lets the user pick a daily start and end time on four looping wheels, choose the weekdays a
 * regular password applies to, and hands both back to the caller. The caller passes beginTime and
 * endTime as minutes since midnight plus a Week bitmask. onCreate splits the times into hour and
 * minute fields, the wheel listeners overwrite those fields, and onCheckedChanged rebuilds Week
 * from per-day bit fields. The toolbar's right button is the only place a result is set: it
 * returns the four time parts and Week with result code 101 and closes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class SetRegularPasswordAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  private CommonToolbar title;
  /**
   * 循环模式 开始时间
   */
  private int startHour;
  private int startMin;
  private int endHour;
  private int endMin;
  private WheelView startHourWheel, startMinWheel, endHourWheel, endMinWheel;
  private ArrayList<String> hours, mins;

  private CheckBox monday, tuesday, wednesday, thursday, friday, satuarday, sunday;
  /**
   * Per-day bit contributions, from Monday 0x01 through Sunday 0x40. Each holds its day's bit
   * while that box is checked and 0 otherwise. They start at 0 and only onCheckedChanged fills
   * them.
   */
  private int MondayByte;
  private int TuesdayByte;
  private int WendyByte;
  private int FridayByte;
  private int SaturdayByte;
  private int ThursdayByte;
  private int SundayByte;
  /**
   * Weekday bitmask, received and returned as the extra "Week". Every day uses a distinct bit, so
   * summing the day fields gives the same result as OR-ing them. For example, Monday, Wednesday
   * and Friday give 0x01+0x04+0x10 = 0x15.
   */
  private int Week;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.auto_scene_base_info_set_layout);
    initView();
  }

  @Override
  public void initView() {
    title = ((CommonToolbar) findViewById(R.id.title));
    title.setMainTitle(R.string.text_valid_time);
    startHourWheel = (WheelView) findViewById(R.id.start_time_hour);
    startMinWheel = (WheelView) findViewById(R.id.start_time_min);
    monday = ((CheckBox) findViewById(R.id.cb_monday));
    tuesday = ((CheckBox) findViewById(R.id.cb_tuesday));
    wednesday = ((CheckBox) findViewById(R.id.cb_wednesday));
    thursday = ((CheckBox) findViewById(R.id.cb_thursday));
    friday = ((CheckBox) findViewById(R.id.cb_friday));
    satuarday = ((CheckBox) findViewById(R.id.cb_satuarday));
    sunday = ((CheckBox) findViewById(R.id.cb_sunday));
    Intent intent = getIntent();
    // Times arrive as minutes since midnight. The defaults 0 and 1439 cover the whole day, from
    // 00:00 to 23:59.
    int beginTime = intent.getIntExtra("beginTime", 0);
    int endTime = intent.getIntExtra("endTime", 1439);
    Week = intent.getIntExtra("Week", 0);

    // Splits each time into hour and minute. For example, beginTime 510 gives 510 / 60 = 8 and 510
    // % 60 = 30, which is 08:30.
    startHour = beginTime / 60;
    startMin = beginTime % 60;
    endHour = endTime / 60;
    endMin = endTime % 60;

    // One style object is shared by all four wheels, including the end wheels set up in
    // initEndWheel.
    WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
    style.selectedTextColor = 0xff000000;
    style.textColor = 0xff888888;
    style.selectedTextSize = 20;
    hours = TimeUtils.createHours();
    mins = TimeUtils.createMinutes();
    startHourWheel.setWheelAdapter(new RightWheelAdapter(context));
    startHourWheel.setSkin(WheelView.Skin.Holo);
    startHourWheel.setWheelData(hours);
    startHourWheel.setWheelSize(3);
    startHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    startHourWheel.setStyle(style);
    startHourWheel.setLoop(true);
    startMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
    startMinWheel.setSkin(WheelView.Skin.Holo);
    startMinWheel.setWheelData(mins);
    startMinWheel.setWheelSize(3);
    startMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    startMinWheel.setStyle(style);
    startMinWheel.setLoop(true);
    // The hour and minute values are used directly as list positions, so the wheel shows the right
    // item only if the generated lists start at 0 and go up in steps of one.
    startHourWheel.setSelection(startHour);
    startMinWheel.setSelection(startMin);
    startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int i, Object o) {
        // Parses the selected item's text into the field; an item that is not numeric would throw
        // NumberFormatException. After onCreate, only these listener updates change the times.
        startHour = Integer.valueOf((String) o).shortValue();
      }
    });
    startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int i, Object o) {
        startMin = Integer.valueOf((String) o).shortValue();
      }
    });
    // Week is narrowed to a byte here; the day bits 0x01 to 0x40 all fit in the low seven bits.
    initEndWheel(style);
    initCheckBoxState((byte)Week);
    // These listeners are attached before the delayed initCheckBoxState callback runs. Any
    // checking done there therefore passes through onCheckedChanged and fills the per-day fields
    // and Week.
    monday.setOnCheckedChangeListener(this);
    tuesday.setOnCheckedChangeListener(this);
    wednesday.setOnCheckedChangeListener(this);
    thursday.setOnCheckedChangeListener(this);
    friday.setOnCheckedChangeListener(this);
    satuarday.setOnCheckedChangeListener(this);
    sunday.setOnCheckedChangeListener(this);
    title.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Returns the hour and minute fields separately rather than as minutes since midnight. It
        // uses result code 101, which the caller has to test for.
        Intent intent = new Intent();
        intent.putExtra("startHour",startHour);
        intent.putExtra("startMin",startMin);
        intent.putExtra("endHour",endHour);
        intent.putExtra("endMin",endMin);
        intent.putExtra("Week",Week);
        SetRegularPasswordAty.this.setResult(101,intent);
        finish();
      }
    });

  }

  /**
   * Shows the end-time views, then configures the end wheels the same way as the start wheels,
   * with the same hour and minute lists and the shared style.
   */
  private void initEndWheel(WheelView.WheelViewStyle style) {
    findViewById(R.id.ll_end_wheel).setVisibility(View.VISIBLE);
    findViewById(R.id.text_end).setVisibility(View.VISIBLE);

    endHourWheel = (WheelView) findViewById(R.id.end_time_hour);
    endMinWheel = (WheelView) findViewById(R.id.end_time_min);

    endHourWheel.setWheelAdapter(new RightWheelAdapter(context));
    endHourWheel.setSkin(WheelView.Skin.Holo);
    endHourWheel.setWheelData(hours);
    endHourWheel.setWheelSize(3);
    endHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    endHourWheel.setStyle(style);
    endHourWheel.setLoop(true);
    endMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
    endMinWheel.setSkin(WheelView.Skin.Holo);
    endMinWheel.setWheelData(mins);
    endMinWheel.setWheelSize(3);
    endMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    endMinWheel.setStyle(style);
    endMinWheel.setLoop(true);

    endHourWheel.setSelection(endHour);
    endMinWheel.setSelection(endMin);
    endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int i, Object o) {
        endHour = Integer.valueOf((String) o).shortValue();
      }
    });
    endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int i, Object o) {
        endMin = Integer.valueOf((String) o).shortValue();
      }
    });
  }

  /**
   * 初始化 周期选择 checkBox的状态
   */
  private void initCheckBoxState(final byte week) {
    // Applies the incoming Week to the checkboxes 150 ms later on the base activity's handler
    // rather than at once. The mapping from bits to boxes is done by TimeUtils.formatWeek.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        TimeUtils.formatWeek(week,context, monday, tuesday, wednesday, thursday, friday, satuarday, sunday);
      }
    }, 150);
  }

  @Override
  public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
    switch (checkbox.getId()){
      case R.id.cb_monday:
        // When Week holds only this day's bit, unchecking the box is reverted, so the last
        // selected day cannot be cleared. The setChecked(true) call re-enters this method with
        // isChecked true, which keeps the bit set.
        if (Week == 0x01 && !isChecked){
          checkbox.setChecked(true);
        }else {
          MondayByte = isChecked ? 0x01 : 0;
        }
        break;
      case R.id.cb_tuesday:
        if (Week == 0x02 && !isChecked){
          checkbox.setChecked(true);
        }else {
          TuesdayByte = isChecked ? 0x02 : 0;
        }
        break;
      case R.id.cb_wednesday:
        if (Week == 0x04 && !isChecked){
          checkbox.setChecked(true);
        }else {
          WendyByte = isChecked ? 0x04 : 0;
        }
        break;
      case R.id.cb_thursday:
        if (Week == 0x08 && !isChecked){
          checkbox.setChecked(true);
        }else {
          ThursdayByte = isChecked ? 0x08 : 0;
        }
        break;
      case R.id.cb_friday:
        if (Week == 0x10 && !isChecked){
          checkbox.setChecked(true);
        }else {
          FridayByte = isChecked ? 0x10 : 0;
        }
        break;
      case R.id.cb_satuarday:
        if (Week == 0x20 && !isChecked){
          checkbox.setChecked(true);
        }else {
          SaturdayByte = isChecked ? 0x20 : 0;
        }
        break;
      case R.id.cb_sunday:
        if (Week == 0x40 && !isChecked){
          checkbox.setChecked(true);
        }else {
          SundayByte = isChecked ? 0x40 : 0;
        }
        break;
    }
    // Recomputed after every change; for example, Tuesday and Thursday checked give 0x02+0x08 =
    // 0x0A. The day fields start at 0, so a day whose box has not gone through this method since
    // onCreate adds nothing.
    Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
  }

}
