/*
 * Shows one of three password lists for the lock, chosen by the intent extra "passType": 0 for app
 * passwords, 1 for authorization passwords, and any other value for physical passwords. The
 * matching AuthorizenHelper is built in initView from the current home id, the edited device id
 * and the activity's handler. Everything specific to the list is delegated to that helper: title,
 * extra decoration, adapter, item clicks, data loading, broadcasts and cleanup.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.helper.AppPasswordHelper;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.helper.AuthorizePasswordHelper;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.helper.PhysicsPasswordHelper;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.interfaces.AuthorizenHelper;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

/**
 * 锁子设备的成员列表
 */

public class DoorLockMemeberListAty extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created once in initView; every later callback dereferences it, so it must be set before any
     * broadcast, refresh or finish.
     */
    private AuthorizenHelper helper;
    private int passType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }


    @Override
    public void initView() {
        recyclerView = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh);
        CommonToolbar toolbar = findViewById(R.id.title);
        ViewStub tipStub = findViewById(R.id.ws_ll_pass_tip);
        // A ViewStub can be inflated only once, which holds here because initView runs once from
        // onCreate.
        tipStub.inflate();
        // A missing extra defaults to 0, which selects the app password list.
        passType = getIntent().getIntExtra("passType", 0);
        switch (passType) {
            case 0:
                helper = new AppPasswordHelper(this, GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, handler);
                break;
            case 1:
                helper = new AuthorizePasswordHelper(this, GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, handler);
                break;
            // Any value other than 0 or 1, negatives included, selects the physical password list.
            default:
                helper = new PhysicsPasswordHelper(this, GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, handler);
                break;
        }
        helper.setTitle(toolbar);
        // The common divider is added first; the helper may then add its own decoration on top.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        helper.setDecoration(recyclerView);
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The raw adapter position goes straight to the helper, which maps it to its own
                // data.
                helper.OnItemClick(position);
            }
        }));
        refreshLayout.setOnRefreshListener(this);
        // Triggers the first load; the results reach the list through the helper.
        helper.freshData();
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Every received broadcast is passed unfiltered to the helper.
        helper.onMyReceiver(intent);
    }

    @Override
    public void finish() {
        // The helper is cleaned up before the activity finishes.
        helper.onDestory();
        // Only the app password list reports RESULT_OK back to the screen that started it.
        if(passType == 0){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onRefresh() {
        helper.freshData();
        // The spinner is hidden after a fixed 2000 ms, independent of when the data arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }
}
