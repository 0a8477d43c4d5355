/*
 * Keeps one PlugDelayInfo per road, seeded with empty delays and sized from the host subtype, and
 * shows them through DelayAdapter. A check request goes out when the views are set up and on every
 * pull to refresh. Each "onPlugDelayResponse" broadcast then merges GlobalVars.plugDelayBack into
 * the list by road number. Starting or cancelling a delay only sends a set request; the row itself
 * changes only when onMyReceive handles the next answer.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.PlugDelayTimeChooseDialog;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Delay page of a Wi-Fi feedback switch with one to four roads: one row per road showing its
 * running delay, with buttons to start a delay (time and the state it ends in) or cancel it.
 */
public class TimeDelayFourFragment extends SylarexBaseFragment {

    private SwipeRefreshLayout refreshView;
    /**
     * Row i holds road i + 1. After setup, rows are only replaced, never added or removed, so the
     * adapter's positions stay fixed.
     */
    private final List<PlugDelayInfo> delayInfos = new ArrayList<>();
    private CommonAdapter<PlugDelayInfo> adapter;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.plug_time_delay_layout, null);
    }

    @Override
    protected void initFindViewById(View v) {
        refreshView = v.findViewById(R.id.refreshable_view);
        RecyclerView delayList = v.findViewById(R.id.delay_list);
        // The shared layout's page-wide start button is hidden, since each row carries its own
        // buttons.
        v.findViewById(R.id.start_delay).setVisibility(View.GONE);
        // One row per road, numbered from 1, each with no delay until the device answers.
        int roads = 1;
        // Any subtype other than the 2, 3 and 4 road switches keeps one road.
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
                break;
        }
        // Cleared first so that setting up the views again does not append a second set of rows.
        delayInfos.clear();
        for (int i = 1; i <= roads; i++) {
            delayInfos.add(new PlugDelayInfo((byte) i, false, 0, false));
        }
        adapter = new DelayAdapter(getActivity(), delayInfos);
        delayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        delayList.setAdapter(adapter);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkDelay();
            }
        });
        // Registered before the first check, so its answer is received.
        setBroadcastRegister(new IntentFilter("onPlugDelayResponse"));
        checkDelay();
    }

    private void checkDelay() {
        // The check names road 1, and onMyReceive takes every road state listed in mPlugAllState
        // from the answer.
        GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_CHECK, new PlugDelayInfo((byte) 1, false, 0, false));
    }

    private void setDelay(PlugDelayInfo info) {
        GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET, info);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The refresh spinner stops on every answer, success or failure. A failure leaves the rows
        // as they were.
        refreshView.setRefreshing(false);
        if (!GlobalVars.plugDelayBack.mIsSuccess) {
            ToastUtils.show(getActivity(), R.string.text_operate_fail);
            return;
        }
        // Each reported state replaces the row of its road; roads the device does not report keep
        // their row.
        for (PlugDelayInfo info : GlobalVars.plugDelayBack.mPlugAllState) {
            // Road numbers start at 1, e.g. mPlugDelayNum 3 lands on row 2. A number of 0, or one
            // beyond the roads shown, is dropped.
            int row = info.mPlugDelayNum - 1;
            if (row >= 0 && row < delayInfos.size()) {
                delayInfos.set(row, info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    class DelayAdapter extends CommonAdapter<PlugDelayInfo> {

        DelayAdapter(Context context, List<PlugDelayInfo> datas) {
            super(context, R.layout.plug_time_delay_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final PlugDelayInfo info, int position) {
            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, info.mPlugDelayNum);
            // The letter comes from the road number, e.g. road 2 shows as B followed by its note,
            // or nothing when the note is null.
            holder.setText(R.id.plug_name, (char) ('A' + info.mPlugDelayNum - 1) + " " + (name == null ? "" : name));
            // A running delay shows the cancel button and no add button; with no delay it is the
            // other way round, so exactly one is visible.
            holder.getView(R.id.add_delay_btn).setVisibility(info.mPlugDelayOnOff ? View.GONE : View.VISIBLE);
            holder.getView(R.id.btn_cancel).setVisibility(info.mPlugDelayOnOff ? View.VISIBLE : View.GONE);
            if (info.mPlugDelayOnOff) {
                // The delay is in seconds, e.g. 3725 shows as "01:02:05".
                holder.setText(R.id.delay_time, String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                        info.mPlugDelay / 3600, info.mPlugDelay % 3600 / 60, info.mPlugDelay % 60));
                holder.setText(R.id.exe_state, getString(info.mPlugStateAfterDelay ? R.string.action_on : R.string.action_off));
            } else {
                holder.setText(R.id.delay_time, getString(R.string.text_no_delay));
                holder.setText(R.id.exe_state, "");
            }
            holder.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the home admin may start a delay.
                    if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                        ToastUtils.show(getActivity(), R.string.text_no_authority);
                        return;
                    }
                    new PlugDelayTimeChooseDialog(getActivity(), new PlugDelayTimeChooseDialog.OnStartListener() {
                        @Override
                        public void onStart(int hour, int minute, int second, int index) {
                            // The picked time is sent in seconds, e.g. 1 h 2 min 5 s gives 3725.
                            // Index 1 makes the road end on; any other index makes it end off.
                            setDelay(new PlugDelayInfo(info.mPlugDelayNum, true,
                                    hour * 3600 + minute * 60 + second, index == 1));
                        }
                    }).showDialog();
                }
            });
            holder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling sends the same road with the delay off and zero seconds.
                    setDelay(new PlugDelayInfo(info.mPlugDelayNum, false, 0, false));
                }
            });
        }
    }
}
