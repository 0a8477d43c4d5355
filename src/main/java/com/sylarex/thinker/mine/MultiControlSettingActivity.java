/*
 * Lists the light multi-control groups of GlobalVars.editHost and opens the add/edit screen for
 * them. Data moves through globals. A get request goes to the host, and the LightMultCtrlGetOk
 * broadcast signals that GlobalVars.lightMutiCtrlInfoList is filled. That list is then copied into
 * datas for the adapter. Tapping a row stores its group in GlobalVars.editLightMultCtrlInfo before
 * the editor starts, and each LightMultCtrlSetOk broadcast triggers a fresh fetch.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.LightMultCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class MultiControlSettingActivity extends BaseActivity {

  private final static String TAG = "MutiControlSetActivity";
  private CommonToolbar toolbar;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private CommonAdapter<LightMultCtrlInfo> adapter;
  /**
   * Stops the pull-to-refresh spinner if no reply arrives within 3000 ms, and is cancelled when
   * LightMultCtrlGetOk comes first.
   */
  private Runnable runnable;

  private TextView emptyView;
  private List<LightMultCtrlInfo> datas = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_multi_control_set_layout);

    IntentFilter my = new IntentFilter();
    my.addAction("LightMultCtrlGetOk");
    my.addAction("LightMultCtrlSetOk");
    setBroadcastRegister(my);

    initView();
    super.initTitleBar(toolbar);
    mImmersionBar.statusBarDarkFont(true, 1).navigationBarColor(R.color.white).init();

  }

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    emptyView = (TextView) findViewById(R.id.emptyView);

    runnable = new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(false);
      }
    };

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Started without IS_EDIT, so the editor creates a new group.
        startActivity(new Intent(MultiControlSettingActivity.this, MultiControlAddActivity.class));
      }
    });

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId,
            GlobalVars.editHost.mDeviceId);
        handler.postDelayed(runnable, 3000);
      }
    });

    adapter = new CommonAdapter<LightMultCtrlInfo>(context, R.layout.item_multi_control_layout, datas) {
      @Override
      public void convert(ViewHolder holder, LightMultCtrlInfo itemData, int position) {
        holder.setText(R.id.name, itemData.mName);
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, MultiControlAddActivity.class);
        intent.putExtra("IS_EDIT", true);
        // Must be set before startActivity, because the editor reads it in initView to prefill the
        // name and later uses it for UPDATE and DELETE.
        GlobalVars.editLightMultCtrlInfo = datas.get(position);
        startActivity(intent);
      }
    }));

    // Initial load; unlike a pull refresh, it posts no timeout and shows no spinner.
    GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId,
        GlobalVars.editHost.mDeviceId);
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    Log.e(TAG, "onMyReceive: "+intent.getAction());
    switch (intent.getAction()) {
      case "LightMultCtrlGetOk":
        handler.removeCallbacks(runnable);
        refreshLayout.setRefreshing(false);
        datas.clear();
        // datas is a copy of the global list, so clearing the global in finish leaves the
        // adapter's data intact.
        datas.addAll(GlobalVars.lightMutiCtrlInfoList);
        adapter.notifyDataSetChanged();
        // An empty result hides the list and shows emptyView instead.
        if (datas.size() > 0) {
          recyclerView.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
        } else {
          recyclerView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }
        break;
      case "LightMultCtrlSetOk":
        // A save or delete confirmed by the editor makes the shown list stale, so it is fetched
        // again, and the new data arrives as LightMultCtrlGetOk.
        GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId,
            GlobalVars.editHost.mDeviceId);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
  }

    @Override
    public void finish() {
        // Empties the shared global list before the screen closes.
        GlobalVars.lightMutiCtrlInfoList.clear();
        super.finish();
    }
}
