/*
 * Shows the record history of the device held in GlobalVars.editHost as a list backed by the
 * shared GlobalVars.subRecordInfoList. initView resets that list, binds it to the adapter and
 * sends thinkerSubRecordReq for the current home and device. Each "thinkerSubRecordOk" broadcast
 * then redraws the list from the shared list and shows or hides the empty-state text.
 * Pull-to-refresh sends the same request again.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.SlaveHistoryListAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class SlaveHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView historyList;
    private TextView emptyTv;
    private SlaveHistoryListAdapter historyListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubRecordOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        // A fresh list replaces any previous contents of the shared global, and the adapter is
        // built on this same reference, so records left from an earlier visit are not shown before
        // the reply.
        GlobalVars.subRecordInfoList = new ArrayList<>();
        emptyTv = findViewById(R.id.empty_tv);
        historyList = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh_view);
        historyListAdapter = new SlaveHistoryListAdapter(context, GlobalVars.subRecordInfoList);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyListAdapter);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalVars.soLib.slaveHandle.thinkerSubRecordReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // The spinner is stopped after a fixed 3000 ms whether or not a reply has arrived;
                // the list itself only changes in onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        GlobalVars.soLib.slaveHandle.thinkerSubRecordReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("thinkerSubRecordOk")) {
            // The empty text is visible only when the shared list has no entries; the adapter is
            // then handed the list again and fully redrawn.
            emptyTv.setVisibility(GlobalVars.subRecordInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            historyListAdapter.setDatas(GlobalVars.subRecordInfoList);
            historyListAdapter.notifyDataSetChanged();
        }
    }
}
