/*
 * Lets the user name a newly found slave device, pick its room and optionally add it to the home's
 * quick list, then sends the change to the gateway and waits for the result. On start, the device
 * is looked up from the current home's device list, a default name is filled in from its slave
 * type, and the remembered room is chosen and written to the device at once. Pressing OK sends a
 * sub-device update request, shows a loading message and starts a 10-second timeout. The four
 * "thinkerSubSet…" broadcasts then end the wait, and a success may also update the quick list
 * before the screen closes.
 */
package com.sylarex.thinker.addDevice.scan;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.dialog.RoomListDilagUtils;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SlaveBindActivity extends BaseActivity {

    private final static String TAG = "SlaveBindActivity";
    //常量
    private static final int MAX_NAME_BYTES = 24;

    //布局

    private CommonToolbar toolbar;
    private EditText nameEdt;

    private RelativeLayout roomLayout;
    private TextView roomTv;

    private Button okBtn;
    private RelativeLayout setHomeQuickLayout;
    private ImageView setHomeQuikeImgv;
    private LinearLayout collectionLayout;

    //变量
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Room currently shown in roomTv and applied to the device, kept in step with selectIndex as
     * an entry of rooms.
     */
    private RoomInfo chooseRoom;
    /**
     * Room id read from the "ROOM_ID" preference in setRoom; 0 when nothing was saved.
     */
    private int choosedRoomId = 0;
    /**
     * Position of chooseRoom in rooms, passed to the room dialog so it opens on the current
     * choice.
     */
    private int selectIndex = 0;
    /**
     * Device record matched by getDev; null until a slave whose mDeviceId equals subId is found,
     * and most actions quietly do nothing while it is null.
     */
    private DeviceInfo setDev;
    /**
     * Set only in bindDevice, so a "thinkerSubSetOk" broadcast received before OK is pressed does
     * not close the screen.
     */
    private boolean isToBind = false;
    /**
     * Posted for 10 s when a request is sent; every result path removes it from handler.
     */
    private TimeOutRunnable runnable;
    /**
     * Read from the intent but only written to the log in this class.
     */
    private int deviceId = 0;
    /**
     * Compared with DeviceInfo.mDeviceId, not mSubId, when getDev picks the device.
     */
    private int subId;
    /**
     * Used as an ordinal into AddDevType, but only for a log line.
     */
    private int devType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initTitleBar, because toolbar is only assigned inside initView.
        setContentView(R.layout.activity_slave_bind_activity);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);

        mImmersionBar
                .statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
        // Created after initView; it is first used when OK is pressed.
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        // Registers for the four result actions that onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(filter);
        toolbar = findViewById(R.id.title);
        nameEdt = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);

        roomTv = findViewById(R.id.roomTv);
        setHomeQuickLayout = findViewById(R.id.setHomeQuickLayout);
        setHomeQuikeImgv = findViewById(R.id.isHomeQuickImgv);
        okBtn = findViewById(R.id.okBtn);

        collectionLayout = findViewById(R.id.collectionLayout);

        roomLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        nameEdt.setFilters(EmojiUtils.getInputFilter(context));

        // Both ids default to 0 when the caller leaves them out, and then getDev can only match a
        // device whose id is 0.
        Intent intent = getIntent();
        deviceId = intent.getIntExtra("deviceId", 0);
        subId = intent.getIntExtra("subId", 0);
        devType = intent.getIntExtra("devType", 0);
        Log.e(TAG, "setDevName: " + AddDevType.values()[devType].name());
        setHomeQuikeImgv.setSelected(true);
        setEditTextFilter();
        // Order matters: setDevName and changeDevRoom need setDev, and changeDevRoom needs the
        // chooseRoom that setRoom sets. Calling changeDevRoom first would dereference a null room
        // if a device were found.
        getDev();
        setDevName();
        setRoom();
        // Moves the device to the remembered room as soon as the screen opens, before the user
        // presses OK.
        changeDevRoom(chooseRoom);
    }

    private void setEditTextFilter() {
        nameEdt.addTextChangedListener(new TextWatcher() {

            // Cursor range read after each edit and used to decide which character to remove.
            int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // If UTF-8 were unsupported, len would stay 0 and no trimming would happen.
                int len = 0;
                try {
                    // Remaining bytes. Example: eight three-byte CJK characters use all 24 bytes;
                    // a ninth makes len -3, so the character before the cursor is removed.
                    len = MAX_NAME_BYTES - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                selectionStart = nameEdt.getSelectionStart();
                selectionEnd = nameEdt.getSelectionEnd();

                // Nothing is trimmed when the cursor is at position 0, since there is no character
                // before it to delete.
                if (len < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText fires this watcher again with the shortened text, and the cursor is
                    // then moved to the end.
                    nameEdt.setText(s);
                    nameEdt.setSelection(s.length());
                }
            }
        });
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
    }

    private void setDevName() {
        // A second lookup is tried if setDev is still null. If that also finds nothing, the unknown
        // device name is shown.
        if (setDev == null) {
            getDev();
        }
        if (setDev == null) {
            nameEdt.setText(R.string.text_unknow_dev);
            nameEdt.setSelection(nameEdt.getText().length());
            return;
        }
        // Logs the type of subId, while the switch below uses setDev.mSubType.
        Log.e(TAG, "setDevName: " + GlobalVars.soLib.roomHandle.getSlaveType(subId).name());
        String str;
        // Maps the slave type to a localized default name. Paired variants such as IO_MODULA and
        // IO_MODULA_NEUTRAL share one label, and any type not listed gets the unknown-device
        // label.
        switch (GlobalVars.soLib.roomHandle.getSlaveType(setDev.mSubType)) {
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                str = context.getString(R.string.text_slave_type_fb_scene_switch_1);
                break;
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                str = context.getString(R.string.text_slave_type_fb_scene_switch_2);
                break;
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                str = context.getString(R.string.text_slave_type_fb_scene_switch_3);
                break;
            case FEEDBACK_OUTLET:
                str = context.getString(R.string.text_feedback_socket);
                break;
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
                str = context.getString(R.string.text_slave_type_io_module);
                break;
            case RELAY:
            case RELAY_BETTER:
                str = context.getString(R.string.text_slave_relay);
                break;
            case DIMMER_SWITCH:
                str = context.getString(R.string.text_light_switch);
                break;
            case MACRO_KEY_1:
                str = context.getString(R.string.text_slave_type_macro_panel_1);
                break;
            case MACRO_KEY_4:
                str = context.getString(R.string.text_slave_type_macro_panel_4);
                break;
            case CURTAIN:
                str = context.getString(R.string.text_slave_curtain);
                break;
            case SMOKE_SENSOR:
                str = context.getString(R.string.text_slave_type_smoke_sensor);
                break;
            case DOORLOCK_V2:
            case DOORLOCK:
                str = context.getString(R.string.text_door_lock);
                break;
            case SHAKE_SENSOR:
                str = context.getString(R.string.text_slave_type_shake_sensor);
                break;
            case THI_SENSOR:
                str = context.getString(R.string.text_slave_type_thi_sensor);
                break;
            case MOTION_SENSOR:
                str = context.getString(R.string.text_ir_siner);
                break;
            case WATER_LEAK_SENSOR:
                str = context.getString(R.string.text_slave_type_waterleak_sensor);
                break;
            case DOOR_SENSOR:
                str = context.getString(R.string.text_door_siner);
                break;
            case SECURITY_RC:
                str = context.getString(R.string.text_security_remote);
                break;
            case SIREN:
                str = context.getString(R.string.text_slave_siren);
                break;
            case FB1_1:
                str = context.getString(R.string.text_fb_1);
                break;
            case FB1_2:
                str = context.getString(R.string.text_fb_2);
                break;
            case FB1_3:
                str = context.getString(R.string.text_fb_3);
                break;
            case FB1_NEUTRAL_1:
                str = context.getString(R.string.text_fb_neutral_1);
                break;
            case FB1_NEUTRAL_2:
                str = context.getString(R.string.text_fb_neutral_2);
                break;
            case FB1_NEUTRAL_3:
                str = context.getString(R.string.text_fb_neutral_3);
                break;
            case MANIPULATOR:
                str = context.getString(R.string.text_manipulator);
                break;
            case CARD_MODULE:
                str = context.getString(R.string.text_slave_type_card_module);
                break;
            case CONNECT_MODULE:
                str = context.getString(R.string.text_slave_type_connect_module);
                break;
            case AIR_CON_PANEL:
                str = context.getString(R.string.text_slave_acpanel);
                break;
            default:
                str = context.getString(R.string.text_unknow_dev);
                break;
        }
        nameEdt.setText(str);
        // The cursor is placed after the text so the user can edit from the end.
        nameEdt.setSelection(str.length());
    }

    private void setRoom() {
        // The room chosen on a previous visit, saved by the room dialog under "ROOM_ID".
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        // When GatherUtil says so, a room with id 0 and the default-room label is put first. A
        // saved id of 0 then selects it.
        if (GatherUtil.needDefaultRoom(rooms)) {
            RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            rooms.add(0, roomInfo);
        }

        boolean inList = false;
        // Example: saved id 5 with rooms [0, 3, 5] gives selectIndex 2; saved id 7 finds no match
        // and falls back to index 0.
        for (int i = 0; i < rooms.size(); i++) {
            if (choosedRoomId == rooms.get(i).mRoomId) {
                inList = true;
                selectIndex = i;
                chooseRoom = rooms.get(i);
                break;
            }
        }
        //如果在列表中没找到
        if (!inList) {
            chooseRoom = rooms.get(0);
            selectIndex = 0;
        }

        roomTv.setText(chooseRoom.mName);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click work first; only the three views registered in
        // initView are handled here.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.setRoomLayout:
                showRoomListDialog();
                break;
            case R.id.setHomeQuickLayout:
                // Toggles the quick-list choice, which starts selected from initView and is read
                // when the bind succeeds.
                setHomeQuikeImgv.setSelected(!setHomeQuikeImgv.isSelected());
                break;
            case R.id.okBtn:
                bindDevice();
                break;
        }
    }

    /**
     * Called only after a successful bind while the quick-list box is selected, so the loading
     * message and timeout are still active and both branches clear them.
     */
    private void setHomeQuick() {
        List<HomeQuickInfo> homeQuickInfoList = GlobalVars.soLib.homeHandle
                .getHomeQuickDeviceList(GlobalVars.currentHome.mHomeId);
        // A list of exactly 40 entries counts as full: the device is not added and the screen
        // stays open after the dialog.
        if (homeQuickInfoList.size() == 40) {
            SimpleHUD.dismiss();
            handler.removeCallbacks(runnable);
            DialogUtils.showDialog(context, R.string.text_quicky_btn_full, DialogType.Common,
                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            // Appends this device to the existing entries and writes the whole list back for the
            // current home.
            homeQuickInfoList.add(new HomeQuickInfo(HomeQuickType.DEVICE, setDev.mDeviceId, 0));
            GlobalVars.soLib.homeHandle.homeQuickSet(GlobalVars.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) homeQuickInfoList);
            SimpleHUD.dismiss();
            handler.removeCallbacks(runnable);
            ToastUtils.show(context, R.string.text_operate_success);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Writes the new room into the cached DeviceInfo and sends a full UPDATE of that record.
     * Without a matching device nothing is sent.
     */
    private void changeDevRoom(RoomInfo roomInfo) {
        if (setDev == null) {
            getDev();
        }

        if (setDev != null) {
            setDev.mRoomId = roomInfo.mRoomId;
            GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, setDev);
        }
    }

    /**
     * Linear search of all devices in the current home; the first SLAVE whose mDeviceId equals
     * subId wins, and if none matches, setDev keeps its old value.
     */
    private void getDev() {
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            Log.e(TAG, "changeDevRoom: deviceInfo.mSubId = " + deviceInfo.mSubId
                    + " ; deviceInfo.mDeviceId = " + deviceInfo.mDeviceId + "  ; subId = " + subId + " ; deviceId = " + deviceId + " ;" + deviceInfo.mName);
            if (deviceInfo.mMainType == DeviceMainType.SLAVE && deviceInfo.mDeviceId == subId) {
                setDev = deviceInfo;
                return;
            }

        }
    }

    /**
     * Checks in order: the name is not empty, then its byte length, then that a device was found.
     * If no device is found, nothing is sent and no message is shown.
     */
    private void bindDevice() {
        String name = nameEdt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // Here getBytes() uses the platform default charset, while the text watcher counts UTF-8
        // bytes. The limit is the same MAX_NAME_BYTES.
        if (name.getBytes().length > MAX_NAME_BYTES) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        if (setDev != null) {
            isToBind = true;
            // The request reuses the found device's sub id, types and md5, with the typed name and
            // an empty list. The two 0 fields and CARRIER_20 are fixed.
            SubDevInfo slaveInfo = new SubDevInfo(setDev.mSubId, setDev.mMainType, setDev.mSubType, 0, 0, CarrierType.CARRIER_20, name, new ArrayList<>(),setDev.mMd5,0);
            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, setDev.mDeviceId, ActionFullType.UPDATE, slaveInfo);
            // The loading message is not cancelable, so the user waits for a broadcast or the
            // 10-second timeout.
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
            handler.postDelayed(runnable, 10000L);
        }
    }


    private void showRoomListDialog() {
        List<String> strings = new ArrayList<>();
        for (RoomInfo roomInfo : rooms) {
            strings.add(roomInfo.mName);
        }
        RoomListDilagUtils.createListDialog(context, strings,
                new RoomListDilagUtils.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The pick is saved under "ROOM_ID" and applied to the device right away,
                        // without waiting for OK.
                        selectIndex = position;
                        chooseRoom = rooms.get(position);
                        SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                        roomTv.setText(chooseRoom.mName);
                        changeDevRoom(chooseRoom);
                    }
                }, selectIndex);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Success acts only after OK has been pressed. Failure, full and repeat always close the
        // loading message, cancel the timeout and keep the screen open so the user can try again.
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                if (isToBind) {
                    // With the quick-list box selected, setHomeQuick finishes the flow; otherwise
                    // the screen closes here with RESULT_OK.
                    if (setHomeQuikeImgv.isSelected()) {
                        setHomeQuick();
                    } else {
                        SimpleHUD.dismiss();
                        handler.removeCallbacks(runnable);
                        ToastUtils.show(context, R.string.text_operate_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                break;
            case "thinkerSubSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                Log.e(TAG, "REPEAT");
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
        }
    }


}
