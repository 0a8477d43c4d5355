/*
 * Creates or edits one timer on the host device in GlobalVars.editHost: a name, a time of day in
 * minutes, a week value and a list of device actions. In edit mode it asks for the timer's details
 * by timerId and fills the fields when the "smartPiTimerDetailGetOk" broadcast arrives. In add
 * mode it starts an empty SmartPiTimerFull in GlobalVars.smartPiTimerFull. The action screens,
 * started with request code 10, work on GlobalVars.smartPiTimerFull, and when they return OK the
 * rows are rebuilt from it. Saving sends INSERT or UPDATE with a 5 s timeout and then waits for
 * the set-ok or set-full broadcast, while delete sends DELETE for the piTimerList entry at
 * editPos.
 */
package com.sylarex.thinker.timing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.scene.action.ActionSetInfoActivity;
import com.sylarex.thinker.utils.EmojiUtils;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DeviceInfo;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AddSmartTimingActivity extends BaseActivity
        implements OnWheelSelectlistener,
        CommonToolbar.RightListener, CommonToolbar.LeftListener {
    /**
     * Week value exchanged with WeekDayChooseActivity under the "Week" extra and shown through
     * formatWeek after a cast to byte. It starts at 0.
     */
    private int dayOfWeek = 0;
    private TextView actionTimeTv;
    private TextView repeatTv;
    private EditText timerName;
    private ImageView remarkDot;
    /**
     * Time of day in minutes since midnight, hour * 60 + minute. It starts at 0 until the wheel or
     * the fetched detail sets it.
     */
    private int mTime;
    private boolean isAdd;

    private HeaderAndFooterWrapper actionWrapper;
    /**
     * One entry per action in timerFull.mActionList, each paired with its device. Row positions
     * match list indexes, and the footer row sits at index size().
     */
    private List<MarcoActionInfo> actionInfoList = new ArrayList<>();

    /**
     * Null in edit mode until the detail broadcast arrives; rightClick refuses to save an update
     * while it is still null.
     */
    private SmartPiTimerFull timerFull;
    /**
     * Created once on the first save and reused. It is posted for 5000 ms and removed when the
     * set-ok or set-full broadcast arrives.
     */
    private TimeOutRunnable timeOut;
    /**
     * Index into GlobalVars.piTimerList that the delete button uses to choose which timer to
     * remove. It defaults to 0.
     */
    private int editPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smart_timing_layout);
        // isAdd defaults to true, so a launch without the extra opens in create mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        editPos = getIntent().getIntExtra("editPos", 0);

        // These actions are dispatched to onMyReceive: the detail reply to the fetch made in edit
        // mode, and the save or delete replies.
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerDetailGetOk");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFull");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        CardView actionTimeLayout = findViewById(R.id.action_time_layout);
        actionTimeTv = findViewById(R.id.text_action_time);
        CardView repeatLayout = findViewById(R.id.repeat_layout);
        repeatTv = findViewById(R.id.text_repeat);
        RecyclerView actionListView = findViewById(R.id.actionListView);

        timerName = findViewById(R.id.editTimerName);
        remarkDot = findViewById(R.id.remarkDot);
        Button delBtn = findViewById(R.id.del_btn);
        CommonToolbar title = findViewById(R.id.title_bar);

        title.setRightClick(this);
        title.setLeftClick(this);

        delBtn.setOnClickListener(this);
        // Delete only makes sense for an existing timer, so the button is hidden in add mode.
        delBtn.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        setTextChangedListener();

        actionTimeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);

        actionListView.setLayoutManager(new LinearLayoutManager(context));
        TimeActionAdapter actionAdapter = new TimeActionAdapter(context, actionInfoList);
        // The wrapper adds the "add action" footer after the action rows and is the adapter that
        // has to be notified on changes.
        actionWrapper = new HeaderAndFooterWrapper(actionAdapter);
        actionListView.setLayoutManager(new LinearLayoutManager(context));
        actionListView.setNestedScrollingEnabled(false);
        actionListView.setFocusable(false);
        View addMoreView = LayoutInflater.from(context).inflate(R.layout.footer_scene_add_more_view, actionListView, false);
        TextView addActionTv = addMoreView.findViewById(R.id.footetTv);
        addActionTv.setText(R.string.text_add_exec_action);
        actionWrapper.addFootView(addMoreView);
        actionListView.setAdapter(actionWrapper);
        actionListView.addOnItemTouchListener(new RecyclerItemClickListener(context, actionListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The footer row's position equals actionInfoList.size(), because the wrapper has
                // no header view.
                if (position == actionInfoList.size()) {
                    // Allows at most five actions; at five rows the footer shows a toast instead
                    // of opening the device chooser.
                    if (actionInfoList.size() == 5) {
                        ToastUtils.show(context, R.string.text_only_ten);
                    } else {
                        Intent intent = new Intent(context, SmartTimingDeviceChooseActivity.class);
                        intent.putExtra("isInsertAction", true);
                        startActivityForResult(intent, 10);
                    }
                } else {
                    // Editing a row passes its device through GlobalVars.addActionDev. A row whose
                    // device was not found (deviceInfo null) does nothing when tapped.
                    GlobalVars.addActionDev = actionInfoList.get(position).deviceInfo;
                    if (GlobalVars.addActionDev != null) {
                        Intent intent = new Intent(context, ActionSetInfoActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("editPos", position);
                        intent.putExtra("isSmartTimingAction", true);
                        startActivityForResult(intent, 10);
                    }
                }
            }
        }));

        // Edit mode: the fields are filled later by the "smartPiTimerDetailGetOk" broadcast. Until
        // then they show time 0 and week 0 from the lines below.
        if (!isAdd) {
            int id = getIntent().getIntExtra("timerId", 0);
            GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerDetail(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, id);
        } else {
            // A new timer starts empty; the action screens add to GlobalVars.smartPiTimerFull.
            timerFull = GlobalVars.smartPiTimerFull = new SmartPiTimerFull(0, "", 0, 0, true, new ArrayList<>());
        }
        actionTimeTv.setText(TimeUtils.formatTime(mTime));
        repeatTv.setText(TimeUtils.formatWeek((byte) dayOfWeek, context));
    }

    private void setTextChangedListener() {
        timerName.setFilters(EmojiUtils.getInputFilter(context));
        timerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dot is selected while the name field has any text.
                remarkDot.setSelected(s.toString().length() != 0);
            }
        });
    }


    @Override
    public void onSelectEd(String hour, String minute, String seconds) {
        // Seconds are ignored. For example, "07" and "30" give 7 * 60 + 30 = 450, which is what
        // formatTime and the wheel's setTime receive.
        mTime = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
        actionTimeTv.setText(TimeUtils.formatTime(mTime));
    }

    @Override
    public void onValidTimeSel(String hour, String minute, String second, String amPm) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_time_layout:
                // Opens the time wheel preset to mTime; the chosen value comes back through
                // onSelectEd.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, true,
                        this, false, context.getString(R.string.text_action_time));
                builder.setTime(mTime);
                break;
            case R.id.del_btn:
                // After confirmation, DELETE is sent for piTimerList.get(editPos). No HUD or
                // timeout is started here, and the screen closes when "smartPiTimerSetOk" arrives.
                DialogUtils.showDialog(context, R.string.delete_confirm, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(
                                        GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId,
                                        SingleTimerActionType.DELETE, GlobalVars.piTimerList.get(editPos)
                                );
                            }
                        },
                        null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.repeat_layout:
                // The current week value goes out under "Week", and the chooser's result comes
                // back with request code 101.
                Intent intent = new Intent(context, WeekDayChooseActivity.class);
                intent.putExtra("Week", dayOfWeek);
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    /**
     * Renders one action row with the device icon, room, name, delay text from
     * SceneUtils.getActionDelay and action text from SceneUtils.parseAction.
     */
    class TimeActionAdapter extends CommonAdapter<MarcoActionInfo> {
        public TimeActionAdapter(Context context, List<MarcoActionInfo> datas) {
            super(context, R.layout.item_action_layout, datas);
        }

        @Override
        public void convert(ViewHolder holder, MarcoActionInfo info, int position) {
            // Rows whose device is missing clear every view, because a recycled holder may still
            // show a previous row's content.
            if (info.deviceInfo == null) {
                ((ImageView) holder.getView(R.id.actionImgv)).setImageDrawable(null);
                ((ImageView) holder.getView(R.id.actionImgv)).clearColorFilter();
                holder.setText(R.id.roomNameTv, "");
                holder.setText(R.id.devNameTv, "");
                holder.setText(R.id.actionDurationTv, "");
                ((TextView) holder.getView(R.id.actionTv)).setText("");
                return;
            }
            DevDrawableAndStateInfo draOrStateInfo =
                    NewDeviceUtils.getNewDevDrawableAndState(context, info.deviceInfo);
            holder.setImageDrawable(R.id.actionImgv, draOrStateInfo.devIcon);
            // The icon is tinted gray when the device state reports on, and the tint is cleared
            // otherwise so recycled rows do not keep it.
            if (draOrStateInfo.isOn) {
                ((ImageView) holder.getView(R.id.actionImgv)).setColorFilter(Color.GRAY);
            } else {
                ((ImageView) holder.getView(R.id.actionImgv)).clearColorFilter();
            }
            holder.setText(R.id.roomNameTv, AddDevUtils.getDevRoomName2(context, info.deviceInfo));
            holder.setText(R.id.devNameTv, info.deviceInfo.mName);
            holder.setText(R.id.actionDurationTv, SceneUtils.getActionDelay(info, context));
            TextView actionTv = holder.getView(R.id.actionTv);
            actionTv.setText(SceneUtils.parseAction(context, info));
        }
    }

    /**
     * Rebuilds the rows from timerFull.mActionList. Each action is matched to a home device by
     * subId; the loop does not stop early, so the last matching device wins, and with no match
     * deviceInfo stays null and the row is drawn blank. A null timerFull or action list leaves the
     * rows unchanged.
     */
    private void getAction() {
        if (timerFull != null) {
            if (timerFull.mActionList != null) {
                actionInfoList.clear();
                List<DeviceInfo> tempDevList =
                        GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
                for (SmartPiTimerAction action : timerFull.mActionList) {
                    MarcoActionInfo info = new MarcoActionInfo();
                    info.timerAction = action;
                    for (DeviceInfo dev : tempDevList) {
                        if (dev.mSubId == action.mSubId) {
                            info.deviceInfo = dev;
                        }
                    }
                    actionInfoList.add(info);
                }
                actionWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerDetailGetOk":
                // Takes the shared detail object and edits it in place.
                timerFull = GlobalVars.smartPiTimerFull;
                mTime = timerFull.mTime;
                dayOfWeek = timerFull.mWeek;
                repeatTv.setText(TimeUtils.formatWeek((byte) dayOfWeek, context));
                timerName.setText(timerFull.mName);
                timerName.setSelection(timerName.getText().length());
                actionTimeTv.setText(TimeUtils.formatTime(mTime));
                getAction();
                break;
            // The host reported it cannot take another timer. The screen stays open so the user
            // can go back without losing input.
            case "smartPiTimerSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOut);
                ToastUtils.show(context, R.string.text_timer_full);
                break;
            // Confirms either a save or a delete; the pending timeout is cancelled and the screen
            // closes.
            case "smartPiTimerSetOk":
                handler.removeCallbacks(timeOut);
                SimpleHUD.dismiss();
                finish();
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // The name is trimmed and must be non-empty and at most 24 bytes in the default charset
        // (UTF-8 on Android). For example, eight 3-byte characters make 24 bytes and pass, while
        // nine make 27 and are rejected.
        String name = timerName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_please_input_name);
            return;
        }
        Log.e("YKBMiniAddTimer", "length::::" + name.getBytes().length);
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        SingleTimerActionType type;
        // Add mode rebuilds an empty timer if none exists. Edit mode returns silently when the
        // detail has not yet arrived, so no UPDATE is sent with blank data.
        if (isAdd) {
            type = SingleTimerActionType.INSERT;
            if (timerFull == null) {
                timerFull = new SmartPiTimerFull(0, "", 0, 0, true, new ArrayList<>());
            }
        } else {
            type = SingleTimerActionType.UPDATE;
            if (timerFull == null) {
                return;
            }
        }
        // Copies the edited fields into the same object whose action list the action screens
        // filled, so one set call carries both.
        timerFull.mName = name;
        timerFull.mTime = mTime;
        timerFull.mWeek = dayOfWeek;
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), true);
        if (timeOut == null) {
            timeOut = new TimeOutRunnable(context);
        }
        // The HUD is shown before the request, and the timeout is posted so it can be removed when
        // a set broadcast arrives.
        handler.postDelayed(timeOut, 5000);
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSet(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, type, timerFull);
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Action screens edit GlobalVars.smartPiTimerFull, so the reference is taken from there
        // again before the rows are rebuilt.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            timerFull = GlobalVars.smartPiTimerFull;
            getAction();
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Only an OK result replaces the week value; if the extra is missing it becomes 0.
            dayOfWeek = data.getIntExtra("Week", 0);
            repeatTv.setText(TimeUtils.formatWeek((byte) dayOfWeek, context));
        }
    }
}
