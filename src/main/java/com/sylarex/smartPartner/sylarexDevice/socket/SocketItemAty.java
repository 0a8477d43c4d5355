/*
 * Shows and edits the properties of the plug in GlobalVars.editHost. initView wires the clicks
 * (the edit rows only for the admin), shows the room, asks the SDK for a fresh state check and a
 * time-zone GET, and fills the fields from the cached state through loadData. Replies arrive as
 * broadcasts: a state update for this device reruns loadData, a time-zone GET answer starts a
 * clock runnable, and "deviceHomeSetOk" closes the screen. Edits change editHost directly and set
 * hasChange; finish stops the clock, clears GlobalVars.actInfo and broadcasts "deviceInfoChange"
 * with isDevDel for PlugCtrlMainActivity to retitle or close.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DevTimeZoneCalculateRunnable;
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
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Property screen of the Wi-Fi plug GlobalVars.editHost: state, MAC, IP, firmware version and the
 * device clock, use history and (PLUG_POWER) power statistics; the home admin may rename it, move
 * it to another room, set its time zone and delete it. Changes are reported on finish with a
 * "deviceInfoChange" broadcast.
 */
public class SocketItemAty extends BaseActivity {

    private TextView devName, roomName, devState, macAddr, ipAddr, version, time;
    /**
     * State last read by loadData; only loadData reads it.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Room the plug is in; chooseRoom uses its id to tick the current row and replaces it on a
     * pick.
     */
    private RoomInfo devRoom;
    /**
     * Loaded on the first chooseRoom and kept for the rest of this screen's life.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Held in a field so the rename listener can read the typed text from the same dialog builder.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Created on the first time-zone answer and reused after that; finish stops it.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    /**
     * hasChange and isDevDel are read only in finish, which turns them into the "deviceInfoChange"
     * broadcast; isAdmin gates the edit rows.
     */
    private boolean isAdmin, hasChange, isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_item);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onDevTimezoneAction");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.text_dev_attribute);
        devName = findViewById(R.id.dev_name);
        roomName = findViewById(R.id.room_name);
        devState = findViewById(R.id.dev_state);
        macAddr = findViewById(R.id.mac_show);
        ipAddr = findViewById(R.id.ip_show);
        version = findViewById(R.id.version);
        time = findViewById(R.id.time);
        findViewById(R.id.rl_history).setOnClickListener(this);
        View power = findViewById(R.id.rl_power);
        // The power row shows only for PLUG_POWER, the same test the control screen uses.
        power.setVisibility(DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.PLUG_POWER ? View.VISIBLE : View.GONE);
        power.setOnClickListener(this);
        // Rename, room, time zone and delete are offered to the home admin only.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        View delete = findViewById(R.id.btn_del_dev);
        delete.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        if (isAdmin) {
            delete.setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.hostTime).setOnClickListener(this);
        }
        // Resolved once here; after that, chooseRoom keeps devRoom up to date.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        // Asks for a fresh state, whose answer comes back as "thinkerSubStateOk" and reruns
        // loadData; the loadData call below shows the cached state at once.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        loadData();
        requestTimezone();
    }

    /**
     * Sends a TIMEZONE_ACTION_GET for this plug with both short arguments zero; onMyReceive reads
     * the answer from GlobalVars.actInfo.
     */
    private void requestTimezone() {
        GlobalVars.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0));
    }

    /**
     * Re-reads the SDK's state for editHost and refreshes the fields; runs at start and on each
     * state broadcast for this device.
     */
    private void loadData() {
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        devName.setText(GlobalVars.editHost.mName);
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
        ipAddr.setText(stateInfo.mIp);
        // Any state other than LOCAL, REMOTE and NEED_BIND_AGAIN, OFFLINE included, is shown as
        // offline.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                break;
            default:
                devState.setText(R.string.text_offline);
                break;
        }
        // The IP is shown only on a local connection; MAC and version only while the plug is reached.
        boolean local = stateInfo.mState == DevConnectState.LOCAL;
        boolean reached = local || stateInfo.mState == DevConnectState.REMOTE;
        findViewById(R.id.host_ip).setVisibility(local ? View.VISIBLE : View.GONE);
        findViewById(R.id.host_mac).setVisibility(reached ? View.VISIBLE : View.GONE);
        findViewById(R.id.firmware_version).setVisibility(reached ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Broadcasts for other devices are ignored; a missing deviceId extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalVars.editHost.mDeviceId) {
                    loadData();
                }
                break;
            case "deviceHomeSetOk":
                // After this, finish sends "deviceInfoChange" with the isDevDel flag that the
                // delete confirm set.
                finish();
                break;
            case "onDevTimezoneAction":
                // Only the answer to a GET restarts the clock shown in the time row.
                if (GlobalVars.actInfo != null && GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    // start runs with the zone on every GET answer, so a later answer after a zone
                    // change restarts the same runnable instead of making a second one.
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_history:
                startActivity(new Intent(context, PlugCtrHistoryActivity.class));
                break;
            case R.id.rl_power:
                startActivity(new Intent(context, PowerStatisticsAty.class));
                break;
            case R.id.hostTime:
                // PropertySocket_TimezoneAty answers with result code 84 once the zone is set.
                startActivityForResult(new Intent(context, PropertySocket_TimezoneAty.class), 84);
                break;
            case R.id.rl_dev_name:
                renameDialog();
                break;
            case R.id.rl_room:
                chooseRoom();
                break;
            case R.id.btn_del_dev:
                // Only the confirm button has a listener, so a cancel sends nothing.
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The screen closes when "deviceHomeSetOk" arrives.
                        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        // Both flags are set as the request goes out, so the finish that follows
                        // "deviceHomeSetOk" reports a deletion.
                        hasChange = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    private void renameDialog() {
        // The input dialog opens prefilled with the name now shown.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, devName.getText().toString(), 24,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = customBuilder.getEditString();
                        // An empty name shows a toast and returns before the super.onClick call at
                        // the end, so the base handling is skipped.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        hasChange = true;
                        // editHost and the label change at once, before any SDK reply;
                        // PlugCtrlMainActivity reads the new name from editHost after the finish
                        // broadcast.
                        GlobalVars.editHost.mName = name;
                        devName.setText(name);
                        // Built from editHost with the new name; the remaining arguments are
                        // constants and an empty list.
                        SubDevInfo info = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, name, new ArrayList<>(),
                                GlobalVars.editHost.mMd5, 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, info);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private void chooseRoom() {
        if (roomInfos == null) {
            roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            if (GatherUtil.needDefaultRoom(roomInfos)) {
                // When GatherUtil.needDefaultRoom says so, a default room with id 0 is put first.
                roomInfos.add(0, new RoomInfo(0, getString(R.string.text_default_room), 1, "", 0));
            }
        }
        // With one room or none there is nowhere to move the plug, so no dialog opens.
        if (roomInfos.size() <= 1) {
            return;
        }
        new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
            @Override
            public void convert(ViewHolder holder, RoomInfo room, int position) {
                holder.setText(R.id.item_name, room.mName);
                // The tick marks the row whose room id equals devRoom's.
                holder.getView(R.id.item_slected).setVisibility(room.mRoomId == devRoom.mRoomId ? View.VISIBLE : View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                devRoom = roomInfos.get(position);
                roomName.setText(devRoom.mName);
                // editHost.mRoomId is changed first because the whole editHost is sent as the
                // UPDATE.
                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                hasChange = true;
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome of request 84, a cancel included, re-reads the zone, since resultCode is not
        // checked.
        if (requestCode == 84) {
            requestTimezone();
        }
    }

    @Override
    public void finish() {
        // Cleared on every exit, so the next reader of GlobalVars.actInfo does not see this
        // screen's answer.
        GlobalVars.actInfo = null;
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
        // Without a change nothing is sent; with one, isDevDel tells the listener whether to close
        // or retitle.
        if (hasChange) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
