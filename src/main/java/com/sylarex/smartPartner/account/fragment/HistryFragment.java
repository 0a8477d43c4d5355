package com.sylarex.smartPartner.account.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.bean.MessageInfo;
import com.sylarex.openSystemSdk.task.GetPushMessageTask;
import com.sylarex.smartPartner.adapter.HistoryExpandAdapter;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.HistoryInfo;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.StateType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of HistoryActivity: the alerts pushed to the account (HistoryActivity.PUSH_HISTORY),
 * newest first, fetched from the cloud and grouped by the hour they came in, every group open.
 * Pulling down fetches them again.
 */
public class HistryFragment extends BaseFragment implements GetPushMessageTask.GetPushMessageCallback {
    private List<HistoryInfo> historyInfos = new ArrayList<>();
    private HistoryExpandAdapter adapter;
    private ExpandableListView listView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Used by the system when the page is restored; the push history is the only kind there is.
     */
    public HistryFragment() {
    }

    /**
     * @param type the history to list; HistoryActivity.PUSH_HISTORY is the only kind there is
     */
    public HistryFragment(int type) {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_push_history, null);
    }

    @Override
    protected void initFindViewById(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        listView = rootView.findViewById(R.id.expandList);
        listView.setGroupIndicator(null);
        adapter = new HistoryExpandAdapter(mActivity, historyInfos, listView);
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setRefreshing(true);
        // The cloud pages from 1; the first page holds the newest alerts.
        new GetPushMessageTask(mActivity, 1, this).execute();
    }

    /**
     * Messages come newest first, so those of one period follow each other and each new period
     * starts a group.
     */
    @Override
    public void onGetPushCallback(StateType state, List<MessageInfo> list) {
        refreshLayout.setRefreshing(false);
        if (state != StateType.OK) {
            ToastUtils.show(mActivity, R.string.text_load_data_failed);
            return;
        }
        historyInfos.clear();
        HistoryInfo group = null;
        for (MessageInfo message : list) {
            if (group == null || !group.period.equals(message.period)) {
                group = new HistoryInfo();
                group.period = message.period;
                group.histories = new ArrayList<>();
                historyInfos.add(group);
            }
            group.histories.add(message);
        }
        adapter.notifyDataSetChanged();
        // Every period opens expanded, as in RecordActivity.
        for (int i = 0; i < historyInfos.size(); i++) {
            listView.expandGroup(i);
        }
    }
}
