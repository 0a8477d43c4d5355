/*
 * Shows one security remote controller's detail screen and lets the user switch it between remote
 * mode and a four-key macro panel, edit the key actions, rename it, move it to another room or
 * delete it. Requests go through GlobalVars.soLib with the current home id and
 * GlobalVars.editHost's device id, and the replies come back as broadcasts that onMyReceive
 * handles. A mode switch is applied to stateInfo and the view before any reply arrives; a failure
 * broadcast or the 3500 ms timeOur runnable flips it back. Check results arrive in the shared
 * GlobalVars.panelInfoList and are copied into the four-slot panelInfos. On leaving, finish
 * empties that shared list and announces any name or room edit.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.PanelInfoAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityRemoteAty extends BaseActivity {

    /**
     * Slave state cached by the SDK and replaced on each setRcStateInfo call. mSafeRCMode true
     * means remote mode, which shows the remote icon; false means macro panel mode, which shows
     * the key list.
     */
    private SlaveStateInfo stateInfo;
    private ImageView devImg;
    private TextView roomName;
    private TextView hostName;
    private TextView devName;
    private Switch panelSwicht;
    private LinearLayout remoteIcon;
    private RecyclerView panelInfoList;
    /**
     * Holds four entries, one per key, created in initView. Check replies only overwrite them slot
     * by slot, so keys without data keep their CLEAN placeholders.
     */
    private List<MacroPanelInfo> panelInfos;
    private PanelInfoAdapter adapter;
    private DeviceInfo ctrHost;
    /**
     * Whether the current user administers the current home. It gates delete, rename and room
     * change.
     */
    private boolean isAdmin;
    private RoomInfo devRoom;
    private List<RoomInfo> roomInfos;
    /**
     * Set by a rename or a room move. finish then broadcasts deviceInfoChange.
     */
    private boolean hasChage;
    /**
     * Posted by modeChange for 3500 ms. If neither thinkerSafeRcSetOk nor thinkerSafeRcSetFail
     * removes it first, it undoes the optimistic mode flip, resyncs the switch and shows a network
     * timeout error.
     */
    private Runnable timeOur = new Runnable() {
        @Override
        public void run() {
            stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
            refreshView(stateInfo.mSafeRCMode);
            panelSwicht.setChecked(stateInfo.mSafeRCMode);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
        }
    };
    /**
     * Kept as a field so the rename confirm listener can read the typed text from the dialog that
     * owns it.
     */
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_remote_detail);
        // Covers the replies to this screen's own requests. It also catches the set-success
        // broadcast caused by SetMacroKeyChooseAty, which this activity still receives while that
        // screen is on top.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSafeRcSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        devImg = findViewById(R.id.dev_img);
        roomName = findViewById(R.id.room_name);
        hostName = findViewById(R.id.host_name);
        devName = findViewById(R.id.dev_name);
        remoteIcon = findViewById(R.id.ll_remote_icon);
        panelSwicht = findViewById(R.id.pannl_swicht_btn);
        panelInfoList = findViewById(R.id.pannel_info);
        devName.setText(GlobalVars.editHost.mName);
        devImg.setImageResource(R.drawable.room_smartcontroller);
        setCtrlDevInfo();
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);

        panelSwicht.setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        // The delete button is only made visible for admins, and onClick checks isAdmin again
        // before acting.
        if (isAdmin) {
            Button btnDeleteDev = findViewById(R.id.btn_del_dev);
            btnDeleteDev.setVisibility(View.VISIBLE);
            btnDeleteDev.setOnClickListener(this);
        }
        // Four placeholder keys numbered 1 to 4 with CLEAN actions, so the list shows every key
        // before the check reply arrives.
        panelInfos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfos.add(info);
        }
        adapter = new PanelInfoAdapter(context, panelInfos, false);
        panelInfoList.setNestedScrollingEnabled(false);
        panelInfoList.setLayoutManager(new LinearLayoutManager(context));
        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(2);
        panelInfoList.addItemDecoration(itemDecoration);
        panelInfoList.setAdapter(adapter);
        // The 0-based row is passed as road and SetMacroKeyChooseAty adds 1, so row 0 edits key 1.
        panelInfoList.addOnItemTouchListener(new RecyclerItemClickListener(context, panelInfoList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                intent.putExtra("road", position);
                startActivity(intent);
            }
        }));
        // Asks the device for fresh state, then fills the view at once from the state the SDK
        // already holds. A later thinkerSubStateOk reply runs setRcStateInfo again with the new
        // values.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        setRcStateInfo();
    }

    /**
     * Reads the cached slave state and asks for the macro key settings only in panel mode, because
     * remote mode hides the key list. It then syncs the switch and the visible views to
     * mSafeRCMode.
     */
    private void setRcStateInfo() {
        stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        //查询面板设置状态
        if (!stateInfo.mSafeRCMode) {
            GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }
        panelSwicht.setChecked(stateInfo.mSafeRCMode);
        refreshView(stateInfo.mSafeRCMode);
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelCheckOk":
                // Copies the check results in order into panelInfos starting at slot 0. For
                // example, two results replace keys 1 and 2, while keys 3 and 4 keep their
                // placeholders. An empty shared list leaves the adapter untouched.
                if (GlobalVars.panelInfoList.size() > 0) {
                    int i = 0;
                    for (MacroPanelInfo img : GlobalVars.panelInfoList) {
                        panelInfos.set(i, img);
                        i++;
                        if (i >= GlobalVars.panelInfoList.size()) {
                            break;
                        }
                    }
                    adapter.refreshData(panelInfos);
                }
                // The sync toast shows unless the sender put needSync to false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(context, R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // A key setting changed, possibly from SetMacroKeyChooseAty, so the keys are
                // queried again to refresh the list.
                GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "thinkerSafeRcSetOk":
                //设定成功与失败共用后续处理
            case "thinkerSafeRcSetFail":
                // On failure the optimistic flip made by modeChange is undone first, so the shared
                // steps below work with the restored mode.
                if ("thinkerSafeRcSetFail".equals(intent.getAction())) {
                    stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
                    refreshView(stateInfo.mSafeRCMode);
                    panelSwicht.setChecked(stateInfo.mSafeRCMode);
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
                if (!stateInfo.mSafeRCMode) {
                    //如果是假按键同步状态，则同步假按键
                    GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                }
                // Both outcomes close the loading HUD and cancel timeOur, so the timer cannot flip
                // the mode a second time. Device state is then queried again.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOur);
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "thinkerSubStateOk":
                setRcStateInfo();
                break;
            default:
                break;
        }
    }

    //设置控制器属性
    private void setCtrlDevInfo() {
        // Finds the host device by matching mHostDeviceId. If none matches, ctrHost stays null and
        // the delete button treats the host as offline.
        SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        for (DeviceInfo dev : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (dev.mDeviceId == slaveState.mHostDeviceId) {
                ctrHost = dev;
                hostName.setText(dev.mName);
                break;
            }
        }
    }

    /**
     * Shared confirmation for deletion (isModeChage false) and for a mode switch (isModeChage
     * true, where mode is the switch's new checked state). A switch to macro panel mode (mode
     * false) skips the dialog; a switch to remote mode or a deletion waits for confirm.
     */
    private void deleteDialog(int text, boolean isModeChage, final boolean mode) {
        if (isModeChage && !mode) {
            modeChange(mode);
            panelSwicht.setChecked(!mode);
            return;
        }
        DialogUtils.showDialog(context, text, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (isModeChage) {
                    modeChange(mode);
                } else {
                    // The delete request carries the edited device's sub id, types, name and md5.
                    // deviceDelete is broadcast and the screen closes right after sending, without
                    // waiting for a reply.
                    SubDevInfo deviceInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_38,
                            GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                    GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(
                            GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId,
                            ActionFullType.DELETE,
                            deviceInfo);
                    sendBroadcast(new Intent("deviceDelete"));
                    finish();
                }
            }
        }, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Cancelling a mode switch puts the switch back to its state before the tap.
                if (isModeChage) {
                    panelSwicht.setChecked(!mode);
                }
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    break;
                }
                // Deletion needs a known, online host. A missing host or an OFFLINE connection
                // state shows the host-offline toast instead.
                if (ctrHost == null || GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                    break;
                }
                deleteDialog(R.string.text_delete_this_device, false, false);
                break;
            case R.id.pannl_swicht_btn:
                // The Switch has already toggled when this listener runs, so isChecked() is the
                // requested mode. Without mMacroPanelSafeMode the change goes through
                // deleteDialog; with it, the change is sent at once.
                if (!stateInfo.mMacroPanelSafeMode) {
                    deleteDialog(R.string.text_mode_change_tip, true, panelSwicht.isChecked());
                    break;
                }
                modeChange(panelSwicht.isChecked());
                break;
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    break;
                }
                initDialog(GlobalVars.editHost.mName);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    break;
                }
                // The room list is loaded on first use and cached. When GatherUtil.needDefaultRoom
                // says so, a default room with id 0 is put at the front.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultroom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultroom);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    break;
                }
                new CustomItemDialog
                        .Builder()
                        .create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                //房间名
                                holder.setText(R.id.item_name, roomInfo.mName);
                                //选中项
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Picking a row updates the label and editHost.mRoomId at once and
                                // sends an UPDATE without waiting for a reply. Picking the current
                                // room sends the update too.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId,
                                        ActionFullType.UPDATE,
                                        GlobalVars.editHost);
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the mode locally before sending the request, shows a loading HUD and arms timeOur
     * for 3500 ms. The replies in onMyReceive dismiss the HUD and cancel the timer.
     */
    private void modeChange(boolean mode) {
        stateInfo.mSafeRCMode = mode;
        refreshView(stateInfo.mSafeRCMode);
        GlobalVars.soLib.slaveHandle.thinkerSafeRcSetReq(
                GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId,
                stateInfo.mSafeRCMode
        );
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeOur, 3500);
    }

    /**
     * True shows the remote icon and hides the key list; false does the reverse. The two views are
     * never shown together.
     */
    private void refreshView(boolean needRemoteIcon) {
        if (needRemoteIcon) {
            remoteIcon.setVisibility(View.VISIBLE);
            panelInfoList.setVisibility(View.GONE);
        } else {
            remoteIcon.setVisibility(View.GONE);
            panelInfoList.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog(String name) {
        // The input field starts with the name currently shown on screen.
        customBuilder = DialogUtils.showInputDialog(context,
                R.string.text_input_new_name,
                devName.getText().toString(),
                24, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = customBuilder.getEditString();
                        // An empty name shows a toast and returns before any state changes and
                        // before the base click handling runs.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The new name is applied to editHost and the label, and hasChage is set,
                        // before the UPDATE request goes out. No reply is awaited.
                        hasChage = true;
                        GlobalVars.editHost.mName = newName;
                        devName.setText(newName);
                        SubDevInfo deviceInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(
                                GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId,
                                ActionFullType.UPDATE,
                                deviceInfo);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // Emptying the shared list means the next check reply's size test sees only results that
        // arrive after that request.
        if (GlobalVars.panelInfoList != null) {
            GlobalVars.panelInfoList.clear();
        }
        if (hasChage) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }
}
