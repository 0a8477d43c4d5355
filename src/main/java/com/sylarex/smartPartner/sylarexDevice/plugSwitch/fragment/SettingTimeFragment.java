/*
 * Lists the timers of the plug currently being edited and lets the user add, edit or switch them
 * on and off. initData registers for two broadcast actions and asks the SDK for the timer list.
 * Each "onGetPlugTimerListResponse" copies GlobalVars.timerList into settingtimelist, which
 * TimeAdapter renders through a wrapper that appends an add-timer footer. Taps go through a
 * gesture listener: the footer opens the editor empty, the left part of a row opens it for that
 * timer, and the switch area sends a change action. "onPlugTimerActionResponseOk" then either
 * refetches the list or removes a deleted timer locally.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.been.PlugTimerActionInfo_backup;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.FujinEditTimerFourActivity;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on SylarexBaseFragment calling initView, then initFindViewById, and routing registered
 * broadcasts to onMyReceive.
 */
public class SettingTimeFragment extends SylarexBaseFragment implements View.OnClickListener {

    private static final String TAG = "SettingTimeFragment";
    /**
     * Request code passed to startActivityForResult when the timer editor is opened.
     */
    public static final int REQUSET = 1;

    private Button top_btn;
    private Button cancel_btn;
    public Dialog dialog;

    public int deleteId;

    /**
     * The adapter is built on this same list object, so it must be cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    public List<PlugTimerInfo> settingtimelist = new ArrayList<>();

    public int item_postion;
    TimeAdapter timeAdapter;
    RecyclerView lv_settingtime;
    RelativeLayout rv_add_timing;
    PlugTimerInfo plugTimerInfo;
    PlugTimerActionInfo timerActionInfo;
    /**
     * Receives the last toggled timer after the SDK accepts a change request from the row switch.
     */
    PlugTimerActionInfo_backup backup = new PlugTimerActionInfo_backup();

    private BroadcastReceiver mBroadcastReceiver;

    private SwipeRefreshLayout refreshLayout;

    private Handler handler = new Handler();

    //HeaderAndFooterWrapper,java,为了加上footerView，尾部添加新建定时器按钮而设置的
    private HeaderAndFooterWrapper wrapper;

    @Override
    public View initView(LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.timing_fragment, null);
    }

    @Override
    protected void initFindViewById(View v) {
        refreshLayout = v.findViewById(R.id.refreshable_view);
        lv_settingtime = v.findViewById(R.id.list_view);
        // The adapter holds the list and the wrapper wraps the adapter, so data changes must be
        // announced through the wrapper, which also counts the footer.
        timeAdapter = new TimeAdapter(getActivity(), settingtimelist);
        wrapper = new HeaderAndFooterWrapper(timeAdapter);

        lv_settingtime.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        lv_settingtime.addItemDecoration(itemDecoration);
        lv_settingtime.setAdapter(wrapper);

        //添加尾部视图
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.plug_timer_add_footer, lv_settingtime, false);
        // The footer sits after all data rows, so its adapter position equals
        // settingtimelist.size(); the tap handler relies on this.
        wrapper.addFootView(footerView);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-requests the list; the response handler clears the spinner
                // when the list arrives.
                GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // Stops the spinner after 3000 ms even if no list response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Row taps are detected here from single-tap-up gestures rather than per-item click
        // listeners.
        lv_settingtime.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {//android无单击事件，只能单击事件实现
                View child = lv_settingtime.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = lv_settingtime.getChildAdapterPosition(child);

                    // Example: with 3 timers, positions 0 to 2 are rows and position 3 is the
                    // footer, which opens the editor for a new timer.
                    if (position == settingtimelist.size()) {
                        startEditTimeerAty(position, false);
                    } else {
                        View cbSwitch = child.findViewById(R.id.cb_switch);
                        // A tap left of the switch's x position opens the editor for that row; a
                        // tap at or right of it toggles the timer.
                        if ((int) e.getX() < cbSwitch.getX()) {
                            startEditTimeerAty(position, true);
                        } else {
                            PlugTimerInfo plugTimerInfo = settingtimelist.get(position);
                            // A value of 1 becomes 0 and any other value becomes 1.
                            int timerOnoff = 0;
                            if (plugTimerInfo.getTimerOnoff() == 1) {
                                timerOnoff = 0;
                            } else {
                                timerOnoff = 1;
                            }
                            // Builds a new timer with every field copied except the on/off flag.
                            plugTimerInfo = new PlugTimerInfo(plugTimerInfo.getTimerId(),
                                    plugTimerInfo.getTimerOrder(),
                                    (byte) timerOnoff,
                                    plugTimerInfo.getTimerState(),
                                    plugTimerInfo.getTimerWeek(),
                                    plugTimerInfo.getTimerDelayOnoff(),
                                    plugTimerInfo.getTimerName(),
                                    plugTimerInfo.getTimerTime(),
                                    plugTimerInfo.getTimerDelayTime());

                            PlugTimerActionInfo timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, plugTimerInfo);
                            // The list is not changed here; the switch only changes after the ack
                            // arrives and the refetched list replaces it.
                            GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, timerActionInfo);
                        }
                    }
                }

                return true;
            }
        })));


        initData();
    }

    /**
     * Maps true to the "on" action text and false to the "off" one.
     */
    private String formatTimerState(Boolean state) {
        String tempString = "";
        if (state) {
            tempString = getResources().getString(R.string.action_on);
        } else {
            tempString = getResources().getString(R.string.action_off);
        }
        return tempString;
    }

    /**
     * Reads the week byte as a bitmask, bit 0x01 Monday through 0x40 Sunday, and builds a
     * comma-joined list of day names. Bit 0x80 is ignored.
     */
    private String formatWeek(byte week) {
        String repeatTime = "";
        boolean isMon = false, isTue = false, isWed = false, isThur = false, isFri = false, isSat = false, isSun = false;
        if ((byte) (week & 0x01) == 0x01) {
            isMon = true;
            repeatTime += getString(R.string.text_dot_mon) + ",";
        }
        if ((byte) (week & 0x02) == 0x02) {
            isTue = true;
            repeatTime += getString(R.string.text_dot_tues) + ",";
        }
        if ((byte) (week & 0x04) == 0x04) {
            isWed = true;
            repeatTime += getResources().getString(R.string.text_dot_wed) + ",";
        }
        if ((byte) (week & 0x08) == 0x08) {
            isThur = true;
            repeatTime += getString(R.string.text_dot_thur) + ",";
        }
        if ((byte) (week & 0x10) == 0x10) {
            isFri = true;
            repeatTime += getString(R.string.text_dot_fri) + ",";
        }
        if ((byte) (week & 0x20) == 0x20) {
            isSat = true;
            repeatTime += getString(R.string.text_dot_sat) + ",";
        }
        if ((byte) (week & 0x40) == 0x40) {
            isSun = true;
            repeatTime += getString(R.string.text_dot_sun) + ",";
        }
        // Full sets get a single word. Example: 0x7F gives the every-day text, 0x1F the work-day
        // text, and 0x60 the weekend text.
        if (isMon && isTue && isWed && isThur && isFri && isSat && isSun) {
            return getString(R.string.text_every_day);
        } else if (isMon && isTue && isWed && isThur && isFri && !isSat && !isSun) {
            return getString(R.string.text_work_day);
        } else if (!isMon && !isTue && !isWed && !isThur && !isFri && isSat && isSun) {
            return getString(R.string.text_weekend);
        } else if (repeatTime.endsWith(",")) {
            return repeatTime.substring(0, repeatTime.length() - 1);
        }
        // Reached only when no day bit is set, so the result is the empty string.
        return repeatTime;
    }

    /**
     * Receivers are registered before the list request so its response is not missed.
     */
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onGetPlugTimerListResponse");
        intentFilter.addAction("onPlugTimerActionResponseOk");
        setBroadcastRegister(intentFilter);

        GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                refreshLayout.setRefreshing(false);
                // Replaces the contents in place so the adapter's list reference stays valid.
                settingtimelist.clear();
                settingtimelist.addAll(GlobalVars.timerList);
                wrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                PlugTimerActionStateAck state = GlobalVars.timerActionAckInfo.getStateAck();
                byte timerId = GlobalVars.timerActionAckInfo.getTimerId();
                switch (state) {
                    case TIMER_STATE_OK:
                        PlugTimerAction timerAction = GlobalVars.timerActionAckInfo.getAction();
                        switch (timerAction) {
                            // Added or changed timers are refetched from the device rather than
                            // patched locally.
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId);
                                break;

                            // A deleted timer is removed locally by id; only the first match is
                            // removed, and if none matches the list is redrawn unchanged.
                            case PLUG_TIMER_ACTION_DEL:
                                for (int i = 0; i < settingtimelist.size(); i++) {
                                    if (settingtimelist.get(i).getTimerId() == timerId) {
                                        settingtimelist.remove(i);
                                        break;
                                    }
                                }
                                wrapper.notifyDataSetChanged();
                                break;
                        }
                        break;

                    // The device reports it has no room for another timer; the list is left as it
                    // is.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(getActivity(), R.string.text_timer_full);
                        break;
                }
                break;
        }
    }

    /**
     * For an edit, the tapped timer is handed to the editor through GlobalVars.editPlugTimerInfo;
     * for a new timer that global is left as it was.
     */
    private void startEditTimeerAty(int position, boolean isEdit) {
        Intent intent = new Intent(getActivity(), FujinEditTimerFourActivity.class);
        if (isEdit) {
            intent.putExtra("isEdit", true);
            GlobalVars.editPlugTimerInfo = settingtimelist.get(position);
        }
        startActivityForResult(intent, REQUSET);
    }


    /**
     * Binds one PlugTimerInfo per row: name, repeat days, time of day, action text with any delay,
     * and the switch image.
     */
    class TimeAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimeAdapter(Context context, List<PlugTimerInfo> datas) {
            super(context, R.layout.settingtime_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final PlugTimerInfo item, int position) {
            byte timeWeek = item.getTimerWeek();

            String week = formatWeek(timeWeek);
            // A timer with no repeat days shows the today/tomorrow text instead.
            if (!week.equals("")) {
                holder.setText(R.id.tv_repeat_datetime, week);
            } else {
                holder.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
            }
            // The timer time is in minutes of the day. Example: 510 gives 8 hours and 30 minutes,
            // shown as "08 : 30".
            int time = (int) Math.floor(item.getTimerTime() / 60);
            int timeMinute = item.getTimerTime() - time * 60;
            String stringTiem = String.format(Locale.ENGLISH, "%02d", time) + " : " + String.format(Locale.ENGLISH, "%02d", timeMinute);
            Boolean timerState = false;
            // The first controlled outlet, checked in the order one to four, decides whether the
            // action reads on or off; if none is controlled it reads off.
            if (item.getTimerState().getPlugCtrlOne()) {
                timerState = item.getTimerState().getPlugOneState();
            } else if (item.getTimerState().getPlugCtrlTwo()) {
                timerState = item.getTimerState().getPlugTwoState();
            } else if (item.getTimerState().getPlugCtrlThree()) {
                timerState = item.getTimerState().getPlugThreeState();
            } else if (item.getTimerState().getPlugCtrlFour()) {
                timerState = item.getTimerState().getPlugFourState();
            }
            String repeat = formatTimerState(timerState);

            int countDown = item.getTimerDelayTime();

            holder.setText(R.id.tv_repeattime_title, item.getTimerName());
            holder.setText(R.id.tv_repeat_hour, stringTiem);

            // A nonzero delay is in seconds and is appended after the action text, skipping zero
            // parts. Example: 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 125 % 60 = 5
            // seconds.
            if (countDown == 0) {
                holder.setText(R.id.tv_repeat, repeat);
            } else {
                int hour = countDown / 3600;
                int minute = (countDown % 3600) / 60;
                int second = (countDown % 3600) % 60;
                StringBuffer buffer = new StringBuffer();
                buffer.append(repeat);
                if (hour != 0) {
                    buffer.append(hour);
                    buffer.append(getResources().getString(R.string.text_hour));
                }
                if (minute != 0) {
                    buffer.append(minute);
                    buffer.append(getResources().getString(R.string.text_minute));
                }
                if (second != 0) {
                    buffer.append(second);
                    buffer.append(getResources().getString(R.string.text_second));
                }
                holder.setText(R.id.tv_repeat, buffer.toString());
            }
            // Value 0 shows the off image and 1 the on image; other values leave the background as
            // it is.
            switch (item.getTimerOnoff()) {

                case 0:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
                    break;

                case 1:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
                    break;
            }

            // Sends a change request with the on/off flag flipped, built the same way as the
            // gesture handler's toggle.
            holder.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
                byte timerOnoff;

                @Override
                public void onClick(View v) {
                    if (item.getTimerOnoff() == 1) {
                        timerOnoff = 0;
                    } else {
                        timerOnoff = 1;
                    }
                    PlugTimerInfo plugTimerInfo = new PlugTimerInfo(item.getTimerId(), item.getTimerOrder(), timerOnoff,
                            item.getTimerState(), item.getTimerWeek(), item.getTimerDelayOnoff(),
                            item.getTimerName(), item.getTimerTime(), item.getTimerDelayTime());
                    PlugTimerActionInfo timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, plugTimerInfo);
                    int ret = GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId, (byte) GlobalVars.editHost.mDeviceId, timerActionInfo);
                    // A zero return from plugTimerAction is the only case in which the new timer
                    // is recorded in backup.
                    if (ret == 0) {
                        backup.setmTimerInfo_chang(plugTimerInfo);
                    }
                }
            });
        }
    }

}
