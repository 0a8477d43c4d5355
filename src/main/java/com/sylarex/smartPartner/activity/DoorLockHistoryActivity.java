/*
 * Shows the door lock records for the host being edited (GlobalVars.editHost) in the current home.
 * onCreate registers for the "DoorLockRecordGetOk" broadcast before initView binds the adapter and
 * sends the first record request. When the reply broadcast arrives, onMyReceive rebinds the
 * adapter to the shared GlobalVars.doorLockRecordInfoList. Pull-to-refresh sends the same request
 * again.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.DoorLockHistoryListAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class DoorLockHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView historyList;
    private DoorLockHistoryListAdapter historyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        // Replacing the shared field with an empty list means no records from an earlier visit
        // show before the first reply.
        GlobalVars.doorLockRecordInfoList = new ArrayList<>();
        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        historyListAdapter = new DoorLockHistoryListAdapter(context, GlobalVars.doorLockRecordInfoList);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyListAdapter);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新请求
                GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // The spinner is hidden after a fixed 3000 ms, not when the reply arrives; a later
                // reply still updates the list through onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // The receiver was registered in onCreate before initView ran, so the reply to this first
        // request can be caught.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("DoorLockRecordGetOk")) {
            // The list is re-read from the global field rather than reused from the adapter,
            // because the field may now point to a new list.
            historyListAdapter.setDatas(GlobalVars.doorLockRecordInfoList);
            historyListAdapter.notifyDataSetChanged();
        }
    }
}
