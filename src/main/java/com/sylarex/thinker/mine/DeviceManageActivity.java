/*
 * Lists every device of the current home, grouped by room, and opens the device edit screen for a
 * tapped device; the toolbar's right button leads to adding a device. The list is rebuilt from
 * NewDeviceUtils whenever one of four device-related broadcasts arrives. An empty-state view is
 * shown when the result has no entries.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.addDevice.DeviceListActivity;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageActivity extends BaseActivity implements HomeStatusDevSectionAdapter.OnItemClickListener {
    private CommonToolbar toolbar;
    private TextView emptyView;
    private HomeStatusDevSectionAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * A single list instance is shared by the adapter and onItemClick; initData refills it in
     * place rather than replacing it.
     */
    private List<RoomDevicesInfo> roomDeviceDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manage_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceDelete");
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);
        // initView must run first: it assigns toolbar, which initTitleBar receives, and it creates
        // the adapter and emptyView that initData uses.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        emptyView = findViewById(R.id.emptyView);
        recyclerview = findViewById(R.id.recyclerView);
        adapter = new HomeStatusDevSectionAdapter(context, roomDeviceDatas);
        adapter.setOnItemClickListener(this);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerview.setAdapter(adapter);
        // A 3-column grid whose per-item span sizes come from a SectionedSpanSizeLookup built over
        // the sectioned adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerview.setLayoutManager(layoutManager);
        //跳转到设备添加页面
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, DeviceListActivity.class));
            }
        });
    }


    private void initData() {
        // Clearing and refilling keeps the reference held by the adapter and the click handler, so
        // the positions from a click index the current data.
        roomDeviceDatas.clear();
        roomDeviceDatas.addAll(NewDeviceUtils.getAllRoomDeviceDatas(context, GlobalVars.currentHome.mHomeId));
        adapter.setDatas(roomDeviceDatas);
        // The empty view depends on the number of room groups returned, not on a count of devices.
        emptyView.setVisibility(roomDeviceDatas.size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onItemClick(View v, int groupPosition, int childPosition) {
        //开启设备编辑界面
        DeviceInfo deviceInfo = roomDeviceDatas.get(groupPosition).mDevices.get(childPosition);
        if (null != deviceInfo) {
            // The tapped device is also stored in GlobalVars.editHost before the edit screen
            // opens.
            GlobalVars.editHost = deviceInfo;
            NewDeviceUtils.startSylarexDevInfoAty(context, deviceInfo, true);
        }
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        super.onMyReceive(mIntent);
        // All four actions lead to the same full reload of the device list.
        switch (mIntent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceDelete":
            case "thinkerSubSetOk":
            case "deviceInfoChange":
                initData();
                break;
        }
    }
}
