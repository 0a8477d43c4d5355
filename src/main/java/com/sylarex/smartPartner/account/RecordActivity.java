/*
 * Shows the current home's activity records as an expandable list, grouped by a period prefix of
 * each record's formatted time. initView builds the list and calls getRecordList, which sends the
 * request and shows the refresh spinner with a five-second timeout. The answer comes back as a
 * "homeRecordGetOk" or "homeRecordGetFail" broadcast, which onMyReceive handles. On success,
 * setDatas rebuilds historyInfos from GlobalVars.homeRecordInfos, notifies the adapter and
 * re-expands the groups. A pull-to-refresh repeats the same request.
 */
package com.sylarex.smartPartner.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.RecordExpandAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.HomeRecordInfo;
import com.sylarex.smartPartner.been.RecordCategory;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.RecordInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "RecordActivity";

    private ExpandableListView expandableListView;
    /**
     * setDatas clears and refills this same list object rather than replacing it, then notifies
     * the adapter that was given this list.
     */
    private List<HomeRecordInfo> historyInfos = new ArrayList<>();
    private RecordExpandAdapter expandAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The timeout task is kept in a field so that onMyReceive can cancel this exact instance with
     * removeCallbacks.
     */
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
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);
        expandAdapter = new RecordExpandAdapter(context, historyInfos, expandableListView);
        expandableListView.setAdapter(expandAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Keeps the group's isExpand flag in step with the view; returning false lets the
                // list perform its default expand or collapse.
                if (historyInfos.get(groupPosition).isExpand) {
                    historyInfos.get(groupPosition).isExpand = false;
                } else {
                    historyInfos.get(groupPosition).isExpand = true;
                }
                return false;
            }
        });
        getRecordList();
    }

    private void getRecordList() {
        // Asks for the current home's records; the result arrives later as a broadcast, not as a
        // return value.
        GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 50);
        refreshLayout.setRefreshing(true);
        // The runnable is made once and reused, so removeCallbacks also drops copies posted by
        // earlier refreshes.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        // Hides the spinner after 5 seconds if no result broadcast arrives first.
        handler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any answer, success or failure, cancels the pending timeout before the spinner is
        // stopped.
        handler.removeCallbacks(runnable);
        refreshLayout.setRefreshing(false);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                setDatas(GlobalVars.homeRecordInfos);
                break;
            case "homeRecordGetFail":
                ToastUtils.show(context, R.string.text_load_data_failed);
                break;
            default:
                break;
        }
    }

    private void setDatas(ArrayList<RecordInfo> historyInfoRet) {
        String year, date, formatDate;
        // Groups are rebuilt from scratch on every successful result.
        historyInfos.clear();
        for (RecordInfo info : historyInfoRet) {
            date = TimeUtils.formatDateFromSeconds(String.valueOf(info.mTime));
            // The group key is the first 13 characters of the formatted time plus a localized
            // clock suffix, and the row shows characters 11 to 18; the formatted string must be at
            // least 19 characters long or substring throws.
            year = date.substring(0, 13).concat(context.getString(R.string.text_time_clock));
            formatDate = date.substring(11, 19);
            boolean hasData = false;
            RecordCategory category = new RecordCategory();
            category.devName = info.mMessage;
            category.time = formatDate;
            // Linear search for a group with the same key; records sharing a key keep their
            // arrival order, and groups appear in the order their key is first seen.
            for (HomeRecordInfo item : historyInfos) {
                if (TextUtils.equals(item.period, year)) {
                    item.histories.add(category);
                    hasData = true;
                    break;
                }
            }
            if (!hasData) {
                HomeRecordInfo homeRecordInfo = new HomeRecordInfo();
                homeRecordInfo.period = year;
                homeRecordInfo.histories = new ArrayList<>();
                // New groups start expanded, and the loop after notifyDataSetChanged reads this
                // flag.
                homeRecordInfo.isExpand = true;
                homeRecordInfo.histories.add(category);
                historyInfos.add(homeRecordInfo);
            }
            // Debug logging of the whole grouping so far, repeated after each record is placed.
            for (HomeRecordInfo item : historyInfos) {
                Log.e("HomeRecordInfo", item.period);
                for (RecordCategory item2 : item.histories) {
                    Log.e("HomeRecordInfo --", item2.devName);
                }
            }
        }
        expandAdapter.notifyDataSetChanged();
        // Indexes historyInfos up to the adapter's group count, so the two must match; expandGroup
        // runs after notifyDataSetChanged so that the groups already exist in the view.
        for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
            if (historyInfos.get(i).isExpand) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onRefresh() {
        getRecordList();
    }

}
