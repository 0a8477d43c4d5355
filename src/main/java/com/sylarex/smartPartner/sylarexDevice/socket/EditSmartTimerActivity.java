/*
 * Lets the user create a new timer for a smart plug, or change or delete an existing one, and
 * sends the result to the device through GlobalVars.soLib.plugHandle.plugTimerAction. onCreate
 * reads whether it is editing and whether the current user is the home admin. It registers for the
 * three timer-response broadcasts, builds the views, copies the existing timer from
 * GlobalVars.editPlugTimerInfo when editing, and then fills the views. The pickers and the week
 * screen write into shared fields (chooseHour, chooseMinute, chooseState, initTimer,
 * initDelaytime, dayOfWeek), which the save branch of onClick packs into a PlugTimerInfo. Replies
 * arrive as broadcasts in onMyReceive.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.sylarex.smartPartner.view.SocketStartTimeWheelDialog;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class EditSmartTimerActivity extends BaseActivity{

    private static final String TAG = "EditSmartTimerActivity";

    private TextView delayTimeTv;
    private ImageView cancelInputImgv;

    private CommonToolbar toolbar;

    private EditText nameEdt;

    private CardView startTimeLayout;
    private CardView delayedTimeLayout;
    private TextView timeActionTv;
    private CardView repeatTimeLayout;

    private TextView repeatTimeTv;

    /**
     * Id of the timer being edited, copied in initData; it stays 0 for a new timer and is sent to
     * the device as a byte.
     */
    private int timerId;
    /**
     * Set from CtrOne in setupViews; a value of 0 makes save clear both control flags.
     */
    private int plugNum_a = 1;
    /**
     * Read from mPlugCtrlOne in initData when editing; setupViews turns it into plugNum_a.
     */
    private boolean CtrOne = true;
    /**
     * Only the home admin gets click listeners on the edit rows and may save; onCreate sets it
     * before initView reads it.
     */
    private boolean isAdmin = false;
    public String nameStr;
    public String timeStr;
    /**
     * Delay in seconds as decimal text, rebuilt by setDurationView; empty or "0" means no delay on
     * save.
     */
    private String delayedTimeStr;
    /**
     * 开启和关闭 0为关，1为开
     */
    private int chooseState = 0;
    /**
     * Start hour and minute, derived from initTimer in setStartTimeView or set by the start-time
     * picker.
     */
    private int chooseHour = 0;
    private int chooseMinute = 0;
    /**
     * Repeat days in the byte form the timer stores; 0 means the timer runs once.
     */
    private byte dayOfWeek;
    /**
     * Start time in minutes after midnight, e.g. 450 for 07:30.
     */
    private int initTimer;
    /**
     * Text put into the name field: the default timer name for a new timer, the stored name when
     * editing.
     */
    private String initName;

    private boolean isEdit;

    public Dialog dialog;

    /**
     * Maximum name length in UTF-8 bytes, enforced while typing.
     */
    private int num = 24;
    /**
     * Delay in seconds; the duration picker only sets whole minutes.
     */
    private int initDelaytime;

    /**
     * isEdit and isAdmin must be read before initView, which uses both to choose listeners and the
     * delete icon; initData must run after initView because it writes into nameEdt, and setupViews
     * runs last because it renders the fields initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activoty_edit_smart_timing);
        isEdit= getIntent().getBooleanExtra("isEdit", false);
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        //监听注册
        IntentFilter filter = new IntentFilter();
        // One action per outcome of plugTimerAction; onMyReceive handles each.
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFail");
        filter.addAction("onPlugTimerActionResponseFull");
        setBroadcastRegister(filter);
        initView();
        if(isEdit){
            toolbar.setMainTitle(R.string.text_change_timing);
            initData();
        }
        setupViews();
    }

    /**
     * Finds the views and wires listeners. Non-admins get no row listeners and a disabled name
     * field, but the save button is wired for everyone so that save can show the no-authority
     * message.
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        nameEdt = findViewById(R.id.editTimerName);
        cancelInputImgv = findViewById(R.id.img_cancel_input);
        startTimeLayout = findViewById(R.id.action_time_layout);
        delayedTimeLayout = findViewById(R.id.action_duration_layout);
        repeatTimeLayout = findViewById(R.id.repeat_layout);
        timeActionTv = findViewById(R.id.tv_time_detail);
        repeatTimeTv = findViewById(R.id.tv_repeatdays);
        delayTimeTv = findViewById(R.id.tv_delay_time_detail);
        if (isAdmin) {
            toolbar.setRightImgVisible(isEdit);
            cancelInputImgv.setOnClickListener(this);
            startTimeLayout.setOnClickListener(this);
            delayedTimeLayout.setOnClickListener(this);
            repeatTimeLayout.setOnClickListener(this);
        } else {
            toolbar.setRightImgVisible(false);
            nameEdt.setEnabled(false);
        }

        findViewById(R.id.save_btn).setOnClickListener(this);

        // Delete sends the stored timer with PLUG_TIMER_ACTION_DEL; the screen only closes when
        // the OK broadcast arrives. The icon is visible only to the admin in edit mode.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                PlugTimerActionInfo action = new PlugTimerActionInfo
                        (PlugTimerAction.PLUG_TIMER_ACTION_DEL, GlobalVars.editPlugTimerInfo);
                GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId, action);
            }
        });

        // Default name for a new timer; initData replaces it when editing.
        initName=context.getString(R.string.text_timer_defaut_name);

        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
        nameEdt.addTextChangedListener(new TextWatcher() {
            int selectionStart;
            int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Caps the name at num UTF-8 bytes: on overflow it removes the character before the
            // cursor and moves the cursor to the end. With 8 three-byte characters (24 bytes), a
            // ninth makes 27, so DValue is -3 and that ninth character is removed. If the encoding
            // lookup fails, DValue stays 0 and nothing is removed.
            @Override
            public void afterTextChanged(Editable editable) {
                int DValue =0;
                try {
                    int length=editable.toString().getBytes("UTF-8").length;
                    DValue=num-length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = nameEdt.getSelectionStart();
                selectionEnd = nameEdt.getSelectionEnd();
                // selectionStart > 0 keeps the delete range from starting below index 0.
                if (DValue<0 && selectionStart>0) {
                    ToastUtils.show(context,R.string.text_outof_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    nameEdt.setText(editable);
                    nameEdt.setSelection(editable.length());
                }
            }
        });
    }

    /**
     * Copies the timer under edit from GlobalVars.editPlugTimerInfo into this screen's fields; it
     * is only called when isEdit is true.
     */
    public void initData() {
        timerId = GlobalVars.editPlugTimerInfo.mTimerId;
        initName = GlobalVars.editPlugTimerInfo.mTimerName;
        // initDelaytime is in seconds and initTimer in minutes after midnight, as setDurationView
        // and setStartTimeView decode them.
        initDelaytime=GlobalVars.editPlugTimerInfo.mTimerDelayTime;
        dayOfWeek = GlobalVars.editPlugTimerInfo.mTimerWeek;
        initTimer = GlobalVars.editPlugTimerInfo.mTimerTime;


        // The action and the controlled outlet come from the timer's plug state.
        chooseState = GlobalVars.editPlugTimerInfo.mTimerState.mPlugOneState ? 1 : 0;
        CtrOne = GlobalVars.editPlugTimerInfo.mTimerState.mPlugCtrlOne;

        nameEdt.setText(initName);
        nameEdt.setSelection(initName.length());
    }

    /**
     * Puts the name in the field with the cursor at its end, derives plugNum_a, and renders the
     * start time, duration and repeat rows from the fields.
     */
    private void setupViews() {
        nameEdt.setText(initName);
        nameEdt.setSelection(initName.length());

        // plugNum_a is 1 when the timer controls outlet one, which a new timer always does.
        if (CtrOne) {
            plugNum_a = 1;
        } else {
            plugNum_a = 0;
        }
        setStartTimeView();
        setDurationView();
        setRepeatTimeView();
    }

    /**
     * Shows the one-time label for 0, otherwise the days formatted by TimeUtils.formatWeek2.
     */
    private void setRepeatTimeView() {
        if (dayOfWeek == 0) {
            repeatTimeTv.setText(R.string.text_one_time);
        } else {
            repeatTimeTv.setText(TimeUtils.formatWeek2(dayOfWeek, context));
        }
    }

    /**
     * Splits initDelaytime seconds into hours, minutes and seconds; e.g. 5400 gives 1 h, 30 min, 0
     * s. The label shows only hours and minutes, while delayedTimeStr keeps the full total, here
     * "5400", for save.
     */
    private void setDurationView() {
        int m_DelayTime = initDelaytime;
        int hour = m_DelayTime / 3600;
        int mins = m_DelayTime % 3600 / 60;
        int second = m_DelayTime % 3600 % 60;


        delayedTimeStr=Integer.toString(hour*60*60+mins*60+second);
        delayTimeTv.setText(hour+getResources().getString(R.string.text_hour)+
                mins+getResources().getString(R.string.text_minute_unit));
    }

    /**
     * Splits initTimer into hour and minute; e.g. 450 gives 7 and 30, shown as "07:30" followed by
     * the on or off label chosen by chooseState.
     */
    private void setStartTimeView() {
        chooseHour = (int) Math.floor(initTimer / 60);
        chooseMinute = initTimer - chooseHour * 60;

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        String hour = String.format(Locale.ENGLISH, "%02d", chooseHour);
        String min = String.format(Locale.ENGLISH, "%02d", chooseMinute);
        StringBuilder timeString = new StringBuilder();
        timeString.append(hour).append(":").append(min);

        if (chooseState == 1) {
            timeString.append(getString(R.string.action_on));
        } else {
            timeString.append(getString(R.string.action_off));
        }
        timeActionTv.setText(timeString.toString());
    }

    /**
     * Handles clicks from the clear icon, the three edit rows and the save button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel_input:
                nameEdt.setText("");
                break;
            case R.id.action_time_layout:
                // The picker opens at the current start time and action; a selection updates the
                // hour, minute, action and initTimer, then redraws the row.
                SocketStartTimeWheelDialog.Builder timeWheeler = new SocketStartTimeWheelDialog.Builder();
                timeWheeler.create(context, new SocketStartTimeWheelDialog.onWheelViewSelectListener() {
                    @Override
                    public void onSelectEd(String hour, String minute, int action) {
                        Log.e(TAG, "onSelectEd: hour = " + hour + " ; min = " + minute + " ; action = " + action);
                        chooseHour = Integer.valueOf(hour);
                        chooseMinute = Integer.valueOf(minute);
                        chooseState = action;
                        initTimer = chooseHour * 60 + chooseMinute;

                        setStartTimeView();
                    }
                });
                timeWheeler.setTime(initTimer).setAction(chooseState);
                break;
            case R.id.action_duration_layout:
                CustomTimeWheelDialog.Builder timeWheeler1 = new CustomTimeWheelDialog.Builder();
                // Opens at initDelaytime converted to minutes; a selection stores hours and
                // minutes back as seconds and ignores the seconds value the picker reports.
                timeWheeler1.create(context, true, new OnWheelSelectlistener() {
                    @Override
                    public void onSelectEd(String hour, String minute, String second) {
                        int selhour = Integer.valueOf(hour);
                        int selminute = Integer.valueOf(minute);
                        // E.g. 1 h 30 min gives 5400 seconds.
                        initDelaytime=selhour * 3600+selminute*60 ;
                        setDurationView();
                    }

                    @Override
                    public void onValidTimeSel(String s, String s1, String s2, String s3) {

                    }
                },true, context.getString(R.string.text_action_duration));
                timeWheeler1.setTime(initDelaytime/60);
                break;
            case R.id.repeat_layout:
                Intent intent1 = new Intent(context, SocketWeekDayChooseAty.class);
                // The week screen gets the current days as an int and returns them to
                // onActivityResult under request code 101.
                intent1.putExtra("Week", (int) dayOfWeek);
                startActivityForResult(intent1, 101);
                break;
            case R.id.save_btn:
                // Non-admins can reach save, so it is rejected here.
                if(!isAdmin){
                    ToastUtils.show(context, getString(R.string.text_no_authority));
                    return;
                }
                nameStr = nameEdt.getText().toString();
                if (nameStr.length() == 0) {
                    ToastUtils.show(context, R.string.dialog_input_name_error);
                    return;
                } else {
                    // Rechecks the 24-byte limit, using the default charset, before sending.
                    if(nameStr.getBytes().length>24)
                    {
                        ToastUtils.show(context, R.string.text_number_limit);
                        return;
                    }
                }

                byte week = dayOfWeek;
                byte hour = (byte) (chooseHour);
                byte min = (byte) (chooseMinute);
                String nameStr2 = nameStr;
                byte hasDelay = 0;
                String seconds = delayedTimeStr;
                String name = nameStr2;
                int delayedTime = 0;
                int timerId2 = timerId;
                // hasDelay is 1 only for a non-empty, nonzero delay; delayedTime then holds the
                // seconds.
                if (seconds != null && !seconds.equals("") && !seconds.equals("0")) {
                    hasDelay = 1;
                    delayedTime = Integer.parseInt(seconds);
                }
                boolean ctrOne = false;
                boolean ctrTwo = false;
                // A plugNum_a of 0 clears both flags; otherwise ctrTwo is set and ctrOne follows
                // the chosen action, true for on and false for off.
                if (plugNum_a == 0) {
                    ctrTwo = false;
                    ctrOne = false;
                } else if (chooseState == 1) {
                    ctrTwo = true;
                    ctrOne = true;
                } else {
                    ctrTwo = true;
                    ctrOne = false;
                }
                // ctrTwo goes in the first slot and ctrOne in the fifth; the other six slots are
                // false.
                PlugCtrlState state = new PlugCtrlState(ctrTwo, false, false, false, ctrOne, false,
                        false, false);
                PlugTimerInfo info = null;
                PlugTimerAction act = null;
                // An edit keeps the timer's id and order and uses PLUG_TIMER_ACTION_CHANGE; a new
                // timer sends order 0 with PLUG_TIMER_ACTION_ADD. Both send the start as minutes
                // after midnight.
                if (isEdit) {
                    byte timerOrder = GlobalVars.editPlugTimerInfo.mTimerOrder;
                    info = new PlugTimerInfo((byte)timerId2, timerOrder, (byte)1, state, week, hasDelay, name, (hour * 60 + min), delayedTime);
                    act = PlugTimerAction.PLUG_TIMER_ACTION_CHANGE;
                } else {
                    byte timerOrder2 = (byte) 0 ;
                    info = new PlugTimerInfo((byte)timerId2, timerOrder2, (byte)1, state, week, hasDelay, name, (hour * 60 + min), delayedTime);
                    act = PlugTimerAction.PLUG_TIMER_ACTION_ADD;
                }
                PlugTimerActionInfo action = new PlugTimerActionInfo(act, info);
                int ret = GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, action);
                // A return of 0 closes the screen at once; any other value keeps it open.
                if(ret == 0)
                    finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the outcome of an add, change or delete. Only success closes the screen, so after a
     * failure or a full table the user can edit and save again.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "onPlugTimerActionResponseOk":
                ToastUtils.show(context, R.string.text_operate_success);
                finish();
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timing_full);
                break;
        }
    }

    /**
     * Takes the repeat days returned by the week screen under request 101 when the result is OK,
     * and shows them the same way setRepeatTimeView does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    dayOfWeek = (byte) data.getIntExtra("Week", 0);
                    if (dayOfWeek == 0)
                        repeatTimeTv.setText(R.string.text_one_time);
                    else {
                        repeatTimeTv.setText(TimeUtils.formatWeek2(dayOfWeek, context));
                    }
                }
                break;
            default:
                break;
        }
    }
}
