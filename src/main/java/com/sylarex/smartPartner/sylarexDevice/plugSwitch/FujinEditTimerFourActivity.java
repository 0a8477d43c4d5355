/*
 * Builds the form from GlobalVars: the host's subtype decides how many road boxes show, and in
 * edit mode the stored timer fills in the name, time, mask, chosen roads and action. Time and
 * action come from one wheel dialog, and the mask comes from the week chooser on request 101. Save
 * and delete both call plugTimerAction and leave the screen open. Only the Ok broadcast,
 * registered in onCreate, closes it, while Fail and Full just show a toast and let the user try
 * again.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketWeekDayChooseAty;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.SocketStartTimeWheelDialog;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.yiyun.tz.R;

import java.util.Locale;

/**
 * Adds ("isEdit" absent) or edits (GlobalVars.editPlugTimerInfo) a timer of a Wi-Fi feedback
 * switch with one to four roads: name, time of day, the state the chosen roads are switched to,
 * and the repeat days. The device answers with the plug timer action broadcasts.
 */
public class FujinEditTimerFourActivity extends BaseActivity {

    private EditText nameEdt;
    private TextView timeTv, repeatTv;
    /**
     * Boxes for roads A to D. Boxes for roads the device lacks stay in the array but are hidden.
     */
    private CheckBox[] roadBoxes;
    /**
     * True only when the caller passed "isEdit"; it then expects GlobalVars.editPlugTimerInfo to
     * hold the timer being edited.
     */
    private boolean isEdit;
    /**
     * Minutes since midnight, the action (1 on, 0 off) and the week mask (bit 0 Monday).
     */
    private int minutes;
    private int action = 1;
    private byte week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujin_edit_timer_four);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFail");
        filter.addAction("onPlugTimerActionResponseFull");
        // Registered before initView, so the listener is in place before any add, change or delete
        // can be sent.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        nameEdt = findViewById(R.id.editTimerName);
        timeTv = findViewById(R.id.tv_time_detail);
        repeatTv = findViewById(R.id.tv_repeatdays);
        roadBoxes = new CheckBox[]{findViewById(R.id.road_a), findViewById(R.id.road_b),
                findViewById(R.id.road_c), findViewById(R.id.road_d)};
        int roads;
        // Any subtype other than the 2, 3 and 4 road switches gets one road.
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            case FEEDBACK_SWITCH_2:
                roads = 2;
                break;
            case FEEDBACK_SWITCH_3:
                roads = 3;
                break;
            case FEEDBACK_SWITCH_4:
                roads = 4;
                break;
            default:
                roads = 1;
                break;
        }
        for (int i = 0; i < 4; i++) {
            // Road ids given to getSwitchNoteName start at 1. A null note leaves only the letter,
            // e.g. "A ".
            String note = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, i + 1);
            // ('A' + i) is cast back to char so the text shows a letter, e.g. B for i 1, rather
            // than a number.
            roadBoxes[i].setText((char) ('A' + i) + " " + (note == null ? "" : note));
            roadBoxes[i].setVisibility(i < roads ? View.VISIBLE : View.GONE);
        }
        if (isEdit) {
            toolbar.setMainTitle(R.string.text_change_timing);
            PlugTimerInfo info = GlobalVars.editPlugTimerInfo;
            nameEdt.setText(info.mTimerName);
            minutes = info.mTimerTime;
            week = info.mTimerWeek;
            PlugCtrlState state = info.mTimerState;
            // The stored state has a control flag and an on flag for each road; both arrays are
            // indexed by road, A first.
            boolean[] ctrl = {state.mPlugCtrlOne, state.mPlugCtrlTwo, state.mPlugCtrlThree, state.mPlugCtrlFour};
            boolean[] on = {state.mPlugOneState, state.mPlugTwoState, state.mPlugThreeState, state.mPlugFourState};
            for (int i = 0; i < 4; i++) {
                roadBoxes[i].setChecked(ctrl[i]);
                if (ctrl[i]) {
                    // The screen has one action for all roads, so it is taken from the last
                    // controlled road. If no road is controlled, it stays 1.
                    action = on[i] ? 1 : 0;
                }
            }
            findViewById(R.id.del_btn).setVisibility(View.VISIBLE);
            // Delete only exists in edit mode.
            findViewById(R.id.del_btn).setOnClickListener(this);
        } else {
            nameEdt.setText(R.string.text_timer_defaut_name);
            // A new timer starts with road A chosen, the default name and action on.
            roadBoxes[0].setChecked(true);
        }
        timeTv.setOnClickListener(this);
        repeatTv.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        showTime();
        showWeek();
    }

    private void showTime() {
        // e.g. 1325 minutes with action 0 shows as "22:05 " followed by the off text.
        timeTv.setText(String.format(Locale.ENGLISH, "%02d:%02d ", minutes / 60, minutes % 60)
                + getString(action == 1 ? R.string.action_on : R.string.action_off));
    }

    private void showWeek() {
        // A mask of 0 is a one-time timer.
        repeatTv.setText(week == 0 ? getString(R.string.text_one_time) : TimeUtils.formatWeek2(week, context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_detail:
                SocketStartTimeWheelDialog.Builder wheel = new SocketStartTimeWheelDialog.Builder();
                wheel.create(context, new SocketStartTimeWheelDialog.onWheelViewSelectListener() {
                    @Override
                    public void onSelectEd(String hour, String min, int act) {
                        // e.g. hour "7" and min "05" give 425. The same wheel also sets the
                        // action.
                        minutes = Integer.parseInt(hour) * 60 + Integer.parseInt(min);
                        action = act;
                        showTime();
                    }
                });
                // The wheel opens on the current time and action.
                wheel.setTime(minutes).setAction(action);
                break;
            case R.id.tv_repeatdays:
                startActivityForResult(new Intent(context, SocketWeekDayChooseAty.class).putExtra("Week", (int) week), 101);
                break;
            case R.id.save_btn:
                save();
                break;
            case R.id.del_btn:
                // Deletes the timer being edited; the result arrives as one of the three
                // broadcasts handled in onMyReceive.
                GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, GlobalVars.editPlugTimerInfo));
                break;
            default:
                break;
        }
    }

    /**
     * Only the home admin saves; the name must be 1 to 24 UTF-8 bytes and at least one road
     * chosen. Every chosen road is switched to the same state.
     */
    private void save() {
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            ToastUtils.show(context, R.string.text_no_authority);
            return;
        }
        String name = nameEdt.getText().toString();
        if (name.length() == 0) {
            ToastUtils.show(context, R.string.dialog_input_name_error);
            return;
        }
        // Bytes are counted as well as characters because one character can take several UTF-8
        // bytes, e.g. eight Chinese characters of three bytes each reach the 24-byte limit.
        if (name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        boolean[] ctrl = new boolean[4];
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            // A hidden box counts as unchosen even when checked, e.g. a stored road C on a
            // two-road switch is dropped on save.
            ctrl[i] = roadBoxes[i].getVisibility() == View.VISIBLE && roadBoxes[i].isChecked();
            any |= ctrl[i];
        }
        if (!any) {
            ToastUtils.show(context, R.string.text_need_choose_one_road);
            return;
        }
        boolean on = action == 1;
        // A road's on flag is set only if that road is controlled and the action is on, e.g. roads
        // A and C with action 0 give controls true, false, true, false and all states false.
        PlugCtrlState state = new PlugCtrlState(ctrl[0], ctrl[1], ctrl[2], ctrl[3],
                ctrl[0] && on, ctrl[1] && on, ctrl[2] && on, ctrl[3] && on);
        // An edit keeps the stored timer id and order; a new timer sends 0 for both.
        PlugTimerInfo info = isEdit
                ? new PlugTimerInfo(GlobalVars.editPlugTimerInfo.mTimerId, GlobalVars.editPlugTimerInfo.mTimerOrder, (byte) 1,
                state, week, (byte) 0, name, minutes, 0)
                : new PlugTimerInfo((byte) 0, (byte) 0, (byte) 1, state, week, (byte) 0, name, minutes, 0);
        GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                new PlugTimerActionInfo(isEdit ? PlugTimerAction.PLUG_TIMER_ACTION_CHANGE : PlugTimerAction.PLUG_TIMER_ACTION_ADD, info));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugTimerActionResponseOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Success closes the screen for add, change and delete alike.
                finish();
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timing_full);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Only an OK answer to request 101 replaces the mask; the int is narrowed to a byte.
            week = (byte) data.getIntExtra("Week", 0);
            showWeek();
        }
    }
}
