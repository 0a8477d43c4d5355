/*
 * Collects a name and room for a sub-device being added under the host held in
 * GlobalVars.addDevThinker and GlobalVars.addSlaveHost, with its type, sub-type, file id, carrier
 * and default name taken from intent extras. Pressing OK checks the name, sends one insert request
 * that includes the quick-entry flag, shows a loading HUD and posts a 3.5 s TimeOutRunnable. A
 * "thinkerSubSetOk" broadcast finishes the screen, while "thinkerSubSetFail" clears the HUD and
 * timeout and shows a toast. The chosen room is remembered under "ROOM_ID" in shared preferences.
 */
package com.sylarex.thinker.addDevice.remoteControl;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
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
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlBindActivity extends BaseActivity {

    private static final String TAG = "RemoteControlBindAct";
    /**
     * UTF-8 byte limit, checked while typing and again in bindDevice.
     */
    private static final int MAX_NAME_BYTES = 24;

    private CommonToolbar toolbar;
    private EditText nameEdt;
    private RelativeLayout roomLayout;
    private TextView roomTv;
    private RelativeLayout setHomeQuickLayout;
    private ImageView setHomeQuikeImgv;
    private Button okBtn;

    private TimeOutRunnable runnable;

    /**
     * Fields set from intent extras in initView and copied into the SubDevInfo built by
     * bindDevice.
     */
    private int fileId;
    private DeviceMainType deviceMainType;
    private CarrierType carrierType;
    private String name;
    private int subType;

    private RoomInfo chooseRoom;
    private List<RoomInfo> rooms = new ArrayList<>();
    private int choosedRoomId = 0;
    private int selectIndex = 0;

    private boolean isToBind = false;

    private DeviceInfo setDev;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_bind);


        initImmersionBar();
        initView();
        // initTitleBar needs toolbar, which is only assigned inside initView.
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();

        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        // Broadcast registration happens in initView, before any request can be sent.
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("thinkerSubSetFail");
        intent.addAction("thinkerSubSetFull");
        intent.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(intent);

        toolbar = findViewById(R.id.title);
        nameEdt = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        roomTv = findViewById(R.id.roomTv);
        setHomeQuickLayout = findViewById(R.id.setHomeQuickLayout);
        setHomeQuikeImgv = findViewById(R.id.isHomeQuickImgv);
        okBtn = findViewById(R.id.okBtn);


        roomLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));


        Intent it = getIntent();
        // Enum values are looked up by ordinal; a missing extra gives the first constant, and an
        // ordinal past the end throws ArrayIndexOutOfBoundsException.
        deviceMainType = DeviceMainType.values()[it.getIntExtra("DEV_MAIN_TYPE", 0)];
        subType = it.getIntExtra("SUB_TYPE", 0);
        fileId = it.getIntExtra("FILE_ID", 0);
        carrierType = CarrierType.values()[it.getIntExtra("CARRIER_TYPE", 0)];
        name = it.getStringExtra("DEV_NAME");

        // 默认当即添加到首页快捷
        setHomeQuikeImgv.setSelected(true);

        nameEdt.setText(name);
        // Requires the DEV_NAME extra, since its length is read here.
        nameEdt.setSelection(name.length());

        // The watcher is attached after the default name is set, so that initial setText is not
        // trimmed or toasted.
        setEditTextFilter();
        setRoom();
    }

    private void setEditTextFilter() {
        nameEdt.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable editable) {
                int number = 0;
                try {
                    number = MAX_NAME_BYTES - editable.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                editStart = nameEdt.getSelectionStart();
                editEnd = nameEdt.getSelectionEnd();
                // Trims one character before the cursor while the name exceeds 24 bytes; nothing
                // is trimmed when the cursor is at position 0.
                if (number < 0 && editStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    editable.delete(editStart - 1, editEnd);
                    nameEdt.setText(editable);
                    nameEdt.setSelection(editable.length());
                }
            }
        });
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
    }

    private void setRoom() {
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        // Inserts the id-0 default room at index 0 when needed, keeping dialog rows and rooms
        // indices aligned.
        if (GatherUtil.needDefaultRoom(rooms)) {
            RoomInfo room = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            rooms.add(0, room);
        }

        boolean haveChoosedRoom = false;
        for (int i = 0; i < rooms.size(); i++) {
            if (choosedRoomId == rooms.get(i).mRoomId) {
                chooseRoom = rooms.get(i);
                selectIndex = i;
                haveChoosedRoom = true;
                break;
            }
        }
        // Falls back to the first room when the stored id is absent; this relies on rooms holding
        // at least one entry.
        if (!haveChoosedRoom) {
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
            case R.id.setHomeQuickLayout:
                setHomeQuikeImgv.setSelected(!setHomeQuikeImgv.isSelected());
                break;
            case R.id.setRoomLayout:
                showRoomListDialog();
                break;
            default:
                break;
        }
    }

    private void bindDevice() {
        try {
            // This local name shadows the field holding the extra's default name.
            String name = nameEdt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(context, R.string.text_name_no_empty);
                return;
            }
            // Catches names the watcher left over the limit, for example text pasted while the
            // cursor was at position 0.
            if (name.getBytes("UTF-8").length > MAX_NAME_BYTES) {
                ToastUtils.show(context, R.string.text_outof_limit);
                return;
            }
            Log.e(TAG, "bindDevice: SylarexGlobalData.addDevThinker = " + GlobalVars.addDevThinker.mName);
            // New sub-device with id 0, attached to the host's mSubId, with an empty list
            // argument.
            SubDevInfo subDevInfo = new SubDevInfo(0, deviceMainType, subType, GlobalVars.addSlaveHost.mSubId,
                    fileId, carrierType, name, new ArrayList<>(), "", 0);
            // One request carries the home, the host device id, the chosen room id, INSERT, the
            // sub-device and the quick-entry choice; no separate quick-list call follows.
            GlobalVars.soLib.slaveHandle.thinkerSubSetReqHost(GlobalVars.currentHome.mHomeId,
                    GlobalVars.addDevThinker.mDeviceId, chooseRoom.mRoomId, ActionFullType.INSERT, subDevInfo, setHomeQuikeImgv.isSelected());
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
            // Posts the timeout runnable after 3.5 s; only the fail branch of onMyReceive removes
            // it.
            handler.postDelayed(runnable, 3500);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showRoomListDialog() {
        List<String> showRoomList = new ArrayList<>();
        for (RoomInfo mRoomInfo : rooms) {
            showRoomList.add(mRoomInfo.mName);
        }
        RoomListDilagUtils.createListDialog(context, showRoomList,
                new RoomListDilagUtils.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        selectIndex = position;
                        chooseRoom = rooms.get(position);
                        SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                            roomTv.setText(chooseRoom.mName);
                    }
                }, selectIndex);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Success only finishes the activity; the name and room were already sent with the
            // request.
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
