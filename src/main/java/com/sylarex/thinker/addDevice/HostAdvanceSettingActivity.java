/*
 * After a device is bound, lets the user rename it, pick its room and choose whether it becomes
 * the home's control center or joins the home quick list. initView reads the MD5 and type extras
 * and shows only the options that suit the device. It then finds the bound DeviceInfo by MD5 and
 * assigns the saved room to it at once. OK validates the name: GUOGEE devices are renamed directly
 * and the screen closes. Other devices send a sub-device update and wait under a HUD and 5 s
 * timeout for "thinkerSubSetOk". That broadcast either sends a home-center update, finishing on
 * "homeSetOk", or applies the quick-list and Smart Pi steps and finishes. GlobalVars.currentHome
 * and GlobalVars.editDiscDevInfo are read throughout.
 */
package com.sylarex.thinker.addDevice;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sylarex.smartPartner.sylarexDevice.smartPi.AddYKBControlDevActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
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
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HostAdvanceSettingActivity extends BaseActivity {
    private static final String TAG = "HostBindActivity";
    private CommonToolbar toolbar;
    private EditText nameEdt;
    private RelativeLayout roomLayout;
    private TextView roomTv;
    private ImageView stepView;
    private RelativeLayout setCenterLayout, setHomeQuickLayout;
    private Button okBtn;
    private RoomInfo chooseRoom;
    /**
     * Room list of the current home; a placeholder default room is added when it is empty, so
     * indexes from the room dialog map straight into it.
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * choosedRoomId mirrors the "ROOM_ID" preference; selectIndex is the list position of
     * chooseRoom and preselects the room dialog.
     */
    private int choosedRoomId = 0, selectIndex = 0;
    private LinearLayout centerLayout;
    private LinearLayout collectionLayout;
    private ImageView setCenterImgv, setHomeQuikeImgv;
    private TimeOutRunnable runnable;
    /**
     * Taken from the "devType" and "mMainType" extras; mainType is an ordinal of DeviceMainType.
     */
    private int devType, mainType;
    private String chooseMd5, hostName = "";
    /**
     * The home's DeviceInfo whose MD5 matches the discovered device; stays null when no match is
     * found, and room or name changes are then not sent.
     */
    private DeviceInfo setDev;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_host_bind_activity);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColor(R.color.white)
                .init();
        // Created after initView, so nothing in initView can post the timeout.
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeSetFail");
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFail");
        // The four actions answer the requests sent from changeName and setHomeCenter.
        setBroadcastRegister(intentFilter);

        toolbar = findViewById(R.id.title);
        nameEdt = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        roomTv = findViewById(R.id.roomTv);
        stepView = findViewById(R.id.stepView);
        setCenterImgv = findViewById(R.id.isSetCenterImgv);
        setHomeQuickLayout = findViewById(R.id.setHomeQuickLayout);
        setHomeQuikeImgv = findViewById(R.id.isHomeQuickImgv);
        setCenterLayout = findViewById(R.id.setCtrlCenterLayout);
        okBtn = findViewById(R.id.okBtn);
        centerLayout = findViewById(R.id.centerLayout);
        collectionLayout = findViewById(R.id.collectionLayout);

        roomLayout.setOnClickListener(this);
        setCenterLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));

        Intent intent = getIntent();
        chooseMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        devType = intent.getIntExtra("devType", 0);
        mainType = intent.getIntExtra("mMainType", 0);
        // A missing extra defaults to 0, which selects the first DeviceMainType constant.
        DeviceMainType deviceMainType = DeviceMainType.values()[mainType];
        if (deviceMainType == DeviceMainType.GUOGEE) {
            centerLayout.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.GONE);
            setHomeQuikeImgv.setSelected(true);
        } else {
            if (devType >= GlDevType.values().length) {
                // An out-of-range type skips the rest of setup: name field, device lookup and room
                // assignment.
                return;
            }
            GlDevType glDevType = DeviceUtils.glDevType(devType);
            if (glDevType == GlDevType.THINKER
                    || glDevType == GlDevType.THINKER_MINI
                    || glDevType == GlDevType.THINKER_PRO) {
                centerLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.GONE);
                // Thinker hosts start with "set as control center" ticked, and only that option is
                // shown; GUOGEE and ordinary devices instead start with "add to home quick"
                // ticked.
                setCenterImgv.setSelected(true);
            } else if (glDevType == GlDevType.SMART_PI) {
                centerLayout.setVisibility(View.GONE);
                // Smart Pi shows neither option, so both stay unticked and the OK flow takes the
                // non-center branch.
                collectionLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.GONE);
                collectionLayout.setVisibility(View.VISIBLE);
                setHomeQuikeImgv.setSelected(true);
            }
        }

        nameEdt.setText(GlobalVars.editDiscDevInfo.mName);
        // Places the cursor after the prefilled discovered name.
        nameEdt.setSelection(GlobalVars.editDiscDevInfo.mName.length());
        setDevDrawable(mainType, devType);
        // getSetDevice must run before setRoom, which writes the room into setDev when one was
        // found.
        getSetDevice();
        setRoom();
    }

    private void getSetDevice() {
        // Finds the just-bound device in the home's list by its MD5.
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // The first entry whose MD5 matches, ignoring case, is kept.
        for (DeviceInfo info : deviceInfoList) {
            if (info.mMd5.equalsIgnoreCase(GlobalVars.editDiscDevInfo.mMD5)) {
                setDev = info;
                break;
            }
        }
    }

    private void setDevDrawable(int eMainType, int devType) {
        String name;
        // Every main type except GUOGEE goes through the device-type switch; only THINKER,
        // THINKER_PRO and GUOGEE change the step indicator image.
        switch (DeviceMainType.values()[eMainType]) {
            default:
                switch (DeviceUtils.glDevType(devType)) {
                    case AC_MANAGE: {
                        name = context.getResources().getString(R.string.text_cen_air_control);
                        break;
                    }
                    case GAS_GUARD: {
                        name = context.getResources().getString(R.string.text_gas_sensor);
                        break;
                    }
                    case THINKER: {
                        name = context.getResources().getString(R.string.thinker);
                        stepView.setImageResource(R.drawable.icon_step5_5);
                        break;
                    }
                    case THINKER_PRO: {
                        name = context.getResources().getString(R.string.thinker_pro);
                        stepView.setImageResource(R.drawable.icon_step5_5);
                        break;
                    }
                    case THINKER_MINI: {
                        name = context.getResources().getString(R.string.thinker_mini);
                        break;
                    }
                    case SMART_PI: {
                        name = context.getResources().getString(R.string.text_smart_pi);
                        break;
                    }
                    case LOCATION_HOST: {
                        name = context.getResources().getString(R.string.text_base_host);
                        break;
                    }
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR: {
                        name = context.getResources().getString(R.string.text_wifi_socket);
                        break;
                    }
                    case RGBW_BULB: {
                        name = context.getResources().getString(R.string.text_color_bulb);
                        break;
                    }
                    case RGBW_LIGHT_STRIP: {
                        name = context.getResources().getString(R.string.text_light_strip);
                        break;
                    }
                    case WIFI_CURTAIN: {
                        name = context.getResources().getString(R.string.text_wifi_curtain);
                        break;
                    }
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4: {
                        name = context.getResources().getString(R.string.text_wifi_switch);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            case GUOGEE:
                name = context.getResources().getString(R.string.text_hotel_music_panel);
                stepView.setImageResource(R.drawable.icon_step3_3);
                break;
        }
    }

    private void setRoom() {
        // Defaults to 0, the same id as the placeholder default room, so a fresh install selects
        // it.
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        if (rooms == null || rooms.size() == 0) {
            // With no rooms, a placeholder default room with id 0 is inserted so chooseRoom is
            // never null. If getRoomList returned null, an empty list is used instead.
            if (rooms == null) {
                rooms = new ArrayList<>();
            }
            RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            rooms.add(0, roomInfo);
        }
        boolean isClearId = true;
        // Selects the saved room if it still exists. Example: saved id 7 with rooms of ids 3 and 5
        // matches nothing, so the first room (id 3, index 0) is chosen and 3 is saved as the new
        // "ROOM_ID".
        for (int i = 0; i < rooms.size(); i++) {
            if (choosedRoomId == rooms.get(i).mRoomId) {
                chooseRoom = rooms.get(i);
                selectIndex = i;
                isClearId = false;
                break;
            }
        }
        if (isClearId) {
            chooseRoom = rooms.get(0);
            selectIndex = 0;
            SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
        }
        // The room is written to the device as soon as the screen opens, before OK is pressed.
        if (setDev != null) {
            setDev.mRoomId = chooseRoom.mRoomId;
            GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, setDev);
        }
        roomTv.setText(chooseRoom.mName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn: {
                changeName();
                break;
            }
            case R.id.setRoomLayout: {
                showRoomListDialog();
                break;
            }
            case R.id.setCtrlCenterLayout: {
                // Only toggles the tick; the choice is read when "thinkerSubSetOk" arrives.
                setCenterImgv.setSelected(!setCenterImgv.isSelected());
                break;
            }
            case R.id.setHomeQuickLayout: {
                // Same as the center toggle: acted on only after the sub-device update succeeds.
                setHomeQuikeImgv.setSelected(!setHomeQuikeImgv.isSelected());
                break;
            }
            default:
                break;
        }
    }

    private void setHomeCenter() {
        // Rebuilds the current home with its own id, name, image and admin fields, passing
        // chooseMd5 as the last argument; the reply is "homeSetOk" or "homeSetFail".
        HomeInfo homeInfo = new HomeInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.currentHome.mName,
                GlobalVars.currentHome.mImgId,
                GlobalVars.currentHome.mAdmin,
                chooseMd5);
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
    }

    private void showRoomListDialog() {
        // Names are collected in rooms order, so the index returned by the dialog picks the
        // matching RoomInfo.
        List<String> roomName = new ArrayList<>();
        for (RoomInfo house : rooms) {
            roomName.add(house.mName);
        }
        RoomListDilagUtils.createListDialog(context, roomName, new RoomListDilagUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int index) {
                selectIndex = index;
                // Each pick is applied to the device and saved as the preferred room straight
                // away, not held until OK.
                chooseRoom = rooms.get(index);
                if (setDev != null) {
                    setDev.mRoomId = chooseRoom.mRoomId;
                    GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, setDev);
                }
                SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                roomTv.setText(chooseRoom.mName);
            }
        }, selectIndex);
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Final step of the control-center path; the HUD and timeout started in changeName are
            // cleared here.
            case "homeSetOk": {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            case "homeSetFail":
            case "thinkerSubSetFail": {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            }
            case "thinkerSubSetOk": {
                // Control-center path: the screen stays open until the home update answers.
                if (setCenterImgv.isSelected()) {
                    DeviceMainType deviceMainType = DeviceMainType.values()[mainType];
                    // Only SYLAREX devices set the home center. For other main types the HUD and
                    // timeout are left running, because neither is cleared on this branch.
                    if (deviceMainType == DeviceMainType.SYLAREX) {
                        setHomeCenter();
                    }
                } else {
                    DeviceMainType deviceMainType = DeviceMainType.values()[mainType];
                    // Smart Pi devices open a follow-up screen flagged as a first add; this
                    // activity still finishes below.
                    if (deviceMainType == DeviceMainType.SYLAREX && DeviceUtils.glDevType(devType) == GlDevType.SMART_PI) {
                        Intent intent1 = new Intent(context, AddYKBControlDevActivity.class);
                        intent1.putExtra("PI_MINI_FIRST_ADD", true);
                        intent1.putExtra("PI_MINI_MD5", chooseMd5);
                        startActivity(intent1);
                    }
                    // A device shown with "add to home quick" ticked joins the end of the home's
                    // quick list.
                    if (setHomeQuikeImgv.isSelected()) {
                        List<HomeQuickInfo> quickInfos = GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(GlobalVars.currentHome.mHomeId);
                        quickInfos.add(new HomeQuickInfo(HomeQuickType.DEVICE, setDev.mDeviceId, 0));
                        // The list from getHomeQuickDeviceList is cast to ArrayList, the type
                        // homeQuickSet accepts.
                        GlobalVars.soLib.homeHandle.homeQuickSet(GlobalVars.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) quickInfos);
                    }
                    // Ends the non-center path: clears the HUD and timeout, reports success to the
                    // caller and closes.
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_operate_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void changeName() {
        Log.e(TAG, "run: changeName");
        hostName = nameEdt.getText().toString();
        // An empty name stops here with a toast and sends nothing.
        if (TextUtils.isEmpty(hostName)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // Limited by encoded byte length, not characters: in UTF-8, eight 3-byte characters are 24
        // bytes and pass, while nine are 27 bytes and are rejected.
        if (hostName.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        if (setDev != null) {
            Log.e(TAG, "run: setDev != null");
            // GUOGEE devices are renamed by a direct device update and the screen closes without
            // waiting for a broadcast.
            if (setDev.mMainType == DeviceMainType.GUOGEE) {
                setDev.mName = hostName;
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, setDev);
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // The sub-device record is built from setDev's sub id, types and MD5 with the new
                // name; the remaining arguments are fixed values.
                SubDevInfo subDevInfo = new SubDevInfo(setDev.mSubId, setDev.mMainType, setDev.mSubType,
                        0, 0, CarrierType.CARRIER_20, hostName,
                        new ArrayList<>(), setDev.mMd5, 0);
                GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, setDev.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), false);
                // Cleared by "thinkerSubSetFail", by the non-center branch of "thinkerSubSetOk",
                // or by the home update replies on the center path.
                handler.postDelayed(runnable, 5000);
            }
        } else {
            Log.e(TAG, "run: setDev == null");
        }
    }
}
