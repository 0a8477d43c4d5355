/*
 * Collects a display name and room for a newly found MT air switch, asks the server to attach the
 * device named by the SN extra to the current home, and waits for the
 * "fromServerPhoneSetDeviceHome" broadcast. When that broadcast reports state 0, a DeviceInfo is
 * inserted locally with the chosen name and room. If the quick-entry toggle is on, the device is
 * then looked up again by its Mac and appended to the home quick list unless that list holds 40
 * entries. A TimeOutRunnable is posted when binding starts and is removed on success or when the
 * full-list dialog appears. The chosen room is remembered under "ROOM_ID" in shared preferences.
 */
package com.sylarex.thinker.addDevice.mtSwitch;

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
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MtAirSwitchBindActivity extends BaseActivity {
    private static final String TAG = "MtAirSwitchBindActivity";
    /**
     * Limit on the name's UTF-8 byte length, not its character count: a three-byte character
     * counts as 3, so eight of them fill the limit.
     */
    private static final int MAX_NAME_BYTES = 24;

    private EditText nameEdt;
    private TextView roomTv;
    private RelativeLayout setRoomLayout;
    private RelativeLayout setHomeQuickLayout;
    private Button okBtn;
    private ImageView setHomeQuikeImgv;

    private TimeOutRunnable runnable;
    private CommonToolbar toolbar;

    private RoomInfo chooseRoom;
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Room id read from "ROOM_ID"; it is 0 when nothing is stored, which is also the id of the
     * default room that setRoom may insert.
     */
    private int choosedRoomId = 0;
    /**
     * Position of chooseRoom in rooms, passed to the room dialog as its preselected row.
     */
    private int selectIndex = 0;

    /**
     * SN is the only device value sent to the server; Mac is stored in the new DeviceInfo and is
     * later the key getDev matches against mCamUid.
     */
    private String SN;
    private String Mac;
    private ArrayList<DeviceInfo> devices;
    /**
     * Filled by getDev on the first quick-list attempt and reused after that; null until a match
     * is found.
     */
    private DeviceInfo setDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mt_air_switch);

        devices = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);

        // Registers for the server reply handled in onMyReceive; without it the bind could only
        // end through the posted timeout runnable.
        IntentFilter intent = new IntentFilter();
        intent.addAction("fromServerPhoneSetDeviceHome");
        setBroadcastRegister(intent);
        SN = getIntent().getStringExtra("SN");
        Mac = getIntent().getStringExtra("Mac");

        runnable = new TimeOutRunnable(context);

        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        roomTv = findViewById(R.id.roomTv);
        nameEdt = findViewById(R.id.nameEdt);
        setRoomLayout = findViewById(R.id.setRoomLayout);
        setHomeQuickLayout = findViewById(R.id.setHomeQuickLayout);
        setHomeQuikeImgv = findViewById(R.id.isHomeQuickImgv);
        okBtn = findViewById(R.id.okBtn);

        nameEdt.setText(R.string.text_mt_air_switch);
        nameEdt.setSelection(nameEdt.getText().length());
        // The quick-entry toggle starts selected, so by default the bound device is also put on
        // the home quick list.
        setHomeQuikeImgv.setSelected(true);

        setRoomLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        setEditTextFilter();
        // setRoom writes into roomTv, so it has to run after the findViewById calls above.
        setRoom();
    }

    private void setEditTextFilter() {
        nameEdt.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int number = 0;
                try {
                    // Remaining byte budget; for example a 25-byte name gives -1, which triggers
                    // trimming below.
                    number = MAX_NAME_BYTES - editable.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                editStart = nameEdt.getSelectionStart();
                editEnd = nameEdt.getSelectionEnd();
                // When over the limit and the cursor is not at position 0, deletes the character
                // before the cursor (or that character plus any selected range). Example: typing a
                // three-byte character at the end of a 23-byte name makes 26 bytes, and the new
                // character is removed.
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
        // Puts a default room with id 0 at index 0 when GatherUtil.needDefaultRoom asks for one,
        // so indices in rooms match the dialog rows built from it.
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
        // Falls back to the first room when the stored id is not in the list; this relies on rooms
        // holding at least one entry.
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
            case R.id.okBtn: {
                // Only emptiness is checked here; the byte limit is enforced by the text watcher
                // while typing.
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    ToastUtils.show(context, R.string.text_input_nick_name);
                } else {
                    bindDevice();
                }
                break;
            }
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
        Log.e("fromServerPhone", "bindDevice: " + "homeId = " + GlobalVars.currentHome.mHomeId);
        // The server request carries only the home id and SN; name and room are applied locally in
        // onMyReceive after the reply.
        GlobalVars.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalVars.currentHome.mHomeId, SN);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // Posts the timeout runnable after 8 s; addDeviceSuccess and the full-list branch of
        // setHomeQuick remove it.
        handler.postDelayed(runnable, 8000L);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromServerPhoneSetDeviceHome":
                // A reply without a "state" extra reads as 0 and is handled as success.
                if (intent.getIntExtra("state", 0) == 0) {
                    // The device is inserted with id 0; setHomeQuick does not use this object but
                    // fetches the stored device by Mac to get its id.
                    DeviceInfo device = new DeviceInfo(0, nameEdt.getText().toString(),
                            DeviceMainType.MT, SN, 1,
                            0, Mac, "", "",
                            chooseRoom.mRoomId, chooseRoom.mOrder, false);
                    GlobalVars.soLib.roomHandle.roomDeviceSet(
                            GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, device);

                    if (setHomeQuikeImgv.isSelected()) {
                        // setHomeQuick runs 3 s later and reads the home's device list at that
                        // moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setHomeQuick();
                            }
                        },3000);
                    } else {
                        addDeviceSuccess();
                    }

                } else {
                    ToastUtils.show(context, R.string.text_add_fail);
                }
                break;
            default:
                break;
        }
    }

    private void addDeviceSuccess() {
        // Removing the timeout first keeps it from firing after the activity has finished.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        ToastUtils.show(context, R.string.text_adding_extension_ok);

        Intent updataIntent = new Intent();
        // Broadcasts "CameraAddOk" and returns RESULT_OK so the calling screen can react to the
        // new device.
        updataIntent.setAction("CameraAddOk");
        sendBroadcast(updataIntent);
        setResult(RESULT_OK);
        MtAirSwitchBindActivity.this.finish();
    }

    private void showRoomListDialog() {
        List<String> showMemberList = new ArrayList<>();
        for (RoomInfo mRoomInfo : rooms) {
            showMemberList.add(mRoomInfo.mName);
        }

        RoomListDilagUtils.createListDialog(context, showMemberList,
                new RoomListDilagUtils.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        selectIndex = position;
                        chooseRoom = rooms.get(position);
                        // Saving the id makes the next bind screen start on this room through
                        // setRoom.
                        SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);

                            roomTv.setText(chooseRoom.mName);
                    }
                }, selectIndex);
    }


    private void setHomeQuick() {
        // If getDev finds no MT device whose mCamUid matches Mac, setDev stays null and the
        // device is reported as added without a quick-list entry.
        if (setDev == null) {
            getDev();
        }
        if (setDev == null) {
            addDeviceSuccess();
            return;
        }
        List<HomeQuickInfo> currList =
                GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(GlobalVars.currentHome.mHomeId);
        // Exactly 40 existing entries counts as full: the HUD and timeout are cleared and a dialog
        // is shown, the activity stays open, and the device remains added without a quick entry.
        if (currList.size() == 40) {
            SimpleHUD.dismiss();
            handler.removeCallbacks(runnable);
            DialogUtils.showDialog(context,
                    R.string.text_quicky_btn_full, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            // Appends a DEVICE entry with the stored device id and writes the whole list back in
            // one homeQuickSet call.
            HomeQuickInfo info = new HomeQuickInfo(HomeQuickType.DEVICE, setDev.mDeviceId, 0);
            currList.add(info);
            GlobalVars.soLib.homeHandle.homeQuickSet(GlobalVars.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) currList);
            addDeviceSuccess();
        }
    }

    private void getDev() {
        List<DeviceInfo> list = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : list) {
            Log.e(TAG, "getDev: " + deviceInfo.mName + " ; deviceInfo.mCamUid = " + deviceInfo.mCamUid + " ; Mac = " + Mac);
            // Takes the first MT device whose mCamUid equals Mac; TextUtils.equals also treats two
            // null values as equal.
            if (deviceInfo.mMainType == DeviceMainType.MT && TextUtils.equals(deviceInfo.mCamUid, Mac)) {
                setDev = deviceInfo;
                break;
            }
        }
    }
}
