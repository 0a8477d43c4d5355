/*
 * Lets the user rename a location host, identified by the md5 passed in the intent, and move it to
 * a room. Opening the screen already moves the device to the preselected room. Each room pick
 * moves it again through changeDevRoom, which finds the device once and caches it in setDev.
 * Pressing OK sends a sub-device update carrying the new name, shows a loading message and starts
 * a 10-second timeout. onMyReceive handles the four result broadcasts: it clears the loading
 * message and timeout, and closes the screen only on success after a bind.
 */
package com.sylarex.thinker.addDevice.location;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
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
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LocationHostBindActivity extends BaseActivity {


    private static final String TAG = "SlaveBindActivity";
    /**
     * Limit on the name's encoded size in bytes; checked while typing and again in bindDevice.
     */
    private static final int NAME_MAX_BYTES = 24;

    private CommonToolbar toolbar;
    private EditText nameEdt;
    private Button okBtn;
    private RelativeLayout roomLayout;
    private TextView roomTv;
    private List<RoomInfo> rooms = new ArrayList<>();
    private RoomInfo chooseRoom;
    private int choosedRoomId = 0;
    private int selectIndex = 0;
    /**
     * Identifies the device to edit; compared with each device's mMd5 in changeDevRoom.
     */
    private String mMd5 = "";
    private String mName = "";
    /**
     * Timeout task posted when a bind request is sent; removed by every result broadcast that
     * onMyReceive handles.
     */
    private TimeOutRunnable runnable;
    /**
     * Set when an update request is sent, so a success broadcast only closes the screen after this
     * screen has asked for one.
     */
    private boolean isToBind = false;
    /**
     * Device matched by mMd5, null until changeDevRoom finds one. Later room changes and the bind
     * reuse it.
     */
    private DeviceInfo setDev;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_host_bind_activity);
        initImmersionBar();
        // initView runs first because it assigns toolbar, which initTitleBar uses next.
        this.initView();
        this.initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        // Created after initView; it is only posted from bindDevice, which needs a button press.
        runnable = new TimeOutRunnable(context);

    }

    @Override
    public void initView() {
        IntentFilter intentFilter = new IntentFilter();
        // These four actions are the same ones onMyReceive switches on.
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFail");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(intentFilter);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        nameEdt = (EditText) findViewById(R.id.nameEdt);
        roomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        roomTv = (TextView) findViewById(R.id.roomTv);
        okBtn = (Button) findViewById(R.id.okBtn);
        roomLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));

        Intent intent = getIntent();
        mMd5 = intent.getStringExtra("mMd5");
        // A missing "mName" extra leaves the field empty; setSelection below uses the field's
        // length, not mName's.
        mName = intent.getStringExtra("mName");
        nameEdt.setText(mName);
        nameEdt.setSelection(nameEdt.getText().length());
        setEditTextFilter();
        setRoom();
        // Needs chooseRoom from setRoom, and moves the device into that preselected room as soon
        // as the screen opens.
        changeDevRoom(chooseRoom);
    }

    private void setEditTextFilter() {
        nameEdt.addTextChangedListener(new TextWatcher() {
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = 0;

                try {
                    // Remaining byte budget: 24 ASCII letters leave 0, and a 25th gives -1. A
                    // failed encoding leaves 0, so nothing is trimmed.
                    length = NAME_MAX_BYTES - editable.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                selectionStart = nameEdt.getSelectionStart();
                selectionEnd = nameEdt.getSelectionEnd();

                // Removes the character before the cursor, normally the one just typed, plus any
                // selected range. With the cursor at 0 nothing is removed.
                if (length < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    // Setting the text fires this watcher again, which rechecks the shortened
                    // text.
                    nameEdt.setText(editable);
                    nameEdt.setSelection(editable.length());
                }
            }
        });

        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
    }

    private void setRoom() {
        // Shares the "ROOM_ID" key with the room dialog, so the last room picked is preselected; 0
        // when nothing is saved.
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        if (GatherUtil.needDefaultRoom(rooms)) {
            RoomInfo allRoom = new RoomInfo(0, getResources().getString(
                    R.string.text_default_room),
                    1,
                    "", 0);
            // The default room has id 0 and sits first, so it matches a saved id of 0 and is the
            // fallback below.
            rooms.add(0, allRoom);
        }
        boolean hasGetRoomId = false;
        // The first room with the saved id wins; if none matches, index 0 is used.
        for (int i = 0; i < rooms.size(); i++) {
            if (choosedRoomId == rooms.get(i).mRoomId) {
                chooseRoom = rooms.get(i);
                hasGetRoomId = true;
                selectIndex = i;
                break;
            }
        }
        if (!hasGetRoomId) {
            chooseRoom = rooms.get(0);
            selectIndex = 0;
        }
        roomTv.setText(chooseRoom.mName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                bindDevice();
                break;
            case R.id.setRoomLayout:
                showRoomListDialog();
                break;
        }
    }

    private void changeDevRoom(RoomInfo room) {
        // The device list is searched only while setDev is null; after a match, later calls reuse
        // the cached device without rereading the list.
        if (setDev == null) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
            for (DeviceInfo deviceInfo : deviceInfos) {
                Log.e(TAG, "changeDevRoom: deviceInfo.mSubId = " + deviceInfo.mSubId + " ; deviceInfo.mDeviceId = " + deviceInfo.mDeviceId + "  ; mMd5 = " + mMd5);
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                    if (DeviceUtils.glDevType(deviceInfo.mSubType) == GlDevType.LOCATION_HOST) {
                        // A match needs all three: SYLAREX main type, LOCATION_HOST subtype and
                        // the same mMd5. If nothing matches, setDev stays null, and both the room
                        // changes and the bind do nothing.
                        if (TextUtils.equals(deviceInfo.mMd5, mMd5)) {
                            setDev = deviceInfo;
                            break;
                        }
                    }
                }
            }
        }
        if (setDev != null) {
            // The cached object is changed in place and sent as an UPDATE, so the room change
            // takes effect without pressing OK.
            setDev.mRoomId = room.mRoomId;
            GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, setDev);
        }
    }

    private void bindDevice() {
        String name = nameEdt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // getBytes() uses the platform default charset, UTF-8 on Android, so this matches the
        // watcher's limit. It also catches a preset name over the limit, because the watcher is
        // attached only after the name is filled in.
        if (name.getBytes().length > NAME_MAX_BYTES) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        if (setDev != null) {
            isToBind = true;
            // Sub-id, types and md5 come from the cached device; only the name is taken from the
            // field.
            SubDevInfo subDevInfo = new SubDevInfo(
                    setDev.mSubId,
                    setDev.mMainType,
                    setDev.mSubType,
                    0,
                    0,
                    CarrierType.CARRIER_20,
                    name,
                    new ArrayList<>(),
                    setDev.mMd5,
                    0
            );

            // Sent as an UPDATE for setDev.mDeviceId; the reply comes back as one of the
            // broadcasts handled in onMyReceive.
            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(
                    GlobalVars.currentHome.mHomeId,
                    setDev.mDeviceId,
                    ActionFullType.UPDATE,
                    subDevInfo
            );
            //显示动画
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
            //请求超时操作
            handler.postDelayed(runnable, 10000);
        }
    }

    private void showRoomListDialog() {
        List<String> loopList = new ArrayList<>();
        for (RoomInfo room : rooms) {
            loopList.add(room.mName);
        }

        RoomListDilagUtils.createListDialog(context, loopList, new RoomListDilagUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int which) {
                // Index, room and saved id change together, then the device is moved to the new
                // room at once.
                selectIndex = which;
                chooseRoom = rooms.get(which);
                SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                roomTv.setText(chooseRoom.mName);
                changeDevRoom(chooseRoom);
            }
        }, selectIndex);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Success finishes the screen only after a bind was sent; before that the
                // broadcast is ignored.
                if (isToBind) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_operate_success);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Failure, full and repeat results are handled whether or not a bind was sent. Each
            // clears the loading message and timeout and keeps the screen open so the user can try
            // again.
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
            default:
                break;
        }
    }

}
