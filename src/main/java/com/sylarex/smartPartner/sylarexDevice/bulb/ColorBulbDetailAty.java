/*
 * Shows the details of the device held in GlobalVars.editHost and, for a home admin, lets the user
 * rename it, move it to another room or remove it from the home. onCreate registers for two
 * broadcasts, and initView wires the views, issues a state check and fills the screen through
 * loadData. A later "thinkerSubStateOk" for the same device runs loadData again. Each edit is
 * written into GlobalVars.editHost first, then sent through the SDK handles, and sets hasChage.
 * finish reports any such change with a "deviceInfoChange" broadcast whose isDevDel extra says
 * whether the device was deleted.
 */
package com.sylarex.smartPartner.sylarexDevice.bulb;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩色灯泡详细信息界面
 */
public class ColorBulbDetailAty extends BaseActivity {
    private static final String TAG = "ColorBulbDetailAty";

    /**
     * Latest state snapshot read by loadData; it supplies the version, MAC, IP and connection
     * state shown on screen.
     */
    private GlDevStateInfo stateInfo;
    private TextView mac_addr, ip_addr, version, roomName, hostName, devState;
    /**
     * Kept in a field so the rename confirm callback can read the text typed into the dialog it
     * built.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Room the device is currently shown in; the room picker compares each row's mRoomId against
     * it to mark the selection.
     */
    private RoomInfo devRoom;
    /**
     * Filled on the first room-row tap and reused on later taps, because onClick only loads it
     * while it is null.
     */
    private List<RoomInfo> roomInfos;
    /**
     * hasChage is set by any rename, room move or confirmed delete and decides whether finish
     * sends its broadcast; isDevDel is set only on the delete path.
     */
    private boolean isAdmin = false, hasChage, isDevDel = false;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_bulb_property);
        // Both actions are handled in onMyReceive: a state update for this device redraws the
        // screen, and a home-set result closes it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(myIntentFilter);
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
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // Only the home admin gets click listeners on the name and room rows and a visible delete
        // button; for other users these are not attached here.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);

            Button btnDelete = (Button) findViewById(R.id.btn_del_home);
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(this);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh gesture reloads nothing: it only clears the spinner 2000 ms later.
                // The screen is redrawn only when a matching "thinkerSubStateOk" broadcast
                // arrives.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        refreshLayout.setRefreshing(false);
                    }

                }, 2000);
            }
        });
        // The check is issued before loadData, so the first draw uses the state the SDK already
        // holds. A later matching "thinkerSubStateOk" broadcast redraws it through onMyReceive.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        loadData();
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        // A light strip subtype uses this same screen; only its type label and icon are swapped.
        if (GlobalVars.editHost.mSubType == GlDevType.RGBW_LIGHT_STRIP.ordinal()) {
            ImageView devIamge = (ImageView) findViewById(R.id.host_logo);
            TextView textView = (TextView) findViewById(R.id.text_type);
            textView.setText(R.string.text_light_strip);
            devIamge.setBackgroundResource(R.drawable.light_trip_detial_icon);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                // The extra defaults to 0 when it is missing, so such an intent reloads the screen
                // only if the edited device's id is itself 0.
                int devId = intent.getIntExtra("deviceId", 0);
                if (devId == GlobalVars.editHost.mDeviceId) {
                    loadData();
                }
                break;
            case "deviceHomeSetOk":
                finish();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // Each call re-reads the state, so repeated broadcasts just redraw. The IP text is written
        // only in the LOCAL case and is hidden in the others.
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        hostName.setText(GlobalVars.editHost.mName);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // Row visibility follows the state. LOCAL shows IP, MAC and firmware; REMOTE hides only
        // the IP; OFFLINE and NEED_BIND_AGAIN hide all three; any other value leaves visibility as
        // it was.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ip_addr.setText(stateInfo.mIp);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Only the request is sent here. The flags make finish report the
                        // deletion, with isDevDel true, whenever the activity later closes.
                        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // Loaded once, on first use. When GatherUtil.needDefaultRoom asks for it, a
                // default room with id 0 is put at index 0, so picker positions map straight onto
                // list indexes.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With zero or one room there is nowhere to move the device, so the picker is not
                // shown.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context,
                        new CommonAdapter<RoomInfo>(context,
                                R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo t, int position) {
                                holder.setText(R.id.item_name, t.mName);
                                // Example: with devRoom id 3 and rows for rooms 0 and 3, only the
                                // second row shows the check mark.
                                if (t.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {

                            @Override
                            public void onItemClick(View view, int position) {
                                // The picked room is written into editHost before roomDeviceSet is
                                // called, because the UPDATE request passes the whole editHost
                                // object. For example, picking position 1 of [default 0, room 3]
                                // sends mRoomId 3.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                            }
                        }).show();

                break;
            default:
                break;
        }

    }

    private void initDialog() {

        // The dialog is pre-filled with the name currently on screen; 24 is passed straight
        // through to DialogUtils.
        customBuilder = DialogUtils.showInputDialog(context,
                R.string.text_change_name,
                hostName.getText().toString(),
                24,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String n = customBuilder.getEditString();
                        // An empty entry only shows a toast: no field changes and super.onClick is
                        // not reached.
                        if (TextUtils.isEmpty(n)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else {
                            hasChage = true;
                            GlobalVars.editHost.mName = n;
                            hostName.setText(GlobalVars.editHost.mName);
                            // The update record takes the sub id, types and md5 from editHost
                            // together with the new name; the other arguments are fixed zeros,
                            // CARRIER_20 and an empty list.
                            SubDevInfo actuatorinfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, actuatorinfo);
                            super.onClick(dialog, which);
                        }
                    }
                },
                null,
                true,
                R.string.text_confirm,
                R.string.text_cancel);

    }

    @Override
    public void finish() {
        // actInfo is cleared on every close that goes through finish, whether or not anything
        // changed.
        GlobalVars.actInfo = null;
        if (hasChage) {
            // Sent only when something changed, so listeners refresh once per visit rather than on
            // every close.
            Intent mIntent = new Intent("deviceInfoChange");
            mIntent.putExtra("isDevDel", isDevDel);
            sendBroadcast(mIntent);
        }
        super.finish();
    }

}
