/*
 * Shows the current home's collected devices as a three-column grid, with a footer cell that opens
 * collection management. Device data comes from NewDeviceUtils.getRoomCollections into the shared
 * GlobalData.controlBtnInfoList, which getCollectionDatas copies into mCollections before
 * notifying the header/footer wrapper. The same reload runs once in initData, again on each
 * registered home or device broadcast, and when the management screen returns RESULT_OK. Tapping a
 * device records the tap through the home handle and opens its control dialog.
 */
package com.sylarex.thinker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.thinker.room.RoomCollectionManageActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 收藏列表
 */
public class CollectionFragment extends BaseFragment {

    private static final String TAG = "CollectionFragment";

    /**
     * Request code that ties the management screen's result back to onActivityResult; only this
     * code together with RESULT_OK triggers a reload.
     */
    private static final int REQUEST_COLLECTION_SET = 1010;
    /**
     * One list instance shared by the adapter and by onItemClick's index checks; it is refilled in
     * place and never reassigned.
     */
    private List<ControlBtnInfo> mCollections = new ArrayList<>();

    private RecyclerView recyclerview;
    private CommonAdapter<ControlBtnInfo> adapter;
    private HeaderAndFooterWrapper wrapper;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dev_collection, null);
    }

    @Override
    protected void initFindViewById(View view) {
        recyclerview = view.findViewById(R.id.recyclerView);
        //设置适配器
        adapter = new CommonAdapter<ControlBtnInfo>(mActivity,
                R.layout.item_room_child_dev_layout, mCollections) {
            @Override
            public void convert(ViewHolder holder, ControlBtnInfo controlBtnInfo, int position) {
                // Icon, state text, on/off flag and connection state all come from
                // NewDeviceUtils.getNewDevDrawableAndState, so a cell reflects the DeviceInfo it
                // holds each time it is bound.
                DeviceInfo devInfo = controlBtnInfo.deviceInfo;
                DevDrawableAndStateInfo devInfoDrawableAndState = NewDeviceUtils.getNewDevDrawableAndState(mContext, devInfo);
                holder.setImageDrawable(R.id.iconImgv, devInfoDrawableAndState.devIcon);
                holder.setText(R.id.nameTv, devInfo.mName);
                holder.setText(R.id.stateTv, devInfoDrawableAndState.devStateDesc);
                CardView cardView = (CardView) holder.getView(R.id.itemContainer);
                int color = devInfoDrawableAndState.isOn ? R.color.tab_text_color_sel : R.color.white;
                cardView.setCardBackgroundColor(mContext.getResources().getColor(color));
                // The fault badge shows only for OFFLINE or NEED_BIND_AGAIN; the else branch hides
                // it explicitly because RecyclerView reuses holders, which would otherwise keep a
                // previous item's badge.
                if(devInfoDrawableAndState.state == DevConnectState.OFFLINE ||
                        devInfoDrawableAndState.state == DevConnectState.NEED_BIND_AGAIN){
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                }
            }
        };
        // The wrapper, not the inner adapter, is attached to the RecyclerView, so the wrapper is
        // the one notified on refresh and it owns the footer position.
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerview.setAdapter(wrapper);
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.room_dev_collection_footer, recyclerview, false);
        wrapper.addFootView(footerView);
        recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, recyclerview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions below the list size are devices and the one after them is the footer.
                // With 4 collections, taps on 0 to 3 open a device and a tap on 4 opens
                // RoomCollectionManageActivity.
                if (position < mCollections.size()) {
                    // The tapped device becomes the global edit target before its tap count is
                    // added and its dialog opens.
                    GlobalVars.editHost = mCollections.get(position).deviceInfo;
                    GlobalVars.soLib.homeHandle.addDeviceCount(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    NewDeviceUtils.startDevDialogActivity(mActivity, mCollections.get(position).deviceInfo);
                } else {
                    startActivityForResult(new Intent(mActivity, RoomCollectionManageActivity.class), REQUEST_COLLECTION_SET);
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Every action added here is handled in onMyReceive by the same full reload.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInfoChange");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("homeDeviceDownloadOk");

        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeQuickDownloadOk");

        // 摄像机增加成功
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("JdPlayDeviceAddOk");
        intentFilter.addAction("DoorBellAddOk");

        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("thinkerScanResultOk");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);
        // Loads the list once at start; later reloads come from broadcasts and from the management
        // result.
        getCollectionDatas();
    }


    private void getCollectionDatas() {
        //获取房间收藏列表
        if (GlobalVars.currentHome != null) {
            GlobalData.controlBtnInfoList = NewDeviceUtils.getRoomCollections(GlobalVars.currentHome.mHomeId);
        }
        // Clearing and then calling addAll keeps the adapter's list instance; the wrapper is then
        // notified so the items and the footer are redrawn together.
        mCollections.clear();
        mCollections.addAll(GlobalData.controlBtnInfoList);
        wrapper.notifyDataSetChanged();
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
    public void onClick(View v) {

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: "+intent.getAction());
        // Every case falls through to one reload, so any of these actions rebuilds the whole grid;
        // unlisted actions do nothing.
        switch (intent.getAction()) {
            case "homeGetOk":
                // 数据下载完成
            case "homeInfoChange":
            case "homeDeviceDownloadOk":
            case "homeQuickDownloadOk":
                // 直连设备状态 返回
            case "thinkerSubStateOk":

                //摄像机增加成功
            case "CameraAddOk":
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
                // 直连设备扫描结果
            case "thinkerScanResultOk":
            case "deviceHomeSetOk":
                // 直连设备状态及属性返回
            case "deviceInfoChange":
                    getCollectionDatas();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the grid as it is.
        if (REQUEST_COLLECTION_SET == requestCode && resultCode == Activity.RESULT_OK) {
            getCollectionDatas();
        }
    }
}
