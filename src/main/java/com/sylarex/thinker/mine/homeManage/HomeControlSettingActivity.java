/*
 * Lets the user choose which thinker device of the edited home acts as its control center.
 * getHostData loads the home's thinker devices and marks the one whose md5 equals the home's
 * mCtrlCenter. Each row shows the device name, its room, a subtype icon and a check mark on
 * curHost. Tapping a row moves curHost, with a warning dialog when the new choice is a
 * THINKER_MINI, and the modify button sends a home update carrying curHost's md5. Only "homeGetOk"
 * is treated as success: it stores curHost in GlobalVars.controlCenter and closes the screen.
 * "homeSetFail" and "deviceCenterCheckFail" show a failure toast, and the two other actions are
 * ignored.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭控制中心设置界面
 */
public class HomeControlSettingActivity extends BaseActivity {

    private static final String TAG = "HomeControlSettingActivity";
    /**
     * Selected control center, always compared by mMd5; it stays null when no host matches the
     * home's mCtrlCenter, and then the modify button does nothing until a row is tapped.
     */
    private DeviceInfo curHost = null;
    private RecyclerView hostList;
    private CommonAdapter<DeviceInfo> adapter;
    private CommonToolbar toolbar;
    /**
     * Devices shown in the list, cleared and refilled only by getHostData.
     */
    private List<DeviceInfo> hosts = new ArrayList<>();
    private NestedScrollView ctrlHostLayout;
    private TextView emptyView;
    private Button modifyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_control_setting_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetFail");
        filter.addAction("deviceCenterCheckOk");
        filter.addAction("deviceCenterCheckFail");
        setBroadcastRegister(filter);
        initView();
        // Has to run after initView, because it toggles the layouts and refreshes the adapter that
        // initView creates.
        getHostData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        hostList = findViewById(R.id.host_list);
        ctrlHostLayout = findViewById(R.id.ctrlHostLayout);
        emptyView = findViewById(R.id.emptyView);
        modifyBtn = findViewById(R.id.btn_modify);
        modifyBtn.setOnClickListener(this);
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_ctrl_center_layout, hosts) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                // The room list is fetched again for every bound row.
                RoomInfo room = getDevRoom(deviceInfo);
                // With no matching room only the name is set, and item_room is left as it is.
                if (room == null) {
                    holder.setText(R.id.item_name, deviceInfo.mName);
                } else {
                    holder.setText(R.id.item_name, deviceInfo.mName);
                    holder.setText(R.id.item_room, room.mName);
                }
                // THINKER_PRO and THINKER have their own icons; every other subtype, THINKER_MINI
                // included, uses the mini image.
                switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.dev_gl_thinker_pro_online);
                        break;
                    case THINKER:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.dev_gl_thinker_online);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.dev_gl_thinker_mini_online);
                        break;
                }
                // Identity is the md5, so a row is checked even when curHost is a different
                // DeviceInfo object describing the same device.
                if (curHost != null && curHost.mMd5.equals(deviceInfo.mMd5)) {
                    holder.getView(R.id.item_checked).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.item_checked).setVisibility(View.GONE);
                }
            }
        };
        hostList.setLayoutManager(new LinearLayoutManager(context));
        hostList.setAdapter(adapter);
        hostList.addOnItemTouchListener(new RecyclerItemClickListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the row already selected returns early, so there is no redraw and the
                // mini tip is not shown again.
                if (curHost != null && hosts.get(position).mMd5.equals(curHost.mMd5)) {
                    return;
                }
                curHost = hosts.get(position);
                adapter.notifyDataSetChanged();
                // The tip only informs; nothing in its handler reverts curHost, so the mini stays
                // selected whichever button is pressed.
                if (DeviceUtils.glDevType(curHost.mSubType) == GlDevType.THINKER_MINI) {
                    showThinkerMiniTipDialog();
                }
            }
        }));
    }

    private void showThinkerMiniTipDialog() {
        DialogUtils.showDialog(context, R.string.text_mini_control_center_change_tip
                , DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private void getHostData() {
        hosts.clear();
        // When no home is being edited, hosts stays empty and the empty view is shown.
        if (GlobalVars.editHome != null) {
            hosts.addAll(DeviceUtils.getAllThinker(GlobalVars.editHome.mHomeId));
            for (DeviceInfo deviceInfo : hosts) {
                // TextUtils.equals accepts a null mCtrlCenter, and the first matching device wins;
                // with no match curHost keeps its previous value.
                if (TextUtils.equals(GlobalVars.editHome.mCtrlCenter, deviceInfo.mMd5)){
                    curHost = deviceInfo;
                    break;
                }
            }
        }

        if (hosts.size() > 0) {
            ctrlHostLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            ctrlHostLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private RoomInfo getDevRoom(DeviceInfo devInfo) {
        // Rooms come from the edited home, whose hosts are listed. A room with id 0 and the default
        // room name is placed first, so devices with room id 0 show it. This runs for every bound
        // row.
        List<RoomInfo> roomList = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);
        roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
        // Returns the first room whose id equals the device's room id, or null when none does.
        for (RoomInfo room : roomList) {
            if (devInfo.mRoomId == room.mRoomId) {
                Log.e(TAG, " devRoom:" + devInfo.mRoomId + " roomId:" + room.mRoomId + " name:" + room.mName);
                return room;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_modify) {
            if (curHost == null) {
                return;
            }
            // The HUD stays up until a broadcast in onMyReceive dismisses it.
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
            // Everything is copied from the edited home, admin included, except the control
            // center, which becomes curHost's md5.
            HomeInfo homeInfo = new HomeInfo(GlobalVars.editHome.mHomeId, GlobalVars.editHome.mName,
                    GlobalVars.editHome.mImgId, GlobalVars.editHome.mAdmin, curHost.mMd5);
            GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: "+intent.getAction());
        switch (intent.getAction()) {
            // Nothing is done here: the HUD stays and the screen remains open until "homeGetOk" or
            // a failure action arrives.
            case "homeSetOk":
                break;
            // Both failure actions share one branch: the HUD is hidden, a failure toast appears
            // and the current selection is kept for a retry.
            case "homeSetFail":
            case "deviceCenterCheckFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            // Treated as the end of a successful change: curHost becomes the global control center
            // before the screen closes.
            case "homeGetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                GlobalVars.controlCenter = curHost;
                finish();
                break;
            case "deviceCenterCheckOk":
                break;
        }
    }
}
