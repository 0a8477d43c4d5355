/*
 * Shows the current home's rooms in a two-column grid that ends with a footer item, and lets the
 * home admin open, add or delete rooms. Rooms are loaded from roomHandle into the shared
 * GlobalVars.rooms list. The list is reloaded when a "roomChange" or "roomListChange" broadcast
 * arrives; RoomInfoActivity sends these, and so do deletions made here. The isEdit flag is
 * switched by a long press or the toolbar button, and it decides whether a tap opens a room or
 * asks to delete it. finish clears the shared room list.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.RoomManagerAdapter;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

public class RoomManagerActivity extends BaseActivity {

    /**
     * When false, a tap opens a room or the add page; when true, a tap asks to delete the room.
     * The adapter gets the same value through setEdit.
     */
    private boolean isEdit;
    private RoomManagerAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private CommonToolbar title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager_layout);
        IntentFilter filter = new IntentFilter();
        // 房间列表页面和新增、编辑页面的广播监听
        filter.addAction("roomChange");
        filter.addAction("roomListChange");
        // The two actions registered here are exactly the ones onMyReceive handles.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        RecyclerView roomList = (RecyclerView) findViewById(R.id.room_list);
        title = (CommonToolbar) findViewById(R.id.title);
        // The list has to be loaded before the adapter is built; RoomInfoActivity also reads its
        // size to set a new room's order.
        GlobalVars.rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);

        title.setRightText(getResources().getString(R.string.text_edit));
        adapter = new RoomManagerAdapter(context, GlobalVars.rooms);
        wrapper = new HeaderAndFooterWrapper(adapter);
        roomList.addItemDecoration(new SpacesItemDecoration(2, 40, true));
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(wrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.room_manager_footer, roomList, false);
        // The footer follows all the rooms, so its position equals rooms.size(), and any position
        // at or past that size means the footer.
        wrapper.addFootView(footView);
        roomList.addOnItemTouchListener(new RecyclerItemClickListener(context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // Outside edit mode, opening or adding a room is allowed only when the home's
                // admin name equals the current username; anyone else gets a toast.
                if (!isEdit) {
                    // 添加房间判断权限
                    if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
                        ToastUtils.show(context, R.string.text_no_authority);
                        return;
                    }
                    // 添加房间或者编辑房间
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    // Example with 3 rooms: positions 0 to 2 edit a room after setting
                    // GlobalVars.editRoom, and position 3, the footer, opens the add page.
                    if (pos < GlobalVars.rooms.size()) {
                        GlobalVars.editRoom = GlobalVars.rooms.get(pos);
                        intent.putExtra("isAdd", false);
                    } else {
                        intent.putExtra("isAdd", true);
                    }
                    startActivity(intent);
                } else if (pos < GlobalVars.rooms.size()) {
                    // In edit mode, taps on the footer are ignored.
                    final RoomInfo delRoom = GlobalVars.rooms.get(pos);
                    DialogUtils.showDialog(context,
                            getResources().getString(R.string.text_is_del) + delRoom.mName + "？",
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // After the delete, the list is fetched again instead of being
                                    // changed locally; this activity also listens for the
                                    // broadcast below, so onMyReceive reloads it once more.
                                    GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.getHomeId(),
                                            ActionFullType.DELETE, delRoom);
                                    GlobalVars.rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);
                                    adapter.refreshData(GlobalVars.rooms);
                                    // 发送去通知房间列表页面更新列表
                                    RoomManagerActivity.this.sendBroadcast(new Intent("roomListChange"));
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);

                }
            }

            // A long press can only enter edit mode, never leave it, and a long press on the
            // footer is ignored.
            @Override
            public void onItemLongClick(View view, int pos) {
                // 长按进入编辑状态,判断权限
                if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                if (!isEdit && pos < GlobalVars.rooms.size()) {
                    isEdit = true;
                    adapter.setEdit(true);
                    RoomManagerActivity.this.wrapper.notifyDataSetChanged();
                    title.setRightText(getResources().getString(R.string.text_finish));
                }
            }
        }));

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The same admin check protects the toolbar toggle, so other users can never enter
                // or leave edit mode from here.
                if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                if (isEdit) {
                    isEdit = false;
                    adapter.setEdit(false);
                    title.setRightText(getResources().getString(R.string.text_edit));
                } else {
                    isEdit = true;
                    adapter.setEdit(true);
                    title.setRightText(getResources().getString(R.string.text_finish));
                }
                // The wrapper is notified instead of the inner adapter so that the rooms and the
                // footer are all redrawn.
                wrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "roomChange":
            case "roomListChange":
                GlobalVars.rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);
                // Both actions cause a full reload from roomHandle, whichever page sent them.
                adapter.setDatas(GlobalVars.rooms);
                wrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The shared list is cleared after the page finishes, so other pages must load it again
        // before reading it.
        GlobalVars.rooms.clear();
    }
}
