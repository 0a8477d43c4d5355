/*
 * Builds a home summary from three lists: home messages, devices grouped by room in a sectioned
 * three-column grid, and recent home records. initFindViewById wires the three RecyclerViews and
 * their adapters; initData registers for home, device, room, security and record broadcasts, then
 * fills the messages and the room devices. For each action, onMyReceive decides whether to reload
 * room devices, ask the home handle for records, or rebuild the record list from
 * GlobalVars.homeRecordInfos. Each section hides its container when its list is empty.
 */
package com.sylarex.thinker.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.account.RecordActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.sylarex.thinker.view.CustomGridLayoutManager;
import com.gl.RecordInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSubFragment extends BaseFragment {

    private static final String TAG = "HomeSubFragment";

    private CardView mHomeMessageLayout;

    private RecyclerView mHomeMsgView;

    private CommonAdapter<String> mHomeMsgViewAdapter;

    private RecyclerView mRoomDevListView;

    private LinearLayout mHomeRecordLayout;

    private RecyclerView mHomeRecordView;

    private CommonAdapter<RecordInfo> mHomeRecordViewAdapter;

    /**
     * Replaced as a whole by getRoomStateDeviceDatas, then pushed into the section adapter through
     * setDatas.
     */
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();

    private HomeStatusDevSectionAdapter mHomeSectionAdapter;

    /**
     * These two lists are the instances given to their CommonAdapters; they are cleared and
     * refilled in place, never reassigned.
     */
    private List<String> mHomeMessages = new ArrayList<>();
    private List<RecordInfo> mHomeRecords = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_sub_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {

        initHomeMessageView(view);

        initRoomDevStateView(view);

        initHomeRecordView(view);
    }

    private void initHomeMessageView(View view) {

        mHomeMessageLayout = view.findViewById(R.id.homeMessageLayout);

        mHomeMsgView = view.findViewById(R.id.homeMessagesView);
        // Nested scrolling and focus are turned off for each list, here and in the other two init
        // methods, so no list takes nested scroll or focus on its own.
        mHomeMsgView.setNestedScrollingEnabled(false);
        mHomeMsgView.setFocusable(false);
        mHomeMsgView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeMsgViewAdapter = new CommonAdapter<String>(mActivity, R.layout.item_home_msg_layout, mHomeMessages) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.msgTv, s);
            }
        };
        mHomeMsgView.setAdapter(mHomeMsgViewAdapter);
    }

    private void initRoomDevStateView(View view) {

        mRoomDevListView = view.findViewById(R.id.roomDevListView);
        mRoomDevListView.setNestedScrollingEnabled(false);
        mRoomDevListView.setFocusable(false);
        mHomeSectionAdapter = new HomeStatusDevSectionAdapter(mActivity, mRoomDevicesInfos);
        mRoomDevListView.setAdapter(mHomeSectionAdapter);
        // Grid of three columns with its own scrolling disabled; the SectionedSpanSizeLookup is
        // built over the section adapter created just above and gives the span of each position.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mActivity, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setScrollEnabled(false);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mHomeSectionAdapter, gridLayoutManager));
        mRoomDevListView.setLayoutManager(gridLayoutManager);
    }

    private void initHomeRecordView(View view) {

        mHomeRecordLayout = view.findViewById(R.id.recordsLayout);

        mHomeRecordView = view.findViewById(R.id.recordsView);
        mHomeRecordView.setNestedScrollingEnabled(false);
        mHomeRecordView.setFocusable(false);
        mHomeRecordView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeRecordViewAdapter = new CommonAdapter<RecordInfo>(mActivity, R.layout.item_home_record_layout, mHomeRecords) {
            @Override
            public void convert(ViewHolder holder, RecordInfo recordInfo, int position) {
                // mTime is turned into a string and formatted by TimeUtils.formatDateFromSeconds
                // for the time column.
                holder.setText(R.id.text_msg_time, TimeUtils.formatDateFromSeconds(String.valueOf(recordInfo.mTime)));
                holder.setText(R.id.text_msg_content, recordInfo.mMessage);
            }
        };
        mHomeRecordView.setAdapter(mHomeRecordViewAdapter);
        mHomeRecordView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, mHomeRecordView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // Any row, whatever its position, opens the RecordActivity screen.
                startActivity(new Intent(mActivity, RecordActivity.class));
            }
        }));
    }

    @Override
    public void initData() {
        // Each of the sixteen actions below has a case in onMyReceive.
        IntentFilter intentFilter = new IntentFilter();

        // 房间状态界面 更新
        intentFilter.addAction("homeInfoChange");
        // 直连设备状态 返回
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("deviceDelete");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("deviceInfoChange");
        //摄像机更新状态
        intentFilter.addAction("CameraUpdateOk");
        // 直连设备设置成功
        intentFilter.addAction("thinkerSubSetOk");

        // 直连设备扫描结果
        intentFilter.addAction("thinkerScanResultOk");
        //房间 变更
        intentFilter.addAction("roomListChange");
        intentFilter.addAction("roomChange");

        intentFilter.addAction("homeRoomsDownloadOk");
        intentFilter.addAction("homeDeviceDownloadOk");

        // 数据下载完成
        intentFilter.addAction("homeGetOk");
        // 安防模式改变
        intentFilter.addAction("securityModeRespOk");

        intentFilter.addAction("homeRecordGetOk");

        setBroadcastRegister(intentFilter);

        // Records are not loaded here; the record list stays empty until a homeRecordGetOk
        // broadcast triggers refreshHomeRecordView.
        getHomeMessageDatas();
        // 房间状态设备
        getRoomStateDeviceDatas();
    }


    //首页空间状态设备
    private void getRoomStateDeviceDatas() {

        // Reads GlobalVars.currentHome directly, so a current home must already be set; the
        // returned list replaces the field instead of refilling it.
        mRoomDevicesInfos = NewDeviceUtils.getBasementShowDatas(mActivity, GlobalVars.currentHome.mHomeId);

        // With no room devices the whole grid is hidden; otherwise it is shown again, since an
        // earlier empty load may have hidden it.
        mRoomDevListView.setVisibility(mRoomDevicesInfos.size() == 0 ? View.GONE : View.VISIBLE);

        mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
    }

    //首页消息
    private void getHomeMessageDatas() {
        // The list is filled with three fixed strings, so after this it is never empty and the
        // message card is shown.
        mHomeMessages.clear();
        mHomeMessages.add("大门灯开了三小时");
        mHomeMessages.add("大厅电视开了三小时");
        mHomeMessages.add("房间空调关闭");

        mHomeMessageLayout.setVisibility(mHomeMessages.size() == 0 ? View.GONE : View.VISIBLE);

        mHomeMsgViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e(TAG, "可見 ");
        } else {
            Log.e(TAG, "不可見 ");
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "aa onMyReceive: "+intent.getAction() );
        switch (intent.getAction()) {
            // 房间状态界面 更新
            case "homeInfoChange":
            case "thinkerSubStateOk":
                // Asks the home handle for records of the current home with the fixed argument 3,
                // then reloads the room grid at once.
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                getRoomStateDeviceDatas();
                break;
            case "homeSetOk":
            case "deviceDelete":
            case "deviceHomeSetOk":
            case "deviceInfoChange":
            case "CameraUpdateOk":
            case "thinkerSubSetOk":
            case "thinkerScanResultOk":
            case "roomListChange":
            case "roomChange":
            case "homeRoomsDownloadOk":
            case "homeDeviceDownloadOk":
                // These device and room events reload only the grid; no record request is made.
                getRoomStateDeviceDatas();
                break;
            case "homeGetOk":
            case "securityModeRespOk":
                // Only a record request is sent; the grid is left unchanged.
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                break;
            case "homeRecordGetOk":
                // The record list is rebuilt only here, from GlobalVars.homeRecordInfos.
                refreshHomeRecordView();
                break;
        }
    }

    private void refreshHomeRecordView() {
        // At most queryCount records are copied from the start of GlobalVars.homeRecordInfos,
        // because the loop breaks after index queryCount - 1. With 10 records, indices 0 to 5 give
        // 6 rows; with 2 records both are copied; with none, the records layout is hidden.
        mHomeRecords.clear();
        int queryCount = 6;
        for (int i = 0, size = GlobalVars.homeRecordInfos.size(); i < size; i++) {
            mHomeRecords.add(GlobalVars.homeRecordInfos.get(i));
            if (i == queryCount - 1) {
                break;
            }
        }

        Log.e(TAG, "refreshHomeRecordView: "+mHomeRecords.size() );
        mHomeRecordViewAdapter.notifyDataSetChanged();

        // Visibility is set after each refresh, so a later non-empty result shows the layout again
        // after an empty one hid it.
        mHomeRecordLayout.setVisibility(mHomeRecords.size() == 0 ? View.GONE : View.VISIBLE);
    }


}
