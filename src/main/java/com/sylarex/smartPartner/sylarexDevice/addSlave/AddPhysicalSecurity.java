/*
 * Screen for adding an RF security sensor to the host in GlobalVars.addSlaveHost. The user names
 * it, picks a room and an icon type, then presses the record button to send a scan request and
 * wait. setRoom fills the room list at start, and showRoomListDialog changes the choice and
 * remembers its id under "ROOM_ID". onActivityResult sets the name, icon and securityType from the
 * picker, and onClick reads chooseRoom, securityType and the name to build the request.
 * onMyReceive closes the waiting dialog when one of the four scan-result broadcasts arrives, and
 * finishes with result 1101 on success.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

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
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.DottedProgressBar;
import com.sylarex.thinker.dialog.RoomListDilagUtils;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.Rf315mType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddPhysicalSecurity extends BaseActivity {

    private CommonToolbar topbar;
    private EditText nameEdt;
    /**
     * Room sent with every scan and cancel request; set first by setRoom, then by the room dialog.
     */
    private RoomInfo chooseRoom;
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Room id read back from preferences, 0 when none was saved.
     */
    private int choosedRoomId = 0;
    private TextView roomTv;
    /**
     * Position of chooseRoom in rooms, passed to the room dialog as the preselected item.
     */
    private int selectIndex = 0;
    private RelativeLayout setRoomLayout;
    private Button recordBtn;
    private DottedProgressBar bar;
    /**
     * The builder and dialog are created anew on each record press; progress is dismissed by the
     * dialog's cancel button and by onMyReceive.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog progress;
    protected View viewLayout;
    /**
     * Byte limit for the device name, counted as UTF-8 bytes by the text watcher.
     */
    private static final int num = 24;
    private RelativeLayout setIconLayout;
    private ImageView devIconImgv;
    /**
     * Stays 0 until the icon picker returns; then becomes type + 1, or 0 when the type is out of
     * range.
     */
    private int securityType = 0;
    /**
     * Indexed directly by the type returned from the icon picker, in this order of eight sensor
     * icons.
     */
    int[] icon = new int[]{R.drawable.dev_rf315m_pir_online, R.drawable.dev_rf315m_door_online,
            R.drawable.dev_rf315m_smoke_online, R.drawable.dev_rf315m_gas_online,
            R.drawable.dev_rf315m_sos_online, R.drawable.dev_rf315m_shake_online,
            R.drawable.dev_rf315m_water_leak_online, R.drawable.dev_rf315m_other_online};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_physical_security_aty);
        // onMyReceive switches on exactly these four actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerScanResultRepeat");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerScanResultFull");
        filter.addAction("thinkerScanResultFail");
        setBroadcastRegister(filter);
        initView();
        // setEditTextFilter and setRoom use views found by initView, so they must run after it.
        setEditTextFilter();
        setRoom();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        nameEdt = (EditText) findViewById(R.id.nameEdt);
        roomTv = (TextView) findViewById(R.id.roomTv);
        setRoomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        setIconLayout = (RelativeLayout) findViewById(R.id.setIconLayout);
        devIconImgv = (ImageView) findViewById(R.id.devIconImgv);
        recordBtn = (Button) findViewById(R.id.record_code_btn);
        topbar.setMainTitle(R.string.text_add_third_party_security);
        setRoomLayout.setOnClickListener(this);
        setIconLayout.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
    }

    private void setEditTextFilter() {
        nameEdt.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // k is the number of bytes left under the limit; it stays 0 if encoding throws, so
                // nothing is trimmed then.
                int k = 0;
                try {
                    k = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                editStart = nameEdt.getSelectionStart();
                editEnd = nameEdt.getSelectionEnd();
                // 判断 输入的字符长度
                if (k < 0 && editStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(editStart - 1, editEnd);
                    nameEdt.setText(s);
                    nameEdt.setSelection(s.length());
                }
            }
        });
        // Emoji input is filtered before the text reaches the watcher.
        nameEdt.setFilters(EmojiUtils.getInputFilter(context));
    }

    private void setRoom() {
        // Last room chosen in showRoomListDialog, or 0 if none was stored.
        choosedRoomId = SharePrefUtil.getInt(context, "ROOM_ID", 0);
        rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        // The default room is inserted at index 0 with id 0, so a stored id of 0 selects it.
        if (GatherUtil.needDefaultRoom(rooms)) {
            RoomInfo room = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            rooms.add(0, room);
        }
        boolean get = false;
        // restore the last chosen room, otherwise fall back to the first one
        for (int i = 0; i < rooms.size(); i++) {
            if (choosedRoomId == rooms.get(i).mRoomId) {
                chooseRoom = rooms.get(i);
                selectIndex = i;
                get = true;
                break;
            }
        }
        // No saved id matched, so the first room is used and shown.
        if (!get) {
            chooseRoom = rooms.get(0);
            selectIndex = 0;
        }
        roomTv.setText(chooseRoom.mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setRoomLayout:
                showRoomListDialog();
                break;
            case R.id.setIconLayout:
                // Opens the icon picker with request code 10; its answer arrives in
                // onActivityResult.
                startActivityForResult(new Intent(context, AddOtherSecurityAty.class), 10);
                break;
            case R.id.record_code_btn:
                final String devName = nameEdt.getText().toString();
                if (TextUtils.isEmpty(devName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                // Second length check with the same 24-byte cap, counted with the platform default
                // charset, which is UTF-8 on Android.
                if (devName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // Stops the animation of a previous dialog's bar before a new dialog replaces it.
                if (bar != null) {
                    bar.stopProgress();
                }
                customBuilder = new CustomAlertDialog.Builder(context);
                customBuilder.setCustomLayout(R.layout.third_scanf_code);
                progress = customBuilder.create(DialogType.CustomDialog);
                viewLayout = customBuilder.getLayoutView();
                TextView message = (TextView) viewLayout.findViewById(R.id.message);
                // Cancel sends the same request with "cancel" in place of "315m", with the same
                // room, type and name, then closes the dialog.
                viewLayout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalVars.soLib.slaveHandle.thinkerScanReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.addSlaveHost.mDeviceId, chooseRoom.mRoomId, "cancel", securityType, devName);
                        progress.dismiss();
                    }
                });

                message.setText(getResources().getString(R.string.text_record_code));
                //添加中
                GlobalVars.soLib.slaveHandle.thinkerScanReq(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addSlaveHost.mDeviceId, chooseRoom.mRoomId, "315m", securityType, devName);
                bar = (DottedProgressBar) viewLayout.findViewById(R.id.progress);
                Log.e("AddPhysicalSecurity",  " bar:" + bar);
                bar.startProgress();
                progress.show();
                break;
            default:
                break;
        }
    }

    private void showRoomListDialog() {
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo roomInfo : rooms) {
            roomNames.add(roomInfo.mName);
        }
        RoomListDilagUtils.createListDialog(context, roomNames, new RoomListDilagUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Keeps the index in step, so the next dialog opens on this room.
                selectIndex = position;
                chooseRoom = rooms.get(position);
                //选择房间后，保存到sharePreferences供下次使用
                SharePrefUtil.saveInt(context, "ROOM_ID", chooseRoom.mRoomId);
                roomTv.setText(chooseRoom.mName);
            }
        }, selectIndex);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Closes the waiting dialog before the switch, so every result ends the wait, including
        // unlisted actions.
        progress.dismiss();
        switch (intent.getAction()) {
            case "thinkerScanResultOk":
                // Success returns 1101 to the caller and closes this screen.
                setResult(1101);
                finish();
                break;
            case "thinkerScanResultFail":
                ToastUtils.show(context, R.string.text_record_signal_fail);
                progress.dismiss();
                break;
            case "thinkerScanResultFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerScanResultRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bar != null) {
            bar.stopProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; the only activity started for a result here is the icon
        // picker.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reads the name and type returned by the icon picker, when it returned any.
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String devName = bundle.getString("name");
                int type = bundle.getInt("type");
                nameEdt.setText(devName);
                // Puts the caret after the returned name.
                nameEdt.setSelection(devName.length());
                devIconImgv.setImageResource(icon[type]);
                Log.e("AddPhysicalSecurity1",  " type:" + type);
                // Maps the picker type to the value sent in the request, e.g. type 2 gives
                // securityType 3, while a type at or past the enum's length gives 0.
                if (type < Rf315mType.values().length) {
                    securityType = type + 1;
                } else {
                    securityType = 0;
                }
                Log.e("AddPhysicalSecurity1",  " securityType:" + securityType);
            }
        }
    }

}
