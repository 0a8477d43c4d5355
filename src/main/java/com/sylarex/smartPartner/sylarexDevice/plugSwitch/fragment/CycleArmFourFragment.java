/*
 * Shows the cycle timers of a feedback switch with one to four channels as a pull-to-refresh list,
 * and lets the user edit a timer or turn it on or off. initData registers for three broadcast
 * actions and asks the plug handle for the device's cycle list. onMyReceive rebuilds cycTimelist
 * from GlobalVars.cycleArmInfoList, adding a placeholder row for each channel that has no timer,
 * then redraws the adapter. Edits go to FuJinEditCycFourActivity, and its result is sent back as a
 * new timer through plugCycleArmSet. A successful set ack or "thinkerSubSetOk" starts another list
 * request, so rows are redrawn from the device reply and not patched locally.
 * GlobalVars.currentHome and GlobalVars.editHost choose which home and device every call targets.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.PlugNoteName;
import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.FuJinEditCycFourActivity;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.PlugCycleArmInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CycleArmFourFragment extends SylarexBaseFragment {

    private final static String TAG = "CycleArmFourFragment";
    private SwipeRefreshLayout refreshLayout;
    private BroadcastReceiver mBroadcastReceiver;

    RecyclerView lv_cyc;
    CycAdapter cycAdapter;
    /**
     * Rows shown by the list, one per channel after a rebuild. It is handed to CycAdapter at
     * creation, and this class only clears and refills it and never reassigns it.
     */
    public List<PlugCycleArmInfo> cycTimelist = new ArrayList<>();
    /**
     * Used only to stop the refresh spinner after a fixed delay.
     */
    Handler handler = new Handler();
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public static final int REQUSET = 1;

    public Dialog dialog;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.cyc_fragment, null);
    }

    @Override
    protected void initFindViewById(View v) {
        refreshLayout = v.findViewById(R.id.refreshable_view);
        lv_cyc = v.findViewById(R.id.list_view);
        lv_cyc.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        lv_cyc.addItemDecoration(decoration);
        // The adapter is created while cycTimelist is still empty. Rows appear only after the
        // first "onPlugCycleArmListGet" reply.
        cycAdapter = new CycAdapter(getActivity(), cycTimelist);
        lv_cyc.setAdapter(cycAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-requests the list. The spinner is stopped either by the list reply in
                // onMyReceive or by this 3000 ms fallback, whichever comes first.
                GlobalVars.soLib.plugHandle.plugCycleArmListGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Row taps are handled by a gesture detector instead of item click listeners. A single tap
        // is routed by where it lands in relation to the row's switch view.
        lv_cyc.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = lv_cyc.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    int position = lv_cyc.getChildAdapterPosition(childView);
                    // The child adapter position can be NO_POSITION while the list is changing,
                    // and such a tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    View v = childView.findViewById(R.id.cb_switch);
                    // Taps left of the switch open the editor, taps on the switch toggle it
                    if ((int) e.getX() < v.getX()) {

                        // The editor receives the row's current values. The week is a day bitmask
                        // and start and end are minutes since midnight. "roads" and "SwitchId"
                        // both carry the same mSwitchId.
                        Intent in = new Intent(getActivity(), FuJinEditCycFourActivity.class);
                        Bundle b = new Bundle();
                        b.putByte("DAY_OF_WEEK", cycTimelist.get(position).getWeek());
                        b.putInt("StartTime", cycTimelist.get(position).getStartTime());
                        b.putInt("EndTime", cycTimelist.get(position).getEndTime());
                        b.putInt("mTimeO", cycTimelist.get(position).getOnTimer());
                        b.putInt("mTimef", cycTimelist.get(position).getOffTimer());
                        b.putByte("finalState", cycTimelist.get(position).getFinalState());
                        b.putInt("roads", cycTimelist.get(position).mSwitchId);
                        b.putInt("SwitchId", cycTimelist.get(position).mSwitchId);
                        in.putExtras(b);
                        startActivityForResult(in, REQUSET);
                    } else {
                        PlugCycleArmInfo item = cycTimelist.get(position);
                        // Flips the on/off flag: 0 becomes 1 and any other value becomes 0. Every
                        // other field is copied into a new info, and the resulting set ack
                        // triggers a list reload.
                        int tempOnOff = (item.getOnOff() == 0) ? 1 : 0;
                        PlugCycleArmInfo finalInfo = new PlugCycleArmInfo(item.getSwitchId(), (byte) tempOnOff, item.getOnTimer(), item.getOffTimer(), item.getFinalState(), item.getWeek(), item.getStartTime(), item.getEndTime(), item.getName());
                        GlobalVars.soLib.plugHandle.plugCycleArmSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, finalInfo);
                        Log.e(TAG, "onSingleTapUp: onMyReceive: onPlugCycleArmSet -----------------------》");
                    }
                }
                return true;
            }
        })));
        initData();
    }

    /**
     * Registers the three actions before sending the list request, so the reply broadcast has a
     * receiver. It is called at the end of initFindViewById, after the adapter and refresh
     * listener exist.
     */
    public void initData() {
        // 添加广播接收的Action
        IntentFilter mFilter = new IntentFilter();
        // 设置新增加的情景
        mFilter.addAction("onPlugCycleArmSet");
        // 获取循环情景设备列表返回
        mFilter.addAction("onPlugCycleArmListGet");
        // Treated like a successful set: onMyReceive simply re-requests the list.
        mFilter.addAction("thinkerSubSetOk");
        setBroadcastRegister(mFilter);
        // 获取循环情景列表
        GlobalVars.soLib.plugHandle.plugCycleArmListGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "onMyReceive: " + action);
        if (action.equals("onPlugCycleArmListGet")) {
            refreshLayout.setRefreshing(false);
            List<PlugCycleArmInfo> list = GlobalVars.cycleArmInfoList;
            cycTimelist.clear();
            // The channel count comes from the device subtype. A subtype matching none of the four
            // cases leaves cycTimelist empty. For one channel, an empty reply yields a placeholder
            // with switch id 1, and a reply of exactly one entry shows that entry. A reply of two
            // or more entries leaves the list empty.
            switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    if (list.size() == 0) {
                        PlugCycleArmInfo info = new PlugCycleArmInfo((byte) 1, (byte) 0, (short) 0, (short) 0, (byte) 0, (byte) 0, 0, 0, getString(R.string.text_no_set));
                        cycTimelist.add(0, info);
                    } else {
                        if (list.size() == 1) {
                            cycTimelist.add(list.get(0));
                        }
                    }
                    break;
                case FEEDBACK_SWITCH_2:
                    getPlugCycleArmInfos(2, list);
                    break;
                case FEEDBACK_SWITCH_3:
                    getPlugCycleArmInfos(3, list);
                    break;
                case FEEDBACK_SWITCH_4:
                    getPlugCycleArmInfos(4, list);
                    break;
            }
            // Redraw the list only after cycTimelist has been fully rebuilt for this reply.
            cycAdapter.notifyDataSetChanged();
        }
        if (action.equals("onPlugCycleArmSet")) {
            // On success the list is fetched again instead of updating the row locally. Failure
            // and full each show a toast, and any other ack value is ignored.
            switch (GlobalVars.cycleArmSetAck) {
                case CYCLE_ARM_SET_SUCCEED:
                    GlobalVars.soLib.plugHandle.plugCycleArmListGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    break;
                case CYCLE_ARM_SET_FAIL:
                    Toast.makeText(getActivity(), R.string.text_operate_fail, Toast.LENGTH_SHORT).show();
                    break;
                case CYCLE_ARM_SET_FULL:
                    Toast.makeText(getActivity(), R.string.text_cycle_full, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        if (action.equals("thinkerSubSetOk")) {
            GlobalVars.soLib.plugHandle.plugCycleArmListGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 from the editor is acted on. Any other code, including a cancelled
        // editor, leaves the timers untouched.
        if (requestCode == REQUSET && resultCode == 4) {
            Bundle b = data.getExtras();
            byte dayofweek = b.getByte("DAY_OF_WEEK");
            byte shour = b.getByte("HOUR");
            byte sminute = b.getByte("MINUTE");
            byte ehour = b.getByte("chooseHourE");
            byte eminute = b.getByte("chooseMinuteE");
            int mTimeO = b.getInt("mTimeO");
            int mTimef = b.getInt("mTimef");
            byte finalState = b.getByte("finalState");
            int switchID = b.getInt("SwitchId");

            // Start and end are packed as minutes since midnight, e.g. 07:30 gives 7 * 60 + 30 =
            // 450. The on/off flag is set to 1, so a saved timer starts enabled, and the name is
            // left empty.
            PlugCycleArmInfo info = new PlugCycleArmInfo((byte) switchID, (byte) 1, (short) mTimeO, (short) mTimef, finalState, dayofweek, shour * 60 + sminute, ehour * 60 + eminute, "");
            GlobalVars.soLib.plugHandle.plugCycleArmSet(GlobalVars.currentHome.mHomeId, (byte) GlobalVars.editHost.mDeviceId, info);
        }

    }

    /**
     * Bit 0 is Monday through bit 6 Sunday, and bit 7 is not read. For example, 0x7F gives the
     * every-day label, 0x1F the workday label and 0x60 the weekend label. 0x05 gives the Monday
     * and Wednesday labels joined by a comma. 0 gives an empty string, which convert replaces with
     * the today/tomorrow label.
     */
    private String formatWeek(byte day) {
        String str = "";
        boolean mon = false;
        if ((byte) (day & 0x01) == 0x01) {
            str += getString(R.string.text_dot_mon) + ",";
            mon = true;
        }
        boolean tues = false;
        if ((byte) (day & 0x02) == 0x02) {
            str += getString(R.string.text_dot_tues) + ",";
            tues = true;
        }
        boolean wed = false;
        if ((byte) (day & 0x04) == 0x04) {
            str += getResources().getString(R.string.text_dot_wed) + ",";
            wed = true;
        }
        boolean thur = false;
        if ((byte) (day & 0x08) == 0x08) {
            str += getString(R.string.text_dot_thur) + ",";
            thur = true;
        }
        boolean fri = false;
        if ((byte) (day & 0x10) == 0x10) {
            str += getString(R.string.text_dot_fri) + ",";
            fri = true;
        }
        boolean sat = false;
        if ((byte) (day & 0x20) == 0x20) {
            str += getString(R.string.text_dot_sat) + ",";
            sat = true;
        }
        boolean sun = false;
        if ((byte) (day & 0x40) == 0x40) {
            str += getString(R.string.text_dot_sun) + ",";
            sun = true;
        }

        // The three named patterns need an exact match. Workdays plus Saturday alone, for example,
        // falls through to the comma list.
        if (mon && tues && wed && thur && fri && sat && sun) {
            return getString(R.string.text_every_day);
        } else if (mon && tues && wed && thur && fri && !sat && !sun) {
            return getString(R.string.text_work_day);
        } else if (!mon && !tues && !wed && !thur && !fri && sat && sun) {
            return getString(R.string.text_weekend);
        } else {
            // Each label was appended with a trailing comma, so the last one is dropped here. The
            // check also keeps the empty string unchanged when no day bit is set.
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        }
    }

    /**
     * Fills cycTimelist with exactly x rows, in switch id order 1 to x. Each row is the first
     * entry in list with that id; if there is none, it is a disabled placeholder with zero times
     * named text_no_set. Entries with an id outside 1..x are dropped, and for duplicate ids only
     * the first is kept. Example: x = 3 and list ids {2, 5} give placeholder 1, the real entry 2
     * and placeholder 3.
     */
    private void getPlugCycleArmInfos(int x, List<PlugCycleArmInfo> list) {
        // An empty reply gives the same result as the matching loop finding no entries: x
        // placeholders.
        if (list.size() == 0) {
            String x_str = getString(R.string.text_no_set);
            for (int x1 = 1; x1 <= x; x1++) {
                PlugCycleArmInfo info = new PlugCycleArmInfo((byte) x1, (byte) 0, (short) 0, (short) 0, (byte) 0, (byte) 0, 0, 0, x_str);
                cycTimelist.add(info);
            }
        } else {
            for (int x1 = 1; x1 <= x; x1++) {
                boolean isHave = false;
                for (PlugCycleArmInfo info : list) {
                    if (x1 == info.getSwitchId()) {
                        Log.e(TAG, "getSwitchId = " + info.getSwitchId());
                        cycTimelist.add(info);
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    String x_str = getString(R.string.text_no_set);
                    PlugCycleArmInfo info = new PlugCycleArmInfo((byte) x1, (byte) 0, (short) 0, (short) 0, (byte) 0, (byte) 0, 0, 0, x_str);
                    cycTimelist.add(info);
                }
            }
        }

    }


    /**
     * An inner class, so convert can use the fragment's formatWeek and string resources.
     */
    class CycAdapter extends CommonAdapter<PlugCycleArmInfo> {

        public CycAdapter(Context context, List<PlugCycleArmInfo> datas) {
            super(context, R.layout.cycletime_list_item, datas);
        }

        @Override
        public void convert(final ViewHolder helper, final PlugCycleArmInfo item, int position) {
            byte day = item.getWeek();
            String dayweek = formatWeek(day);
            if (!dayweek.equals("")) {
                helper.setText(R.id.tv_repeat_datetime, dayweek);
            } else {
                helper.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
            }
            // Splits minutes since midnight into hours and minutes. For 450, integer division
            // gives 7 and the remainder 30, shown as "07 : 30" with English digits whatever the
            // device locale.
            int cHour = (int) Math.floor(item.getStartTime() / 60);
            int cMinute = item.getStartTime() - cHour * 60;
            String startTime = String.format(Locale.ENGLISH, "%02d", cHour) + " : " + String.format(Locale.ENGLISH, "%02d", cMinute);
            int eHour = (int) Math.floor(item.getEndTime() / 60);
            int eMinute = item.getEndTime() - eHour * 60;
            String endTime = String.format(Locale.ENGLISH, "%02d", eHour) + " : " + String.format(Locale.ENGLISH, "%02d", eMinute);

            byte state = item.getOnOff();
            PlugNoteName plugNoteName = new PlugNoteName("", "", "", "");
            // The channel note names are fetched again for every bound row. They are used only
            // when exactly four names come back; otherwise all names stay empty and every title
            // shows text_no_set.
            List<String> roomList = GlobalVars.soLib.roomHandle.getSwitchNoteList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            if (roomList.size() == 4) {
                plugNoteName.mOneName = roomList.get(0);
                plugNoteName.mTwoName = roomList.get(1);
                plugNoteName.mThreeName = roomList.get(2);
                plugNoteName.mFourName = roomList.get(3);
            }
            // The title is the note name for the row's channel, and the socket label is panel a to
            // d by switch id. For the single-channel subtype the first name and panel a are always
            // used. Switch ids other than 1 to 4 leave both texts as they were.
            switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    if (plugNoteName.getOneName().equals("")) {
                        helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                    } else {
                        helper.setText(R.id.tv_repeattime_title, plugNoteName.getOneName());
                    }
                    helper.setText(R.id.tv_socket_name, getString(R.string.text_slave_macro_panel_a));
                    break;
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    if (item.getSwitchId() == 1) {
                        if (plugNoteName.getOneName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugNoteName.getOneName());
                        }

                        helper.setText(R.id.tv_socket_name, getString(R.string.text_slave_macro_panel_a));
                    } else if (item.getSwitchId() == 2) {
                        if (plugNoteName.getTwoName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugNoteName.getTwoName());
                        }

                        helper.setText(R.id.tv_socket_name, getString(R.string.text_slave_macro_panel_b));

                    } else if (item.getSwitchId() == 3) {
                        if (plugNoteName.getThreeName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugNoteName.getThreeName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_slave_macro_panel_c));
                    } else if (item.getSwitchId() == 4) {
                        if (plugNoteName.getFourName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugNoteName.getFourName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_slave_macro_panel_d));
                    }
                    break;
            }
            helper.setText(R.id.start_time, startTime);
            helper.setText(R.id.end_time, endTime);
            // Chooses the switch background from the on/off flag. Values other than 0 and 1 leave
            // the background the view already had.
            switch (state) {
                case 0:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
                    break;
                case 1:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
                    break;
            }

            // A tap on the switch view sends the same toggle as the touch-listener path. When
            // plugCycleArmSet returns 0, the row's times show "00:00" until the list reload after
            // the ack rebinds it.
            helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int controlId = GlobalVars.editHost.mDeviceId;
                    int tempOnOff = (item.getOnOff() == 0) ? 1 : 0;
                    PlugCycleArmInfo finalInfo = new PlugCycleArmInfo(item.getSwitchId(), (byte) tempOnOff, item.getOnTimer(), item.getOffTimer(), item.getFinalState(), item.getWeek(), item.getStartTime(), item.getEndTime(), item.getName());
                    int ret = GlobalVars.soLib.plugHandle.plugCycleArmSet(GlobalVars.currentHome.mHomeId, controlId, finalInfo);
                    if (ret == 0) {
                        helper.setText(R.id.start_time, "00:00");
                        helper.setText(R.id.end_time, "00:00");
                    }
                }
            });
        }

    }
}
