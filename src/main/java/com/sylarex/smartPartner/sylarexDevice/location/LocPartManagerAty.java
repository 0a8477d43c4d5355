/*
 * Lists the current home's location parts in a pull-to-refresh list and lets an admin add a part,
 * open a part's binding screen, or switch automatic alarm on or off. initView loads parts and
 * members from the GlobalVars.soLib handles, wraps the adapter in a HeaderAndFooterWrapper, and
 * sends a CHECK location-state request. Replies arrive as the broadcasts registered in onCreate
 * and go to onMyReceive, which reloads parts or members from the handles and refreshes the
 * wrapper. The isChecked flag lets only the first location-state reply, success or error, update
 * the switch or show a dialog.
 */
package com.sylarex.smartPartner.sylarexDevice.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.LocationPartAdapter;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.LocationStateAction;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class LocPartManagerAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "LocPartManagerAty";
    /**
     * Row positions map straight onto this list, so the position equal to its size is the add
     * footer.
     */
    private List<DeviceInfo> accessoryInfos = new ArrayList<>();
    private List<MemberInfo> members;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView partList;
    private LocationPartAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private Switch locateCheck;
    private boolean isAdmin;
    private TextView alarmTip;
    private RelativeLayout rlAutoAlarm;
    /**
     * Rebuilt on each location error, and read only to choose which dialog to show.
     */
    private List<DeviceInfo> locationHostInfos = new ArrayList<>();
    /**
     * Never reset, so once either location-state reply is handled, later ones are ignored for the
     * life of the screen.
     */
    private boolean isChecked = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loc_part_manager_frg_layout);
        // Each action added here has a matching case in onMyReceive.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("addPartOk");
        filter.addAction("delPartOk");
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetOk");
        filter.addAction("fromDeviceLocationStateOk");
        filter.addAction("fromDeviceLocationStateLocationError");
        setBroadcastRegister(filter);
        this.initView();
    }

    @Override
    public void initView() {
        alarmTip = (TextView) findViewById(R.id.part_alarm_tip);
        partList = (RecyclerView) findViewById(R.id.part_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        rlAutoAlarm = (RelativeLayout) findViewById(R.id.rl_auto_alarm);
        locateCheck = (Switch) findViewById(R.id.locate_check_box);
        members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
        // An empty member list triggers a fetch; its homeMemberGetOk reply is handled in
        // onMyReceive, which reloads the members into the adapter.
        if (members.size() == 0) {
            GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
        }
        accessoryInfos = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
        adapter = new LocationPartAdapter(context, accessoryInfos, members);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        partList.setLayoutManager(new LinearLayoutManager(context));
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        // Only an admin gets the add footer and a click listener on the alarm switch.
        if (isAdmin) {
            View footView = LayoutInflater.from(context).inflate(R.layout.footer_add_loc_part_layout, partList, false);
            footView.findViewById(R.id.add_img).setVisibility(View.VISIBLE);
            wrapper.addFootView(footView);
            locateCheck.setOnClickListener(this);
        }
        partList.setAdapter(wrapper);
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(2);
        this.partList.addItemDecoration(decoration);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        partList.addOnItemTouchListener(new RecyclerItemClickListener(context, partList, new OnItemClickListenerImp() {
            public void onItemClick(View view, int position) {
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // The footer comes after the parts, so with 3 parts, positions 0 to 2 open a
                    // part and position 3 starts adding one.
                    if (position == accessoryInfos.size()) {
                        // Bluetooth Low Energy needs API level 18, so older devices only get a
                        // toast.
                        if (Build.VERSION.SDK_INT < 18) {
                            ToastUtils.show(context, R.string.ble_not_supported);
                            return;
                        }
                        Intent intent = new Intent(context, BleConfigAty.class);
                        intent.putExtra("devType", AddDevType.LocationPart.ordinal());
                        LocPartManagerAty.this.startActivity(intent);
                    }
                    else {
                        // The tapped part is stored in the shared GlobalVars.editHost before the
                        // binding screen starts.
                        GlobalVars.editHost = accessoryInfos.get(position);
                        Intent intent = new Intent(context, PartBindManagerAty.class);
                        LocPartManagerAty.this.startActivity(intent);
                    }
                }
            }
        }));
        // The reply is handled in onMyReceive under the two location-state actions.
        GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId, LocationStateAction.CHECK);
    }

    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        // The action string is first mapped to a code, and the code is then dispatched; an action
        // with no mapping stays -1 and matches no case.
        int action = -1;
        switch (intent.getAction()) {
            case "fromDeviceLocationStateOk":
                action = 0;
                break;
            case "delPartOk":
                action = 1;
                break;
            case "addPartOk":
                action = 2;
                break;
            case "homeMemberSetOk":
                action = 3;
                break;
            case "homeMemberGetOk":
                action = 4;
                break;
            case "fromDeviceLocationStateLocationError":
                action = 5;
                break;
        }
        switch (action) {
            case 0:
                if (isChecked) {
                    return;
                }
                isChecked = true;
                // The wrapper is redrawn only when the reply's "action" extra is 0, but the switch
                // is always set from "autoAlarm".
                if (intent.getExtras().getInt("action") == 0) {
                    wrapper.notifyDataSetChanged();
                }
                boolean autoAlarm = intent.getExtras().getBoolean("autoAlarm");
                // setChecked does not fire the click listener, so showing the reported state sends
                // no SET request back.
                locateCheck.setChecked(autoAlarm);
                break;
            case 1:
            case 2:
                // The casts need the handles to return ArrayList instances; any other List type
                // would throw ClassCastException.
                accessoryInfos = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
                ArrayList<DeviceInfo> dev = (ArrayList<DeviceInfo>) accessoryInfos;
                adapter.setDatas(dev);
                wrapper.notifyDataSetChanged();
                break;
            case 3:
            case 4:
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
                ArrayList<MemberInfo> mem = (ArrayList<MemberInfo>) members;
                adapter.setMembers(mem);
                wrapper.notifyDataSetChanged();
                break;
            case 5:
                if (isChecked) {
                    return;
                }
                isChecked = true;
                // On a location error, the home's devices are scanned for location hosts, so the
                // dialog can say either that no host exists or that the host is offline.
                List<DeviceInfo> deviceListAll = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
                locationHostInfos.clear();
                for (DeviceInfo deviceInfo : deviceListAll) {
                    // A location host is a SYLAREX main type whose subtype equals the
                    // LOCATION_HOST ordinal.
                    if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mSubType == GlDevType.LOCATION_HOST.ordinal()) {
                        locationHostInfos.add(deviceInfo);
                    }
                }
                if (locationHostInfos.size() == 0) {
                    DialogUtils.showDialog(this.context, R.string.text_none_location_host_note, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    DialogUtils.showCustomTitleDialog(context, context.getString(R.string.text_location_base_offline_title), context.getString(R.string.text_location_base_offline), new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                }
                // Parts are marked through setPartState(true) after either dialog.
                adapter.setPartState(true);
                wrapper.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared 3000 ms later whatever happens, while the part list itself is
        // re-read at once from the local handle.
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000L);
        accessoryInfos = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
        ArrayList<DeviceInfo> dev = (ArrayList<DeviceInfo>) accessoryInfos;
        adapter.setDatas(dev);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // By the time the click fires, the switch has already toggled, so isChecked() gives the
        // new state; for a non-admin, the toggle is undone.
        if (view.getId() == R.id.locate_check_box) {
            if (!isAdmin) {
                locateCheck.setChecked(!locateCheck.isChecked());
                ToastUtils.show(context, R.string.text_no_authority);
            } else {
                // The new switch state picks SET_ALARM_ON or SET_ALARM_OFF for the current home.
                if (locateCheck.isChecked()) {
                    GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId, LocationStateAction.SET_ALARM_ON);
                } else {
                    GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId, LocationStateAction.SET_ALARM_OFF);
                }
            }
        }
    }
}
