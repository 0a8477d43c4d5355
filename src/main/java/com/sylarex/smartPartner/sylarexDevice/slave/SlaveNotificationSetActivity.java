/*
 * Shows the timed notifications of the slave device being edited as a pull-to-refresh list with an
 * "add" footer row, and lets an admin add or toggle them. onResume, pull-to-refresh and a
 * successful set each ask the device for the list through slaveHandle. The
 * "SlaveDurationNotifyGetOk" broadcast then copies GlobalVars.slaveNotificationList into
 * settingtimelist, which the adapter draws through the header/footer wrapper. Tapping a row to the
 * left of its switch opens SlaveNotifyEditActivity, with the item handed over in
 * GlobalVars.editNotificationInfo. Tapping the switch sends an UPDATE with mOnOff flipped and arms
 * a 5-second timeout, which either set-result broadcast cancels; the row itself only changes after
 * the next fetch.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.sylarexDevice.slave.notification.SlaveNotifyEditActivity;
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

/******************************************************
 *
 * 从设备的定时通知列表界面，用来展示从设备的所有定时通知
 ******************************************************/
public class SlaveNotificationSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for the log line written for each broadcast in onMyReceive.
     */
    private static final String TAG = "PlugSettingTimeActivity";
    private Button top_btn, cancel_btn;
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshView;
    private RecyclerView timerList;
    private Dialog dialog;
    private SlaveNotifyTimeAdapter adapter;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter always reads this same instance.
     */
    private List<SlaveDurationNotify> settingtimelist = new ArrayList<>();
    /**
     * Timeout task posted for 5000 ms when a toggle is sent; both set-result broadcasts remove it
     * from the handler.
     */
    private TimeOutRunnable runnable;
    /**
     * Wraps adapter and appends the add footer, so wrapper position settingtimelist.size() is the
     * footer; change notifications must go to the wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper wrapper;
    /**
     * Read once in onCreate. It gates adding and toggling, but not opening an existing item for
     * editing.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitivy_slave_notify_list_layout);
        // These three actions are exactly the cases onMyReceive handles; registration is done
        // through BaseActivity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifyGetOk");
        filter.addAction("SlaveDurationNotifySetOk");
        filter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(filter);
        // Created before initView so the tap handler can post it as soon as the list is shown.
        runnable = new TimeOutRunnable(context);
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        toolbar = ((CommonToolbar) findViewById(R.id.title_bar));
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);
        toolbar.setRightImgVisible(false);
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new SlaveNotifyTimeAdapter(context, settingtimelist);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        // Draws a divider line between rows in the theme line colour.
        timerList.addItemDecoration(new DividerItemDecoration(context, 1.0f, 0, context.getResources().getColor(R.color.theme_line_bg)));
        timerList.setAdapter(wrapper);
        // Inflated with timerList as parent for layout params but not attached, because the
        // wrapper adds it as its footer.
        View timerAdd = LayoutInflater.from(context).inflate(R.layout.slave_timer_add_footer, timerList, false);
        wrapper.addFootView(timerAdd);
        refreshView.setOnRefreshListener(this);
        // A GestureDetector turns raw touches on the list into single taps, which are mapped back
        // to the row under the finger.
        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = timerList.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    final int position = timerList.getChildAdapterPosition(childView);
                    // A child can have no adapter position, for example while it is being removed,
                    // so such taps are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    // The footer sits right after the last notification: with 3 notifications,
                    // rows are 0 to 2 and position 3 is the add row.
                    if (position == settingtimelist.size()) {
                        if (isAdmin) {
                            startEditTimeerAty(position, false);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_no_authority));
                        }
                    } else {
                        // The tap's x is compared with the switch view's x, so a tap before the
                        // switch edits the row and a tap from the switch onward toggles it.
                        View switchBtn = childView.findViewById(R.id.timer_switch);
                        float x = switchBtn.getX();
                        int rawX = (int) e.getX();
                        if (rawX < x) {
                            startEditTimeerAty(position, true);
                        } else {
                            if (isAdmin) {
                                // A blocking loading message plus the 5-second timeout stay up
                                // until a set-result broadcast arrives.
                                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                                handler.postDelayed(runnable, 5000);
                                SlaveDurationNotify notify = settingtimelist.get(position);
                                // A new object copies every field but inverts mOnOff, so the item
                                // in settingtimelist is left unchanged until the refetch replaces
                                // it.
                                notify = new SlaveDurationNotify(notify.mNotifyId, !notify.mOnOff, notify.mBegin, notify.mEnd, notify.mWeek, notify.mDuration, notify.mValue);
                                // UPDATE with the same mNotifyId asks the device to overwrite that
                                // existing notification.
                                GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, notify);
                            } else {
                                ToastUtils.show(context, R.string.text_no_authority);
                            }
                        }
                    }
                }
                return true;
            }
        })));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume also reloads the list after returning from
        // SlaveNotifyEditActivity.
        GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * 进入添加或编辑定时器的界面
     *
     * @param position
     */
    private void startEditTimeerAty(int position, boolean isEdit) {
        // For the footer isEdit is false, so the footer position is never used to index
        // settingtimelist.
        Intent intent = new Intent(context, SlaveNotifyEditActivity.class);
        // The isIR extra is only added when the edited slave's subtype resolves to a motion
        // sensor.
        if (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType) == SlaveType.MOTION_SENSOR) {
            intent.putExtra("isIR", true);
        }
        if (isEdit) {
            intent.putExtra("isEdit", true);
            // The chosen notification is handed to the edit screen through a global field rather
            // than through the intent.
            GlobalVars.editNotificationInfo = settingtimelist.get(position);
        }
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // On failure the HUD and timeout are cleared and the list is left as it was.
            case "SlaveDurationNotifySetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "SlaveDurationNotifySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // On success the list is fetched again, so the switch shows the state the device
                // now reports.
                GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "SlaveDurationNotifyGetOk":
                // Stops the pull-to-refresh spinner and replaces the whole list with the global
                // copy filled before this broadcast.
                refreshView.setRefreshing(false);
                settingtimelist.clear();
                settingtimelist.addAll(GlobalVars.slaveNotificationList);
                wrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        GlobalVars.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // If no GetOk arrives, the spinner is still stopped after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * 定时通知列表的适配器，创建和加载子项布局
     */
    class SlaveNotifyTimeAdapter extends CommonAdapter<SlaveDurationNotify> {

        /**
         * Each notification row uses the item_slave_notification layout.
         */
        public SlaveNotifyTimeAdapter(Context context,
                                      List<SlaveDurationNotify> datas) {
            super(context, R.layout.item_slave_notification, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SlaveDurationNotify deviceTimer, int position) {
            // An empty week text from formatWeek makes the row show the today/tomorrow text
            // instead.
            String amStr = TimeUtils.formatWeek((byte) deviceTimer.mWeek, context);
            if (!amStr.equals("")) {
                holder.setText(R.id.text_repeat, amStr);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            StringBuilder stringBuilder = new StringBuilder();
            // The action text depends on the edited device: switch-like types describe channels
            // through formatActionString, sensor types pick a two-state word from
            // getDoorMotionState, and every other type leaves it empty.
            switch (GlobalVars.editHost.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            stringBuilder.append(formatActionString(deviceTimer.mValue));
                            break;
                        default:break;
                    }
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case FEEDBACK_OUTLET:

                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            stringBuilder.append(formatActionString(deviceTimer.mValue));
                            break;
                        case DOOR_SENSOR:
                        case DOORLOCK_V2:
                        case DOORLOCK:
                            stringBuilder.append(GlobalVars.soLib.conditionHandle.getDoorMotionState(deviceTimer.mValue) ? context.getString(R.string.text_door_open) : context.getString(R.string.text_door_close));
                            break;
                        case MOTION_SENSOR:
                            stringBuilder.append(GlobalVars.soLib.conditionHandle.getDoorMotionState(deviceTimer.mValue) ? context.getString(R.string.text_has_people) : context.getString(R.string.text_no_people));
                            break;
                        case SMOKE_SENSOR:
                            stringBuilder.append(GlobalVars.soLib.conditionHandle.getDoorMotionState(deviceTimer.mValue) ? context.getString(R.string.text_has_smoke) : context.getString(R.string.text_no_smoke));
                            break;
                        case WATER_LEAK_SENSOR:
                            stringBuilder.append(GlobalVars.soLib.conditionHandle.getDoorMotionState(deviceTimer.mValue) ? context.getString(R.string.text_has_waterleak) : context.getString(R.string.text_no_waterleak));
                            break;
                        case SHAKE_SENSOR:
                            stringBuilder.append(GlobalVars.soLib.conditionHandle.getDoorMotionState(deviceTimer.mValue) ? context.getString(R.string.text_has_shaked) : context.getString(R.string.text_none_shaked));
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // mDuration is divided by 60 with integer division: 90 gives 1 minute, while 59 gives
            // 0 and is shown as "immediately".
            int miniutes = deviceTimer.mDuration / 60;
            if (miniutes == 0) {
                // The action text is lowercased before being put into the format string.
                holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_immediately), stringBuilder.toString().toLowerCase()));
            } else {
                holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_for_period_of_time), stringBuilder.toString().toLowerCase(), TimeUtils.formatTimeDuration(context, miniutes)));
            }
            StringBuilder validTime = new StringBuilder();
            validTime.append(TimeUtils.formatTime(deviceTimer.mBegin) + " ~ " + TimeUtils.formatTime(deviceTimer.mEnd));
            // When begin is not earlier than end, the window is treated as running into the next
            // day; equal values also get the next-day suffix.
            if (deviceTimer.mBegin >= deviceTimer.mEnd) {
                validTime.append(context.getString(R.string.text_next_day));
            }
            holder.setText(R.id.text_valid_time, validTime.toString());

            // The switch background only mirrors mOnOff; taps on it are handled by the list's
            // touch listener.
            if (deviceTimer.mOnOff) {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
            } else {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
            }
        }


        /**
         * getFBSConditionInfo decodes value into per-channel flags. For each channel A to D whose
         * control flag is set, the letter is appended followed by the open or off text, with no
         * separator. For example, A controlled on and C controlled off gives "A" + open + "C" +
         * off; channels without the flag are left out.
         */
        private String formatActionString(String value) {
            SwitchCtrlInfo ctrlBoxInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(value);
            StringBuffer stringBuffer = new StringBuffer();

            if (ctrlBoxInfo.mACtrl) {
                stringBuffer.append("A");
                if (ctrlBoxInfo.mAOn) {
                    stringBuffer.append(context.getResources().getString(R.string.text_open));
                } else {
                    stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlBoxInfo.mBCtrl) {
                stringBuffer.append("B");
                if (ctrlBoxInfo.mBOn) {
                    stringBuffer.append(context.getResources().getString(R.string.text_open));
                } else {
                    stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlBoxInfo.mCCtrl) {
                stringBuffer.append("C");
                if (ctrlBoxInfo.mCOn) {
                    stringBuffer.append(context.getResources().getString(R.string.text_open));
                } else {
                    stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlBoxInfo.mDCtrl) {
                stringBuffer.append("D");
                if (ctrlBoxInfo.mDOn) {
                    stringBuffer.append(context.getResources().getString(R.string.text_open));
                } else {
                    stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            return stringBuffer.toString();
        }
    }
}
