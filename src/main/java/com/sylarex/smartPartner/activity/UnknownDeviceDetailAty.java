/*
 * Shows the details of the device in GlobalVars.editHost: its name, its room, its connection
 * state, and MAC, IP and firmware rows that appear or hide by state. On start it reads the cached
 * state, requests a fresh one, and redraws when a "thinkerSubStateOk" broadcast for the same
 * device arrives. For the home admin it allows renaming, moving to another room and removing the
 * device from the home, each sent through GlobalVars.soLib handles. Edits set hasChage, and finish
 * then sends a "deviceInfoChange" broadcast.
 */
package com.sylarex.smartPartner.activity;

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

public class UnknownDeviceDetailAty extends BaseActivity {

    private static final String TAG = "ColorBulbDetailAty";

    private TextView ip_addr, mac_addr, version;
    private TextView roomName, devState, hostName;
    /**
     * Set by a rename, a room move or a confirmed delete; finish only broadcasts
     * "deviceInfoChange" when it is true.
     */
    private boolean hasChage;

    private RoomInfo devRoom;
    private SwipeRefreshLayout refreshLayout;
    private GlDevStateInfo stateInfo;
    private boolean isAdmin = false;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Loaded on the first room click and then reused, including any default room inserted at that
     * time.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Set only by a confirmed delete and passed as the "isDevDel" extra of the change broadcast.
     */
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unknown_device_property);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        version = (TextView) findViewById(R.id.version);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.text_host_name);
        devState = (TextView) findViewById(R.id.text_online);
        refreshLayout = findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        // Only the home admin gets click handlers for the name and room rows and a visible delete
        // button; for others, tapping these rows does nothing.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delBtn = (Button) findViewById(R.id.btn_del_home);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Asks for a fresh state of this device; loadData runs right away with the state already
        // held, and runs again when "thinkerSubStateOk" arrives for this device.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);

        loadData();
        // devRoom is also read by the room dialog to mark the current room, and it is replaced
        // when a new room is picked.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk" :
                // Broadcasts for other devices are ignored; a missing "deviceId" extra reads as 0
                // and is compared with the device id like any other value.
                if (intent.getIntExtra("deviceId", 0) == GlobalVars.editHost.mDeviceId) {
                    loadData();
                }
                break;
            case "deviceHomeSetOk":
                // Closing here goes through the overridden finish, which sends the change
                // broadcast when hasChage is set, as it is after a confirmed delete.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the cached state of editHost, fills in name, version and MAC, then picks visible rows
     * by connection state: LOCAL shows the IP, MAC and firmware rows; REMOTE shows MAC and
     * firmware but hides IP; OFFLINE and NEED_BIND_AGAIN hide all three. The IP text is only set
     * for LOCAL, and any other state leaves the rows as they were.
     */
    private void loadData() {
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        hostName.setText(GlobalVars.editHost.mName);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ip_addr.setText(stateInfo.mIp);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                //设备离线的时候隐藏其他的字段
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                if(roomInfos == null){
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    // When needDefaultRoom is true, a default room with id 0 is put at index 0, so
                    // dialog positions still match this list.
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo info = new RoomInfo(0, this.getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens; for
                // example, one real room plus the inserted default gives size 2, and the dialog is
                // shown.
                if(roomInfos.size() <= 1){
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.item_name, roomInfo.mName);
                        // Only the row whose id equals the current devRoom gets the check mark;
                        // rows are recycled, so the GONE branch is needed to clear it.
                        if (roomInfo.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The choice is applied locally first, changing the label and
                        // editHost.mRoomId, and the updated editHost is then sent with
                        // roomDeviceSet.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                    }
                }).show();
                break;
            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The request is sent only after the user confirms; both flags are
                                // set so that the later finish reports a deletion.
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }


    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name only shows a toast; super.onClick is reached only for a non-empty
                // name, so the empty case skips it.
                String editString = customBuilder.getEditString();
                if (TextUtils.isEmpty(editString)) {
                    ToastUtils.show(UnknownDeviceDetailAty.this.context, R.string.text_name_no_empty);
                } else {
                    hasChage = true;
                    GlobalVars.editHost.mName = editString;
                    hostName.setText(GlobalVars.editHost.mName);
                    //修改子设备名称
                    SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType,
                            0, 0, CarrierType.CARRIER_20, GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                    // The new name is sent inside a SubDevInfo built from editHost's sub id, types
                    // and md5, with UPDATE, for the current home and device.
                    GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                            ActionFullType.UPDATE, subDevInfo);
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // GlobalVars.actInfo is cleared on every close, and the "deviceInfoChange" broadcast goes
        // out only when something changed, carrying isDevDel.
        GlobalVars.actInfo = null;
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

}
