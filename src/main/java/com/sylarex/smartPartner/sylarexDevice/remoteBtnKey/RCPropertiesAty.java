/*
 * Shows and edits the properties of the device held in GlobalVars.editHost, whose state is read
 * through the rc handle: name, room, type, carrier, control host, that host's connection state and
 * the device that sends the codes. On create it reads the cached state, finds the control host in
 * the home's device list, builds the candidate sending devices from that host and fills the
 * labels. Admins also get clickable rows and a delete button. Carrier and sending-device edits go
 * to the host through changeSubInfo behind a loading HUD and a 3000 ms timeout, and the broadcasts
 * handled in onMyReceive clear both and refresh the labels. Renames, room moves and deletion are
 * sent without waiting, and finish broadcasts deviceInfoChange when hasChage is set.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.sylarex.smartPartner.sylarexDevice.socket.TVBindSocketAty;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.custom.CustomKeyManageActivity;
import com.sylarex.thinker.custom.OtherCustomDevKeyManageActivity;
import com.gl.ActionFullType;
import com.gl.AirConSubType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-screen state. stateInfo is the last state read for editHost, ctrHost and sendCodeHost
 * are resolved from it, and hasChage and isDevDel decide what finish reports. The activity itself
 * is the click listener for every row, and initView wires those rows only for admins.
 */
public class RCPropertiesAty extends BaseActivity {

    private boolean changeCtrDev;
    private boolean changCarry;
    private boolean isFirstInit = true;
    private CommonToolbar title;
    private static final String TAG = "RCPropertiesAty";
    private TextView devNameTv, ctrHostTv, devTypeTv, devCarryTv, devRoomTv, devStateTv, sendCodeDevTv;
    private Button delBtn;
    private ImageView devImgV;
    /**
     * hasChage is set by a rename, a room move or a delete and makes finish broadcast
     * deviceInfoChange. isDevDel is set only by a confirmed delete and travels in that broadcast.
     */
    private boolean isAdmin, hasChage, isDevDel;
    /**
     * Last state read from rcHandle for editHost. Its host id, control id, file id and carrier are
     * copied into every SubDevInfo this screen builds, so those values stay as they are unless the
     * edit targets them.
     */
    private RcStateInfo stateInfo;
    /**
     * The SYLAREX device or relay slave whose device id equals stateInfo.mHostDeviceId. It stays
     * null when no such device is in the home list, which leaves the state label unset, the
     * candidate list empty and the offline check on delete skipped.
     */
    private DeviceInfo ctrHost;
    /**
     * Device that currently sends codes: the candidate whose mSubId equals stateInfo.mCtrlId, or
     * ctrHost when the control id is 0.
     */
    private DeviceInfo sendCodeHost;
    /**
     * Candidates for sending codes: ctrHost first, then relay slaves with the same mMd5. The
     * send-code dialog maps a tapped position straight into this list.
     */
    private List<DeviceInfo> sendCodeHostDevs = new ArrayList<>();
    private RoomInfo devRoom;
    /**
     * Loaded on the first room click and cached after that, possibly with a default room of id 0
     * at index 0.
     */
    private List<RoomInfo> roomInfos;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Dialog kinds passed to showItemDialog so that a picked position is read against the right
     * list.
     */
    private final static int CHANGE_DEV_ROOM = 1;
    private final static int CHANGE_DEV_CARRIER = 2;
    private final static int CHANGE_SEND_CODE_DEV = 3;
    /**
     * Labels shown in the carrier dialog, built on the first click.
     */
    private List<String> mCarrier;
    /**
     * Label of the current carrier as written by setCarry. Each carrier dialog row is compared
     * with it to decide which row is ticked.
     */
    private String carrier;
    /**
     * Indexed by the carrier dialog position, so its order must match mCarrier: position 0 is 38k,
     * 1 is 42k, 2 is 54k and 3 is 64k.
     */
    private CarrierType[] carrierTypes = {CarrierType.CARRIER_38, CarrierType.CARRIER_42, CarrierType.CARRIER_54, CarrierType.CARRIER_64};
    /**
     * Timeout posted for 3000 ms around each host request in changeSubInfo. It is created once,
     * reused, and removed from handler when any registered broadcast arrives.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_rc_property);
        // Registers the three host replies that onMyReceive handles. They report the outcome of
        // set requests and of the single-state check issued in initView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        devImgV = (ImageView) findViewById(R.id.dev_img);
        devNameTv = (TextView) findViewById(R.id.dev_name);
        devTypeTv = (TextView) findViewById(R.id.text_dev_type);
        devCarryTv = (TextView) findViewById(R.id.dev_carrier);
        devRoomTv = (TextView) findViewById(R.id.room_name);
        ctrHostTv = (TextView) findViewById(R.id.host_name);
        devStateTv = (TextView) findViewById(R.id.text_state);
        sendCodeDevTv = (TextView) findViewById(R.id.send_code_dev_name);
        title = (CommonToolbar) findViewById(R.id.title);
        delBtn = (Button) findViewById(R.id.btn_del_dev);
        // Admin rights decide whether the edit rows and the delete button become active below.
        // Non-admins get a read-only screen.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);

        devNameTv.setText(GlobalVars.editHost.mName);
        // The room label reads devRoom.mName, so getDevRoom has to return a room here.
        // devRoom.mRoomId is also passed as the room in every changeSubInfo request.
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        devRoomTv.setText(devRoom.mName);

        setDevType();

        // Asks for a fresh state, then reads the cached one straight away. The thinkerSubStateOk
        // reply reads it again and refreshes the carrier and sending device.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);

        // Only CUSTOM devices show a carrier, which matches setDevType making the carrier row
        // visible only for that type.
        if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
            setCarry(stateInfo);
        }

        // Order matters here. ctrHost comes from stateInfo, both the connection label and the
        // candidate list depend on ctrHost, and the sending device is then matched within that
        // list.
        setCtrlHost(stateInfo);
        setDevState(ctrHost);

        getSendCodeDevs(ctrHost);
        setSendCodeDev(stateInfo);

        if (isAdmin) {
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_carrier).setOnClickListener(this);
            findViewById(R.id.rl_send_code_dev).setOnClickListener(this);
            findViewById(R.id.rl_manage_key).setOnClickListener(this);
            // The key management row becomes visible only for CUSTOM devices. Its click handler
            // also checks the type again.
            if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
                findViewById(R.id.rl_manage_key).setVisibility(View.VISIBLE);
            }
            // A TV or set-top box from the code library may be bound to a power-metering socket.
            if (GlobalVars.editHost.mMainType == DeviceMainType.DATABASE
                    && (DatabaseType.values()[GlobalVars.editHost.mSubType] == DatabaseType.TV
                    || DatabaseType.values()[GlobalVars.editHost.mSubType] == DatabaseType.STB)) {
                findViewById(R.id.rl_bind_socket).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_bind_socket).setOnClickListener(this);
            }
        }
    }

    /**
     * Fills the type label and picture from the main type. For DATABASE, CUSTOM and AIR_CON the
     * sub type is used as an ordinal into that enum, so a sub type outside the enum's range
     * throws. Sub types that are not listed keep the layout defaults, and SYLAREX and AIR_CON set
     * no picture. The carrier row is shown only for CUSTOM.
     */
    private void setDevType() {
        switch (GlobalVars.editHost.mMainType) {
            case DATABASE:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                switch (DatabaseType.values()[GlobalVars.editHost.mSubType]) {
                    case AC:
                        devTypeTv.setText(R.string.text_ac);
                        devImgV.setImageResource(R.drawable.scene_air);
                        break;
                    case TV:
                        devTypeTv.setText(R.string.text_tv);
                        devImgV.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        devTypeTv.setText(R.string.text_stb);
                        devImgV.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case IPTV:
                        devTypeTv.setText(R.string.text_iptv);
                        devImgV.setImageResource(R.drawable.iptv_bg);
                        break;
                    case FAN:
                        devTypeTv.setText(R.string.text_fan);
                        devImgV.setImageResource(R.drawable.scene_fengshan);
                        break;
                    case PROJECTOR:
                        devTypeTv.setText(R.string.text_projector);
                        devImgV.setImageResource(R.drawable.scene_touying);
                        break;
                    case AIR_PURIFIER:
                        devTypeTv.setText(R.string.text_air_purifire);
                        devImgV.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                }
                break;
            case CUSTOM:
                findViewById(R.id.rl_carrier).setVisibility(View.VISIBLE);
                switch (CustomType.values()[GlobalVars.editHost.mSubType]) {
                    case AC:
                        devTypeTv.setText(R.string.text_ac);
                        devImgV.setImageResource(R.drawable.scene_air);
                        break;
                    case TV:
                        devTypeTv.setText(R.string.text_tv);
                        devImgV.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        devTypeTv.setText(R.string.text_stb);
                        devImgV.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case IPTV:
                        devTypeTv.setText(R.string.text_iptv);
                        devImgV.setImageResource(R.drawable.iptv_bg);
                        break;
                    case CURTAIN:
                        devTypeTv.setText(R.string.text_curtain);
                        devImgV.setImageResource(R.drawable.scene_windowscurtain);
                        break;
                    case FAN:
                        devTypeTv.setText(R.string.text_fan);
                        devImgV.setImageResource(R.drawable.scene_air);
                        break;
                    case SOUNDBOX:
                        devTypeTv.setText(R.string.text_sound_box);
                        devImgV.setImageResource(R.drawable.scene_yinxiang);
                        break;
                    case RC_LIGHT:
                        devTypeTv.setText(R.string.text_rc_light);
                        devImgV.setImageResource(R.drawable.scene_light);
                        break;
                    case AC_FAN:
                        devTypeTv.setText(R.string.text_ac_fan);
                        devImgV.setImageResource(R.drawable.scene_kongtiaoshan);
                        break;
                    case PROJECTOR:
                        devTypeTv.setText(R.string.text_projector);
                        devImgV.setImageResource(R.drawable.scene_touying);
                        break;
                    case AIR_PURIFIER:
                        devTypeTv.setText(R.string.text_air_purifire);
                        devImgV.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                    case ONE_KEY:
                        devTypeTv.setText(R.string.text_one_key);
                        devImgV.setImageResource(R.drawable.scene_one_key_remote);
                        break;
                    case CUSTOM:
                        devTypeTv.setText(R.string.text_custom);
                        devImgV.setImageResource(R.drawable.scene_zidingyi);
                        break;
                }
                break;
            case SYLAREX:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                devTypeTv.setText(R.string.text_cen_air_control);
                break;
            case AIR_CON:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                switch (AirConSubType.values()[GlobalVars.editHost.mSubType]) {
                    case AC:
                        devTypeTv.setText(R.string.text_center_slave_air);
                        break;
                    case FRESH_AIR:
                        devTypeTv.setText(R.string.text_center_slave_fresh);
                        break;
                    // Every air-con sub type other than AC and FRESH_AIR is labelled as heating.
                    default:
                        devTypeTv.setText(R.string.text_center_slave_heat);
                        break;
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every registered action ends the pending request: the HUD is closed and the timeout
        // removed, even for a plain state reply.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                Log.e("RCProoerties", "------------------------------thinkerSubSetOk+++++++++++++++SET++++++++++++++++++++++");
                // After a successful set, a fresh state is requested and the cached copy is read
                // at once, so the labels show what the host now stores. A later thinkerSubStateOk
                // refreshes them again.
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
                    setCarry(stateInfo);
                }
                setSendCodeDev(stateInfo);
                break;
            case "thinkerSubSetFail":
                // Only a toast is shown. A sending-device label already changed in showItemDialog
                // keeps the text it was given.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "thinkerSubStateOk":
                //单个设备状态查询
                Log.e("RCProoerties", "------------------------------thinkerSubStateOk+++++++++++++++++++++++++++++++++++++");
                // Same refresh as after a successful set, but without sending another state
                // request.
                stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                Log.e("RCProoerties", "+++++++++++++++stateInfo.mCtrlId  = " + stateInfo.mCtrlId);
                if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
                    setCarry(stateInfo);
                }
                setSendCodeDev(stateInfo);
                break;

        }
    }


    // 设置 控制主机
    private void setCtrlHost(RcStateInfo stateInfo) {
        // Scans every device in the home and stops at the first SYLAREX device, or RELAY or
        // RELAY_BETTER slave, whose mDeviceId equals stateInfo.mHostDeviceId, then sets ctrHost
        // and its label. Other slave types never match. If nothing matches, ctrHost keeps its
        // previous value (null on first load) and the label is left untouched.
        Log.e("RCProoerties", "+++++++++++++++setCtrlHost+++++++++++++++++++++++++++++++++++++");
        List<DeviceInfo> devs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo dev : devs) {
            switch (dev.mMainType) {
                case SYLAREX:
                    if (dev.mDeviceId == stateInfo.mHostDeviceId) {
                        ctrHost = dev;
                        ctrHostTv.setText(dev.mName);
                        return;
                    }
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            if (dev.mDeviceId == stateInfo.mHostDeviceId) {
                                ctrHost = dev;
                                ctrHostTv.setText(dev.mName);
                                return;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    // 获取可发码设备列表（控制主机及同主机下的继电器子设备）
    private void getSendCodeDevs(DeviceInfo ctrHost) {
        // Without a control host the list is left as it is (empty on first load). The
        // sending-device row then stays inert, because it needs at least two entries.
        if (null == ctrHost) {
            return;
        }
        // Rebuilt from scratch with ctrHost at index 0. SYLAREX devices are never added by the
        // loop.
        sendCodeHostDevs.clear();
        sendCodeHostDevs.add(ctrHost);
        List<DeviceInfo> devs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo dev : devs) {
            switch (dev.mMainType) {
                case SYLAREX:
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            // A relay belongs to the host when its mMd5 equals the host's. For
                            // example, a host with md5 A and relays with md5 A and B give a list
                            // of the host and the first relay.
                            if (dev.mMd5.equals(ctrHost.mMd5)) {
                                sendCodeHostDevs.add(dev);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    // 设置 发码设备
    private void setSendCodeDev(RcStateInfo stateInfo) {
        // A control id of 0 means the control host sends the codes itself. Otherwise the candidate
        // whose mSubId equals the control id is chosen, so mCtrlId 3 picks the candidate with
        // mSubId 3. If none matches, sendCodeHost keeps its previous value.
        if (0 != stateInfo.mCtrlId) {
            for (DeviceInfo dev : sendCodeHostDevs) {
                Log.e("RCPropertiesAty", "getSendCodeDevs: stateInfo.mCtrlId = " + stateInfo.mCtrlId
                        + " ; dev.mSubId = " + dev.mSubId + " ; dev.mDeviceId = " + dev.mDeviceId);
                if (dev.mSubId == stateInfo.mCtrlId) {
                    sendCodeHost = dev;
                    break;
                }
            }
        } else {
            sendCodeHost = ctrHost;
        }
        // The label is only set once ctrHost or a matching candidate has been found.
        if (sendCodeHost != null) {
            sendCodeDevTv.setText(sendCodeHost.mName);
        }
    }

    /**
     * Maps the carrier enum to its label and stores it in carrier for the dialog tick.
     * CARRIER_RESERVE is shown as 38k. Frequencies outside the dialog's four choices, such as 26k,
     * are displayed but leave no row ticked.
     */
    private void setCarry(RcStateInfo rcStateInfo) {
        Log.e("Carry", "setCarry: " + rcStateInfo.mCarrier);
        switch (rcStateInfo.mCarrier) {
            case CARRIER_20: //20k
                devCarryTv.setText("20k");
                carrier = "20k";
                break;
            case CARRIER_26: //26k
                devCarryTv.setText("26k");
                carrier = "26k";
                break;

            case CARRIER_28: //28k
                devCarryTv.setText("28k");
                carrier = "28k";
                break;

            case CARRIER_31: //31k
                devCarryTv.setText("31k");
                carrier = "31k";
                break;

            case CARRIER_33: //33k
                devCarryTv.setText("33k");
                carrier = "33k";
                break;

            case CARRIER_36: //36k
                devCarryTv.setText("36k");
                carrier = "36k";
                break;

            case CARRIER_38: //38k
                devCarryTv.setText("38k");
                carrier = "38k";
                break;
            case CARRIER_40: //40k
                devCarryTv.setText("40k");
                carrier = "40k";
                break;
            case CARRIER_42: //42k
                devCarryTv.setText("42k");
                carrier = "42k";
                break;
            case CARRIER_54: //54k
                devCarryTv.setText("54k");
                carrier = "54k";
                break;
            case CARRIER_56: //56k
                devCarryTv.setText("56k");
                carrier = "56k";
                break;
            case CARRIER_64: //64k
                devCarryTv.setText("64k");
                carrier = "64k";
                break;
            case CARRIER_RESERVE: //预留
                devCarryTv.setText("38k");
                carrier = "38k";
                break;
        }
    }

    /**
     * Shows the connection state of ctrHost, not of the device itself. A SYLAREX host is read
     * through deviceHandle and a slave through slaveHandle. With no ctrHost, or a state outside
     * the four listed, the label keeps its layout text.
     */
    private void setDevState(DeviceInfo ctrHost) {
        GlDevStateInfo stateInfo;
        SlaveStateInfo slaveStateInfo1;
        if (ctrHost != null) {
            switch (ctrHost.mMainType) {
                case SYLAREX:
                    stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId);
                    switch (stateInfo.mState) {
                        case OFFLINE:
                            devStateTv.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            devStateTv.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            devStateTv.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            devStateTv.setText(R.string.text_remote);
                            break;
                    }
                    break;
                case SLAVE:
                    slaveStateInfo1 = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId);
                    switch (slaveStateInfo1.mOnline) {
                        case OFFLINE:
                            devStateTv.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            devStateTv.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            devStateTv.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            devStateTv.setText(R.string.text_remote);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                // Repeats the admin gate before any request is built, on top of the button being
                // shown only to admins.
                if (!isAdmin) {
                    return;
                }
                if (GlobalVars.currentHome == null) {
                    Log.e("RCProoerties", " HOMEnULL");
                    return;
                }
                // Deletion is blocked while the control host reports OFFLINE. The state is read
                // through the slave or SYLAREX API to match ctrHost's type, when ctrHost is known.
                if (ctrHost != null) {
                    DevConnectState hostState = ctrHost.mMainType == DeviceMainType.SLAVE
                            ? GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId).mOnline
                            : GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, ctrHost.mDeviceId).mState;
                    if (hostState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_host_offline);
                        return;
                    }
                }
                // The confirm dialog opens only after these checks pass. The delete itself is sent
                // on confirm.
                deleteDialog(R.string.text_delete_this_device);
                break;
            case R.id.rl_carrier:
                // Built once. In the dialog, the row equal to carrier is ticked, and a tap leads
                // to the CHANGE_DEV_CARRIER branch of showItemDialog.
                if (mCarrier == null) {
                    mCarrier = new ArrayList<>();
                    mCarrier.add("38k");
                    mCarrier.add("42k");
                    mCarrier.add("54k");
                    mCarrier.add("64k");
                }
                showItemDialog(new CommonAdapter<String>(context, R.layout.home_edit_list_item, mCarrier) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.item_name, s);
                        if (s.equals(carrier)) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, CHANGE_DEV_CARRIER);
                break;
            case R.id.rl_dev_name:
                // Opens a name dialog prefilled with the current label. On confirm an empty name
                // is refused with a toast. Otherwise editHost and the label change locally first,
                // and an UPDATE goes straight to slaveHandle with the current control id, file id
                // and carrier, so only the name differs. This request uses no HUD and no timeout.
                customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name,
                        devNameTv.getText().toString(), 0x18, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String str = customBuilder.getEditString();
                                if (TextUtils.isEmpty(str)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                    return;
                                }
                                hasChage = true;
                                GlobalVars.editHost.mName = str;
                                devNameTv.setText(str);
                                GlobalVars.editHost.mName = str;
                                SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType,
                                        stateInfo.mCtrlId, stateInfo.mFileId, stateInfo.mCarrier, GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                                GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_bind_socket:
                startActivity(new Intent(context, TVBindSocketAty.class));
                break;
            case R.id.rl_manage_key:
                // Plain CUSTOM devices open CustomKeyManageActivity, and every other custom sub
                // type opens OtherCustomDevKeyManageActivity. Both use CHANGE_DEV_CARRIER as the
                // request code.
                if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
                    if (CustomType.values()[GlobalVars.editHost.mSubType] == CustomType.CUSTOM) {
                        startActivityForResult(new Intent(context, CustomKeyManageActivity.class), CHANGE_DEV_CARRIER);
                    } else {
                        startActivityForResult(new Intent(context, OtherCustomDevKeyManageActivity.class), CHANGE_DEV_CARRIER);
                    }
                }
                break;
            case R.id.rl_room:
                // The room list is fetched once per screen. When GatherUtil.needDefaultRoom says
                // so, a default room with id 0 is inserted at index 0, so dialog positions still
                // map one to one onto roomInfos.
                if (roomInfos == null) {
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo2 = new RoomInfo(0, getResources().getString(R.string.text_default_room),
                                1, "", 0);
                        roomInfos.add(0, roomInfo2);
                    }
                }
                // With one room or fewer there is nowhere to move, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                showItemDialog(new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo info, int position) {
                        holder.setText(R.id.item_name, info.mName);
                        // The tick follows devRoom, which changes as soon as a room is picked.
                        if (info.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, CHANGE_DEV_ROOM);
                break;
            case R.id.rl_send_code_dev:
                // A choice needs at least two candidates. With only ctrHost, or with none, the row
                // does nothing.
                if (sendCodeHostDevs.size() < 2) {
                    return;
                }
                showItemDialog(new CommonAdapter<DeviceInfo>(context, R.layout.home_edit_list_item, sendCodeHostDevs) {
                    @Override
                    public void convert(ViewHolder holder, DeviceInfo info, int position) {
                        holder.setText(R.id.item_name, info.mName);
                        if (sendCodeHost != null && info.mDeviceId == sendCodeHost.mDeviceId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, CHANGE_SEND_CODE_DEV);
                break;
        }

    }

    /**
     * Asks for confirmation, then sends DELETE for editHost with control id 0, file id 0 and
     * CARRIER_38. It marks the screen as changed and deleted and closes at once, without waiting
     * for the host's reply, so finish broadcasts the deletion.
     */
    private void deleteDialog(int resId) {
        DialogUtils.showDialog(context, resId, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType,
                                0, 0, CarrierType.CARRIER_38, GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);
                        hasChage = true;
                        isDevDel = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Shows a list dialog over adapter. Depending on type, the tapped position indexes
     * carrierTypes, roomInfos or sendCodeHostDevs, so each adapter must list its items in that
     * same order.
     */
    private void showItemDialog(CommonAdapter adapter, final int type) {
        new CustomItemDialog.Builder().create(context, adapter, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                switch (type) {
                    case CHANGE_DEV_CARRIER:
                        // A request is sent only when the choice differs from the stored carrier.
                        // For example, tapping position 1 gives CARRIER_42, which is skipped if
                        // stateInfo already holds CARRIER_42. The label is updated later by
                        // setCarry, once thinkerSubSetOk arrives.
                        if (carrierTypes[position] != stateInfo.mCarrier) {
                            Log.e("Carry", "onItemClick: carrierTypes[position] = " + carrierTypes[position]);
                            changCarry = true;
                            SubDevInfo deviceInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                    GlobalVars.editHost.mSubType, stateInfo.mCtrlId, stateInfo.mFileId,
                                    carrierTypes[position], GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                            changeSubInfo(deviceInfo);
                        }
                        break;
                    case CHANGE_DEV_ROOM:
                        // The room change is applied locally first and then sent through
                        // roomHandle.roomDeviceSet, with no HUD and no timeout.
                        devRoom = roomInfos.get(position);
                        devRoomTv.setText(devRoom.mName);
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                        break;
                    case CHANGE_SEND_CODE_DEV:
                        // Only a different device is sent, and the label changes straight away.
                        // The new candidate's mSubId becomes the control id, the same field
                        // setSendCodeDev later matches against mCtrlId.
                        if (sendCodeHost == null || sendCodeHostDevs.get(position).mDeviceId != sendCodeHost.mDeviceId) {
                            changeCtrDev = true;
                            sendCodeHost = sendCodeHostDevs.get(position);
                            sendCodeDevTv.setText(sendCodeHost.mName);
                            SubDevInfo deviceInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                    GlobalVars.editHost.mSubType, sendCodeHost.mSubId, stateInfo.mFileId,
                                    stateInfo.mCarrier, GlobalVars.editHost.mName, new ArrayList<>(), GlobalVars.editHost.mMd5, 0);
                            changeSubInfo(deviceInfo);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Shows the loading HUD, posts the timeout for 3000 ms and sends the UPDATE to the host named
     * by stateInfo.mHostDeviceId, in devRoom. onMyReceive clears the HUD and the timeout when the
     * host answers.
     */
    private void changeSubInfo(SubDevInfo deviceInfo) {
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        handler.postDelayed(runnable, 3000);
        GlobalVars.soLib.slaveHandle.thinkerSubSetReqHost(GlobalVars.currentHome.mHomeId, stateInfo.mHostDeviceId,
                devRoom.mRoomId, ActionFullType.UPDATE, deviceInfo, false);
    }

    @Override
    public void finish() {
        // Listeners learn of edits only through deviceInfoChange, and isDevDel tells them whether
        // the device was removed. Nothing is sent when hasChage is unset, and carrier or
        // sending-device changes do not set it.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
