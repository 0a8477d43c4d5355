/*
 * Lists firmware versions with their update notes for one device type. The device type comes from
 * the intent, and a GetFirmwareUpdataInfoUtils task is started with "all". Its callback stores the
 * version-to-notes map, and the first result also builds the list adapter. Pull-to-refresh
 * restarts the task and hides the spinner after a fixed delay, whether or not an answer has
 * arrived.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.server.GetFirmwareUpdataInfoUtils;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Map;

public class FirmwareUpdataHistory extends BaseActivity implements
        GetFirmwareUpdataInfoUtils.GetFirmwareUpdataInfoCallBack,
        SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView updataList;
    private SwipeRefreshLayout refreshLayout;
    private UpdataHisotryAdapter adapter;
    private Map<String, String> updataInfo;
    private GetFirmwareUpdataInfoUtils getUtils;
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        initView();
    }

    @Override
    public void initView() {
        // Falls back to 2 when the launching intent carries no "devType" extra.
        devType = getIntent().getIntExtra("devType", 2);
        updataList = (RecyclerView) findViewById(R.id.updata_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        updataList.setLayoutManager(new LinearLayoutManager(context));
        getUpdataHistory();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onGetResutl(Map<String, String> result, List<String> firmwareVerLists, int lastesVersion) {
        updataInfo = result;
        // Only the first result creates the adapter, using that call's version list. Later results
        // only replace updataInfo, which convert reads whenever a row is bound.
        if (adapter == null) {
            adapter = new UpdataHisotryAdapter(context, firmwareVerLists);
            updataList.setAdapter(adapter);
        }
    }

    private void getUpdataHistory() {
        // Detaching the previous task's listener keeps a late answer from an older request from
        // reaching onGetResutl after a refresh has started a new one.
        if (getUtils != null) {
            getUtils.setListenner(null);
        }
        getUtils = new GetFirmwareUpdataInfoUtils(devType, "", "all", this);
        getUtils.execute("");
    }


    @Override
    public void onRefresh() {
        getUpdataHistory();
        //延时两秒，让刷新消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000L);
    }

    class UpdataHisotryAdapter extends CommonAdapter<String> {
        public UpdataHisotryAdapter(Context context, List<String> datas) {
            super(context, R.layout.updata_info_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.firmware_ver, item);
            // Notes are looked up by the version string shown in the row, so a version absent from
            // updataInfo gets a null from Map.get.
            holder.setText(R.id.text_updata_info, updataInfo.get(item));
        }

    }

}
