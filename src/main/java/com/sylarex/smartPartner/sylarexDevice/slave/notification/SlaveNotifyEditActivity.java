/*
 * Lets the user create, update or delete a timed notification rule for the device in
 * GlobalVars.editHost, and closes only when a SlaveDurationNotifySetOk broadcast comes back.
 * onCreate reads the isEdit extra and chooses either the feedback-switch channel card or the
 * sensor state card from the host's main type and sub type. It also seeds actionValue with a
 * default condition string, then in edit mode replaces the defaults from
 * GlobalVars.editNotificationInfo before setupView paints the screen. Option clicks rewrite
 * actionValue, the wheel dialog rewrites conTime, and a child screen started with request code 10
 * returns the start time, end time and day mask. The toolbar's right button builds a
 * SlaveDurationNotify from these fields and sends it through
 * slaveHandle.toDeviceSlaveDurationNotifySet.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.notification;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.Locale;

/**
 * Acts as its own click listener for every option view and as the OnWheelSelectlistener for the
 * duration wheel dialog. Besides onActivityResult, onClick and onSelectEd are therefore the only
 * places the chosen values change.
 */
public class SlaveNotifyEditActivity extends BaseActivity implements OnWheelSelectlistener {

    private static final String TAG = "SlaveNotifyEditActivity";

    private CommonToolbar toolbar;
    private CardView durationLayout;
    private TextView durationTv;
    private TextView tvRepeatDays;
    private TextView startTimeTv;
    private TextView endTimeTv;

    private CardView fbSwitchLayout;
    private LinearLayout fbALayout;
    private TextView fbAOnTv;
    private TextView fbAOffTv;
    private LinearLayout fbBLayout;
    private TextView fbBOnTv;
    private TextView fbBOffTv;
    private LinearLayout fbCLayout;
    private TextView fbCOnTv;
    private TextView fbCOffTv;
    private LinearLayout fbDLayout;
    private TextView fbDOnTv;
    private TextView fbDOffTv;

    private CardView sensorLayout;
    private TextView sensorDetectdTv;
    private TextView sensorNotDetectdTv;
    private CardView validTimeLayout;
    private String strTime;
    private String stopTime;

    /**
     * Notification duration in minutes. It is stored in the record as seconds, so a value of 90
     * goes out as 5400, and a record with mDuration 5400 loads back as 90.
     */
    private int conTime;
    /**
     * Window start and end as minutes since midnight, shown as HH:MM by setValidTime. A new rule
     * spans 0 to 1439, which renders as 00:00 to 23:59.
     */
    private int StartTime;
    private int EndTime = 1439;
    /**
     * Day mask sent as the record's mWeek. 0x7F sets the seven low bits (127), which still fits
     * the byte cast used for formatWeek2. Saving is refused while the mask is 0.
     */
    private int mWeek = 0x7F;
    /**
     * Condition string produced by conditionHandle and sent as the record's value. It starts empty
     * and stays empty if the host type matches no case in onCreate.
     */
    private String actionValue = "";
    /**
     * Enabled flag. Only edit mode reads it from the stored record and passes it back on update;
     * an insert always sends true.
     */
    private boolean mOnOff = true;
    /**
     * isEdit comes from the intent extra. isFbSwitch decides in setupView whether the channel card
     * or the sensor card is shown.
     */
    private boolean isEdit, isFbSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_notify_edit_layout);
        // Registers for both result actions before any request can be sent, so onMyReceive sees
        // the outcome of inserts, updates and deletes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SlaveDurationNotifySetOk");
        intentFilter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(intentFilter);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // initView must run before the edit block and setupView, because both use the toolbar and
        // text views it looks up.
        initView();

        // Picks the card type and a default condition for a new rule from the host's main type and
        // sub type. The edit block below replaces actionValue with the stored one, so these
        // defaults matter only when adding.
        switch (GlobalVars.editHost.mMainType) {
            case SYLAREX:
                // For SYLAREX hosts the sub type is mapped by DeviceUtils.glDevType, and only the
                // four feedback switch types change anything here.
                switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        isFbSwitch = true;
                        // Same arguments as the channel A on click in onClick, so a new
                        // feedback-switch rule starts with A on highlighted.
                        SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(info);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                // Feedback and IO module types all default to the channel A on value. The lock and
                // sensor types default to getDoorMotionValueString(true), the same value the
                // detected option writes. Any other slave type leaves isFbSwitch false and
                // actionValue empty.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        isFbSwitch = true;
                        actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        isFbSwitch = true;
                        actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        isFbSwitch = true;
                        actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        isFbSwitch = true;
                        actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
                        break;
                    case DOORLOCK:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case DOORLOCK_V2:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case MOTION_SENSOR:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case DOOR_SENSOR:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case SMOKE_SENSOR:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case WATER_LEAK_SENSOR:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    case SHAKE_SENSOR:
                        isFbSwitch = false;
                        actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Edit mode shows the delete button and wires its listener only here, so the DELETE branch
        // of onClick can be reached only while a record is being edited.
        if (isEdit) {
            toolbar.setMainTitle(R.string.text_set_notify);
            findViewById(R.id.del_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.del_btn).setOnClickListener(this);
            mOnOff = GlobalVars.editNotificationInfo.mOnOff;
            actionValue = GlobalVars.editNotificationInfo.mValue;
            // Integer division truncates: a stored duration of 150 seconds loads as 2 minutes and
            // is saved back as 120.
            this.conTime = GlobalVars.editNotificationInfo.mDuration / 60;
            mWeek = GlobalVars.editNotificationInfo.mWeek;
            StartTime = GlobalVars.editNotificationInfo.mBegin;
            EndTime = GlobalVars.editNotificationInfo.mEnd;
        }

        // Runs last so the views reflect either the defaults or the loaded record.
        setupView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        durationLayout = (CardView) findViewById(R.id.rl_duration);
        durationTv = (TextView) findViewById(R.id.text_duration);
        tvRepeatDays = (TextView) findViewById(R.id.text_repeat);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time_set);
        endTimeTv = (TextView) findViewById(R.id.tv_stop_time_set);

        fbSwitchLayout = findViewById(R.id.fbSwitchLayout);
        fbALayout = findViewById(R.id.fbALayout);
        fbAOnTv = findViewById(R.id.fbAOnTv);
        fbAOffTv = findViewById(R.id.fbAOffTv);
        fbBLayout = findViewById(R.id.fbBLayout);
        fbBOnTv = findViewById(R.id.fbBOnTv);
        fbBOffTv = findViewById(R.id.fbBOffTv);
        fbCLayout = findViewById(R.id.fbCLayout);
        fbCOnTv = findViewById(R.id.fbCOnTv);
        fbCOffTv = findViewById(R.id.fbCOffTv);
        fbDLayout = findViewById(R.id.fbDLayout);
        fbDOnTv = findViewById(R.id.fbDOnTv);
        fbDOffTv = findViewById(R.id.fbDOffTv);

        sensorLayout = (CardView) findViewById(R.id.sensorLayout);
        sensorDetectdTv = (TextView) findViewById(R.id.sensorDetectdTv);
        sensorNotDetectdTv = (TextView) findViewById(R.id.sensorNotDetectdTv);
        validTimeLayout = findViewById(R.id.validTimeLayout);

        fbAOnTv.setOnClickListener(this);
        fbAOffTv.setOnClickListener(this);
        fbBOnTv.setOnClickListener(this);
        fbBOffTv.setOnClickListener(this);
        fbCOnTv.setOnClickListener(this);
        fbCOffTv.setOnClickListener(this);
        fbDOnTv.setOnClickListener(this);
        fbDOffTv.setOnClickListener(this);

        sensorDetectdTv.setOnClickListener(this);
        sensorNotDetectdTv.setOnClickListener(this);

        durationLayout.setOnClickListener(this);
        validTimeLayout.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A zero day mask is refused with a toast before any request is built. It can also
                // arrive as 0 from onActivityResult when the Week extra is missing.
                if (mWeek == 0) {
                    ToastUtils.show(context, R.string.text_valid_indayofweek_checked);
                    return;
                }
                if (isEdit) {
                    // An update reuses the notify id being edited. The second constructor argument
                    // is the loaded mOnOff value, so the enabled state is carried into the saved
                    // record.
                    SlaveDurationNotify durationNotify = new SlaveDurationNotify(
                            GlobalVars.editNotificationInfo.mNotifyId, mOnOff, StartTime, EndTime, mWeek, conTime * 60,
                            actionValue);
                    GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, durationNotify);
                } else {
                    // A new record goes out with id 0 and enabled true. Both save calls pass the
                    // duration as conTime * 60, turning minutes into seconds.
                    SlaveDurationNotify durationNotify = new SlaveDurationNotify(0, true, StartTime, EndTime, mWeek,
                            conTime * 60, actionValue);
                    GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, ActionFullType.INSERT, durationNotify);
                }
            }
        });
    }

    /**
     * Fills the views from the current fields. It is called once, from onCreate, after the
     * defaults or stored values are in place.
     */
    private void setupView() {
        if (isFbSwitch) {
            fbSwitchLayout.setVisibility(View.VISIBLE);
            sensorLayout.setVisibility(View.GONE);
            setFbSwitchView(actionValue);
        } else {
            fbSwitchLayout.setVisibility(View.GONE);
            sensorLayout.setVisibility(View.VISIBLE);
            // The stored or default condition string is decoded into one boolean: true selects the
            // first option and false the second.
            boolean state = GlobalVars.soLib.conditionHandle.getDoorMotionState(actionValue);
            // Each type sets only its own pair of labels; the selection logic is the same for all
            // of them.
            switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                case DOORLOCK:
                    sensorDetectdTv.setText(R.string.text_door_open);
                    sensorNotDetectdTv.setText(R.string.text_door_close);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case DOORLOCK_V2:
                    sensorDetectdTv.setText(R.string.text_door_open);
                    sensorNotDetectdTv.setText(R.string.text_door_close);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case MOTION_SENSOR:
                    sensorDetectdTv.setText(R.string.text_has_people);
                    sensorNotDetectdTv.setText(R.string.text_no_people);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case DOOR_SENSOR:
                    sensorDetectdTv.setText(R.string.text_door_open);
                    sensorNotDetectdTv.setText(R.string.text_door_close);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case SMOKE_SENSOR:
                    sensorDetectdTv.setText(R.string.text_has_smoke);
                    sensorNotDetectdTv.setText(R.string.text_no_smoke);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case WATER_LEAK_SENSOR:
                    sensorDetectdTv.setText(R.string.text_has_waterleak);
                    sensorNotDetectdTv.setText(R.string.text_no_waterleak);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                case SHAKE_SENSOR:
                    // For the shake sensor only the detected option stays visible, though both
                    // selection states are still set from the decoded value.
                    sensorNotDetectdTv.setVisibility(View.GONE);
                    sensorDetectdTv.setText(R.string.text_has_shaked);
                    sensorNotDetectdTv.setText(R.string.text_none_shaked);
                    if (state) {
                        sensorDetectdTv.setSelected(true);
                        sensorNotDetectdTv.setSelected(false);
                    } else {
                        sensorDetectdTv.setSelected(false);
                        sensorNotDetectdTv.setSelected(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // A new rule shows conTime 0 here, because the field is not set until the wheel dialog
        // reports back.
        durationTv.setText(TimeUtils.formatMinuteTime(context, conTime));
        setValidTime(StartTime, EndTime);
        tvRepeatDays.setText(TimeUtils.formatWeek2((byte) mWeek, context));
    }

    /**
     * Converts minutes since midnight to zero-padded HH:MM for both labels; for example, 510 gives
     * hour 8 and minute 30, shown as 08:30. Locale.ENGLISH keeps ASCII digits whatever the device
     * language is. The two strings are also kept in strTime and stopTime.
     */
    private void setValidTime(int start, int end) {
        int hour = start / 60;
        int min = start - hour * 60;
        String strTime = String.format(Locale.ENGLISH, "%02d", hour) + ":"
                + String.format(Locale.ENGLISH, "%02d", min);
        this.strTime = strTime;
        startTimeTv.setText(strTime);

        int hour1 = (end) / 60;
        int min1 = (end) - hour1 * 60;
        String stopTime = String.format(Locale.ENGLISH, "%02d", hour1) + ":"
                + String.format(Locale.ENGLISH, "%02d", min1);
        this.stopTime = stopTime;
        endTimeTv.setText(stopTime);
    }

    /**
     * Handles every click wired in initView and onCreate. Each of the eight channel cases clears
     * all eight highlights, marks the tapped option and rebuilds actionValue. Each channel sets a
     * different one of the second to fifth constructor arguments, and its on and off cases differ
     * only in one of the last four arguments, which is false for off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the loaded record object itself with DELETE; the screen closes only if the
            // success broadcast follows.
            case R.id.del_btn:
                GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, GlobalVars.editNotificationInfo);
                break;


            case R.id.fbAOnTv:
                resetFbSwitchSelectedState();
                fbAOnTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
                break;
            case R.id.fbAOffTv:
                resetFbSwitchSelectedState();
                fbAOffTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false));
                break;

            case R.id.fbBOnTv:
                resetFbSwitchSelectedState();
                fbBOnTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, true, false, false, false, true, false, false));
                break;
            case R.id.fbBOffTv:
                resetFbSwitchSelectedState();
                fbBOffTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, true, false, false, false, false, false, false));
                break;

            case R.id.fbCOnTv:
                resetFbSwitchSelectedState();
                fbCOnTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, false, true, false, false, false, true, false));
                break;
            case R.id.fbCOffTv:
                resetFbSwitchSelectedState();
                fbCOffTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, false, true, false, false, false, false, false));
                break;

            case R.id.fbDOnTv:
                resetFbSwitchSelectedState();
                fbDOnTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, false, false, true, false, false, false, true));
                break;
            case R.id.fbDOffTv:
                resetFbSwitchSelectedState();
                fbDOffTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false, false, false, false, true, false, false, false, false));
                break;


            // The shake sensor has no duration choice, so the tap is ignored and conTime stays as
            // loaded, or 0.
            case R.id.rl_duration:
                if (GlobalVars.editHost.mMainType == DeviceMainType.SLAVE && GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType) == SlaveType.SHAKE_SENSOR) {
                    return;
                }
                // The dialog reports back through onSelectEd on this activity, and setTime
                // preselects the current minutes.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, true, this, false, "");
                builder.setTime(conTime);
                break;
            // The two sensor options act as a radio pair, each writing the detected or
            // not-detected condition string.
            case R.id.sensorDetectdTv:
                sensorDetectdTv.setSelected(true);
                sensorNotDetectdTv.setSelected(false);
                actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
                break;
            case R.id.sensorNotDetectdTv:
                sensorDetectdTv.setSelected(false);
                sensorNotDetectdTv.setSelected(true);
                actionValue = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(false);
                break;
            case R.id.validTimeLayout:
                startValidTimeAty();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current window and mask to the child screen under the same keys that
     * onActivityResult reads back. Request code 10 is the value that method checks.
     */
    private void startValidTimeAty() {
        Intent intent1 = new Intent(context, SlaveNotifyValidTimeSetActivity.class);
        intent1.putExtra("StartTime", StartTime);
        intent1.putExtra("EndTime", EndTime);
        intent1.putExtra("Week", mWeek);
        startActivityForResult(intent1, 10);
    }


    /**
     * Combines the wheel's hour and minute strings into minutes; for example, "1" and "30" give
     * 90, which is saved as 5400 seconds. Integer.valueOf throws NumberFormatException on a
     * non-numeric string.
     */
    @Override
    public void onSelectEd(String leftValue, String rightValue, String rightText) {
        conTime = Integer.valueOf(leftValue) * 60 + Integer.valueOf(rightValue);
        durationTv.setText(TimeUtils.formatMinuteTime(context, conTime));
    }

    @Override
    public void onValidTimeSel(String hour, String minute, String second, String text) {

    }

    /**
     * Success shows a toast and finishes, returning to the caller. Failure only shows a toast,
     * leaving the edited values in place for another try.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "SlaveDurationNotifySetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                finish();
                break;
            case "SlaveDurationNotifySetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Only a RESULT_OK reply for request 10 that carries data updates the window; a cancelled
     * child screen leaves the fields unchanged. A missing extra reads as 0, so a missing Week
     * yields a mask the save handler rejects.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    StartTime = data.getIntExtra("StartTime", 0);
                    EndTime = data.getIntExtra("EndTime", 0);
                    mWeek = data.getIntExtra("Week", 0);
                    setValidTime(StartTime, EndTime);
                    tvRepeatDays.setText(TimeUtils.formatWeek2((byte) mWeek, context));
                }
            }
        }
    }

    /**
     * Shows as many channel rows as the device type implies, then highlights the option matching
     * the decoded condition.
     */
    private void setFbSwitchView(String value) {
        // getFBSConditionInfo decodes the condition string into the per-channel flags read below.
        SwitchCtrlInfo action = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(value);
        int count;
        // Channel count follows the same type split as onCreate. SYLAREX feedback switches give 1
        // to 4, slave FB1 types count by their suffix, IO modules count as 4, and any other type
        // counts as 1, so only row A shows.
        switch (GlobalVars.editHost.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                        count = 1;
                        break;
                    case FEEDBACK_SWITCH_2:
                        count = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                        count = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        count = 4;
                        break;
                    default:
                        count = 1;
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        count = 1;
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        count = 2;
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        count = 3;
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        count = 4;
                        break;
                    default:
                        count = 1;
                        break;
                }
                break;
            default:
                count = 1;
                break;
        }
        // Rows are revealed in order from A to D, and the else branch covers a count of 4.
        if (count == 1) {
            fbALayout.setVisibility(View.VISIBLE);
            fbBLayout.setVisibility(View.GONE);
            fbCLayout.setVisibility(View.GONE);
            fbDLayout.setVisibility(View.GONE);
        } else if (count == 2) {
            fbALayout.setVisibility(View.VISIBLE);
            fbBLayout.setVisibility(View.VISIBLE);
            fbCLayout.setVisibility(View.GONE);
            fbDLayout.setVisibility(View.GONE);
        } else if (count == 3) {
            fbALayout.setVisibility(View.VISIBLE);
            fbBLayout.setVisibility(View.VISIBLE);
            fbCLayout.setVisibility(View.VISIBLE);
            fbDLayout.setVisibility(View.GONE);
        } else {
            fbALayout.setVisibility(View.VISIBLE);
            fbBLayout.setVisibility(View.VISIBLE);
            fbCLayout.setVisibility(View.VISIBLE);
            fbDLayout.setVisibility(View.VISIBLE);
        }

        // Only the first channel whose control flag is set gets highlighted, checked in the order
        // A, B, C, D. If no flag is set, all eight options stay cleared.
        resetFbSwitchSelectedState();
        if (action.mACtrl) {
            if (action.mAOn) {
                fbAOnTv.setSelected(true);
            } else {
                fbAOffTv.setSelected(true);
            }
        } else if (action.mBCtrl) {
            if (action.mBOn) {
                fbBOnTv.setSelected(true);
            } else {
                fbBOffTv.setSelected(true);
            }
        } else if (action.mCCtrl) {
            if (action.mCOn) {
                fbCOnTv.setSelected(true);
            } else {
                fbCOffTv.setSelected(true);
            }
        } else if (action.mDCtrl) {
            if (action.mDOn) {
                fbDOnTv.setSelected(true);
            } else {
                fbDOffTv.setSelected(true);
            }
        }
    }

    /**
     * Clears all eight channel options, including those in hidden rows, so that after a click only
     * the newly tapped one is highlighted.
     */
    private void resetFbSwitchSelectedState() {
        fbAOnTv.setSelected(false);
        fbAOffTv.setSelected(false);
        fbBOnTv.setSelected(false);
        fbBOffTv.setSelected(false);
        fbCOnTv.setSelected(false);
        fbCOffTv.setSelected(false);
        fbDOnTv.setSelected(false);
        fbDOffTv.setSelected(false);
    }

}
