/*
 * Lets the user pick one device for a macro panel key. The devices come from the current home,
 * grouped by room, in a 3-column grid. The key number arrives as the "road" extra. A tap stores
 * the device in GlobalVars.addActionDev and opens MacroPanelFbActionSetActivity with the same key
 * number. Broadcasts either reload the list or close this screen once the panel has been set.
 */
package com.sylarex.thinker.macroPanel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

//灵魂面板选择设备
public class MacroPanelFbChooseActivity extends BaseActivity {

    private static final String TAG = "MacroPanelFbChooseActivity";

    private RecyclerView mRoomDevListView;
    private HomeStatusDevSectionAdapter mHomeSectionAdapter;
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();
    /**
     * Key number read from the "road" extra; it is 1 when the extra is absent and is passed on
     * unchanged to the next screen.
     */
    private int keyRoad = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro_panel_fb_choose_layout);
        // Registers the two broadcast actions that onMyReceive handles: one reloads the device
        // list, the other closes the screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        keyRoad = getIntent().getIntExtra("road",1);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mRoomDevListView = (RecyclerView) findViewById(R.id.recyclerView);
        mRoomDevListView.setNestedScrollingEnabled(false);
        mRoomDevListView.setFocusable(false);
        mHomeSectionAdapter = new HomeStatusDevSectionAdapter(context, mRoomDevicesInfos);
        mRoomDevListView.setAdapter(mHomeSectionAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mHomeSectionAdapter, layoutManager));
        mRoomDevListView.setLayoutManager(layoutManager);
        mHomeSectionAdapter.setOnItemClickListener(new HomeStatusDevSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int groupPosition, int childPosition) {
                // The group and child positions index the room list and that room's device list,
                // so this reads the same list that initData last passed to the adapter.
                GlobalVars.addActionDev = mRoomDevicesInfos.get(groupPosition).mDevices.get(childPosition);
                Intent intent = new Intent(context, MacroPanelFbActionSetActivity.class);
                intent.putExtra("road",keyRoad);
                startActivity(intent);
            }
        });
    }


    private void initData() {
        // Replaces the list reference rather than refilling it, so the adapter (through setDatas)
        // and the click listener both work on the new list.
        mRoomDevicesInfos = NewDeviceUtils.getFBSwitchDevices(context, GlobalVars.currentHome.mHomeId);
        mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                initData();
                break;
            case "thinkerMacroPanelSetOk":
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 10 is passed up to this screen's caller, and this
        // screen closes as well.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
