/*
 * Lets the user name a device passed in by intent, choose its room, and add it to the current home
 * as a BGM device. initView fills the name field from the extras and attaches a UTF-8 byte-limit
 * watcher and an emoji filter. setRoom then preselects the room last saved under "ROOM_ID". The
 * room dialog updates chooseRoom and selectIndex together. The OK button reads the name and
 * chooseRoom, inserts the device, and broadcasts its uid before finishing with RESULT_OK.
 */
package com.sylarex.thinker.addDevice.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.dialog.RoomListDilagUtils;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class JdPlayBindActivity extends BaseActivity {
    /**
     * Limit on the name's UTF-8 encoded size, not its character count: 24 ASCII letters fit, but
     * only 8 characters that take 3 bytes each.
     */
    private static final int NAME_MAX_BYTES = 24;
    private CommonToolbar toolbar;
    private EditText nameEdt;
    private TextView roomTv;
    private Button okBtn;
    private RelativeLayout setRoomLayout;
    private String name;
    private String uid;
    /**
     * Rooms in the same order as the dialog's items, so a dialog index maps straight to an entry
     * here.
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Room the device is added to; setRoom sets it during initView, before any click can read it.
     */
    private RoomInfo chooseRoom;
    private int choosedRoomId = 0;
    /**
     * Position of chooseRoom in rooms, passed to the dialog as the preselected item.
     */
    private int selectIndex = 0;
    private ArrayList<DeviceInfo> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jdplay);
        devices = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        this.initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        roomTv = (TextView) findViewById(R.id.roomTv);
        nameEdt = (EditText) findViewById(R.id.nameEdt);
        setRoomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        okBtn = (Button) findViewById(R.id.okBtn);
        Intent intent = getIntent();
        name = intent.getStringExtra("dev_name");
        uid = intent.getStringExtra("dev_uid");
        nameEdt.setText(name);
        // Puts the cursor after the preset name so typing appends to it.
        nameEdt.setSelection(name.length());
        setRoomLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        setEditTextFilter();

        setRoom();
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
                    // Remaining byte budget, negative once the text is over the limit. For
                    // example, 8 three-byte characters (24 bytes) plus one more give 24 - 27 = -3.
                    // If encoding fails, length stays 0 and nothing is trimmed.
                    length = NAME_MAX_BYTES - editable.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                selectionStart = nameEdt.getSelectionStart();
                selectionEnd = nameEdt.getSelectionEnd();

                // Trims only when over the limit and there is a character before the cursor. It
                // deletes that one character plus any selected range, which is normally the
                // character just typed.
                if (length < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    // Writing the edited text back fires this watcher again, so the check reruns
                    // on the shorter text.
                    nameEdt.setText(editable);
                    nameEdt.setSelection(editable.length());
                }
            }
        });

        // setFilters replaces any filters on the field with the emoji filter; the byte watcher
        // above is separate and stays attached.
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
    }

    private void setRoom() {
        // The room dialog writes the same "ROOM_ID" key, so the last room picked is preselected
        // here; 0 is used when none is saved.
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        if (GatherUtil.needDefaultRoom(rooms)) {
            RoomInfo allRoom = new RoomInfo(0, getResources().getString(
                    R.string.text_default_room),
                    1,
                    "", 0);
            // The default room has id 0 and goes first, so a saved id of 0 matches it and the
            // fallback below picks it.
            rooms.add(0, allRoom);
        }
        boolean hasGetRoomId = false;
        // For example, saved id 5 with rooms [default 0, 3, 5] picks index 2; a saved id no longer
        // in the list falls back to index 0.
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
            case R.id.setRoomLayout:
                showRoomListDialog();
                break;
            case R.id.okBtn:
                // Only emptiness is checked here; the byte limit is enforced while typing.
                String name = nameEdt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_input_nick_name);
                    return;
                }
                // The chosen room's id and order are copied in, so the device lands in the room
                // shown in roomTv.
                DeviceInfo deviceInfo = new DeviceInfo(0, name, DeviceMainType.BGM, "", 0, 0, uid, "", "",
                        chooseRoom.mRoomId, chooseRoom.mOrder, false);
                // The insert is sent and the screen closes at once; no reply from roomHandle is
                // awaited.
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, deviceInfo);

                Intent intent = new Intent();
                intent.putExtra("dev_uid", uid);
                intent.setAction("JdPlayDeviceAddOk");
                // Announces the added uid to any receiver listening for "JdPlayDeviceAddOk".
                sendBroadcast(intent);

                setResult(RESULT_OK);
                finish();
                break;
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
                // Index, room and saved id are updated together, so the next dialog and the next
                // setRoom both preselect this room.
                selectIndex = which;
                chooseRoom = rooms.get(which);
                SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                roomTv.setText(chooseRoom.mName);
            }
        }, selectIndex);
    }
}
