/*
 * Shows the switching history of the plug in GlobalVars.editHost as a list, newest first. It asks
 * the device for records through plugGetActRecord when the screen opens, on pull-to-refresh, and
 * whenever a deviceStateCtrlOk broadcast arrives. The onPlugGetActRecord broadcast then copies
 * GlobalVars.plugActRecords into the adapter's list, sorts it and redraws it. finish empties the
 * shared record list.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.gl.PlugActRecord;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlugCtrHistoryActivity extends BaseActivity {
    /**
     * Backing list given to the adapter; it is refilled in place, so the adapter keeps the same
     * reference.
     */
    private List<PlugActRecord> mPlugActRecordList=new ArrayList<>();

    private CommonAdapter<PlugActRecord> historyAdapter;

    private SwipeRefreshLayout refreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_history_layout);
        //注册监听器
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugGetActRecord");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        refreshView = findViewById(R.id.refreshable_view);
        RecyclerView historyList=findViewById(R.id.history_list);
        refreshView.setColorSchemeResources(R.color.colorAccent);

        historyAdapter = new CommonAdapter<PlugActRecord>(context,
                R.layout.plug_history_list_item,mPlugActRecordList) {
            // Formats the record time as "yyyy-MM-dd HH:mm:ss" and splits it: the first 10
            // characters give the date, and characters 11 to 15 give the hour and minute. Plug
            // state 0 shows off in the line color; any other value shows on.
            @Override
            public void convert(final ViewHolder holder, PlugActRecord plugActRecord, final int position) {
                String time = TimeStamp2Date(Integer.toString(plugActRecord.getActTime()),
                        "yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.tv_datetime, time.substring(0, 10));//2017-05-10
                holder.setText(R.id.tv_hour, time.substring(11, 16));//10:40
                TextView state=(TextView)holder.getView(R.id.tv_power_state);
                if(plugActRecord.getPlugState()==0){
                    state.setText(R.string.action_off);
                    state.setTextColor(getResources().getColor(R.color.item_line_color));
                }else  {
                    state.setText(R.string.action_on);
                    state.setTextColor(getResources().getColor(R.color.plug_add_delay_normal_color));
                }

                // The control type picks who switched the plug: type 1 shows the user name from
                // the record, and types 2 to 9 each show a fixed label. Other values set no text
                // here.
                switch (plugActRecord.getCtrlType()) {
                    case 1:
                        holder.setText(R.id.text_ctr_who, plugActRecord.getCtrlUser());
                        break;
                    case 2:
                        holder.setText(R.id.text_ctr_who,getResources().getString(R.string.text_control_btn));
                        break;
                    case 3:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_delay));
                        break;
                    case 4:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_recyle));
                        break;
                    case 5:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_timing));
                        break;
                    case 6:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_thinker));
                        break;
                    case 7:
                        holder.setText(R.id.text_ctr_who,
                                getResources().getString(R.string.text_control_excessive_power));
                        break;
                    case 8:
                        holder.setText(R.id.text_ctr_who,
                                getResources().getString(R.string.text_control_temp_is_high));
                        break;
                    case 9:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_server));
                        break;
                }

                // Every row shows the current device's name.
                holder.setText(R.id.plug_name, GlobalVars.editHost.getName());
            }
        };
        historyList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration
                (this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable
                (ContextCompat.getDrawable(this, R.drawable.divider));
        historyList.addItemDecoration(dividerItemDecoration);
        historyList.setAdapter(historyAdapter);


        // The spinner stops after 3 seconds even if no reply arrives; a reply stops it sooner in
        // onMyReceive.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.setRefreshing(false);
                    }
                }, 3000);
            }

        });
        // First request, made when the screen opens.
        GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * A record reply replaces the list contents, then sorts and redraws them. A successful control
     * of the device triggers a fresh request so the new entry appears.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onPlugGetActRecord":
                mPlugActRecordList.clear();
                refreshView.setRefreshing(false);
                for (PlugActRecord record : GlobalVars.plugActRecords) {
                    mPlugActRecordList.add(record);
                }
                sortRecord();
                historyAdapter.notifyDataSetChanged();
                break;
            case "deviceStateCtrlOk":
                GlobalVars.soLib.plugHandle.plugGetActRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the shared GlobalVars.plugActRecords before closing.
     */
    @Override
    public void finish() {
        GlobalVars.plugActRecords.clear();
        super.finish();
    }

    /**
     * Treats the string as seconds since the epoch and multiplies by 1000 for Date, e.g. 90
     * becomes 90000 milliseconds. It then formats the time in the default time zone.
     */
    private String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }
    /**
     * 冒泡排序，按时间从近到远
     */
    private void sortRecord() {
        PlugActRecord record;
        // Compares every pair (i, j) and swaps when the item at i is newer than the one at j;
        // equal times never swap. With times [1, 3, 2]: i=1 swaps with j=0 to give [3, 1, 2], then
        // i=2 swaps with j=1 to give [3, 2, 1].
        for (int i = 0; i < mPlugActRecordList.size(); i++) {
            for (int j = 0; j < mPlugActRecordList.size(); j++) {
                if (mPlugActRecordList.get(i).getActTime() >
                        mPlugActRecordList.get(j).getActTime()) {
                    // The swap removes and re-adds at the same index, so the list size stays the
                    // same throughout.
                    record = mPlugActRecordList.get(i);
                    PlugActRecord record2 = mPlugActRecordList.get(j);
                    mPlugActRecordList.remove(i);
                    mPlugActRecordList.add(i, record2);
                    mPlugActRecordList.remove(j);
                    mPlugActRecordList.add(j, record);
                }
            }
        }
    }

}
