/*
 * Shows the current home's rooms in a two-column grid where the user can open a room's detail
 * screen, add a room, delete rooms in edit mode, or reorder rooms by long-press drag. getData
 * reads the room list from the SDK into GlobalVars.rooms and copies it into datas, the list given
 * to the adapter. It runs at start, after a delete, and on each "roomChange" or "roomListChange"
 * broadcast. Dragging swaps entries in datas, and when the drag ends onSelectedChanged saves the
 * new order through DeviceUtils.onRearrangeRoom and broadcasts "roomListChange". Toggling edit
 * mode, opening, adding and deleting are only allowed when the current username equals the home's
 * admin.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.RoomsManageAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomsManageActivity extends BaseActivity implements OnItemClickListener, OnItemMoveListener, OnItemStateChangedListener {
    private static final String TAG = "RoomsManageActivity";
    private CommonToolbar toolbar;
    private SwipeRecyclerView recyclerView;
    private RoomsManageAdapter adapter;
    /**
     * Backing list handed to the adapter; getData clears and refills this same object instead of
     * assigning a new list, so the adapter's reference stays valid.
     */
    private List<RoomInfo> datas = new ArrayList<>();
    /**
     * True while the toolbar shows the finish label; in this mode a tap asks to delete the room
     * instead of opening it, and drag is switched off.
     */
    private boolean isEdit = false;
    /**
     * oldPosition and newPosition hold the from/to of the most recent onItemMove step;
     * onSelectedChanged compares them to decide whether the order must be saved.
     */
    private int oldPosition;
    private int newPosition;
    private int clickPosition;
    /**
     * Chooses between the two paths in onItemClick when not editing; onSelectedChanged sets it
     * back to true after each drag.
     */
    private boolean isVisibile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_room_manage);
        // onMyReceive handles both actions by reloading the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("roomChange");
        filter.addAction("roomListChange");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 40, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        adapter = new RoomsManageAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        // Drag is on in normal mode and is turned off whenever edit mode is entered, so in edit
        // mode a tile's tap only means delete.
        recyclerView.setLongPressDragEnabled(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                /* 判断是否是管理员执行 */
                if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // Leaving edit mode restores the add tile, drag, and the edit label; entering
                    // it does the reverse.
                    if (isEdit) {
                        isEdit = false;
                        adapter.setEdit(false);
                        adapter.setAddItemViewVisibility(true);
                        toolbar.setRightText(getResources().getString(R.string.text_edit));
                        recyclerView.setLongPressDragEnabled(true);
                        // A full refresh is needed because every tile changes how it draws with
                        // the edit flag.
                        adapter.notifyDataSetChanged();
                    } else {
                        isEdit = true;
                        adapter.setEdit(true);
                        adapter.setAddItemViewVisibility(false);
                        recyclerView.setLongPressDragEnabled(false);
                        toolbar.setRightText(getResources().getString(R.string.text_finish));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        getData();
    }

    private void getData() {
        // GlobalVars.rooms is also used as the bound for deletions in onItemClick, so it must be
        // reloaded together with datas.
        GlobalVars.rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);
        // Refilled in place so the adapter sees the new rooms without being recreated.
        datas.clear();
        datas.addAll(GlobalVars.rooms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "roomChange":
            case "roomListChange":
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, final int position) {
        Log.e(TAG, "onItemClick: ");
        clickPosition = position;
        /* 判断是否是管理员执行 */
        if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
            ToastUtils.show(context, R.string.text_no_authority);
        } else {
            if (!isEdit) {
                if (isVisibile) {
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    // A position at or past datas.size() opens RoomInfoActivity in add mode; a
                    // lower one first puts that room in GlobalVars.editRoom for the detail screen.
                    // With three rooms, position 3 gives isAdd true.
                    if (position < datas.size()) {
                        GlobalVars.editRoom = datas.get(position);
                        intent.putExtra("isAdd", false);
                    } else {
                        intent.putExtra("isAdd", true);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    intent.putExtra("isAdd", false);
                    startActivity(intent);
                }
            } else {
                // Positions past the room count do nothing in edit mode; the room shown in the
                // dialog is taken from datas.
                if (position < GlobalVars.rooms.size()) {
                    final RoomInfo delRoom = datas.get(position);
                    DialogUtils.showDialog(context,
                            getResources().getString(R.string.text_is_del) + delRoom.mName + "？",
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // The delete goes to the SDK first, then the list is reloaded
                                    // from it and other listeners are told through the broadcast.
                                    GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.getHomeId(), ActionFullType.DELETE, delRoom);
                                    getData();
                                    sendBroadcast(new Intent("roomListChange"));
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // 不同的Item之间不能移动。
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }

        // 得到当拖拽的viewHolder的Position
        int fromPosition = srcHolder.getAdapterPosition();
        // 拿到当前拖拽到的item的viewHolder
        int toPosition = targetHolder.getAdapterPosition();
        oldPosition = fromPosition;
        newPosition = toPosition;
        // 逐个交换，将拖拽的房间移动到目标位置
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is the idle state that follows the release of a dragged item.
        if (actionState == 0) {
            Log.e(TAG, "onSelectedChanged: 1");
            if (oldPosition != newPosition) {
                Log.e(TAG, "onSelectedChanged: 2");
                // Saves the order only when the last move step changed a position, then tells
                // other screens the list changed.
                DeviceUtils.onRearrangeRoom(datas);
                sendBroadcast(new Intent("roomListChange"));
            }
            isVisibile = true;
            // Brings back the add tile and redraws all tiles after the drag.
            adapter.setAddItemViewVisibility(true);
            adapter.notifyDataSetChanged();
        }
    }

}
