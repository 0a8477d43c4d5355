/*
 * Shows a gas sensor's properties (name, room, connection state, firmware version, MAC and IP) for
 * the device held in GlobalVars.editHost, and lets a home admin rename it, move it to another room
 * or remove it from the home. initView wires the views and calls initData, which reads the room
 * and the device state from the SDK; initData runs again whenever a "thinkerSubStateOk" broadcast
 * names this device. Each edit changes the shared editHost first and then sends an SDK request.
 * The hasChage and isDevDel flags record what happened, so that finish can tell other screens
 * through a "deviceInfoChange" broadcast.
 */
package com.sylarex.smartPartner.sylarexDevice.gas;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 燃气传感器的详细界面
 */

public class GasSensorDetailAty extends BaseActivity {
    private CommonToolbar topbar;
    private TextView devName, roomName;
    private CustomAlertDialog.Builder customBuilder;
    private ImageView devImg;
    private TextView devStatus, version, mac_addr, ip_addr;
    /**
     * Room shown for the device and used to tick the matching row in the room picker; it is
     * replaced when the user picks another room.
     */
    private RoomInfo devRoom;
    private GlDevStateInfo stateInfo;
    /**
     * Loaded from the SDK on the first room tap and then reused for the life of the screen, so
     * later room list changes are not picked up here.
     */
    private List<RoomInfo> roomInfos;
    /**
     * hasChage is set by a confirmed rename, a room pick or a confirmed delete, and isDevDel only
     * by a confirmed delete; finish reads both.
     */
    private boolean isAdmin, hasChage, isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_gas_sensor_info_aty);
        // The two actions handled in onMyReceive: a device state refresh and the result of
        // removing the device from the home.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        devStatus = (TextView) findViewById(R.id.text_curtain_state);

        devImg = (ImageView) findViewById(R.id.dev_img);
        devName = (TextView) findViewById(R.id.dev_name);
        roomName = (TextView) findViewById(R.id.room_name);
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        version = (TextView) findViewById(R.id.version);
        findViewById(R.id.rl_help).setOnClickListener(this);
        devImg.setImageResource(R.drawable.icon_gogas);
        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalVars.editHost.mName);
        // Only an admin gets click listeners on the room and name rows and a visible delete
        // button; the non-admin checks in onClick repeat this guard.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            Button btn_del_dev = (Button) findViewById(R.id.btn_del_dev);
            btn_del_dev.setVisibility(View.VISIBLE);
            btn_del_dev.setOnClickListener(this);
        }
        initData();
    }

    private void initData() {
        // Runs at start-up and again on every matching "thinkerSubStateOk", so it rebuilds the
        // whole view from fresh SDK data each time.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost);
        roomName.setText(devRoom.mName);

        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(
                GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // REMOTE shows version and MAC but hides IP, LOCAL also fills and shows the IP, and
        // OFFLINE and NEED_BIND_AGAIN hide all three rows; a state not listed here leaves the
        // status text and rows as they were.
        switch (stateInfo.mState) {
            case REMOTE:
                devStatus.setText(R.string.text_remote);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case LOCAL:
                devStatus.setText(R.string.connstus_connected);
                ip_addr.setText(stateInfo.mIp);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devStatus.setText(R.string.connstus_disconnect);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devStatus.setText(R.string.text_need_bind_again);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
        }
    }

    private void initDialog(String name) {
        // Opens a text input prefilled with the name currently displayed, with 24 also passed as a
        // length value; the confirm listener below does its own checks.
        customBuilder = DialogUtils.showInputDialog(context,
                R.string.text_input_new_name,
                devName.getText().toString(), 24,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = customBuilder.getEditString();
                        // An empty name shows a toast and returns without calling super.onClick.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context,
                                    R.string.text_name_no_empty);
                            return;
                        }
                        // The limit counts encoded bytes, not characters: with UTF-8, 8 Chinese
                        // characters take 24 bytes and pass, while 9 take 27 and are rejected.
                        if (newName.getBytes().length > 24) {
                            ToastUtils.show(context,
                                    R.string.text_number_limit);
                            return;
                        }
                        // The shared editHost and the label are updated before the request is
                        // sent, so the new name appears at once whatever the request's result.
                        hasChage = true;
                        GlobalVars.editHost.mName = newName;
                        devName.setText(newName);
                        // The update request carries the sub-device id, main and sub type and the
                        // new name taken from editHost, with the remaining arguments set to the
                        // constant values written here.
                        SubDevInfo devInfo = new SubDevInfo(
                                GlobalVars.editHost.mSubId,
                                GlobalVars.editHost.mMainType,
                                GlobalVars.editHost.mSubType, 0, 0,
                                CarrierType.CARRIER_20,
                                GlobalVars.editHost.mName, new ArrayList<>(),
                                "", 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                ActionFullType.UPDATE,
                                devInfo);
                        // Reached only after both checks pass, so an invalid name leaves the
                        // listener's base handling uncalled.
                        super.onClick(dialog, which);
                    }
                }, null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Removal is refused while the device is in the REMOTE state, and a toast explains
                // why.
                if (stateInfo.mState == DevConnectState.REMOTE) {
                    ToastUtils.show(context, R.string.text_socket_remote);
                    return;
                }
                DialogUtils.showDialog(
                        context, R.string.text_delete_this_device,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Sends the remove-from-home request and marks the change as a
                                // deletion; the screen closes only when "deviceHomeSetOk" arrives.
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null, true,
                        R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(GlobalVars.editHost.mName);
                break;
            case R.id.rl_help:
                startActivity(new Intent(context, GasHelpActivity.class));
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        // The default room is added at position 0 with room id 0 when GatherUtil
                        // says the list needs one.
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With at most one room there is nothing else to move to, so no picker opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(R.id.item_name, roomInfo.mName);
                                // Rows are ticked by room id against devRoom, so the tick follows
                                // the last pick made on this screen.
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes roomInfos directly, which holds because the
                                // adapter was built on that same list.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE,
                                        GlobalVars.editHost);
                            }
                        }).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;
            case "thinkerSubStateOk":
                // A missing extra reads as 0, and only a broadcast for the device being edited
                // triggers a reload.
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == GlobalVars.editHost.mDeviceId) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The "deviceInfoChange" broadcast is sent only when something was changed; isDevDel tells
        // receivers whether the device was removed or only edited.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }
}
