/*
 * Shows and edits the properties of the device held in GlobalVars.editHost: its name, room,
 * connection state, firmware version, MAC and IP. When the current user is the home admin, the
 * name rows, room row and delete button become clickable. Renames and room changes are written
 * back through roomDeviceSet, and deleting sends a server delete and a home-unset request. Each of
 * these sets hasChage, and finish then broadcasts "deviceInfoChange" carrying whether the device
 * was deleted. A "thinkerSubStateOk" broadcast refreshes the state rows, and the OTA row opens the
 * firmware upgrade screen.
 */
package com.sylarex.smartPartner.hotel.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

public class HotelMusicPanelPropertyActivity extends BaseActivity {
    private static final String TAG = "HotelMusicPanelProperty";
    /**
     * The room shown on screen. It marks the selected row in the room picker and is replaced when
     * another room is picked.
     */
    private RoomInfo devRoom;
    /**
     * Set by a rename, a room change or a delete; finish sends the change broadcast only when it
     * is true.
     */
    private boolean hasChage;
    private TextView hostName;
    private TextView version;
    private TextView roomTv;
    private TextView devState;
    private TextView macAddr;
    private TextView ipAddr;
    /**
     * Kept in a field so the dialog's click listener can read the text the user typed.
     */
    private CustomAlertDialog.Builder customBuilder;
    private Button delBtn;
    /**
     * Loaded on the first room click and reused afterwards, so a default room is inserted at most
     * once.
     */
    private List<RoomInfo> roomInfos;
    private GlDevStateInfo stateInfo;
    /**
     * Sent as the "isDevDel" extra so receivers can tell a deletion from an edit.
     */
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_music_panel_property);
        IntentFilter filter = new IntentFilter();
        // onMyReceive handles only "thinkerSubStateOk"; "deviceHomeSetOk" reaches its default
        // branch.
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    public void initView() {
        hostName = findViewById(R.id.dev_name);
        roomTv = findViewById(R.id.room_name);
        devState = findViewById(R.id.dev_state);
        version = context.findViewById(R.id.version);
        ipAddr = context.findViewById(R.id.ip_show);
        macAddr = context.findViewById(R.id.mac_show);
        delBtn = findViewById(R.id.btn_del_dev);
        // The OTA row is clickable for every user, whether or not they are the admin.
        findViewById(R.id.rl_ota).setOnClickListener(this);
        hostName.setText(GlobalVars.editHost.mName);
        // Non-admins get no listeners on the name and room rows, so tapping them does nothing, and
        // the delete button is hidden.
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            findViewById(R.id.dev_name).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            delBtn.setOnClickListener(this);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            delBtn.setVisibility(View.GONE);
        }
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomTv.setText(devRoom.mName);
        setDeviceStatus();
    }

    private void setDeviceStatus() {
        Log.e(TAG, "setDeviceStatus: ");
        // The state is fetched again on every call, so a refresh broadcast shows current values.
        // Version and MAC text are always set, but the state decides which rows are visible: LOCAL
        // shows MAC, IP and version; REMOTE hides only the IP row; OFFLINE and NEED_BIND_AGAIN
        // hide all three.
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                // The IP text is filled only in the LOCAL case, the only state that shows the IP
                // row.
                ipAddr.setText(stateInfo.mIp);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            // Any other state leaves the previous text and row visibility unchanged.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dev_name:
            case R.id.rl_dev_name:
                initDialog();
                break;
            case R.id.rl_room:
                // Admin rights are checked again when the click happens, not only when the
                // listener was attached.
                if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                    return;
                }
                // The room list is loaded once and kept for later clicks
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        // When GatherUtil.needDefaultRoom says so, a room with id 0 and the
                        // localized default name is put first in the list.
                        RoomInfo defroom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defroom);
                    }
                }
                // 当区域只有默认区域一个，且正好是本设备所在时，不显示修改区域
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo object, int pos) {
                        holder.setText(R.id.item_name, object.mName);
                        // A room is ticked when its id matches devRoom's, so the default room (id
                        // 0) is ticked for a device whose room id is 0.
                        if (object.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // The adapter is built on roomInfos, so the clicked position indexes the
                        // same list. editHost's room id is updated before the UPDATE request is
                        // sent with it.
                        devRoom = roomInfos.get(pos);
                        roomTv.setText(devRoom.mName);
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE,
                                GlobalVars.editHost);
                    }
                }).show();
                break;
            case R.id.rl_ota:
                startActivity(new Intent(context, HotelMusicPanelFirmwareUpgradeActivity.class));
                break;
            case R.id.btn_del_dev:
                DialogUtils.showDialog(context, context.getString(R.string.delete_confirm),
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The server delete uses the upper-cased mMd5 and the home request
                                // uses the device id. hasChage and isDevDel are set before finish
                                // so that its broadcast reports the deletion.
                                GlobalVars.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mMd5.toUpperCase());
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                                finish();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        // The input dialog opens with the current name and is given the 24 limit that the listener
        // also enforces.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = customBuilder.getEditString();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (newName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    hasChage = true;
                    GlobalVars.editHost.mName = newName;
                    hostName.setText(GlobalVars.editHost.mName);
                    GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE,
                            GlobalVars.editHost);
                    // The base click handling runs only for an accepted name, after the update
                    // request has been sent.
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        super.onMyReceive(mIntent);
        switch (mIntent.getAction()) {
            case "thinkerSubStateOk":
                setDeviceStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The broadcast is sent before super.finish, so listeners hear about the change even when
        // the screen closes straight after a delete.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
