/*
 * Lists the rooms of the home being edited in a two-column grid and lets the user grant or revoke
 * one account's access to each room. Access lives in each room's comma-separated member string:
 * empty means all members, "admin" means admin only, and anything else names the allowed accounts.
 * mCheckStates holds the per-room check marks that the adapter draws. A tap on an ordinary room
 * flips its mark and saves the room at once, while full, open and admin-only rooms lead through a
 * dialog to RoomInfoActivity. initData runs on every resume, and isGoToSetRoom decides whether it
 * rebuilds the marks or merges them after that edit.
 */
package com.sylarex.smartPartner.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.RoomInfoActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.OemUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorityRoomChooseActivity extends BaseActivity {

    private static final String TAG = "AuthorityRoomChooseActi";

    private static final int REQ_CODE_SET_AUTHORITY = 1102;

    private RecyclerView recyclerView;
    private CommonToolbar toolbar;

    private CommonAdapter<RoomInfo> adapter;

    /**
     * Shared by the adapter and the click listener. initData refills it in place, so the adapter
     * keeps its reference to the same list.
     */
    private List<RoomInfo> roomList = new ArrayList<>();

    private String[] defaultBgs;

    /**
     * Maps room id to whether mAcount counts as allowed in that room. Only true entries are
     * stored, so a missing id reads as false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * The account whose room access is being edited, taken from the mAcount intent extra in
     * onCreate.
     */
    private String mAcount = "";

    private boolean isChanged = false;

    /**
     * Set when the user leaves through a dialog to edit a room. The next initData then merges the
     * states already shown instead of rebuilding them.
     */
    private boolean isGoToSetRoom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_room_choose);
        defaultBgs = OemUtils.getRoomRoundCornerImgName();
        mAcount = getIntent().getStringExtra("mAcount");
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new CommonAdapter<RoomInfo>(context, R.layout.item_authority_room, roomList) {
            @Override
            public void convert(ViewHolder holder, final RoomInfo room, int position) {
                holder.setText(R.id.text_room_name, room.mName);
                StringBuilder bgStr = new StringBuilder();
                // Picks the drawable for the room picture. Ids below 100 index defaultBgs
                // directly. Ids 100 to 199 index it at mPicId - 100 and append the id, so 105
                // gives defaultBgs[5] + "105". Higher ids use an offset of 200.
                if (room.mPicId < 100) {
                    bgStr.append("android.resource://").append(mContext.getPackageName()).append("/drawable/")
                            .append(defaultBgs[room.mPicId]);
                } else if (room.mPicId >= 100 && room.mPicId < 200) {
                    bgStr.append("android.resource://").append(mContext.getPackageName()).append("/drawable/")
                            .append(defaultBgs[room.mPicId - 100]).append(room.mPicId);
                } else {
                    bgStr.append("android.resource://").append(mContext.getPackageName()).append("/drawable/")
                            .append(defaultBgs[room.mPicId - 200]).append(room.mPicId);
                }
                ImageView image = (ImageView) holder.getView(R.id.room_background);
                Glide.with(mContext).load(bgStr.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);
                ((ImageView) holder.getView(R.id.selected_icon)).setSelected(mCheckStates.get(room.mRoomId, false));
                // An empty member list is labelled all members, exactly "admin" is labelled admin
                // only, and any other list is labelled selected members.
                if (isRoomPermissionAllUserAllowed(room)) {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_all_members);
                } else if (isRoomPermissionOnlyAdminAllowed(room)) {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_admin_only);
                } else {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_selected_member_allowed);
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped room becomes the global edited room before any branch runs, so the
                // dialog path and later screens see it.
                GlobalVars.editRoom = roomList.get(position);
                // A full list of 10 or more names is checked first, then open rooms, then
                // admin-only rooms. These three cases are not toggled here; they offer to edit the
                // room instead. Only a plain member list falls through to the toggle.
                if (isRoomPermissionUserFilled(roomList.get(position))) {
                    showMsgDialog(R.string.text_room_allowed_user_filled, roomList.get(position));
                } else if (isRoomPermissionAllUserAllowed(roomList.get(position))) {
                    showMsgDialog(R.string.text_room_all_user_allowed, roomList.get(position));
                } else if (isRoomPermissionOnlyAdminAllowed(roomList.get(position))) {
                    showMsgDialog(R.string.text_room_only_admin_allowed, roomList.get(position));
                } else {
                    // A checked room means the account is a member, so the tap removes it
                    // (isDelete true); an unchecked room adds it. The check state changes before
                    // the room is saved.
                    if (mCheckStates.get(roomList.get(position).mRoomId, false)) {
                        mCheckStates.delete(roomList.get(position).mRoomId);
                        adapter.notifyDataSetChanged();
                        updateRoomInfo(roomList.get(position), true);
                    } else {
                        mCheckStates.put(roomList.get(position).mRoomId, true);
                        adapter.notifyDataSetChanged();
                        updateRoomInfo(roomList.get(position), false);
                    }
                }
            }
        }));

        // The toolbar's right button only closes the screen, since each toggle has already been
        // saved when it was tapped.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        initData();
    }

    /**
     * Adds mAcount to or removes it from the room's comma-terminated member string. It then saves
     * the room with an UPDATE through the room handle and broadcasts "roomChange".
     */
    private void updateRoomInfo(RoomInfo room, boolean isDelete) {
        if (isDelete) {
            // The leading comma lets the first name match the same ",name," pattern as the others.
            // With members "a,b," and account b, ",a,b," becomes ",a," and then "a,".
            room.mMembers = ("," + room.mMembers).replace("," + mAcount + ",", ",").substring(1);
            if (TextUtils.isEmpty(room.mMembers)) {
                // An empty list would open the room to all members, so it falls back to admin only.
                room.mMembers = "admin";
            }
        } else {
            // Appends the name with a trailing comma, so "a," plus b gives "a,b,".
            room.mMembers = room.mMembers.concat(mAcount + ",");
        }
        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, ActionFullType.UPDATE,
                room);
        sendBroadcast(new Intent("roomChange"));
    }

    private boolean isRoomPermissionAllUserAllowed(RoomInfo room) {
        if (TextUtils.isEmpty(room.mMembers)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRoomPermissionOnlyAdminAllowed(RoomInfo room) {
        if (TextUtils.equals(room.mMembers, "admin")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * String.split drops trailing empty strings, so "a,b," counts as 2 names and "admin" as 1. A
     * count of 10 or more means the room is full.
     */
    private boolean isRoomPermissionUserFilled(RoomInfo room) {
        String[] temp = room.mMembers.split(",");
        if (temp.length >= 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the rooms of the edited home on every resume and derives each check mark from that
     * room's member string.
     */
    private void initData() {
        roomList.clear();
        roomList.addAll(GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId));
        // On a normal resume the marks are rebuilt. Open rooms are checked, admin-only rooms are
        // checked only when mAcount is the home's admin, and other rooms are checked when mAcount
        // appears in the list.
        if (!isGoToSetRoom) {
            mCheckStates.clear();
            for (int i = 0; i < roomList.size(); i++) {
                if (isRoomPermissionAllUserAllowed(roomList.get(i))) {
                    mCheckStates.put(roomList.get(i).mRoomId, true);
                } else if (isRoomPermissionOnlyAdminAllowed(roomList.get(i))) {
                    if (TextUtils.equals(GlobalVars.editHome.mAdmin, mAcount)) {
                        mCheckStates.put(roomList.get(i).mRoomId, true);
                    }
                } else {
                    String[] temp = roomList.get(i).mMembers.split(",");
                    for (int j = 0; j < temp.length; j++) {
                        if (TextUtils.equals(temp[j], mAcount)) {
                            mCheckStates.put(roomList.get(i).mRoomId, true);
                            break;
                        }
                    }
                }
            }
        } else {
            // After a return from room editing, the existing entries are kept and corrected. Open
            // rooms become checked, admin-only rooms unchecked, and list rooms follow whether
            // mAcount is listed.
            for (int i = 0; i < roomList.size(); i++) {
                Log.e(TAG, "initData: roomList.get(i).mName = " + roomList.get(i).mName + " ;  " +
                        "roomList.get(i).mMembers = " + roomList.get(i).mMembers);
                if (isRoomPermissionAllUserAllowed(roomList.get(i))) {
                    Log.e(TAG, "initData:1 ");
                    if (!mCheckStates.get(roomList.get(i).mRoomId, false)) {
                        Log.e(TAG, "initData:1.1 ");
                        mCheckStates.put(roomList.get(i).mRoomId, true);
                    }
                } else if (isRoomPermissionOnlyAdminAllowed(roomList.get(i))) {
                    Log.e(TAG, "initData:2 ");
                    if (mCheckStates.get(roomList.get(i).mRoomId, false)) {
                        Log.e(TAG, "initData:2.1 ");
                        mCheckStates.delete(roomList.get(i).mRoomId);
                    }
                } else {
                    boolean find = false;
                    String[] temp = roomList.get(i).mMembers.split(",");
                    for (int j = 0; j < temp.length; j++) {
                        if (TextUtils.equals(temp[j], mAcount)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find && mCheckStates.get(roomList.get(i).mRoomId, false)) {
                        Log.e(TAG, "initData:3.1 ");
                        mCheckStates.delete(roomList.get(i).mRoomId);
                    }

                    if (find) {
                        mCheckStates.put(roomList.get(i).mRoomId, true);
                    }
                }
            }
        }
        // Cleared so that only the first resume after a dialog takes the merge path.
        isGoToSetRoom = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Confirming sets the return flag, makes the room the edited room and opens RoomInfoActivity
     * in edit mode with isSetAuthority. The cancel button gets no listener.
     */
    private void showMsgDialog(int msgId, final RoomInfo room) {
        DialogUtils.showDialog(context, getResources().getString(msgId), DialogType.Common,
                //确定的响应
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        isGoToSetRoom = true;
                        Intent intent = new Intent(context, RoomInfoActivity.class);
                        GlobalVars.editRoom = room;
                        intent.putExtra("isAdd", false);
                        intent.putExtra("isSetAuthority", true);
                        startActivity(intent);
                    }
                }, null, true, R.string.text_edit_room, R.string.text_cancel);
    }

}
