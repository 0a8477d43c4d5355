/*
 * Shows the current home's activity records as a flat RecyclerView list, one row per record with
 * its message and formatted time. initView wires the list, the adapter and pull-to-refresh, then
 * calls getRecordList, which sends the request and starts a five-second spinner timeout. The reply
 * comes back as a "homeRecordGetOk" or "homeRecordGetFail" broadcast. onMyReceive handles it and
 * copies GlobalVars.homeRecordInfos into datas on success.
 */
package com.sylarex.smartPartner.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.HistoryExpandAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.HistoryInfo;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.RecordInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志记录
 */
public class RecordActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "RecordActivity";

    private List<HistoryInfo> historyInfos = new ArrayList<>();
    /**
     * Row data behind adapter; replaced wholesale on each successful reply.
     */
    private List<RecordInfo> datas = new ArrayList<>();
    private CommonAdapter<RecordInfo> adapter;
    private HistoryExpandAdapter expandAdapter;
    private ExpandableListView expandableListView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_record);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeRecordGetOk");
        filter.addAction("homeRecordGetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_list);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);
        expandAdapter = new HistoryExpandAdapter(context, historyInfos, expandableListView);
        expandableListView.setAdapter(expandAdapter);

        // convert binds one RecordInfo to an item_record_detail row; mTime is passed to TimeUtils
        // as a seconds value in string form.
        adapter = new CommonAdapter<RecordInfo>(context, R.layout.item_record_detail, datas) {
            @Override
            public void convert(ViewHolder holder, RecordInfo info, int position) {
                holder.setText(R.id.msgTv, info.mMessage);
                holder.setText(R.id.timeTv, TimeUtils.formatDateFromSeconds(String.valueOf(info.mTime)));
            }
        };
        // Draws the custom divider drawable between the vertical rows.
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        getRecordList();
    }

    private void getRecordList() {
        GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 50);
        refreshLayout.setRefreshing(true);
        // Created once so that onMyReceive can cancel the same instance with removeCallbacks,
        // which also drops every earlier pending post of it.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        // Stops the spinner after 5 seconds if neither broadcast has arrived.
        handler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, success or failure, cancels the timeout and stops the spinner first.
        handler.removeCallbacks(runnable);
        refreshLayout.setRefreshing(false);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                // Clears before copying, so a refresh replaces the rows instead of appending
                // duplicates; the adapter is then told to redraw everything.
                datas.clear();
                datas.addAll(GlobalVars.homeRecordInfos);
                adapter.notifyDataSetChanged();
                break;
            case "homeRecordGetFail":
                // On failure, the previous rows stay on screen and only a toast is shown.
                ToastUtils.show(context, R.string.text_load_data_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getRecordList();
    }

}
