/*
 * Shows the Wi-Fi curtain held in GlobalVars.editHost within GlobalVars.currentHome: its name,
 * room, connection state and, depending on that state, firmware version, MAC and IP. Home admins
 * can also rename the device, move it to another room or remove it from the home. Each of these
 * edits writes editHost, sends a request through GlobalVars.soLib and sets hasChage. Two
 * broadcasts drive the screen: a sub-state update for this device reloads the fields, and a
 * home-set acknowledgement closes it. On finish, a "deviceInfoChange" broadcast reports whether
 * anything changed and whether the device was deleted.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class GLWiFiCurtainDetailAty extends BaseActivity implements CommonToolbar.RightListener {

    private ImageView devImg;
    private TextView devName, devStatus, roomName;
    private CommonToolbar topbar;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Loaded on the first room tap and kept for the activity's life, so rooms added elsewhere
     * meanwhile do not appear.
     */
    private List<RoomInfo> roomInfos;
    private RoomInfo devRoom;
    private TextView ip_addr, mac_addr, version;
    /**
     * hasChage is set by any admin edit and isDevDel only by a confirmed delete; finish reads both
     * to decide on and fill the change broadcast.
     */
    private boolean isAdmin, hasChage, isDevDel;
    private GlDevStateInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_curtain_info_aty);
        // Both actions arrive in onMyReceive: "thinkerSubStateOk" refreshes the fields and
        // "deviceHomeSetOk" closes the screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        devStatus = findViewById(R.id.text_curtain_state);
        devImg = findViewById(R.id.dev_img);
        devName = findViewById(R.id.dev_name);
        roomName = findViewById(R.id.room_name);
        ip_addr = findViewById(R.id.ip_show);
        mac_addr = findViewById(R.id.mac_show);
        version = findViewById(R.id.version);

        devImg.setImageResource(R.drawable.room_curtain);
        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalVars.editHost.mName);
        topbar.setRightClick(this);
        // Only admins get click listeners on the room and name rows and a visible delete button;
        // for others those rows stay inert and onClick also returns early.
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

    /**
     * Called from initView and again on each matching state broadcast, so every field set here
     * must be safe to overwrite repeatedly.
     */
    private void initData() {
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // LOCAL shows all three info rows and sets the IP; REMOTE hides only the IP row; OFFLINE
        // and NEED_BIND_AGAIN hide all three. The IP text is only written in LOCAL, and any other
        // state leaves status and rows as they were.
        switch (stateInfo.mState) {
            case LOCAL:
                devStatus.setText(R.string.connstus_connected);
                ip_addr.setText(stateInfo.mIp);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devStatus.setText(R.string.text_remote);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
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
        // The input dialog is prefilled from the name label rather than from the name argument.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name,
                devName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = customBuilder.getEditString();
                        // An empty name shows a toast and returns before any state or request is
                        // touched.
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The local model and label are updated before the request is sent,
                        // without waiting for any reply from the device.
                        hasChage = true;
                        GlobalVars.editHost.mName = input;
                        devName.setText(input);
                        // The rename goes out as an UPDATE of a sub-device record built from
                        // editHost's sub id and types, with the new name.
                        SubDevInfo info = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalVars.editHost.mName, new ArrayList<>(), "", 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, info);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onClick(View v) {
        if (!isAdmin) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_room:
                // 选择房间
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    // When GatherUtil asks for it, a default room with id 0 is put first. This
                    // lets a device whose room id is 0 show up as selected.
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        //添加默认房间
                        RoomInfo rr = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, rr);
                    }
                }

                // The picker only opens with more than one room, so a home with a single room
                // makes this tap do nothing.
                if (roomInfos.size() > 1) {
                    CustomItemDialog.Builder itemBuilder = new CustomItemDialog.Builder();
                    itemBuilder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                        @Override
                        public void convert(ViewHolder holder, RoomInfo bean, int position) {
                            holder.setText(R.id.item_name, bean.mName);
                            if (bean.mRoomId == devRoom.mRoomId) {
                                holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }
                    }, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Picking a row, even the current room, updates devRoom, the label and
                            // editHost.mRoomId, then sends the room change as an UPDATE.
                            devRoom = roomInfos.get(position);
                            roomName.setText(devRoom.mName);
                            GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                            hasChage = true;
                            GlobalVars.soLib.roomHandle.roomDeviceSet(
                                    GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                        }
                    }).show();
                }
                break;
            case R.id.rl_dev_name:
                initDialog(GlobalVars.editHost.mName);
                break;
            case R.id.btn_del_dev:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The screen stays open after confirming; it closes when "deviceHomeSetOk"
                        // arrives and onMyReceive calls finish, which then reports isDevDel as
                        // true.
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

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Broadcasts for other devices are ignored; a missing "deviceId" extra reads as 0
                // and only matches a device whose id is 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalVars.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                // Any "deviceHomeSetOk" closes the screen, whether or not a delete was requested
                // here.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Listeners hear of a change only if some edit was made. A rename followed by Back sends
        // isDevDel false, while a completed delete sends true.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }

    @Override
    public void rightClick() {
        // The settings screen is started with no extras.
        startActivity(new Intent(context, WiFiCurtainSetAty.class));
    }
}
