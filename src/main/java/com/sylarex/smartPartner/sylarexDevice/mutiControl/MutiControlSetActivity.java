/*
 * Lists the multi-control entries of the host being edited and opens an add or edit screen for
 * them. On creation it builds a list with a trailing footer, requests the entries through the
 * shared SDK handle, and listens for two broadcast actions. A "get ok" broadcast copies the global
 * result list into the local list and refreshes it. A "set ok" broadcast triggers a fresh request.
 * The chosen entry for editing is handed over through a global field, and finish empties the
 * shared list.
 */
package com.sylarex.smartPartner.sylarexDevice.mutiControl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.gl.LightMultCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class MutiControlSetActivity extends BaseActivity {

    private static final String TAG = "MutiControlSetActivity";

    private RecyclerView recyclerView;

    private CommonAdapter<LightMultCtrlInfo> adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * The adapter holds this same list object, so it is refilled in place and never reassigned.
     */
    private List<LightMultCtrlInfo> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_control_set_layout);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LightMultCtrlGetOk");
        intentFilter.addAction("LightMultCtrlSetOk");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        // Each row shows only the entry's name.
        adapter = new CommonAdapter<LightMultCtrlInfo>(context, R.layout.item_muti_control_layout, datas) {
            @Override
            public void convert(ViewHolder holder, LightMultCtrlInfo item, int pos) {
                holder.setText(R.id.name, item.mName);
            }
        };

        // The wrapper, not the adapter, is attached to the RecyclerView, so refreshes go through
        // the wrapper and the footer's position equals datas.size().
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(wrapper);

        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_add_muti_control_layout, recyclerView, false);
        wrapper.addFootView(footerView);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView
                , new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The footer sits right after the last item and opens the add screen
                if (position == datas.size()) {
                    startActivity(new Intent(MutiControlSetActivity.this, AddMutiControlActivity.class));
                } else {
                    // With three entries, positions 0 to 2 edit an entry and position 3 is the
                    // footer. The selected entry goes through GlobalVars.editLightMultCtrlInfo,
                    // and IS_EDIT marks edit mode.
                    Intent intent = new Intent(context, AddMutiControlActivity.class);
                    intent.putExtra("IS_EDIT", true);
                    GlobalVars.editLightMultCtrlInfo = datas.get(position);
                    startActivity(intent);
                }
            }
        }));

        // The reply is handled when the "LightMultCtrlGetOk" broadcast arrives, so the list stays
        // empty until then.
        GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "LightMultCtrlGetOk":
                // Clearing before adding replaces old rows instead of appending the new result
                // after them.
                datas.clear();
                datas.addAll(GlobalVars.lightMutiCtrlInfoList);
                wrapper.notifyDataSetChanged();
                break;
            case "LightMultCtrlSetOk":
                // The list is not changed here. It is fetched again, and the rows update only when
                // the following get broadcast arrives.
                GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
        }
    }

    @Override
    public void finish() {
        // The shared result list is emptied on leaving, so its entries do not outlast this screen.
        GlobalVars.lightMutiCtrlInfoList.clear();
        super.finish();
    }
}
