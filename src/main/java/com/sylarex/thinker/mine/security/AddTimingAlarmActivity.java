/*
 * Edits or creates one timed security rule, made of a minute of the day, a weekday mask and a
 * security mode, and submits the whole rule list to the control center. initView fills the screen
 * from GlobalVars.editRuleInfo or from the current clock, then wires the wheels, the mode toggles
 * and the toolbar actions. Saving checks for clashing rules, builds a pending copy of
 * GlobalVars.autoRuleInfoList, sends it and starts a timeout. The reply broadcasts reach
 * onMyReceive, which writes the pending copy into the shared list only on success. onDestroy
 * clears GlobalVars.editRuleInfo, which decides between edit and create on the next launch.
 */
package com.sylarex.thinker.mine.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddTimingAlarmActivity extends BaseActivity {
    private static final String TAG = "AddTimingAlarmActivity";
    /**
     * Hour and minute labels for the two wheels. initWheelView replaces both lists before they are
     * shown.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> mins = new ArrayList<>();

    private CardView repeatView;
    private CommonToolbar title;
    private WheelView hourWheelView, minWheelView;
    private Button delBtn;
    private TextView timingAlarmTimeTv, repeatTv;
    private ImageView atHomeAlarmImgv, goOutAlarmImgv, atNightAlarmImgv;
    private LinearLayout atHomeAlarmLayout, goOutAlarmLayout, atNightAlarmLayout;
    /**
     * One timeout task, created on first use and shared by save and delete. It is posted to
     * handler after each request and removed in onMyReceive when any reply arrives.
     */
    private TimeOutRunnable runnable;
    /**
     * The list sent in the last request. onMyReceive copies it into the shared list on success and
     * then sets it to null, so a late or repeated success does not copy it twice.
     */
    private ArrayList<AutoRuleInfo> pendingRuleList;

    /**
     * Current security mode of the rule. The three mode layouts change it in onClick, and
     * setAlarmMode shows it.
     */
    private SecurityModeType model;
    // 127: every day of the week selected
    private int mWeek = 127, mTime;
    /**
     * Set only when the launching intent carries edPosition. editPos then marks the edited rule,
     * so the clash check does not report the rule against itself.
     */
    private boolean isEdit = false;
    private int editPos;
    /**
     * Each wheel listener keeps mTime equal to mHour * 60 + mMin, and mTime is the value that is
     * saved.
     */
    private int mHour = 0, mMin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timing_alarm_layout);
        // The two reply actions are registered before any request can be sent, so onMyReceive
        // receives the outcome of both save and delete.
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        if (intent.hasExtra("edPosition")) {
            isEdit = true;
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        title = findViewById(R.id.security_title);
        timingAlarmTimeTv = findViewById(R.id.timingAlarmTimeTv);
        repeatTv = findViewById(R.id.repeatTv);
        hourWheelView = findViewById(R.id.hourWheelView);
        minWheelView = findViewById(R.id.minWheelView);
        repeatView = findViewById(R.id.repeatView);
        atHomeAlarmLayout = findViewById(R.id.atHomeAlarmLayout);
        atHomeAlarmImgv = findViewById(R.id.atHomeAlarmImgv);
        goOutAlarmLayout = findViewById(R.id.goOutAlarmLayout);
        goOutAlarmImgv = findViewById(R.id.goOutAlarmImgv);
        atNightAlarmLayout = findViewById(R.id.atNightAlarmLayout);
        atNightAlarmImgv = findViewById(R.id.atNightAlarmImgv);
        repeatTv = findViewById(R.id.repeatTv);
        delBtn = findViewById(R.id.delBtn);
        repeatView.setOnClickListener(this);
        atHomeAlarmLayout.setOnClickListener(this);
        goOutAlarmLayout.setOnClickListener(this);
        atNightAlarmLayout.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        if (GlobalVars.editRuleInfo != null) {
            // Splits stored minutes of the day into hour and minute. For example, mTime 545 gives
            // mHour 9 and mMin 545 - 540 = 5.
            mHour = (mTime = GlobalVars.editRuleInfo.mTime) / 60;
            mMin = mTime - mHour * 60;
            // The byte cast keeps the low 8 bits, with sign extension. Masks from 0 to 127 pass
            // through unchanged.
            mWeek = (byte) GlobalVars.editRuleInfo.mWeek;
            model = GlobalVars.editRuleInfo.mMode;
            // DISARM and any other mode fall to the default case of setAlarmMode, which leaves all
            // three images as they were.
            setAlarmMode(model);
            // The delete button is shown only while editRuleInfo is set, so delete always acts on
            // an existing rule at editPos.
            delBtn.setVisibility(View.VISIBLE);
        } else {
            // A new rule starts with every day, the current hour and minute, and HOME mode.
            mWeek = 127;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMin = calendar.get(Calendar.MINUTE);
            mTime = mHour * 60 + mMin;
            model = SecurityModeType.HOME;
            setAlarmMode(model);
        }

        initWheelView();
        repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
        // The heading shows mTime formatted by TimeUtils.formatTime, and the wheel listeners
        // refresh it when the time changes.
        timingAlarmTimeTv.setText(String.format(context.getString(R.string.text_timing_alarm_time), TimeUtils.formatTime(mTime)));
        repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showSaveTipDialog();
            }
        });
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Nothing is sent without a control center that is online. Each failed check shows
                // a toast and returns before any list is copied.
                if (GlobalVars.controlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                }
                if (!DeviceUtils.checkControlDevcOnLine(GlobalVars.controlCenter)) {
                    ToastUtils.show(context, R.string.text_control_center_offline);
                    return;
                }

                // Only ruleInfo.mTime is read in the loop below, and the rule that is sent is
                // built again from mTime, mWeek and model.
                AutoRuleInfo ruleInfo = new AutoRuleInfo(mTime, mWeek, model);
                // Two rules clash only when they have the identical minute of day and share a
                // weekday. The first clash found opens showAlertDialog and abandons the save.
                for (int i = 0; i < GlobalVars.autoRuleInfoList.size(); i++) {
                    if (GlobalVars.autoRuleInfoList.get(i).mTime == ruleInfo.mTime) {
                        // With an empty mask (0), the other rule's days are compared with the
                        // weekday of the current time. The boolean passed to formatTime2Week is
                        // true when the chosen minute is at or before the current minute, and
                        // false otherwise.
                        if (mWeek == 0) {
                            long currentTime = System.currentTimeMillis();
                            if (ruleInfo.mTime <= TimeUtils.formatCurrentTime2MinutesOfDay(currentTime)) {
                                if ((TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(TimeUtils.formatTime2Week(context, currentTime, true)))
                                        && !(isEdit && editPos == i)) {
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            } else {
                                if ((TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(TimeUtils.formatTime2Week(context, currentTime, false)))
                                        && !(isEdit && editPos == i)) {
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            }
                        } else {

                            // With a non-empty mask, the selected days are formatted and split on
                            // commas. Each name is checked with String.contains against the other
                            // rule's formatted days.
                            String[] weeks = TimeUtils
                                    .formatWeek2Compare((byte) mWeek, context).split(",");
                            for (int j = 0; j < weeks.length; j++) {
                                Log.e(TAG, "weeks: j = " + j + " ; " + weeks[j]);
                                if (TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(weeks[j])
                                        && !(isEdit && editPos == i)) {
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            }
                        }
                    }
                }
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // A copy of the shared list is changed, and the whole copy is then sent in one
                // call. GlobalVars.autoRuleInfoList takes the change only when the request succeeds.
                pendingRuleList = new ArrayList<>(GlobalVars.autoRuleInfoList);
                // Replace or append is decided by GlobalVars.editRuleInfo, not by isEdit. editPos
                // must be a valid index of the shared list, or set throws.
                if (GlobalVars.editRuleInfo != null) {
                    pendingRuleList.set(editPos, new AutoRuleInfo(mTime, mWeek, model));
                } else {
                    pendingRuleList.add(new AutoRuleInfo(mTime, mWeek, model));
                }
                GlobalVars.soLib.securityHandle.securityAutoRuleSetReq(GlobalVars.currentHome.mHomeId, pendingRuleList);
                // If no reply broadcast arrives within 5 seconds, the runnable fires. A reply
                // removes it first.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
            }
        });
    }

    private void initWheelView() {
        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        // One style object is applied to both wheels, so a change here alters the hour and the
        // minute wheel alike.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xFF000000;
        style.textColor = 0xFF888888;
        style.selectedTextSize = 18;
        style.textSize = 14;
        hourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        hourWheelView.setSkin(WheelView.Skin.Holo);
        hourWheelView.setWheelData(hours);
        hourWheelView.setWheelSize(5);
        hourWheelView.setStyle(style);
        hourWheelView.setLoop(true);
        hourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The selected label is parsed as an integer, so the lists from TimeUtils must
                // hold plain numeric strings.
                mHour = Integer.valueOf((String) o);
                mTime = (mHour * 60) + mMin;
                timingAlarmTimeTv.setText(String.format(context.getString(R.string.text_timing_alarm_time), TimeUtils.formatTime(mTime)));
            }
        });
        minWheelView.setWheelAdapter(new LeftWheelAdapter(context));
        minWheelView.setSkin(WheelView.Skin.Holo);
        minWheelView.setWheelData(mins);
        minWheelView.setWheelSize(5);
        minWheelView.setStyle(style);
        minWheelView.setLoop(true);
        minWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mMin = Integer.valueOf((String) o);
                mTime = (mHour * 60) + mMin;
                timingAlarmTimeTv.setText(String.format(context.getString(R.string.text_timing_alarm_time), TimeUtils.formatTime(mTime)));
            }
        });
        // setSelection takes list positions, so the hour and minute values are used directly as
        // indexes into hours and mins.
        hourWheelView.setSelection(mHour);
        minWheelView.setSelection(mMin);
    }

    private void showAlertDialog(AutoRuleInfo ruleInfo) {
        // The message shows the existing clashing rule: a heading line, then its days, its time
        // and its mode label.
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.text_rule_existed));
        sb.append("\n");
        sb.append(TimeUtils.formatWeek((byte) ruleInfo.mWeek, context));
        sb.append("  ");
        sb.append(TimeUtils.formatTime(ruleInfo.mTime));
        sb.append("  ");
        switch (ruleInfo.mMode) {
            case HOME:
                sb.append(getResources().getString(R.string.text_at_home_alarm));
                break;
            case NIGHT:
                sb.append(getResources().getString(R.string.text_night_alarm));
                break;
            case LEAVE:
                sb.append(getResources().getString(R.string.text_go_out_alarm));
                break;
            case DISARM:
                sb.append(getResources().getString(R.string.text_disarm));
                break;

        }
        String content = sb.toString();
        // The caller has already returned, so nothing is saved. The confirm handler only forwards
        // to the base handler.
        DialogUtils.showDialog(context, content, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Exactly one of the three mode images is selected for HOME, LEAVE or NIGHT.
     */
    private void setAlarmMode(SecurityModeType model) {
        switch (model) {
            case HOME:
                atHomeAlarmImgv.setSelected(true);
                goOutAlarmImgv.setSelected(false);
                atNightAlarmImgv.setSelected(false);
                break;
            case LEAVE:
                atHomeAlarmImgv.setSelected(false);
                goOutAlarmImgv.setSelected(true);
                atNightAlarmImgv.setSelected(false);
                break;
            case NIGHT:
                atHomeAlarmImgv.setSelected(false);
                goOutAlarmImgv.setSelected(false);
                atNightAlarmImgv.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super, so the screen closes only through the confirm
        // button of the save tip dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveTipDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, this.getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Confirming leaves without sending anything. GlobalVars.autoRuleInfoList stays as
                // it was, because only pending copies were edited.
                AddTimingAlarmActivity.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        // Each mode layout sets model and updates the images. The new mode is used only when the
        // toolbar save runs.
        switch (v.getId()) {
            case R.id.atHomeAlarmLayout:
                model = SecurityModeType.HOME;
                setAlarmMode(model);
                break;
            case R.id.atNightAlarmLayout:
                model = SecurityModeType.NIGHT;
                setAlarmMode(model);
                break;
            case R.id.goOutAlarmLayout:
                model = SecurityModeType.LEAVE;
                setAlarmMode(model);
                break;
            case R.id.repeatView:
                Intent intent1 = new Intent();
                intent1.setClass(context, WeekDayChooseAty.class);
                // The current mask is passed to the day chooser, and request code 10 is matched in
                // onActivityResult.
                intent1.putExtra("Week", mWeek);
                startActivityForResult(intent1, 10);
                break;
            case R.id.delBtn:
                DialogUtils.showDialog(context, R.string.text_sure_del_security, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                if (runnable == null) {
                                    runnable = new TimeOutRunnable(context);
                                }
                                // The rule is removed from a copy of the shared list, and the copy
                                // is sent. This timeout is 3 seconds, compared with 5 seconds for
                                // saving.
                                pendingRuleList = new ArrayList<>(GlobalVars.autoRuleInfoList);
                                // remove(int) removes by index, so editPos must point at the rule
                                // being edited in the shared list.
                                pendingRuleList.remove(editPos);
                                GlobalVars.soLib.securityHandle.securityAutoRuleSetReq(GlobalVars.currentHome.mHomeId, pendingRuleList);
                                handler.postDelayed(runnable, 3000);
                                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The loading indicator and the pending timeout are cleared for every broadcast, before
        // the action is examined.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "securityAutoRuleOk":
                // On success the shared list is replaced in place with the pending copy, and the
                // screen closes.
                if (pendingRuleList != null) {
                    GlobalVars.autoRuleInfoList.clear();
                    GlobalVars.autoRuleInfoList.addAll(pendingRuleList);
                    pendingRuleList = null;
                }
                finish();
                break;
            case "securityAutoRuleFail":
                // On failure the screen stays open and the shared list is unchanged. The next save
                // or delete builds a new pending copy.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared edit rule makes the next launch start in create mode unless a caller
        // sets it again.
        GlobalVars.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mask is updated only for request 10 with RESULT_OK and data. A missing Week extra
        // yields 0, an empty mask.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                mWeek = data.getIntExtra("Week", 0);
                repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
            }
        }

    }
}
