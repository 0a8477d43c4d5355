/*
 * Shows one room's devices as a three-column grid of cards, each with an icon, a name, a state
 * text and a fault marker. The room id and title come from the fragment arguments ROOM_ID and
 * ROOM_TITLE. initRoomInfo reloads the list from the SDK for the current home; it runs from
 * initData and again on ten of the registered broadcasts. Tapping a card stores the device in
 * GlobalVars.editHost, adds one to its usage count in the SDK and opens the device dialog.
 */
package com.sylarex.thinker.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RoomChildFragment extends BaseFragment {

    private static final String TAG = "RoomChildFragment";
    private RecyclerView recyclerview;
    private CommonAdapter<DeviceInfo> mAdapter;
    /**
     * Cleared and refilled in place, never reassigned, and notifyDataSetChanged follows each
     * refill.
     */
    private List<DeviceInfo> mDatas = new ArrayList<>();
    private int mRoomId = 0;
    private String mRoomName = "";
    private boolean isFullScreen = false;


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_room_child, null);
    }

    @Override
    protected void initFindViewById(View mRootView) {
        recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerView);

        recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each bind gets the icon, state text, on flag and connection state from NewDeviceUtils.
        // isOn picks the highlight colour over white for the card.
        mAdapter = new CommonAdapter<DeviceInfo>(mActivity, R.layout.item_room_child_dev_layout, mDatas) {
            @Override
            public void convert(ViewHolder holder, final DeviceInfo dev, int position) {
                DevDrawableAndStateInfo devDrawableAndStateInfo = NewDeviceUtils.getNewDevDrawableAndState(mContext, dev);
                holder.setImageDrawable(R.id.iconImgv, devDrawableAndStateInfo.devIcon);
                holder.setText(R.id.nameTv, dev.mName);
                holder.setText(R.id.stateTv, devDrawableAndStateInfo.devStateDesc);
                CardView itemContainer=(CardView) holder.getView(R.id.itemContainer);
                int bg=devDrawableAndStateInfo.isOn?R.color.tab_text_color_sel:R.color.white;
                itemContainer.setCardBackgroundColor(mContext.getResources().getColor(bg));
                // The else branch hides the marker again because RecyclerView reuses holders, and
                // a reused card would otherwise keep a marker from an offline device.
                if(devDrawableAndStateInfo.state==DevConnectState.OFFLINE||devDrawableAndStateInfo.state==DevConnectState.NEED_BIND_AGAIN){
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                }
            }
        };

        recyclerview.setAdapter(mAdapter);
        recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, recyclerview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the list, such as -1, which could come from a touch
                // that is not on an item.
                if (position < 0 || position >= mDatas.size()) {
                    return;
                }
                // editHost is assigned first because the next line reads its device id.
                GlobalVars.editHost = mDatas.get(position);
                GlobalVars.soLib.homeHandle.addDeviceCount(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                NewDeviceUtils.startDevDialogActivity(mActivity, mDatas.get(position));
            }
        }));

    }


    @Override
    public void initData() {
        // Of these twelve actions, only the ten named in onMyReceive reload the room; the others
        // do nothing here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInfoChange");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("homeDeviceDownloadOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeQuickDownloadOk");
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("JdPlayDeviceAddOk");
        intentFilter.addAction("DoorBellAddOk");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("thinkerScanResultOk");
        intentFilter.addAction("WRONG_PASSWORD");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);

        initRoomInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: "+mRoomName );
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: "+mRoomName);
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: "+intent.getAction() );
        switch (intent.getAction()) {
            case "homeGetOk":
            case "homeInfoChange":
            case "homeDeviceDownloadOk":
            case "homeQuickDownloadOk":
            case "thinkerSubStateOk":
            case "CameraAddOk":
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "thinkerScanResultOk":
            case "deviceInfoChange":
                initRoomInfo();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 初始化设备分组
     */
    private void initRoomInfo() {
        // Arguments are read again on every refresh; missing keys give room id 0 and an empty
        // title. Room id 0 is also the id RoomFragment gives its default room.
        Bundle bundle = getArguments();
        mRoomId = bundle.getInt("ROOM_ID", 0);
        mRoomName = bundle.getString("ROOM_TITLE", "");
        mDatas.clear();
        mDatas.addAll(GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, mRoomId));
        mAdapter.notifyDataSetChanged();
        // An empty room hides the grid completely rather than showing an empty grid.
        if (mDatas.size() == 0) {
            recyclerview.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

}
