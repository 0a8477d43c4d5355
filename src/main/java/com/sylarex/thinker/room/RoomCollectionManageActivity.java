/*
 * Lets the user choose which devices appear as quick buttons of the current home. Per-room device
 * data is loaded into a three-column sectioned grid. Item clicks are passed to the adapter, which
 * changes the selection. The toolbar's left button gathers every collected device, up to 40, sends
 * them with homeQuickSet, reports RESULT_OK and closes.
 */
package com.sylarex.thinker.room;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.RoomCollectionSectionAdapter;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RoomCollectionManageActivity extends BaseActivity implements RoomCollectionSectionAdapter.OnItemClickListener {
    private static final String TAG = "RoomCollectionManageAct";
    private RoomCollectionSectionAdapter adapter;
    /**
     * The adapter holds this same list. initData refills it in place and then notifies, so the
     * adapter sees the new rows.
     */
    private List<RoomCollectionData> roomCollectionDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_collection_manage);
        // initView must run first, because initData calls notifyDataSetChanged on the adapter it
        // creates.
        initView();
        initData();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomCollectionSectionAdapter(context, roomCollectionDataList, this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        GridLayoutManager glm = new GridLayoutManager(context, 3);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, glm);
        glm.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(glm);
        initTitleBar(toolbar);
        mImmersionBar
                .statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Devices are taken in room order, then item order, and each one is sent with type
                // DEVICE and 0 as the last argument.
                List<HomeQuickInfo> quickInfos = new ArrayList<>();
                boolean full = false;
                for (RoomCollectionData roomCollectionData : roomCollectionDataList) {
                    for (CollectionDevInfo devInfo : roomCollectionData.mCollectionDevInfos) {
                        if (devInfo.mIsCollected) {
                            quickInfos.add(new HomeQuickInfo(HomeQuickType.DEVICE, devInfo.mDeviceInfo.mDeviceId, 0));
                            // The cap is 40. When the 40th device is added, the toast shows and
                            // both loops stop. With 45 collected devices, only the first 40 are
                            // sent. The toast also shows when exactly 40 are collected.
                            if (quickInfos.size() == 40) {
                                full = true;
                                ToastUtils.show(context, R.string.text_quicky_btn_full);
                                break;
                            }
                        }
                    }
                    if (full) {
                        break;
                    }
                }
                // The cast holds because quickInfos is created as an ArrayList. With nothing
                // collected, an empty list is sent.
                GlobalVars.soLib.homeHandle.homeQuickSet(GlobalVars.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) quickInfos);
                // RESULT_OK is set on every exit through this button, whether or not the list
                // changed.
                RoomCollectionManageActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void initData() {
        roomCollectionDataList.clear();
        roomCollectionDataList.addAll(NewDeviceUtils.getCollectionShowDatas(context, GlobalVars.currentHome.mHomeId));
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, int section, int position) {
        // Only logs the clicked device's name; the change to the selection is made by the
        // adapter's setCancelSelectAll for that section and position.
        Log.e(TAG, "onSectionItemClick: " + roomCollectionDataList.get(section).mCollectionDevInfos.get(position).mDeviceInfo.mName);
        adapter.setCancelSelectAll(section, position);
    }
}
