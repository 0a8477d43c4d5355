/*
 * Shows the current home's name above a three-column grid of the devices that
 * NewDeviceUtils.getRoomCollections returns for that home. initFindViewById builds the grid and
 * its adapter over the shared mQuickDevices list. initData subscribes to six home and device
 * broadcasts, and each one, like the first load, rereads GlobalVars.currentHome through refresh. A
 * tap stores the chosen device in GlobalVars.editHost, reports it through addDeviceCount and opens
 * its control dialog.
 */
package com.sylarex.thinker.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main page of HomeFragment's vertical pager, below the basement page: the current home's name
 * above a 3-column grid of its quick devices. A tap opens the device's control sheet.
 */
public class HomeMainFragment extends BaseFragment {

    private TextView homeNameTv;
    private CommonAdapter<ControlBtnInfo> adapter;
    /**
     * The adapter holds this same list object, so refresh only clears and refills it; reassigning
     * the field would leave the grid showing the old list.
     */
    private final List<ControlBtnInfo> mQuickDevices = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_main_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        homeNameTv = view.findViewById(R.id.homeNameTv);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new CommonAdapter<ControlBtnInfo>(mActivity, R.layout.item_room_child_dev_layout, mQuickDevices) {
            @Override
            public void convert(ViewHolder holder, ControlBtnInfo info, int position) {
                // Icon and state text are looked up on each bind, so a cell shows the device as it
                // was when last bound.
                DevDrawableAndStateInfo state = NewDeviceUtils.getNewDevDrawableAndState(mContext, info.deviceInfo);
                holder.setImageDrawable(R.id.iconImgv, state.devIcon);
                holder.setText(R.id.nameTv, info.deviceInfo.mName);
                holder.setText(R.id.stateTv, state.devStateDesc);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions outside the list are ignored, such as -1 or an index left over after a
                // refresh shrank the list.
                if (position >= 0 && position < mQuickDevices.size()) {
                    // editHost is set before the dialog starts, since the same device is passed to
                    // it and kept in the global.
                    GlobalVars.editHost = mQuickDevices.get(position).deviceInfo;
                    GlobalVars.soLib.homeHandle.addDeviceCount(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    NewDeviceUtils.startDevDialogActivity(mActivity, GlobalVars.editHost);
                }
            }
        }));
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeGetOk");
        filter.addAction("homeInfoChange");
        filter.addAction("homeQuickDownloadOk");
        filter.addAction("homeDeviceDownloadOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        // refresh uses homeNameTv and adapter, so initFindViewById must already have run.
        refresh();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // The intent's action is not inspected; any of the six actions triggers the same full
        // reload.
        refresh();
    }

    private void refresh() {
        homeNameTv.setText(GlobalVars.currentHome.mName);
        mQuickDevices.clear();
        mQuickDevices.addAll(NewDeviceUtils.getRoomCollections(GlobalVars.currentHome.mHomeId));
        // Rebinds every cell, since the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }
}
