/*
 * Lists a remote's custom keys in a four-column grid and lets the user reorder them by dragging,
 * open one for editing, or add a new one. Reordering is tracked through startPosition, set on long
 * press, and endPosition, the last drop target. When the drag ends and the two differ, saveOrder
 * sends the whole list's order to the SDK. Adding and editing both open AddCustomKeyAty with
 * request code 1, and a successful result reloads the list in refreshKey, which may also append
 * the newest key to the device's quick list. Every SDK call targets GlobalVars.currentHome and
 * GlobalVars.editHost.
 */
package com.sylarex.thinker.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.smartPartner.interfaceimp.ItemTouchCallBack;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.CustomRemoteKeyListAdapter;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomKeyManageActivity extends BaseActivity {

    private List<KeyInfo> keyInfoList;
    private CustomRemoteKeyListAdapter adapter;
    /**
     * Both start at 0; startPosition changes only on a long press, so it holds the position where
     * the current drag began.
     */
    private int startPosition, endPosition;
    /**
     * The back button asks for confirmation only while this is true; saveOrder resets it to false.
     */
    private boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_key_mamage_layout);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar titleBar = findViewById(R.id.title);
        RecyclerView mRecyclerView = findViewById(R.id.btn_list);
        titleBar.setMainTitle(GlobalVars.editHost.mName);
        // The key request is not awaited: the next line reads the SDK's cache as it is now, and
        // this activity rereads it only in refreshKey.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        adapter = new CustomRemoteKeyListAdapter(context, keyInfoList);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(4, 30, true));
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(adapter);

        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (isChanged) {
                    showSaveTipDialog();
                } else {
                    finish();
                }
            }
        });

        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Adding uses the same request code 1 as editing. The broadcast tells receivers
                // that number-key or custom learning is under way.
                startActivityForResult(new Intent(context, AddCustomKeyAty.class), 1);
                Intent intent = new Intent("isNumKeyOrCustomLearning");
                intent.putExtra("isNumKeyOrCustomLearning", true);
                sendBroadcast(intent);
            }
        });

        ItemTouchCallBack callBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder srcHolder,
                                  RecyclerView.ViewHolder targetHolder) {
                // onMove fires at each slot the item passes and swaps neighbours one step at a
                // time; dragging from 0 to 2 swaps 0 and 1, then 1 and 2, leaving endPosition at
                // 2.
                endPosition = targetHolder.getAdapterPosition();
                GatherUtil.listSwap(keyInfoList, srcHolder.getAdapterPosition(), endPosition);
                adapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Idle means the drag was released. Dragging an item back to its start leaves
                // start and end equal, so no order is sent.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (startPosition != endPosition) {
                        saveOrder();
                    }
                }
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callBack);
        helper.attachToRecyclerView(mRecyclerView);
        callBack.setPressDragEnabled(true);
        /*点击和长按事件*/
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, mRecyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The tapped key is handed to the next screen through GlobalVars.editKeyInfo
                // rather than the intent; "isEdit" marks the visit as an edit.
                GlobalVars.editKeyInfo = keyInfoList.get(position);
                Intent intent = new Intent(context, AddCustomKeyAty.class);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                super.onItemLongClick(view, position);
                startPosition = position;
            }
        }));
    }

    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // A click routed to this listener closes the screen without calling
                        // saveOrder.
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /*****the sequence of key List***/
    private void saveOrder() {
        // Each key's order is its current index. For example, keys with ids 5, 9 and 2 become
        // (5,0), (9,1) and (2,2). The full list is sent even when only two keys moved.
        ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
        for (int i = 0; i < keyInfoList.size(); i++) {
            orders.add(new OrderInfo(keyInfoList.get(i).mKeyId, i));
        }
        GlobalVars.soLib.rcHandle.roomDeviceKeyOrder(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, orders);
        isChanged = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // requireNonNull makes a RESULT_OK reply without extras throw instead of silently
            // skipping the refresh.
            refreshKey(Objects.requireNonNull(data.getExtras()));
        }
    }

    /****refresh custom key listview****/
    public void refreshKey(Bundle bundle) {
        // The field is replaced, so the drag callbacks and the click handler read the new list
        // from here on. The cast below requires getKeyList to return an ArrayList.
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        adapter.setDataList((ArrayList<KeyInfo>) keyInfoList);
        adapter.notifyDataSetChanged();
        // For actionType 0, a quick entry is inserted only while the list holds one to four keys,
        // and it uses the last key in the list. Example: three keys, two existing quick entries
        // and a last key id of 12 give DeviceQuickInfo(0, 2, 12), so the new entry takes index 2.
        // Both values are narrowed to byte.
        if (bundle.getInt("actionType") == 0) {
            if (keyInfoList.size() > 0 && keyInfoList.size() <= 4) {
                List<DeviceQuickInfo> infoList = GlobalVars.soLib.rcHandle.getDeviceQuickList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) infoList.size(), (byte) keyInfoList.get(keyInfoList.size() - 1).mKeyId);
                GlobalVars.soLib.rcHandle.roomDeviceQuickSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
            }
        }
    }
}
