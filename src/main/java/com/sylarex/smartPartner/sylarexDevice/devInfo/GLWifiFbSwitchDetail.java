/*
 * Shows and edits one Wi-Fi feedback switch: the device in GlobalVars.editHost within
 * GlobalVars.currentHome. It covers link state, MAC, firmware, IP, room, name, per-road names,
 * device clock and a single on/off toggle. onCreate registers for five broadcast actions and then
 * calls initView, which wires the views and calls initData. initData sends the switch-state and
 * timezone queries and fills the screen from the device state info. Replies come back through
 * onMyReceive, which refreshes the screen, stops the loading HUD and cancels the timeout. Admin
 * edits are rename, road rename, room change and delete; each sends a request through
 * GlobalVars.soLib, and finish reports changes with a "deviceInfoChange" broadcast.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.SlaveHistoryActivity;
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
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class GLWifiFbSwitchDetail extends BaseActivity {
    private final static String TAG = "GLWifiFbSwitchDetail";
    private int panelRoad = 4;

    private ImageView slaveIcon;

    private TextView devName;
    private TextView roomName;
    private TextView time;
    private TextView mac_addr;
    private TextView version;
    private TextView ip_addr;

    private TextView devState;
    private TextView tvTypeIo;

    private TextView fb1Name1;
    private TextView fb1Name2;
    private TextView fb1Name3;
    private TextView fb1Name4;

    private TextView durationA;
    private TextView durationB;
    private TextView durationC;
    private TextView durationD;

    private boolean isAdmin;
    private RoomInfo devRoom;
    private GlDevType glDevType;
    private ViewStub ioModel;
    /**
     * Set by every confirmed rename and by delete; unlike hasChange it is not read by finish.
     */
    private boolean hasChage;
    private boolean isDevDel;
    private CustomAlertDialog.Builder customBuilder;
    private List<RoomInfo> roomInfos;
    /**
     * Posted for 5000 ms after a rename is sent; it is cancelled when a "thinkerSubStateOk" for
     * this device or any "thinkerSubSetOk" arrives.
     */
    private TimeOutRunnable runnable;
    /**
     * Snapshot of the device's state, re-read on every initData call; initIoMdel reads it, so it
     * must be loaded before that call.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Created on the first timezone GET reply and reused, so that later replies restart the same
     * clock instead of stacking new ones.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;

    private ArrayList<String> mItems = new ArrayList<>();
    /**
     * Only a device rename, a room change or a delete sets this, and finish sends
     * "deviceInfoChange" only when it is true; renaming a road alone does not.
     */
    private boolean hasChange;

    private ImageView iv_switch;
    /**
     * Mirrors the last on/off value reported by the device, not the icon; a tap flips only the
     * icon and sends the opposite of this value.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_fbswitch_info);
        // The filter lists each action onMyReceive handles; it is registered before initView sends
        // its state, switch and timezone requests.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onDevTimezoneAction");
        filter.addAction("onPlugPushSwitchResponse");
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);
        initView();
    }

    @Override
    public void initView() {
        mItems.add(getResources().getString(R.string.text_rechristen));
        mItems.add(getResources().getString(R.string.text_delete));
        slaveIcon = findViewById(R.id.dev_icon);
        roomName = findViewById(R.id.room_name);
        devName = findViewById(R.id.dev_name);
        ip_addr = findViewById(R.id.ip_show);
        mac_addr = findViewById(R.id.mac_show);
        version = findViewById(R.id.version);

        iv_switch = findViewById(R.id.iv_switch);

        time = findViewById(R.id.time);
        iv_switch.setOnClickListener(this);
        // Name, state and room all come from the shared GlobalVars.editHost, which the opening
        // screen must set before starting this activity.
        devName.setText(GlobalVars.editHost.mName);
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        // Click listeners for delete, room, device name and clock are attached only for the home's
        // admin; the road-name rows get listeners in initIoMdel for everyone, so onClick re-checks
        // isAdmin for them.
        if (isAdmin) {
            Button deleteDev = findViewById(R.id.btn_del_dev);
            deleteDev.setVisibility(View.VISIBLE);
            deleteDev.setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.hostTime).setOnClickListener(this);
        }
        // initData has to run after the views above are found, and it inflates the road panel
        // before anything writes to devState.
        initData();
        devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        roomName.setText(devRoom.mName);
        // Its reply arrives as "thinkerSubStateOk" and makes initData run again with fresh state.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    private void initData() {
        // When no device is being edited, nothing is queried or drawn; otherwise a plug switch
        // query (mode 0 means read) is sent first, and its reply sets the toggle icon.
        if (null == GlobalVars.editHost) {
            return;
        }
        // 获取开关状态
        GlobalVars.soLib.plugHandle.plugPushSwitch(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, (byte) 0, (byte) 0);
        glDevType = DeviceUtils.glDevType(GlobalVars.editHost.mSubType);
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
        // Asks for the device's timezone; the reply is handled under "onDevTimezoneAction", which
        // starts the clock shown in the time view.
        TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVars.soLib.deviceHandle.devTimezoneAction(actInfo);
        slaveIcon.setBackgroundResource(R.drawable.room_fb2);
        // Inflates the road panel on the first call only and binds devState, so it must come
        // before the switch below writes to devState.
        initIoMdel();
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // initIoMdel has already written a connected or disconnected label; each of these four
        // states overwrites it and shows or hides rows. OFFLINE and NEED_BIND_AGAIN hide MAC,
        // firmware and IP, REMOTE hides only IP, and LOCAL shows all three and fills in the IP.
        switch (stateInfo.mState) {
            case OFFLINE:
                devState.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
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
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            // Any other state keeps the label set by initIoMdel and leaves the row visibility as
            // it was.
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "deviceHomeSetOk":
                finish();
                break;
            case "thinkerSubStateOk":
                // Only the reply for this device refreshes the screen; a missing deviceId extra
                // reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalVars.editHost.mDeviceId) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    initData();
                }
                break;
            case "thinkerSubSetOk":
                // Not filtered by device: any set confirmation stops the HUD and timeout, asks for
                // a fresh state check and redraws at once.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                initData();
                break;
            case "onDevTimezoneAction":
                // The reply payload is read from GlobalVars.actInfo rather than the intent, and
                // only GET replies drive the clock.
                if (GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;

            case "onPlugPushSwitchResponse":
                // Any non-zero "onOff" counts as on, so a value of 2 shows the on icon and makes
                // the next tap send 0.
                int extra = intent.getExtras().getInt("onOff",0);
                isChecked = extra==0?false:true;
                iv_switch.setBackgroundResource(extra==0?R.drawable.sence_kaiguan_off:R.drawable.sence_kaiguan_on);

            default:
                break;
        }
    }

    /**
     * Sets up the four road rows once, then refreshes the type label, link label and row
     * visibility on every call.
     */
    private void initIoMdel() {
        // A ViewStub can be inflated only once, so this guard keeps the road views and their
        // listeners from being rebuilt on each initData.
        if (null == ioModel) {
            ioModel = findViewById(R.id.io_model);
            ioModel.inflate();

            fb1Name1 = findViewById(R.id.fb_a_name);
            fb1Name2 = findViewById(R.id.fb_b_name);
            fb1Name3 = findViewById(R.id.fb_c_name);
            fb1Name4 = findViewById(R.id.fb_d_name);
            durationA = findViewById(R.id.a_duration);
            durationB = findViewById(R.id.b_duration);
            durationC = findViewById(R.id.c_duration);
            durationD = findViewById(R.id.d_duration);

            devState = findViewById(R.id.item_io_online);
            tvTypeIo = findViewById(R.id.item_io_type);


            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);

            // 隐藏路线的设备时间
            findViewById(R.id.ll_a_time).setVisibility(View.GONE);
            // The per-road time rows and duration texts are hidden, so the text that
            // setFbDurations writes below is not visible.
            findViewById(R.id.ll_b_time).setVisibility(View.GONE);
            findViewById(R.id.ll_c_time).setVisibility(View.GONE);
            findViewById(R.id.ll_d_time).setVisibility(View.GONE);

            durationA.setVisibility(View.GONE);
            durationB.setVisibility(View.GONE);
            durationC.setVisibility(View.GONE);
            durationD.setVisibility(View.GONE);

            // Road names are read by index 1 to 4; an empty or null name shows the "no setting"
            // text, which a road rename then uses as the dialog's starting text.
            String switchNoteName1 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 1);
            String switchNoteName2 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 2);
            String switchNoteName3 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 3);
            String switchNoteName4 = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 4);
            if (TextUtils.isEmpty(switchNoteName1)) {
                fb1Name1.setText(R.string.text_no_setting);
            } else {
                fb1Name1.setText(switchNoteName1);
            }

            if (TextUtils.isEmpty(switchNoteName2)) {
                fb1Name2.setText(R.string.text_no_setting);
            } else {
                fb1Name2.setText(switchNoteName2);
            }


            if (TextUtils.isEmpty(switchNoteName3)) {
                fb1Name3.setText(R.string.text_no_setting);
            } else {
                fb1Name3.setText(switchNoteName3);
            }


            if (TextUtils.isEmpty(switchNoteName4)) {
                fb1Name4.setText(R.string.text_no_setting);
            } else {
                fb1Name4.setText(switchNoteName4);
            }
        }
        tvTypeIo.setText(R.string.text_wifi_fb_switch);
        // An offline device gets only the disconnected label, and the feedback state is not read.
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            // Each road's on/off is formatted with sec 0 and isRemote false, so every duration
            // text becomes the open or close label followed by "(just now)".
            FeedbackSwitchState feedState = GlobalVars.soLib.singleHandle
                    .getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            // 不显示时间
            setFbDurations(0, durationA, feedState.mSwitchA, false);
            setFbDurations(0, durationB, feedState.mSwitchB, false);
            setFbDurations(0, durationC, feedState.mSwitchC, false);
            setFbDurations(0, durationD, feedState.mSwitchD, false);
        }
        // Hides the rows for unused roads: a 1-road switch shows only A and also replaces the type
        // label, 2 hides C and D, and 3 hides D. Any other type keeps all four rows.
        switch (glDevType) {
            case FEEDBACK_SWITCH_1:
                tvTypeIo.setText(R.string.text_fb_neutral_1);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_2:
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_3:
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a status label followed by an elapsed time in brackets. isOn and isRemote pick one of
     * four labels, and sec 0 is the only value that gives "(just now)".
     */
    private void setFbDurations(int sec, TextView textView, boolean isOn, boolean isRemote) {
        Log.e(TAG, "setFbDurations: ");
        StringBuilder sb = new StringBuilder();
        if (isOn) {
            if (isRemote) {
                sb.append(getString(R.string.text_slave_status_has_person));
            } else {
                sb.append(getString(R.string.text_curtain_open));
            }
        } else {
            if (isRemote) {
                sb.append(getString(R.string.text_slave_status_no_person));
            } else {
                sb.append(getString(R.string.text_curtain_close));
            }
        }
        if (sec == 0) {
            sb.append("(");
            sb.append(getString(R.string.text_just_now));
            sb.append(")");
        } else {
            // Breaks seconds into days, hours and minutes by repeated division. For example, 90061
            // gives day 1, leaving 3661, then hour 1, leaving 61, then minute 1, leaving 1 second.
            int leaveSec = sec;
            int day = leaveSec / (60 * 60 * 24);
            leaveSec -= day * (60 * 60 * 24);
            int hour = leaveSec / (60 * 60);
            leaveSec -= hour * (60 * 60);
            int minute = leaveSec / 60;
            leaveSec -= minute * 60;
            sb.append("(");
            // Zero days, hours or minutes are left out, but seconds are appended even when zero,
            // so 3600 becomes "(1 hour 0 second)" in the string resources' wording.
            if (day != 0) {
                sb.append(day);
                sb.append(getString(R.string.text_day));
            }
            if (hour != 0) {
                sb.append(hour);
                sb.append(getString(R.string.text_hour));
            }
            if (minute != 0) {
                sb.append(minute);
                sb.append(getString(R.string.text_minute));
            }
            sb.append(leaveSec);
            sb.append(getString(R.string.text_second));
            sb.append(")");
        }
        textView.setText(sb.toString());
    }

    /**
     * Opens the name dialog for either the device (isIo false, road 0, read null) or one road
     * (isIo true, road 1 to 4, read is that road's TextView).
     */
    private void initDialog(String oldName, final boolean isIo, final byte road, final TextView read) {
        customBuilder = DialogUtils.showInputDialog(
                context, R.string.text_input_new_name, oldName, 24, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = customBuilder.getEditString();
                        // An empty name only shows a toast; super.onClick is reached on the
                        // non-empty path alone.
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else {
                            // The road-name list is fetched fresh on each confirm, so a device
                            // rename sends the current road names unchanged along with the new
                            // device name.
                            ArrayList<String> infos = GlobalVars.soLib.roomHandle
                                    .getSwitchNoteList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                            if (isIo) {
                                read.setText(str);
                                // A road maps to index road - 1, so road 3 in a four-name list
                                // replaces index 2. If the list is shorter, only the label changes
                                // and the list is sent as it was.
                                if (road > 0 && road <= infos.size()) {
                                    infos.set(road - 1, str);
                                }
                            } else {
                                // The device name is written into editHost before SubDevInfo is
                                // built, because SubDevInfo takes its name from editHost.mName.
                                hasChange = true;
                                GlobalVars.editHost.mName = str;
                                devName.setText(str);
                            }
                            hasChage = true;
                            SubDevInfo subDevInfo = new SubDevInfo(
                                    GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
                                    GlobalVars.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                    GlobalVars.editHost.mName, infos,
                                    GlobalVars.editHost.mMd5, 0);
                            GlobalVars.soLib.slaveHandle
                                    .thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
                                            GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                            // Starts the 5 s timeout and the blocking HUD; both are cleared in
                            // onMyReceive by the set or state confirmation.
                            handler.postDelayed(runnable, 5000);
                            SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating),
                                    true);
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_dev:
                // Delete is confirmed in a dialog first; the request marks isDevDel so the finish
                // broadcast reports the deletion, and the "deviceHomeSetOk" reply closes the
                // screen.
                if (!isAdmin) {
                    return;
                }
                DialogUtils.showDialog(context, R.string.text_delete_this_device,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                                hasChage = true;
                                hasChange = true;
                                isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_history:
                startActivity(new Intent(context, SlaveHistoryActivity.class));
                break;
            case R.id.rl_room: {
                if (!isAdmin) {
                    return;
                }
                // 房间列表只获取一次
                if (null == roomInfos) {
                    // The room list is loaded only once per screen. A default room with id 0 goes
                    // in front when GatherUtil.needDefaultRoom asks for it, so later taps reuse
                    // this list.
                    roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources()
                                .getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to move to, so no dialog is shown.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                OnItemClickListenerImp listener = new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the same list the adapter shows, so the chosen room
                        // updates devRoom, editHost.mRoomId and the server copy together.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalVars.editHost.mRoomId = devRoom.mRoomId;
                        hasChange = true;
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                    }
                };
                builder.create(context, new CommonAdapter<RoomInfo>(context,
                        R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.item_name, roomInfo.mName);
                        // The tick marks the row matching devRoom, which the listener above
                        // reassigns on each choice.
                        if (roomInfo.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, listener).show();
                break;
            }
            case R.id.rl_dev_name: {
                if (!isAdmin) {
                    return;
                }
                initDialog(GlobalVars.editHost.mName, false, (byte) 0, null);
                break;
            }
            case R.id.ll_a_name:
                // These rows are clickable for everyone, so the admin check here is what stops
                // non-admins from renaming roads; each row passes its road number 1 to 4 and its
                // own TextView.
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name1.getText().toString(), true, (byte) 1, fb1Name1);
                break;
            case R.id.ll_b_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name2.getText().toString(), true, (byte) 2, fb1Name2);
                break;
            case R.id.ll_c_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name3.getText().toString(), true, (byte) 3, fb1Name3);
                break;
            case R.id.ll_d_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name4.getText().toString(), true, (byte) 4, fb1Name4);
                break;
            case R.id.hostTime:
                // Request code 84 is matched in onActivityResult, which asks for the timezone
                // again after the picker closes.
                Intent intent = new Intent(context, TimezoneAty.class);
                startActivityForResult(intent, 84);
                break;

            // 开关的打开与关闭
            case R.id.iv_switch:
                // The icon flips before the device answers, while isChecked waits for the
                // "onPlugPushSwitchResponse" reply. The set request (mode 1) sends the opposite of
                // isChecked: when true the device is told 0, otherwise 1.
                if (isChecked){
                    iv_switch.setBackgroundResource(R.drawable.sence_kaiguan_off);
                }else{
                    iv_switch.setBackgroundResource(R.drawable.sence_kaiguan_on);
                }
                // 0为获取开关状态 1为设置开关状态
                GlobalVars.soLib.plugHandle.plugPushSwitch(GlobalVars.currentHome.mHomeId,GlobalVars.editHost.mDeviceId,
                        (byte) 1,(byte)(isChecked?0:1));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared timezone reply and stops the clock so it no longer writes to this
        // screen's time view.
        GlobalVars.actInfo = null;
        if (null != calculateRunnable) {
            calculateRunnable.stop();
        }
        // Listeners learn of a change, and whether it was a deletion, only when hasChange was set.
        if (hasChange) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, including a cancelled picker, so the clock is re-synced from
        // the device each time.
        if (84 == requestCode) {
            TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalVars.soLib.deviceHandle.devTimezoneAction(actInfo);
        }
    }

}
