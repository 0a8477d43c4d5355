/*
 * Shows and edits the attributes of the slave device held in GlobalVars.editHost: its type image,
 * name, room, host device and connection state. initView must call setCtrlDevInfo before it reads
 * the connection state, because that call is what loads stateInfo. Admin users can rename the
 * device, move it to another room, or delete it; each of these sends a request through
 * GlobalVars.soLib and sets hasChage. When the activity finishes with hasChage set, it sends a
 * "deviceInfoChange" broadcast. The toolbar's right action opens AutoCurtainSetAty for the same
 * device id.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the room row, the name row and the delete button all arrive in onClick below, and the
 * toolbar right action arrives in rightClick.
 */
public class GLAutoCurtainDetail extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar topbar;
    private TextView devStatus, devName, roomName;
    private TextView hostName;
    private ImageView devImg;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Assigned in setCtrlDevInfo and read by initView to pick the status text, so it is null until
     * that call has run.
     */
    private SlaveStateInfo stateInfo;
    /**
     * Stays null when no device in the home has the slave's mHostDeviceId; the delete branch in
     * onClick checks for that null.
     */
    private DeviceInfo ctrHost;
    /**
     * The room the device is currently in; the room picker compares each entry against it to show
     * the selection mark, and a pick replaces it.
     */
    private RoomInfo devRoom;
    /**
     * Loaded on the first room-row click and reused for later clicks, with a default room
     * prepended when needed.
     */
    private List<RoomInfo> roomInfos;
    private boolean isAdmin;
    /**
     * Set by a rename, a room change or a delete, and checked in finish to decide whether to
     * broadcast.
     */
    private boolean hasChage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_info_aty);

        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        devStatus = findViewById(R.id.text_curtain_state);
        devImg = findViewById(R.id.dev_img);
        devName = findViewById(R.id.dev_name);
        roomName = findViewById(R.id.room_name);
        hostName = findViewById(R.id.host_name);
        // DIMMER_SWITCH hides the toolbar right text and shows the light-switch image and label;
        // every other slave type shows the curtain image.
        SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType);
        if (slaveType == SlaveType.DIMMER_SWITCH) {
            topbar.setRightTextVisible(false);
            devImg.setImageResource(R.drawable.diaodengkaiguan_bg);
            TextView cType = findViewById(R.id.text_slave_type);
            cType.setText(R.string.text_light_switch);
        } else {
            devImg.setImageResource(R.drawable.room_curtain);
        }
        // Has to run before the status check below, since that check dereferences stateInfo.
        setCtrlDevInfo();
        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalVars.editHost.mName);
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        // OFFLINE and NEED_BIND_AGAIN each get their own text; any other state is shown as
        // connected.
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devStatus.setText(R.string.connstus_disconnect);
        } else if (stateInfo.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            devStatus.setText(R.string.text_need_bind_host_again);
        } else {
            devStatus.setText(R.string.connstus_connected);
        }

        // isAdmin gates every edit: the rows get listeners for all users, but onClick returns
        // early for non-admins.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        topbar.setRightClick(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        // The delete button is made visible and wired up only for admins.
        if (isAdmin) {
            Button delBtn = findViewById(R.id.btn_del_dev);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
    }

    /**
     * Loads the slave's state and finds its host device by matching mHostDeviceId. If no device
     * matches, ctrHost stays null and the delete button treats the host as offline.
     */
    private void setCtrlDevInfo() {
        stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(
                GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        List<DeviceInfo> infos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : infos) {
            // Device ids are compared directly, and the first match sets both ctrHost and the host
            // name label.
            if (deviceInfo.mDeviceId == stateInfo.mHostDeviceId) {
                this.ctrHost = deviceInfo;
                hostName.setText(deviceInfo.mName);
                break;
            }
        }
    }

    private void initDialog(String i) {
        // Opens the input dialog prefilled with the name currently shown; the method's argument is
        // not read.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, devName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                // When the name is empty, only a toast is shown and super.onClick is skipped.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else {
                    // The local copy and the label change before the request is sent, so the
                    // screen shows the new name whatever the device replies.
                    hasChage = true;
                    GlobalVars.editHost.mName = name;
                    devName.setText(name);
                    // The sub info reuses editHost's sub id, main type and sub type with carrier
                    // CARRIER_20 and the new name; the remaining fields are zero or empty.
                    SubDevInfo newSubInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                            GlobalVars.editHost.mName, new ArrayList<>(), "", 0);
                    GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, newSubInfo);
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room:
                if (!isAdmin) {//权限不足,不允许操作
                    return;
                }
                // A default room (id 0) is inserted at index 0 when GatherUtil.needDefaultRoom
                // says the list needs one, so picker positions line up with this list.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo devRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, devRoom);
                    }
                }
                // With zero rooms or a single room there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(
                        context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo devRoom, int position) {
                                holder.setText(R.id.item_name, devRoom.mName);
                                // The lambda parameter devRoom shadows the field, so the qualified
                                // outer reference is needed to compare against the current room.
                                if (devRoom.mRoomId == GLAutoCurtainDetail.this.devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View v, int pos) {
                                // pos indexes roomInfos, the same list the adapter shows; for
                                // example, pos 0 can be the inserted default room with id 0.
                                devRoom = roomInfos.get(pos);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                // Sends editHost, now carrying the new mRoomId, as an UPDATE for
                                // the current home.
                                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE,
                                        GlobalVars.editHost);
                            }
                        }).show();
                break;
            case R.id.rl_dev_name:
                if (!isAdmin) {//权限不足,不允许操作
                    return;
                }
                initDialog(GlobalVars.editHost.mName);
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {//权限不足,不允许操作
                    return;
                }
                //查询主机是否在线
                if (ctrHost == null || GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                } else {
                    deleteDialog(R.string.text_delete_this_device);
                }
                break;
        }
    }

    /**
     * Shows a confirm dialog; confirming sends a DELETE for editHost's sub device and closes the
     * activity.
     */
    private void deleteDialog(int title) {
        DialogUtils.showDialog(context, title, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Built like the rename request, but with carrier CARRIER_38 and sent with
                // ActionFullType.DELETE.
                SubDevInfo mSubInfoold = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType, 0, 0,
                        CarrierType.CARRIER_38, GlobalVars.editHost.mName, new ArrayList<>(), "", 0);
                GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        ActionFullType.DELETE, mSubInfoold);
                // Set before finish() so the overridden finish sends the change broadcast.
                hasChage = true;
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // The broadcast goes out only when one of the edit paths above set hasChage.
        if (hasChage) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(context, AutoCurtainSetAty.class);
        // The target activity receives the device id under the "editDevId" extra.
        intent.putExtra("editDevId", GlobalVars.editHost.mDeviceId);
        startActivity(intent);
    }
}
