/*
 * Shows and edits one dimmer device, GlobalVars.editHost in GlobalVars.currentHome: its connection
 * state, MAC, IP, firmware, clock, room, device name, the note name of each colour-temperature
 * road and each road's temperature range. onCreate registers five broadcast actions and calls
 * initView. initView binds the views, attaches edit listeners only when the current user is the
 * home admin, and calls loadData. loadData reads state and note names from the SDK handles and
 * requests timezone and colour-range data. Replies come back through onMyReceive: timezone data
 * starts the clock runnable, sub-device acknowledgements reload the screen, range acknowledgements
 * refresh the range text, and the home-set acknowledgement closes it. finish broadcasts
 * "deviceInfoChange" when an edit was made.
 */
package com.sylarex.thinker.dimmer;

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
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.ColorTempRangeInfo;
import com.gl.ColorTempStateInfo;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DimmerSystemDeviceDetailActivity extends BaseActivity {

    /**
     * Set once in initView. Edit listeners and the delete button are attached only when it is
     * true.
     */
    private boolean isAdmin = false;
    private TextView ip_addr, mac_addr, time, version, roomName, hostName, devState;
    private TextView fb1Name1, fb1Name2;
    /**
     * Reread on every loadData call, so it reflects the latest state after each sub-device
     * acknowledgement.
     */
    private GlDevStateInfo stateInfo;
    //色温范围显示
    private TextView fb1ColorTemp, fb2ColorTemp;
    private List<RoomInfo> roomInfos;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * One note name per road, at index road - 1. loadData rebuilds it, and initRemarkDialog sends
     * the whole list when any single road is renamed.
     */
    private ArrayList<String> notes = new ArrayList<>();
    private RoomInfo devRoom;
    /**
     * Created on the first timezone GET reply and reused for later replies.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    /**
     * Posted together with the loading HUD after a rename and removed when "thinkerSubSetOk"
     * arrives.
     */
    private TimeOutRunnable runnable;
    /**
     * Set by a device rename, a room change or a delete confirmation. finish reads it to decide
     * whether to broadcast.
     */
    private boolean hasChage;
    //色温
    private ColorTempStateInfo colorTempStateInfo;

    //是否删除设备标志
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dimmer_system);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        // The five actions drive onMyReceive: timezone reply, sub-device state, sub-device set
        // acknowledgement, home removal acknowledgement and colour-range acknowledgement.
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("fromDeviceColorTemActOk");
        setBroadcastRegister(filter);

        // Created before initView so that any dialog opened afterwards can post it.
        runnable = new TimeOutRunnable(context);
        initView();
        // Requests the stored ranges with road byte 1 and 3000/6000. loadData, called from
        // initView just above, sends the same GET, so opening the screen issues it twice. The
        // reply is shown by setColorTemp.
        GlobalVars.soLib.singleHandle.toDeviceColorTemAct(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId,
                ActionFullType.GET,
                new ColorTempRangeInfo((byte) 1,3000,6000));
    }

    @Override
    public void initView() {
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        time = (TextView) findViewById(R.id.time);
        version = (TextView) findViewById(R.id.version);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.dev_name);
        devState = (TextView) findViewById(R.id.text_online);
        fb1Name1 = (TextView) findViewById(R.id.remark1_name);
        fb1Name2 = (TextView) findViewById(R.id.remark2_name);
        fb1ColorTemp = (TextView) findViewById(R.id.remark1_color_temp);
        fb2ColorTemp = (TextView) findViewById(R.id.remark2_color_temp);
        // Asked of homeHandle once per initView. Non-admins get a read-only screen.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.firmware_version).setOnClickListener(this);
            findViewById(R.id.dev_name).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_remark1).setOnClickListener(this);
            findViewById(R.id.rl_remark2).setOnClickListener(this);

            Button btn_del_home = (Button) findViewById(R.id.btn_del_home);
            btn_del_home.setVisibility(View.VISIBLE);
            btn_del_home.setOnClickListener(this);
        }
        // Must run before the room lookup below because loadData fills the state and note fields
        // that the rows depend on.
        loadData();
        // devRoom also marks the selected row in the room dialog and is replaced when the user
        // picks another room.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
    }

    /**
     * Refreshes the whole screen from the SDK. It runs from initView and again on
     * "thinkerSubStateOk" and "thinkerSubSetOk", so each step must tolerate repeated calls.
     */
    private void loadData(){
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
        GlobalVars.soLib.singleHandle.toDeviceColorTemAct(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId,
                ActionFullType.GET,
                new ColorTempRangeInfo((byte) 1,3000,6000));
        hostName.setText(GlobalVars.editHost.mName);
        // A GET with zero values asks only for the device's timezone. The reply arrives as
        // "onDevTimezoneAction".
        TimezoneActionInfo action = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVars.soLib.deviceHandle.devTimezoneAction(action);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // The IP row is shown only for a LOCAL connection. Any other state hides the whole host_ip
        // row.
        if (stateInfo.mState == DevConnectState.LOCAL) {
            ip_addr.setText(stateInfo.mIp);
        } else {
            findViewById(R.id.host_ip).setVisibility(View.GONE);
        }
        // OFFLINE and NEED_BIND_AGAIN also hide the MAC, clock and firmware rows, since those
        // values are not shown for an unreachable device.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                mac_addr.setVisibility(View.GONE);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                mac_addr.setVisibility(View.GONE);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
        }

        //设备组件命名
        colorTempStateInfo = GlobalVars.soLib.singleHandle.getColorTempState(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
        // Cleared first so repeated loadData calls rebuild the list instead of appending to it.
        notes.clear();
        // Two power entries mean two roads, named by switch notes 1 and 2. Any other count is
        // treated as a single road, and the second row is hidden.
        if(colorTempStateInfo.mPowerList.size() == 2){
            //双路色温
            String name1 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, 1);
            String name2 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, 2);
            if (TextUtils.isEmpty(name1)) {
                fb1Name1.setText(R.string.text_no_setting);
            } else {
                fb1Name1.setText(name1);
            }
            if (TextUtils.isEmpty(name2)) {
                fb1Name2.setText(R.string.text_no_setting);
            } else {
                fb1Name2.setText(name2);
            }
            // The notes take the displayed text, so an unnamed road contributes the "not set"
            // placeholder string to the list later sent by initRemarkDialog.
            notes.add(fb1Name1.getText().toString());
            notes.add(fb1Name2.getText().toString());
        } else {
            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, 1);
            if (TextUtils.isEmpty(name)) {
                fb1Name1.setText(R.string.text_no_setting);
            } else {
                fb1Name1.setText(name);
            }
            notes.add(fb1Name1.getText().toString());
            findViewById(R.id.rl_remark2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_home:
                // Confirming sends deviceHomeSetNoneReq and marks the change as a deletion. The
                // screen closes only when "deviceHomeSetOk" arrives.
                DialogUtils.showDialog(context, R.string.text_delete_this_device,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.dev_name:
            case R.id.rl_dev_name:
                initDialog();
                break;
            case R.id.hostTime:
                // Request code 0x54 makes onActivityResult query the timezone again when the
                // timezone screen returns.
                startActivityForResult(new Intent(context, TimezoneAty.class), 0x54);
                break;
            case R.id.rl_remark1:
                // Road rows open their menu only for the admin.
                if(!isAdmin) { return; }
                showItemDialog(fb1Name1, 1);
                break;
            case R.id.rl_remark2:
                if(!isAdmin) { return; }
                showItemDialog(fb1Name2, 2);
                break;
            case R.id.rl_room:
                // The room list is fetched once and cached. When GatherUtil.needDefaultRoom says
                // so, a default room with id 0 is put at position 0.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo room = new RoomInfo(0,
                                getResources().getString(R.string.text_default_room),
                                (byte) 1, "", 0);
                        roomInfos.add(0, room);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(
                        context,
                        new CommonAdapter<RoomInfo>(context,
                                R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo obj, int position) {
                                holder.setText(R.id.item_name, obj.mName);
                                // Only the row whose id matches devRoom shows the selection mark.
                                if (obj.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Picking a room updates devRoom, the label and editHost.mRoomId,
                                // then sends roomDeviceSet UPDATE. No HUD or timeout is used for
                                // this request.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalVars.soLib.roomHandle.roomDeviceSet(
                                        GlobalVars.currentHome.mHomeId,
                                        ActionFullType.UPDATE,
                                        GlobalVars.editHost);
                            }
                        }).show();
                break;

        }
    }

    /**
     * Offers two choices for a road. Position 0 renames the road's note. Any other position opens
     * ColorTemperatureSettingActivity with the road number as the "road" extra.
     */
    private void showItemDialog(final TextView textView, final int road) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.text_remark_modify));
        list.add(context.getString(R.string.text_color_temp_setting));
        DialogUtils.showItemDialog(context, list, new OnItemClickListenerImp(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position == 0) {
                    initRemarkDialog(textView.getText().toString(), (byte) road, textView);
                } else {
                    Intent intent = new Intent(context,ColorTemperatureSettingActivity.class);
                    intent.putExtra("road" ,road);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Renames the note of one road and sends the device's full note list with the change.
     */
    private void initRemarkDialog(String nameEdt, final byte road, final TextView textView) {
        OnDialogBtnClickListenerImp listener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                // An empty name shows a toast and returns before anything is sent or stored.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                textView.setText(name);
                // Only roads 1 to notes.size() are written. For example, road 2 with a one-entry
                // list leaves the list unchanged but still sends it.
                if (road > 0 && road <= notes.size()) {
                    notes.set((road - 1), name);
                }
                // The device name is sent unchanged. Only the notes list carries the new road
                // name.
                SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId,
                        GlobalVars.editHost.mMainType,
                        GlobalVars.editHost.mSubType,
                        (byte) 0x00,
                        (byte) 0x00,
                        CarrierType.CARRIER_20,
                        GlobalVars.editHost.mName,
                        notes,
                        GlobalVars.editHost.mMd5, (byte) 0);
                GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(
                        GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId,
                        ActionFullType.UPDATE, subDevInfo);
                // The HUD and timeout stay until "thinkerSubSetOk" dismisses them, and that reply
                // also reloads the names.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                super.onClick(dialog, which);
            }
        };
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name,
                nameEdt, 24, listener, null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Renames the device itself and marks the screen as changed so finish broadcasts the update.
     */
    private void initDialog() {
        OnDialogBtnClickListenerImp listener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                hasChage = true;
                GlobalVars.editHost.mName = name;
                hostName.setText(GlobalVars.editHost.mName);
                // Unlike initRemarkDialog, this request carries an empty note list rather than
                // notes.
                SubDevInfo info = new SubDevInfo(GlobalVars.editHost.mSubId,
                        GlobalVars.editHost.mMainType,
                        GlobalVars.editHost.mSubType,
                        (byte) 0x00,
                        (byte) 0x00,
                        CarrierType.CARRIER_20,
                        GlobalVars.editHost.mName,
                        new ArrayList<String>(),
                        GlobalVars.editHost.mMd5, (byte) 0);
                GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(
                        GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId,
                        ActionFullType.UPDATE, info);
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                super.onClick(dialog, which);
            }
        };
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name,
                hostName.getText().toString(), 24,
                listener, null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timezone is requested again whenever the timezone screen returns, whatever its
        // result. The 0x53 branch instead asks for a single state check, but only with result code
        // 0x52.
        if (0x54 == requestCode) {
            TimezoneActionInfo action = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET, (short) 0,(short) 0);
            GlobalVars.soLib.deviceHandle.devTimezoneAction(action);
        } else if(0x52 == resultCode && requestCode == 0x53) {
            GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onDevTimezoneAction":
                // Only GET replies start the clock. GlobalVars.actInfo is shared state that finish
                // clears.
                if (GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    // Starts the clock runnable from the reported timezone. It writes into the
                    // time view and uses this activity's handler.
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;
            case "thinkerSubStateOk":
                // A state push reloads the screen but leaves any HUD or timeout in place.
                loadData();
                break;
            case "deviceHomeSetOk":
                finish();
                break;
            case "thinkerSubSetOk":
                // The set acknowledgement ends the pending rename: it dismisses the HUD, cancels
                // the timeout, and reloads so the saved names appear.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                loadData();
                break;
            case "fromDeviceColorTemActOk":
                // Any range acknowledgement refreshes the range text from
                // GlobalVars.colorTempRangeInfoList.
                setColorTemp();
                break;
        }
    }

    private void setColorTemp(){
        // One entry fills road 1 only. Two entries fill both roads. Any other size leaves both
        // labels unchanged. Each label reads "<label>:3000K - 6000K" for a 3000 to 6000 range.
        if(GlobalVars.colorTempRangeInfoList.size() == 1){
            fb1ColorTemp.setText(context.getString(R.string.text_bulb_colortempture) + ":"
                    + GlobalVars.colorTempRangeInfoList.get(0).mTempMin
                    + "K - " + GlobalVars.colorTempRangeInfoList.get(0).mTempMax + "K");
        }else if(GlobalVars.colorTempRangeInfoList.size() == 2){
            fb1ColorTemp.setText(context.getString(R.string.text_bulb_colortempture) + ":"
                    + GlobalVars.colorTempRangeInfoList.get(0).mTempMin
                    + "K - " + GlobalVars.colorTempRangeInfoList.get(0).mTempMax + "K");
            fb2ColorTemp.setText(context.getString(R.string.text_bulb_colortempture) + ":"
                    + GlobalVars.colorTempRangeInfoList.get(1).mTempMin
                    + "K - " + GlobalVars.colorTempRangeInfoList.get(1).mTempMax + "K");
        }
    }

    @Override
    public void finish() {
        // Clears the shared timezone reply before closing.
        GlobalVars.actInfo = null;
        // The broadcast is sent only after an edit or a delete. isDevDel tells receivers whether
        // the device was removed.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
