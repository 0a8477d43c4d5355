/*
 * Edits an existing room or creates a new one, covering its name, picture id and allowed members.
 * initView reads intent extras to choose the mode: edit mode loads its values from
 * GlobalVars.editRoom, while add mode starts with picture 1 and the first default room name. A
 * name dialog, a picture chooser and a member chooser change the fields, and the two choosers
 * return their results through onActivityResult. The toolbar's right button checks the name, then
 * returns the values to the caller, inserts a room or updates one, and finishes. The back key and
 * the left button ask for confirmation before closing without saving.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.authority.AuthorityUserChooseActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.OemUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

public class RoomInfoActivity extends BaseActivity {

    private static final String TAG = "RoomInfoActivity";
    /**
     * The two request codes let onActivityResult tell a returning picture chooser apart from a
     * returning member chooser.
     */
    private static final int REQ_CODE_SET_IMG = 1101;
    private static final int REQ_CODE_SET_AUTHORITY = 1102;

    private TextView roomName;
    private ImageView roomImg;
    private CommonToolbar toolbar;
    /**
     * Filled only in add mode; onActivityResult reads it only when isAdd is true.
     */
    private String[] roomDefaulName;

    //是否添加默认房间
    private boolean isAddDefaultRoom;
    //true为添加
    private boolean isAdd;
    // 选择图片标记
    private int picturedId = 1;
    /**
     * Icon names that setRoomImg indexes after taking off the 100 or 200 offset.
     */
    private String[] icons;
    private CustomAlertDialog.Builder builder;
    /**
     * Becomes true once a name is confirmed in the dialog; after that, choosing a picture no
     * longer replaces the name with a default one.
     */
    private boolean isInputName;
    private RelativeLayout authorityLayout;
    /**
     * In edit mode, true leaves the name and photo rows with no click listener, so only the member
     * row can be changed.
     */
    private boolean isSetAuthority;
    /**
     * Starts empty in add mode; it is passed unchanged to the member chooser and saved unchanged
     * in RoomInfo.
     */
    private String authorityMembers = "";
    private TextView allowedMemberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_info_layout);
        initView();
    }

    @Override
    public void initView() {
        roomName = (TextView) findViewById(R.id.text_room_name);
        roomImg = (ImageView) findViewById(R.id.room_pic);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        authorityLayout = findViewById(R.id.rl_room_authority);
        allowedMemberTv = findViewById(R.id.allowed_member_tv);
        authorityLayout.setOnClickListener(this);

        icons = OemUtils.getRoomRoundCornerImgName();
        Intent intent = getIntent();
        // These extra keys have to match, character for character, the keys the launching activity
        // puts into the Intent.
        isAddDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM", false);
        isAdd = intent.getBooleanExtra("isAdd", false);
        isSetAuthority = intent.getBooleanExtra("isSetAuthority", false);
        // Edit mode reads GlobalVars.editRoom, so that field must be set before launch;
        // RoomManagerActivity sets it when an existing room is tapped.
        if (!isAdd) {
            // 显示房间名称
            roomName.setText(GlobalVars.editRoom.mName);
            picturedId = GlobalVars.editRoom.mPicId;
            setRoomImg(picturedId);
            //设置标题
            toolbar.setMainTitle(R.string.text_room_edit);
            authorityMembers = GlobalVars.editRoom.mMembers;
            allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
            Log.e(TAG, "initConditionView: authorityMembers = " + authorityMembers);
            if (!isSetAuthority) {
                // 重命名
                findViewById(R.id.rl_name_manager).setOnClickListener(this);
                // 图片选择
                findViewById(R.id.rl_room_photo).setOnClickListener(this);
            }
        } else {
            toolbar.setMainTitle(R.string.text_add_new_room);
            // 默认图片设置
            setRoomImg(1);
            // Default names are loaded only here, so in edit mode roomDefaulName stays null.
            roomDefaulName = getResources().getStringArray(R.array.default_room_name);
            // Add mode shows the first default name until the user types one or picks a picture.
            roomName.setText(roomDefaulName[0]);
            // 重命名
            findViewById(R.id.rl_name_manager).setOnClickListener(this);
            // 图片选择
            findViewById(R.id.rl_room_photo).setOnClickListener(this);
        }
        //左边按钮点击
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // 显示提示是否保存编辑
                showSaveTipDialog();
            }
        });

        //标题右边按钮点击
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The name comes from the TextView, so it holds either the last confirmed dialog
                // input or the current default name.
                String name = roomName.getText().toString();
                // 判断房间名不能为空
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                Log.e(TAG, "rightClick: authorityMembers = " + authorityMembers);
                if (isAdd) {
                    // For a default room nothing is written to the room store; the caller gets the
                    // name, picture id and members in the RESULT_OK Intent.
                    if (isAddDefaultRoom) {
                        Intent data = new Intent();
                        data.putExtra("ROOM_TITLE", name);
                        data.putExtra("ROOM_PIC_ID", picturedId);
                        data.putExtra("ROOM_MEMBERS", authorityMembers);
                        setResult(RESULT_OK, data);
                    } else {
                        ActionFullType type = ActionFullType.INSERT;
                        // A new room gets id 0 and an order equal to the current room count; with
                        // 3 rooms loaded it gets order 3, after all of them.
                        RoomInfo info = new RoomInfo(0, name, picturedId, authorityMembers, GlobalVars.rooms.size());
                        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, type, info);
                        // 发送去通知房间列表页面更新列表
                        RoomInfoActivity.this.sendBroadcast(new Intent("roomListChange"));
                    }
                } else {
                    ActionFullType type = ActionFullType.UPDATE;
                    // The existing id and order are kept, so only the name, picture and members
                    // change.
                    RoomInfo info = new RoomInfo(GlobalVars.editRoom.mRoomId, name, picturedId, authorityMembers, GlobalVars.editRoom.mOrder);
                    allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
                    GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, type, info);
                    // 发送去通知房间和列表页面更新列表
                    RoomInfoActivity.this.sendBroadcast(new Intent("roomChange"));
                }
                // Each save path finishes here, including the default-room path that only sets a
                // result.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm listener reads the text through the builder field, which holds the value
            // returned by showInputDialog by the time the button can be pressed.
            case R.id.rl_name_manager:
                // 房间名设置
                builder = DialogUtils.showInputDialog(context,
                        R.string.text_input_new_name, roomName.getText().toString(),
                        32, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty input shows a toast and returns before super.onClick is
                                // called and before the displayed name is changed.
                                String name = builder.getEditString();
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.show(context, R.string.text_input_new_name);
                                    return;
                                }
                                super.onClick(dialog, which);
                                isInputName = true;
                                roomName.setText(name);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room_photo:
                // onActivityResult accepts this chooser's return only when the result code is 2,
                // and reads the chosen id from the "picId" extra.
                Intent intent = new Intent(context, ChooseRoomImgActivity.class);
                startActivityForResult(intent, REQ_CODE_SET_IMG);
                break;
            case R.id.rl_room_authority:
                // The current member string is passed in so the chooser can start from it; a
                // RESULT_OK return replaces authorityMembers.
                Intent authorityIntent = new Intent(context, AuthorityUserChooseActivity.class);
                authorityIntent.putExtra("AUTHORITY_TYPE", 1);
                authorityIntent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                authorityIntent.putExtra("isAdd", isAdd);
                startActivityForResult(authorityIntent, REQ_CODE_SET_AUTHORITY);
                break;
            default:
                break;
        }
    }

    /**
     * Ids below 100 index icons directly. For 100 to 199 and above 200, the offset is taken off
     * and the id is appended to the name. For example, 105 gives icons[5] followed by "105".
     * Exactly 200 falls to the last branch.
     */
    private void setRoomImg(int picturedId) {
        // Each branch builds an android.resource URI of the form package/drawable/name; for
        // example, id 5 gives icons[5] with no suffix.
        StringBuilder builder = new StringBuilder();
        if (picturedId < 100) {
            builder.append("android.resource://");
            builder.append(context.getPackageName());
            builder.append("/drawable/");
            builder.append(icons[picturedId]);
        } else if (picturedId >= 100 && picturedId < 200) {
            builder.append("android.resource://");
            builder.append(context.getPackageName());
            builder.append("/drawable/");
            builder.append(icons[picturedId - 100]);
            builder.append(picturedId);
        } else {
            // Example: 203 gives icons[3] followed by "203".
            builder.append("android.resource://");
            builder.append(context.getPackageName());
            builder.append("/drawable/");
            builder.append(icons[picturedId - 200]);
            builder.append(picturedId);
        }
        // Disk caching is turned off, and Glide loads the built resource URI into roomImg.
        Glide.with(context).load(builder.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(roomImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SET_IMG && resultCode == 2) {
            // 图片设置
            picturedId = data.getIntExtra("picId", 1);
            setRoomImg(picturedId);

            // 更改房间名
            if (isAdd && !isInputName) {
                // Default names are indexed by picture id minus one, after taking off any offset:
                // picture 3 gives roomDefaulName[2].
                if (picturedId < 100) {
                    roomName.setText(roomDefaulName[picturedId - 1]);
                } else if (picturedId > 100 && picturedId < 200) {
                    // Example: 105 gives roomDefaulName[4].
                    roomName.setText(roomDefaulName[picturedId - 100 - 1]);
                } else {
                    roomName.setText(roomDefaulName[picturedId - 200 - 1]);
                }
            }
        }
        if (requestCode == REQ_CODE_SET_AUTHORITY && resultCode == RESULT_OK) {
            // The returned member string replaces the old one, and the label is rebuilt from it.
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            Log.e(TAG, "onActivityResult: authorityMembers = " + authorityMembers);
            allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the page closes only through the confirm
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 提示未保存编辑
            showSaveTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 显示提示是否保存编辑对话框
    private void showSaveTipDialog() {
        // Only the confirm button finishes the page; nothing is saved, because saving happens only
        // in the toolbar's right button.
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

}
