/*
 * Lists the duration notifications set on the device in GlobalVars.editHost, and lets an admin
 * add, edit or switch them on and off. Resuming, pulling to refresh and a successful set each ask
 * the device for the list through slaveHandle. The "SlaveDurationNotifyGetOk" broadcast then
 * copies GlobalVars.slaveNotificationList into settingtimelist, which the inner adapter shares and
 * draws. A tap on a row is split at the switch's x position: the left part opens
 * SlaveNotifyEditActivity, and the right part sends an UPDATE with the on/off flag inverted,
 * guarded by a loading HUD and a timeout runnable.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotificationSettingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "PlugSettingTimeActivity";

    private RecyclerView timerList;
    private SlaveNotifyTimeAdapter adapter;
    private TextView emptyView;

    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshView;
    private Button top_btn;
    private Button cancel_btn;
    private Dialog dialog;

    private TimeOutRunnable runnable;

    /**
     * The adapter holds this same list object, so the receiver refills it in place with clear and
     * addAll rather than replacing it. Tap positions from getChildAdapterPosition are used as
     * indexes into it.
     */
    private List<SlaveDurationNotify> settingtimelist = new ArrayList<>();
    /**
     * Read once in onCreate and never refreshed. It decides the toolbar add button, the empty-list
     * text, and whether toggles and adds are allowed.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitivy_slave_notification_list_layout);
        // Listens for the device's get and set replies that onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifyGetOk");
        filter.addAction("SlaveDurationNotifySetOk");
        setBroadcastRegister(filter);
        // Posted with a 5000 ms delay before each toggle request, and removed again when the set
        // reply arrives so the timeout does not fire.
        runnable = new TimeOutRunnable(context);

        // Must run before initView, because initView reads isAdmin to configure the toolbar and
        // the empty text.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);

        initView();
    }

    @Override
    public void initView() {

        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);
        emptyView = (TextView) findViewById(R.id.emptyView);

        // Only admins see the toolbar's right image, which opens the editor for a new entry;
        // others get a different empty-list message.
        if (isAdmin) {
            toolbar.setRightImgVisible(true);
            emptyView.setText(R.string.text_none_slave_notification_please_set_first);
        } else {
            toolbar.setRightImgVisible(false);
            emptyView.setText(R.string.text_none_slave_notification);
        }
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new SlaveNotifyTimeAdapter(context, settingtimelist);

        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.addItemDecoration(new DividerItemDecoration(context, 1.0f, 0, context.getResources().getColor(R.color.theme_line_bg)));
        timerList.setAdapter(adapter);

        refreshView.setOnRefreshListener(this);

        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // This is null when the tap lands outside every row, and then nothing happens,
                // though the event is still consumed by returning true.
                View v = timerList.findChildViewUnder(e.getX(), e.getY());

                if (v != null) {
                    int index = timerList.getChildAdapterPosition(v);
                    Switch sw = (Switch) v.findViewById(R.id.timer_switch);

                    // The tap x is compared with the switch's x. For example, with the switch at
                    // x=900, a tap at x=400 opens the editor, while a tap at x=950 toggles.
                    // Opening the editor is not gated by isAdmin.
                    if (((int) e.getX()) < sw.getX()) {
                        startEditTimeerAty(index, true);
                    } else {
                        // 点击开关区域：切换该提醒的启用状态
                        if (isAdmin) {
                            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                            // The timeout is armed before the request is sent. If neither set
                            // reply arrives within 5 s, the TimeOutRunnable runs.
                            handler.postDelayed(runnable, 5000);
                            SlaveDurationNotify info = settingtimelist.get(index);
                            // Builds a new object that copies every field but inverts mOnOff, so
                            // the device only changes enablement. The stored entry is left
                            // untouched, and the row keeps its old state until the follow-up get
                            // refreshes the list.
                            SlaveDurationNotify setInfo = new SlaveDurationNotify(info.mNotifyId, !info.mOnOff, info.mBegin, info.mEnd, info.mWeek, info.mDuration, info.mValue);
                            GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                    ActionFullType.UPDATE, setInfo);

                        } else {
                            ToastUtils.show(context, R.string.text_no_authority);
                        }
                    }
                }
                return true;
            }
        })));

        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                if (isAdmin) {
                    // The index is ignored when isEdit is false, so 0 is just a placeholder
                    // argument here.
                    startEditTimeerAty(0, false);
                } else {
                    ToastUtils.show(context, getString(R.string.text_no_authority));
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes the list reflect changes made in the editor after
        // returning to this screen.
        GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * 启动编辑页面
     */
    private void startEditTimeerAty(int index, boolean isEdit) {
        Intent intent = new Intent(context, SlaveNotifyEditActivity.class);
        // Motion-sensor hosts pass an extra flag "isIR" to the editor.
        if (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType) == SlaveType.MOTION_SENSOR) {
            intent.putExtra("isIR", true);
        }

        if (isEdit) {
            intent.putExtra("isEdit", true);
            // The entry being edited is handed over through a shared global, not through the
            // intent. It is set only for edits and is not cleared when adding a new entry.
            GlobalVars.editNotificationInfo = settingtimelist.get(index);
        }
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "SlaveDurationNotifySetOk":
                SimpleHUD.dismiss();
                // Cancels the pending timeout, then re-fetches so the toggled state comes from the
                // device rather than from local state.
                handler.removeCallbacks(runnable);
                GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "SlaveDurationNotifyGetOk":
                // Stops the pull-to-refresh spinner as soon as data arrives, before the 3 s
                // fallback in onRefresh.
                refreshView.setRefreshing(false);
                settingtimelist.clear();
                settingtimelist.addAll(GlobalVars.slaveNotificationList);
                adapter.notifyDataSetChanged();

                // The empty view is shown only when the fetched list has no entries.
                if (settingtimelist.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
            case "SlaveDurationNotifySetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // Fallback that stops the spinner after 3000 ms even if no get reply ever arrives.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Non-static inner class, so it can use the activity's context, getString and
     * GlobalVars.editHost when binding rows.
     */
    class SlaveNotifyTimeAdapter extends CommonAdapter<SlaveDurationNotify> {

        public SlaveNotifyTimeAdapter(Context context, List<SlaveDurationNotify> datas) {
            super(context, R.layout.item_slave_notification2, datas);
        }

        @Override
        public void convert(ViewHolder holder, SlaveDurationNotify timeInfo, int position) {
            /************** 设置周 *****************/
            String weekStr = TimeUtils.formatWeek((byte) timeInfo.mWeek, context);
            // When formatWeek returns an empty string, the row shows the today/tomorrow label
            // instead of weekday names.
            if (!weekStr.equals("")) {
                holder.setText(R.id.text_repeat, weekStr);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            /************** 设置名字 *****************/
            StringBuilder nameSB = new StringBuilder();

            // The label text depends on the host's main type and subtype. Switch-like types
            // describe channel actions, sensors describe their triggered state, and any other type
            // leaves the label empty.
            switch (GlobalVars.editHost.mMainType) {
                case SYLAREX:
                    // Only the feedback switch subtypes get a channel action label; other SYLAREX
                    // subtypes add nothing.
                    switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4: {
                            nameSB.append(formatActionString(timeInfo.mValue));
                            break;
                        }

                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // For sensor cases, getDoorMotionState turns mValue into a boolean, and each
                    // sensor maps true and false to its own pair of strings.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3: {
                            nameSB.append(formatActionString(timeInfo.mValue));
                            break;
                        }
                        case DOORLOCK:
                        case DOORLOCK_V2:
                        case DOOR_SENSOR: {
                            // 门锁、门磁
                            nameSB.append(context.getString(GlobalVars.soLib.conditionHandle.getDoorMotionState(timeInfo.mValue) ? R.string.text_door_open : R.string.text_door_close));
                            break;
                        }
                        case MOTION_SENSOR: {
                            nameSB.append(context.getString(GlobalVars.soLib.conditionHandle.getDoorMotionState(timeInfo.mValue) ? R.string.text_has_people : R.string.text_no_people));
                            break;
                        }
                        case SMOKE_SENSOR: {
                            // 烟感
                            nameSB.append(context.getString(GlobalVars.soLib.conditionHandle.getDoorMotionState(timeInfo.mValue) ? R.string.text_has_smoke : R.string.text_no_smoke));
                            break;
                        }
                        case WATER_LEAK_SENSOR: {
                            nameSB.append(context.getString(GlobalVars.soLib.conditionHandle.getDoorMotionState(timeInfo.mValue) ? R.string.text_has_waterleak : R.string.text_no_waterleak));
                            break;
                        }
                        case SHAKE_SENSOR: {
                            nameSB.append(context.getString(GlobalVars.soLib.conditionHandle.getDoorMotionState(timeInfo.mValue) ? R.string.text_has_shaked : R.string.text_none_shaked));
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Integer division by 60 truncates. For example, an mDuration of 59 gives 0 and the
            // "immediately" wording, while 150 gives 2 and appends the formatted 2-minute
            // duration.
            int minute = timeInfo.mDuration / 60;
            if (minute == 0) {
                // The built label is lowercased before being inserted into the "immediately"
                // format string. The duration branch below appends the label unchanged.
                holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_immediately), nameSB.toString().toLowerCase()));
            } else {
                holder.setText(R.id.text_notify_name, nameSB.toString()
                        + TimeUtils.formatTimeDuration(context, minute));
            }

            /**************** 设置时间 *******************/
            StringBuilder timeSB = new StringBuilder();
            timeSB.append(TimeUtils.formatTime(timeInfo.mBegin) + " ~ "
                    + TimeUtils.formatTime(timeInfo.mEnd));
            // A begin at or after the end is treated as spanning midnight. For example, 22:00 ~
            // 06:00 gets the next-day suffix, and so does an equal begin and end.
            if (timeInfo.mBegin >= timeInfo.mEnd) {
                timeSB.append(context.getString(R.string.text_next_day));
            }
            holder.setText(R.id.text_valid_time, timeSB.toString());
            Switch switch1 = (Switch) holder.getView(R.id.timer_switch);
            // The switch only displays mOnOff. Toggling is handled by the RecyclerView's touch
            // listener, which then refreshes the list.
            switch1.setChecked(timeInfo.mOnOff);

        }


        /**
         * Starts with the host name, then for each channel A to D whose control flag is set,
         * appends the channel letter and its on or off text. For example, with A controlled on and
         * C controlled off, the result is the name followed by "A" plus the on text and "C" plus
         * the off text. Channels whose flag is not set add nothing.
         */
        private String formatActionString(String doAction) {
            SwitchCtrlInfo switchCtrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(doAction);
            StringBuffer actionSB = new StringBuffer();
            actionSB.append(GlobalVars.editHost.mName);
            if (switchCtrlInfo.mACtrl) {
                actionSB.append("A");
                if (switchCtrlInfo.mAOn) {
                    actionSB.append(context.getResources().getString(R.string.text_turned_on));
                } else {
                    actionSB.append(context.getResources().getString(R.string.text_turned_off));
                }
            }
            if (switchCtrlInfo.mBCtrl) {
                actionSB.append("B");
                if (switchCtrlInfo.mBOn) {
                    actionSB.append(context.getResources().getString(R.string.text_turned_on));
                } else {
                    actionSB.append(context.getResources().getString(R.string.text_turned_off));
                }
            }
            if (switchCtrlInfo.mCCtrl) {
                actionSB.append("C");
                if (switchCtrlInfo.mCOn) {
                    actionSB.append(context.getResources().getString(R.string.text_turned_on));
                } else {
                    actionSB.append(context.getResources().getString(R.string.text_turned_off));
                }
            }
            if (switchCtrlInfo.mDCtrl) {
                actionSB.append("D");
                if (switchCtrlInfo.mDOn) {
                    actionSB.append(context.getResources().getString(R.string.text_turned_on));
                } else {
                    actionSB.append(context.getResources().getString(R.string.text_turned_off));
                }
            }
            return actionSB.toString();
        }
    }

}
