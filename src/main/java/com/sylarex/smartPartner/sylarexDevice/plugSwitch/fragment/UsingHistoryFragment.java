/*
 * Shows the switching history of the host device being edited as a newest-first list with
 * pull-to-refresh. A request to the native plug handle for the action records starts the flow. The
 * "onPlugGetActRecord" broadcast then copies the shared GlobalVars.plugActRecords into the
 * adapter's list, sorts it and redraws. State broadcasts from the device trigger a fresh request,
 * so the list follows live changes. A manual refresh also arms a three-second timeout that stops
 * the spinner and shows a toast if no answer comes.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.PlugActRecord;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsingHistoryFragment extends SylarexBaseFragment {

    /**
     * The adapter holds this same list instance, so it must be refilled in place (clear and
     * addAll) rather than replaced, or notifyDataSetChanged would not see the new records.
     */
    private ArrayList<PlugActRecord> mPlugActRecordList = new ArrayList<>();
    private RecyclerView lv;
    private ScokAdapter scokAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Posts and cancels the refresh timeout; onDestroy and the record broadcast remove its pending
     * callbacks.
     */
    Handler handler = new Handler();
    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.history_fragment, null);

    }

    @Override
    public void initFindViewById(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        lv = (RecyclerView) rootView.findViewById(R.id.list_view);
        lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        lv.addItemDecoration(decoration);
        // The adapter is built over the still-empty list; rows appear only after the first record
        // broadcast fills it.
        scokAdapter = new ScokAdapter(getActivity(), mPlugActRecordList);
        lv.setAdapter(scokAdapter);
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // Only manual refreshes arm the timeout; the request sent by initData and by the
                // state broadcasts has none.
                handler.postDelayed(timeOutRunnablw, 3000);
            }
        });
        // Registering the receiver and sending the first request happen here, after the adapter
        // exists, because the broadcast handler uses scokAdapter and refreshLayout.
        initData();
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugGetActRecord");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        // The three actions registered here are the ones onMyReceive handles; any other action
        // falls to its default branch and is ignored.
        setBroadcastRegister(filter);
        GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugGetActRecord":
                // Cancelling the pending timeout first stops a late toast from appearing after the
                // data has already arrived.
                handler.removeCallbacks(timeOutRunnablw);
                refreshLayout.setRefreshing(false);
                mPlugActRecordList.clear();
                mPlugActRecordList.addAll(GlobalVars.plugActRecords);
                //按时间戳顺序降序排序
                sortRecord();
                scokAdapter.notifyDataSetChanged();
                break;
            // A state change reported for the device may add history entries, so both actions
            // simply fall through to a new record request.
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Sorts in place by actTime, newest first, by comparing every pair. The swap fires only when
     * the element at i is newer than the one at j. For times [5, 9]: at i=0 nothing swaps; at i=1,
     * j=0, 9>5 swaps to [9, 5]. Equal times are never swapped. Each pass touches all pairs, so the
     * cost grows with the square of the list size.
     */
    private void sortRecord() {
        for (int i=0;i<mPlugActRecordList.size();i++) {
            for(int j=0;j<mPlugActRecordList.size();j++){
                if(mPlugActRecordList.get(i).getActTime()>mPlugActRecordList.get(j).getActTime()){
                    PlugActRecord record1=mPlugActRecordList.get(i);
                    PlugActRecord record2=mPlugActRecordList.get(j);
                    // Each remove and add at the same index leaves the size unchanged, so the pair
                    // at i and j trades places without disturbing other positions.
                    mPlugActRecordList.remove(i);
                    mPlugActRecordList.add(i, record2);
                    mPlugActRecordList.remove(j);
                    mPlugActRecordList.add(j, record1);

                }
            }
        }
    }


    /**
     * Binds one PlugActRecord per history_list_item row: time, on/off icon, who or what caused the
     * action, and which way of the switch it affected.
     */
    class ScokAdapter extends CommonAdapter<PlugActRecord> {

        public ScokAdapter(Context context, ArrayList<PlugActRecord> datas) {
            super(context, R.layout.history_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final PlugActRecord value, int position) {
            // 上报时间
            String getTime = TimeStamp2Date(Integer.toString(value.getActTime()), "yyyy-MM-dd HH:mm:ss");
            // The pattern always gives 19 characters, so 0 to 10 is the date part and from 11 on
            // is the time, skipping the space between them.
            holder.setText(R.id.tv_datetime, getTime.substring(0, 10));
            holder.setText(R.id.tv_hour, getTime.substring(11));
            //操作按钮状态
            if (value.getPlugState() == 0) {
                // A plugState of 0 shows the off icon; every non-zero value shows the on icon.
                holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweroff_icon);
            } else {
                holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweron_icon);
            }
            // 服务器上记录的名字
            String oneName = "";
            String twoName = "";
            String threeName = "";
            String fourName = "";
            // The names start empty and are taken from the room handle only when it returns
            // exactly four entries. Otherwise every way falls back to the "not set" text below.
            PlugNoteName plugNoteName = new PlugNoteName(oneName, twoName, threeName, fourName);
            // This list is fetched again for every row that is bound, not once per refresh.
            List<String> noteNameList = GlobalVars.soLib.roomHandle.getSwitchNoteList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            if (noteNameList.size() == 4) {
                plugNoteName.mOneName = noteNameList.get(0);
                plugNoteName.mTwoName = noteNameList.get(1);
                plugNoteName.mThreeName = noteNameList.get(2);
                plugNoteName.mFourName = noteNameList.get(3);
            }
            // 不同发送端状态
            switch (value.getCtrlType()) {
                // 用户
                case 1:
                    // Type 1 shows the user recorded with the action; types 2 to 6 map to fixed
                    // labels. Any other value leaves tv_soket_abcd unchanged for this row.
                    holder.setText(R.id.tv_soket_abcd, value.getCtrlUser());
                    break;
                case 2:
                    holder.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_btn));
                    break;
                case 3:
                    holder.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_delay));
                    break;
                case 4:
                    holder.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_recyle));
                    break;
                case 5:
                    holder.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_timing));
                    break;
                case 6:
                    holder.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_thinker));
                    break;
                default:
                    break;
            }
            // 不同插座状态
            switch ( DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                // A one-way switch has no per-way names, so the host device's own name is shown.
                case FEEDBACK_SWITCH_1:
                    holder.setText(R.id.tv_state_in_history, GlobalVars.editHost.mName);
                    break;
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    // actNum picks the way, 1 to 4, whose stored name labels the row. Numbers
                    // outside that range leave the label unset.
                    switch (value.getActNum()) {
                        case 1:
                            if (plugNoteName.getOneName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, plugNoteName.getOneName());
                            }
                            break;
                        case 2:
                            if (plugNoteName.getTwoName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, plugNoteName.getTwoName());
                            }
                            break;
                        case 3:
                            if (plugNoteName.getThreeName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, plugNoteName.getThreeName());
                            }
                            break;
                        case 4:
                            if (plugNoteName.getFourName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, plugNoteName.getFourName());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }

        // 秒级时间戳转换为指定格式的日期字符串
        public String TimeStamp2Date(String timestampString, String formats) {
            // The input is in seconds and Date takes milliseconds, hence the factor of 1000. For
            // example, 1 becomes 1000 ms, one second after the epoch. The formatter uses the
            // device's default time zone.
            Long timestamp = Long.parseLong(timestampString) * 1000;
            String date = new SimpleDateFormat(formats).format(new Date(timestamp));
            return date;
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending timeout keeps it from touching refreshLayout or getActivity() after
        // the fragment is gone.
        handler.removeCallbacks(timeOutRunnablw);
        super.onDestroy();
    }

    //超时等待
    private Runnable timeOutRunnablw = new Runnable() {

        @Override
        public void run() {
            // Runs only if no record broadcast came within the three seconds; it ends the spinner
            // and leaves the current list as it was.
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.text_request_time_out, Toast.LENGTH_SHORT).show();
        }
    };
}
