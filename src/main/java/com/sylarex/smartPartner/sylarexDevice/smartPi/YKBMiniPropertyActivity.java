/*
 * Shows the properties of the device held in GlobalVars.editHost (name, room, online state,
 * firmware version, MAC, IP and device time) and lets the home admin rename it, move it to another
 * room, open the timezone screen or delete it. All data comes from shared GlobalVars state: the
 * soLib handles, currentHome and editHost. The device time arrives asynchronously: loadData sends
 * a timezone request, the answer comes back as an "onDevTimezoneAction" broadcast carrying
 * GlobalVars.actInfo, and calculateRunnable then keeps the time view updated. Any edit sets
 * hasChage, and finish() then broadcasts "deviceInfoChange" with isDevDel so other screens can
 * refresh.
 */
package com.sylarex.smartPartner.sylarexDevice.smartPi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.devInfo.TimezoneAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DevTimeZoneCalculateRunnable;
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
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class YKBMiniPropertyActivity extends BaseActivity {
    private static final String TAG = "YKBMiniPropertyActivity";
    /**
     * Room shown for the device. It starts from DeviceUtils.getDevRoom and is replaced when the
     * user picks a room; the room dialog ticks the row whose id matches it.
     */
    private RoomInfo devRoom;
    /**
     * Created on the first timezone answer and reused for later answers; finish() stops it.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    /**
     * Kept in a field so the confirm listener of the rename dialog can read the typed text back.
     */
    private CustomAlertDialog.Builder customBuilder;
    private TextView ip_addr, mac_addr;
    private TextView time, version;
    private TextView roomName, hostName;

    /**
     * Snapshot taken once in loadData; it does not change while the screen is open.
     */
    private GlDevStateInfo stateInfo;
    private TextView devState;
    /**
     * Loaded on the first room click and cached, so the default room is prepended only once.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Set by a rename, a room change or a delete confirm; it decides whether finish() sends
     * "deviceInfoChange".
     */
    private boolean hasChage;
    /**
     * Only the delete confirm sets this; it travels as the "isDevDel" extra of the change
     * broadcast.
     */
    private boolean isDevDel;
    /**
     * Computed once in initView; onClick ignores every click while it is false.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ykb_mini_property);
        // Each of these actions is handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        this.setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        time = (TextView) this.findViewById(R.id.time);
        version = (TextView) this.findViewById(R.id.version);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.text_host_name);
        devState = (TextView) findViewById(R.id.text_online);

        findViewById(R.id.hostTime).setOnClickListener(this);
        findViewById(R.id.firmware_version).setOnClickListener(this);
        findViewById(R.id.text_host_name).setOnClickListener(this);
        findViewById(R.id.rl_host_name).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        // Only the admin gets the delete button; for other users it keeps its layout visibility.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            Button btnDel = (Button) findViewById(R.id.btn_del_home);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }
        loadData();
        // devRoom must be set here, before any room click, because the room dialog compares each
        // row against its id.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onDevTimezoneAction":
                // Only answers to a GET update the time; any other timezone action is ignored.
                if (GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        // Built with the activity handler and the time view.
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;
            // The answer to a rename request needs no handling; the new name is already shown.
            case "thinkerSubStateOk":
                break;
            case "deviceHomeSetOk":
                // Arrives after a delete confirm, which has set hasChage and isDevDel, so finish()
                // broadcasts isDevDel = true.
                finish();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // State for the current home and device; the fields below fill the IP, MAC and version
        // rows.
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        hostName.setText(GlobalVars.editHost.mName);
        // GET request; the two zero shorts are passed unchanged, and the reply is handled in
        // onMyReceive.
        TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVars.soLib.deviceHandle.devTimezoneAction(actInfo);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        ip_addr.setText(stateInfo.mIp);
        // LOCAL leaves every row visible. REMOTE hides only the IP row. OFFLINE and
        // NEED_BIND_AGAIN hide the time, firmware, IP and MAC rows. Any other state leaves the
        // state text unset.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Non-admins get no reaction from any row, including time, name and room, even though
        // their listeners were set in initView.
        if (!isAdmin) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The screen stays open until "deviceHomeSetOk" arrives and closes it.
                        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.hostTime:
                // Request code 84 is matched in onActivityResult to reload the device time.
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // A default room with id 0 is put first only when GatherUtil.needDefaultRoom says
                // the list needs one.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With zero or one room there is nothing to choose from, so no dialog opens.
                if (roomInfos.size() <= 1)
                    return;
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(R.id.item_name, item.mName);
                        // Ticks the row whose id equals devRoom's, so after a pick the newly
                        // chosen room is ticked the next time the dialog opens.
                        if (item.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes roomInfos directly, so the default room at index 0
                        // is selectable too.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        // editHost is updated locally before roomDeviceSet sends it, so both the
                        // UI and the shared host show the new room without waiting for a reply.
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                    }
                }).show();
                break;
        }
    }

    private void initDialog() {
        // The dialog opens prefilled with the name currently shown.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(), 24,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = customBuilder.getEditString();
                        // An empty name shows a toast and returns before super.onClick, so nothing
                        // is sent.
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        hasChage = true;
                        GlobalVars.editHost.mName = str;
                        hostName.setText(GlobalVars.editHost.mName);
                        // The request carries editHost's ids, types and md5 with the new name; the
                        // other values are fixed and an empty list is passed.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalVars.editHost.mName, new ArrayList<>(),
                                GlobalVars.editHost.mMd5, 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever resultCode TimezoneAty returns; the fresh GET answer updates the time
        // through the same broadcast path as in loadData.
        if (84 == requestCode) {
            TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalVars.soLib.deviceHandle.devTimezoneAction(actInfo);
        }

    }

    @Override
    public void finish() {
        // Clears the shared timezone answer so a later screen does not read this device's answer.
        GlobalVars.actInfo = null;
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
        // The broadcast is sent only when something was changed or deleted while the screen was
        // open.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
