/*
 * Shows and edits one device held in GlobalVars.editHost: its name, its room, its node address and
 * its removal. initView fills the name and room, and only for the home's admin wires the rows and
 * shows the delete button. Rename, room change and delete each send an update through
 * GlobalVars.soLib and set hasChage. finish then broadcasts "deviceInfoChange" so other screens
 * can refresh. The node address row opens NodeAddressReadySettingActivity at once if the device is
 * locally discovered, or after MtAirSwitchDiscoverActivity returns RESULT_OK.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

public class MtAirSwitchPropertyActivity extends BaseActivity {

    private TextView hostName;
    private TextView roomTv;
    private Button delBtn;
    private CustomAlertDialog.Builder customBuilder;
    private List<RoomInfo> roomInfos;

    /**
     * Room shown in roomTv; it starts from DeviceUtils.getDevRoom and is replaced when a room is
     * picked, and its mRoomId marks the checked entry in the picker.
     */
    private RoomInfo devRoom;

    /**
     * Set by a saved rename, a room pick or a confirmed delete; finish only broadcasts when it is
     * true, so cancelled dialogs send nothing.
     */
    private boolean hasChage;
    /**
     * Only the delete path sets this, so the broadcast carries false for plain edits and true when
     * the device was removed.
     */
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_property);
        initView();

    }

    @Override
    public void initView() {
        hostName = findViewById(R.id.dev_name);
        roomTv = findViewById(R.id.room_name);
        delBtn = findViewById(R.id.btn_del_dev);
        hostName.setText(GlobalVars.editHost.mName);
        // Listeners are attached only for the admin of the current home; for anyone else the rows
        // never react to taps and the delete button is hidden.
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            findViewById(R.id.dev_name).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_node_address).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_node_address).setOnClickListener(this);
            delBtn.setOnClickListener(this);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            delBtn.setVisibility(View.GONE);
        }
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomTv.setText(devRoom.mName);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_del_dev:
                // On confirm, the device is deleted on the server by its upper-cased mMd5 and
                // detached from the home by mDeviceId. Both flags are then set before finish, so
                // the broadcast reports a deletion.
                DialogUtils.showDialog(context,  context.getString(R.string.delete_confirm), DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalVars.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mMd5.toUpperCase());
                        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.dev_name:
            case R.id.rl_dev_name:
                initDialog();
                break;
            case R.id.rl_node_address:
                checkLocalDiscover();
                break;
            case R.id.rl_room:
                // Repeats the admin check at click time, so the room picker never opens for a
                // non-admin.
                if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                    return;
                }
                // The room list is fetched once and cached in roomInfos, so a default room
                // inserted at index 0 stays in place on later opens. That default room has id 0.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        // 插入一个默认房间
                        RoomInfo roomInfo = new RoomInfo(
                                0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With zero or one room there is nothing to switch to, so no dialog opens; for
                // example a home whose only entry is the inserted default room gives size 1 and
                // returns.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder mBuilder = new CustomItemDialog.Builder();
                mBuilder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo mInfo, int position) {
                        holder.setText(R.id.item_name, mInfo.mName);
                        // Rooms are matched by mRoomId, not by name, so two rooms with the same
                        // name are still marked correctly.
                        if (mInfo.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter was built from roomInfos itself, so the clicked position
                        // indexes the same list. The pick updates editHost.mRoomId before sending
                        // the whole editHost as an UPDATE.
                        devRoom = roomInfos.get(position);
                        roomTv.setText(devRoom.mName);
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                    }
                }
                ).show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks mtHandle whether the device's mCamUid is discovered on the local network. If it is not,
     * discovery runs first with the MAC and a check flag, and the result comes back through
     * onActivityResult.
     */
    private void checkLocalDiscover() {
        if (GlobalVars.soLib.mtHandle.checkIsLocalDiscover(GlobalVars.editHost.mCamUid)) {
            startActivity(new Intent(context, NodeAddressReadySettingActivity.class));
        } else {
            Intent intent = new Intent(context, MtAirSwitchDiscoverActivity.class);
            intent.putExtra("Mac", GlobalVars.editHost.mCamUid);
            intent.putExtra("isCheckLocalDiscover", true);
            // Request code 10 is the one onActivityResult checks before opening the node address
            // screen.
            startActivityForResult(intent, 10);
        }
    }

    private void initDialog() {
        // The builder is kept in customBuilder so the confirm listener can read the typed text.
        // The dialog is prefilled with the name currently shown.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                // An empty name shows a toast and returns before anything is saved or
                // super.onClick is reached.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                hasChage = true;
                GlobalVars.editHost.mName = name;
                hostName.setText(GlobalVars.editHost.mName);
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void finish() {
        // Every way out of the screen goes through here, so a change made in any dialog is
        // reported once, when the screen closes.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Discovery succeeded, so the flow continues as if the device had been locally discovered
        // from the start.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            startActivity(new Intent(context, NodeAddressReadySettingActivity.class));
        }
    }
}
