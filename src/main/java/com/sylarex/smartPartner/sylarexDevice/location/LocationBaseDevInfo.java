/*
 * Shows and edits the location base device held in GlobalVars.editHost: its name, room, firmware,
 * IP, MAC and connection state, with options to delete it or open timezone settings. initView
 * first resolves devRoom, then loadData fills the views and sets isAdmin, and only after that are
 * the admin-only listeners attached. Edits go out through the soLib handles: the name through
 * slaveHandle, the room through roomHandle and deletion through deviceHandle. hasChage records any
 * edit, and finish broadcasts deviceInfoChange carrying isDevDel. A deviceHomeSetOk broadcast
 * closes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.devInfo.TimezoneAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class LocationBaseDevInfo extends BaseActivity {

    private TextView hostName;
    private TextView firmwareVersion;
    private TextView roomName;
    private TextView ipAddr;
    private TextView macAddr;
    private TextView connectStatic;
    private TextView showTime;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by a rename, a room change or a delete confirmation, and read only in finish to decide
     * whether to broadcast deviceInfoChange.
     */
    private boolean hasChage;
    private boolean isAdmin = false;
    /**
     * Set only by the delete confirmation, and sent with the deviceInfoChange broadcast so
     * receivers can tell a removal from an edit.
     */
    private boolean isDevDel;
    /**
     * Loaded lazily on the first room tap and then reused, so a default room is inserted at most
     * once.
     */
    private List<RoomInfo> roomInfos;
    private RoomInfo devRoom;
    /**
     * Kept in a field so the dialog's confirm listener can read the typed text back through
     * getEditString().
     */
    private CustomAlertDialog.Builder customBuilder;
    private GlDevStateInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dev_item_aty);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        hostName = findViewById(R.id.text_host_name);
        firmwareVersion = (TextView) findViewById(R.id.version);
        connectStatic = (TextView) findViewById(R.id.text_online);
        ipAddr = (TextView) findViewById(R.id.ip_show);
        macAddr = (TextView) findViewById(R.id.mac_show);
        showTime = (TextView) findViewById(R.id.time);
        roomName = (TextView) findViewById(R.id.room_name);
        refreshLayout = findViewById(R.id.pull_refresh);
        // This listener is attached for every user, so renaming is offered even to non-admins;
        // admins get the same listener again below.
        findViewById(R.id.rl_host_name).setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // Pulling to refresh only hides the spinner after 3000 ms; no data is re-read.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
        // devRoom must be resolved before loadData, which reads devRoom.mName.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        loadData();
        // isAdmin is assigned inside loadData, so this check depends on loadData having run first.
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button skDel = (Button) this.findViewById(R.id.btn_del_home);
            skDel.setVisibility(View.VISIBLE);
            skDel.setOnClickListener(this);
        }
    }

    private void loadData() {
        hostName.setText(GlobalVars.editHost.mName);
        roomName.setText(devRoom.mName);
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        ipAddr.setText(stateInfo.mIp);
        macAddr.setText(stateInfo.mMac);
        firmwareVersion.setText(stateInfo.mCurVer);

        // LOCAL shows firmware, IP and MAC; REMOTE hides only the IP; OFFLINE and NEED_BIND_AGAIN
        // hide all three. Any other state leaves the text and visibility untouched.
        switch (stateInfo.mState) {
            case LOCAL:
                connectStatic.setText(R.string.text_local);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
            findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
            findViewById(R.id.host_ip).setVisibility(View.GONE);
            findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                connectStatic.setText(R.string.text_remote);
                break;
            case OFFLINE:
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                connectStatic.setText(R.string.text_offline);
                break;
            case NEED_BIND_AGAIN:
                connectStatic.setText(R.string.text_need_bind_again);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_host_name:
                initDialog();
                break;
            case R.id.btn_del_home:
                // On confirmation, the device is detached from the home and both flags are set, so
                // finish reports a deletion; the deviceHomeSetOk reply then calls finish.
                DialogUtils.showDialog(context, R.string.detail_del_device_btn_tip, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null,
                        true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room:
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    // When GatherUtil.needDefaultRoom says so, a default room with id 0 is put at
                    // index 0, ahead of the real rooms.
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomInfos.add(0,defaultRoom);
                    }
                }
                // With one room or none there is nothing to choose, so no picker opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(this.context,
                        new CommonAdapter<RoomInfo>(this.context, R.layout.home_edit_list_item, this.roomInfos) {
                            @Override
                            public void convert(ViewHolder viewHolder, RoomInfo roomInfo, int i) {
                                viewHolder.setText(R.id.item_name, roomInfo.mName);
                                // The tick marks the row whose id matches the device's current
                                // room.
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    viewHolder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                }
                                else {
                                    viewHolder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes roomInfos directly, so position 0 is the
                                // default room whenever one was inserted. The choice updates
                                // editHost and is sent as an UPDATE at once.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                            }
                        }).show();
                break;
            case R.id.hostTime:
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
        }
    }

    private void initDialog() {
        // The input dialog opens pre-filled with the current name.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(),
                24, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String companyName = customBuilder.getEditString();
                        // An empty name only shows a toast; super.onClick runs only on the branch
                        // that accepts a name.
                        if (TextUtils.isEmpty(companyName)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else {
                            hasChage = true;
                            GlobalVars.editHost.mName = companyName;
                            hostName.setText(GlobalVars.editHost.mName);
                            // The sub-device record is built from editHost's current ids, type and
                            // MD5 with the new name, then sent as an UPDATE for this device.
                            SubDevInfo slaveDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                    GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalVars.editHost.mName,
                                    new ArrayList<>(), GlobalVars.editHost.mMd5,0);
                            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, slaveDevInfo);
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("deviceHomeSetOk")) {
            finish();
        }
    }

    @Override
    public void finish() {
        // GlobalVars.actInfo is cleared on every exit, while the change broadcast goes out only if
        // something was edited or deleted.
        GlobalVars.actInfo = null;
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", this.isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

}
