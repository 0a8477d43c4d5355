/*
 * Screen for choosing which devices and keys of the current home appear on the app widget.
 * onCreate reads the saved home id and fetches the device list asynchronously. The reply is merged
 * with the saved selection: mAddedDatas holds the chosen devices in widget order, and mDatas holds
 * every listed device with the added ones first. Both adapters render these shared lists. Child
 * clicks toggle keys and keep mAddedDatas in step, and the grid supports drag reordering and tap
 * removal. The right toolbar button saves mAddedDatas as JSON under a per-home key. Back or the
 * left button asks before leaving without saving.
 */
package com.sylarex.smartPartner.morePart.appWidget.manage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.ItemTouchCallBack;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.morePart.appWidget.adapter.AddedDevicesAdapter;
import com.sylarex.smartPartner.morePart.appWidget.adapter.ExpandAdapter;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetKeyInfo;
import com.sylarex.smartPartner.morePart.appWidget.task.GetAllDevsTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetDevSetActivity extends BaseActivity {
    private static final String TAG = "WidgetDevSetActivity";

    private CommonToolbar toolbar;
    private TextView addedTv, disaddedTv;
    private RecyclerView addedRecyclerView;
    private ExpandableListView expandableListView;


    private ExpandAdapter expandAdapter;
    private AddedDevicesAdapter addedAdapter;
    private ItemTouchCallBack touchCallBack;

    /**
     * startPosition is set by the grid's long-press listener and is only range-checked during a
     * drag. endPosition is the latest drag target.
     */
    private int startPosition, endPosition;

    /**
     * Every device converted from the cloud reply, each with its full key list. It is replaced on
     * each successful load.
     */
    List<WidgetDevInfo> mAllDatas = new ArrayList<>();

    /**
     * Devices chosen for the widget, in display order, each with only its selected keys. This is
     * the list that is saved and that the grid shows.
     */
    List<WidgetDevInfo> mAddedDatas = new ArrayList<>();
    /**
     * Devices shown in the expandable list. Saved devices come first in saved order, then the
     * rest. Each group is the matching mAllDatas object, so key flags set here are what the
     * adapter draws.
     */
    List<WidgetDevInfo> mDatas = new ArrayList<>();

    /**
     * Read once in onCreate. It scopes the preference key and the remote-control key lookups.
     */
    private String currentHomeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set);
        initView();
        currentHomeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        // The fetch is asynchronous. The loading HUD shown next is dismissed in its callback after
        // the data is merged.
        getDevDate(currentHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedTv = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);

        // Hides the default expand indicator on groups.
        expandableListView.setGroupIndicator(null);
        // Added devices are laid out four per row.
        addedRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        addedAdapter = new AddedDevicesAdapter(context, mAddedDatas, new AddedDevicesAdapter.OnItemClickListener() {
            @Override
            public void onInnerClick(int position) {

                // Tapping an added item removes it. First every key flag of the device with the
                // same device_id in mDatas is cleared, so the list shows it unselected; then the
                // entry is dropped from mAddedDatas. The null check skips entries that setDevsData
                // made for saved devices missing from the fresh reply.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).devInfo != null && (mDatas.get(i).devInfo.device_id == mAddedDatas.get(position).devInfo.device_id)) {
                        for (WidgetKeyInfo info : mDatas.get(i).keyInfos) {
                            info.isselected = false;
                        }
                        break;
                    }
                }
                mAddedDatas.remove(position);
                refreshView();
            }

            @Override
            public void onLongClick(int position) {
                // Remembers where a drag starts so onMove can check it against the list size.
                startPosition = position;
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);

        expandAdapter = new ExpandAdapter(context, mDatas, expandableListView);
        expandableListView.setAdapter(expandAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Toggles one key of a device. The click is always consumed by returning true.
                boolean isselected = mDatas.get(groupPosition).keyInfos.get(childPosition).isselected;
                // 已选中，则删除添加的项
                if (isselected) {
                    mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = false;
                    expandAdapter.notifyDataSetChanged();
                    // When the device has no selected key left, its entry leaves mAddedDatas.
                    // Otherwise that entry's key list is rebuilt from the flags in mDatas, in the
                    // order they appear there.
                    if (getSelectedKeyCount(mDatas.get(groupPosition).keyInfos) == 0) {// 一个键都没有选中时，移除该item
                        for (int i = 0; i < mAddedDatas.size(); i++) {
                            if (mAddedDatas.get(i).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                mAddedDatas.remove(i);
                                break;
                            }
                        }
                    } else {// 选中的键有变化，则修改添加项中的键列表
                        for (int i = 0; i < mAddedDatas.size(); i++) {
                            if (mAddedDatas.get(i).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                List<WidgetKeyInfo> addedKeyList = new ArrayList<>();
                                for (int j = 0; j < mDatas.get(groupPosition).keyInfos.size(); j++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(j).isselected) {
                                        addedKeyList.add(mDatas.get(groupPosition).keyInfos.get(j));
                                    }
                                }
                                mAddedDatas.get(i).keyInfos = addedKeyList;
                                break;
                            }
                        }
                    }
                    refreshView();
                } else {
                    // A device may show at most four keys. With four already selected, the click
                    // only shows a toast and nothing changes.
                    if (getSelectedKeyCount(mDatas.get(groupPosition).keyInfos) < 4) {
                        // For a custom device with a nonzero sub_type, the key must have a learned
                        // code. The device's key list is requested, then read. If no learned key
                        // maps to the same KeyType, a dialog explains this and the click ends with
                        // the key still unselected.
                        if (mDatas.get(groupPosition).devInfo.main_type.equals("custom") &&
                                mDatas.get(groupPosition).devInfo.sub_type != 0) { // 通用红外
                            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(currentHomeId, mDatas.get(groupPosition).devInfo.device_id);

                            ArrayList<KeyInfo> keyList = GlobalVars.soLib.rcHandle.getKeyList(currentHomeId, mDatas.get(groupPosition).devInfo.device_id);
                            // keyType is 1-based, so keyType 3 looks up KeyType.values()[2].
                            if (getStudyCodePosition(keyList, KeyType.values()[mDatas.get(groupPosition).keyInfos.get(childPosition).keyType - 1]) == -1) {
                                DialogUtils.showDialog(context, R.string.text_need_learn_and_master_permission, DialogType.Common,
                                        new OnDialogBtnClickListenerImp() {
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                return true;
                            }
                        }
                        // The key is selected first. Then either the device's existing entry gets
                        // a rebuilt key list, or a new entry is created below.
                        mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = true;
                        boolean addFlag = false;
                        for (int i = 0; i < mAddedDatas.size(); i++) {
                            if (mAddedDatas.get(i).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                List<WidgetKeyInfo> addedKeyList = new ArrayList<>();
                                for (int j = 0; j < mDatas.get(groupPosition).keyInfos.size(); j++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(j).isselected) {
                                        addedKeyList.add(mDatas.get(groupPosition).keyInfos.get(j));
                                    }
                                }
                                mAddedDatas.get(i).keyInfos = addedKeyList;
                                addFlag = true;
                                break;
                            }
                        }
                        if (!addFlag) {
                            // At most 16 devices can be added. When a new device would be the
                            // 17th, a dialog is shown and the flag set above is cleared again, so
                            // the list and mAddedDatas stay consistent.
                            if (mAddedDatas.size() >= 16) {// 最多添加16个设备
                                DialogUtils.showDialog(context, R.string.text_widget_max_device_count_tip, DialogType.Common,
                                        new OnDialogBtnClickListenerImp() {
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = false;
                            } else {
                                // The new entry shares devInfo and the selected WidgetKeyInfo
                                // objects with mDatas. Its key list keeps the order of mDatas, not
                                // the order of clicks.
                                WidgetDevInfo itemInfo = new WidgetDevInfo();
                                itemInfo.devInfo = mDatas.get(groupPosition).devInfo;
                                List<WidgetKeyInfo> keys = new ArrayList<>();

                                for (int i = 0; i < mDatas.get(groupPosition).keyInfos.size(); i++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(i).isselected) {
                                        keys.add(mDatas.get(groupPosition).keyInfos.get(i));
                                    }
                                }
                                itemInfo.keyInfos = keys;
                                mAddedDatas.add(itemInfo);
                            }
                        }
                        refreshView();
                    } else {
                        ToastUtils.show(context, R.string.widget_device_count_limit_tip);
                    }
                }
                return true;
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty selection is saved as an empty string, which setDevsData reads as
                // nothing saved. Otherwise the list is stored as JSON. The key is per home, so
                // home id 12 gives WIDGET_DEV_LIST12.
                if (mAddedDatas.size() == 0) {
                    Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
                } else {
                    Gson gson = new Gson();
                    String data = gson.toJson(mAddedDatas);
                    Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = " + data);
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, data);
                }
                // Only this path sets RESULT_OK; leaving through back or the left button sets no
                // result.
                setResult(RESULT_OK);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showTip();
            }
        });

        // 处理item拖动事件
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                // Swaps the dragged item with the target in mAddedDatas and tells the adapter, so
                // the saved order follows the drag. Both the long-press start position and the
                // target must lie inside the list before the swap. The method returns true whether
                // or not it swapped.
                endPosition = target.getAdapterPosition();

                // 根据startPosition 和 endPosition 分别对list修改顺序
                if (startPosition < mAddedDatas.size() && endPosition < mAddedDatas.size()) {
                    GatherUtil.listSwap(mAddedDatas, source.getAdapterPosition(), endPosition);
                    addedAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };
        // Enables press-to-drag in the callback, then attaches it to the grid so moves reach
        // onMove.
        touchCallBack.setPressDragEnabled(true);
        new ItemTouchHelper(touchCallBack).attachToRecyclerView(addedRecyclerView);
    }

    /**
     * Returns the index of the first learned key whose 1-based mKeyId maps to the same KeyType as
     * keyId. Returns -1 when none matches or the list is empty.
     */
    private int getStudyCodePosition(List<KeyInfo> keyList, KeyType keyId) {
        for (int i = 0; i < keyList.size(); i++) {
            if (KeyType.values()[keyList.get(i).mKeyId - 1] == keyId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts selected flags; an empty list gives 0.
     */
    private int getSelectedKeyCount(List<WidgetKeyInfo> keyInfos) {
        int count = 0;
        for (WidgetKeyInfo keyInfo : keyInfos) {
            if (keyInfo.isselected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Warns that changes are not saved. The dialog's click handler finishes the activity without
     * writing preferences.
     */
    private void showTip() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        WidgetDevSetActivity.this.finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the same prompt as the left toolbar button, so the screen
        // never closes without it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 整理设备数据
     *
     * @param result GetDeviceResult
     */
    private void setDevsData(String result) {

        // The saved selection is read first so it can be merged into the fresh device list.
        String addedStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        // An empty reply, the literal Fail, or a reply without devices leaves all lists as they
        // were. The view is still refreshed below.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult devsResult = new Gson().fromJson(result, GetDeviceResult.class);
            Log.e(TAG, "setDevsData: result = " + result);
            if (devsResult != null && devsResult.devices != null && !devsResult.devices.isEmpty()) {
                mAllDatas = WidgetUtil.getWidgetDevs(context, devsResult.devices);
                Log.e(TAG, "allDevs.size(): " + mAllDatas.size());
                mAddedDatas.clear();
                mDatas.clear();
                // Saved entries come back as new objects, not the ones in mAllDatas. Their key
                // flags are therefore separate from the flags drawn in the expandable list.
                if (!TextUtils.isEmpty(addedStr)) {
                    Gson gson = new Gson();
                    List<WidgetDevInfo> tempList = gson.fromJson(addedStr, new TypeToken<List<WidgetDevInfo>>() {
                    }.getType());
                    mAddedDatas.addAll(tempList);
                }

                // For each saved device in saved order, find the same device_id in mAllDatas. Mark
                // its keys whose keyType matches a saved key, and put that object into mDatas.
                // Example: saved keys of types 1 and 3 select those two keys of the fresh device.
                // A saved device missing from the reply adds an empty WidgetDevInfo with null
                // devInfo instead.
                for (WidgetDevInfo devInfo : mAddedDatas) {
                    WidgetDevInfo addedInfo = new WidgetDevInfo();
                    for (WidgetDevInfo item : mAllDatas) {
                        if (item.devInfo.device_id == devInfo.devInfo.device_id) {
                            for (int i = 0; i < item.keyInfos.size(); i++) {
                                for (int j = 0; j < devInfo.keyInfos.size(); j++) {
                                    if (item.keyInfos.get(i).keyType == devInfo.keyInfos.get(j).keyType) {
                                        item.keyInfos.get(i).isselected = true;
                                        break;
                                    }
                                }
                            }
                            addedInfo = item;
                            break;
                        }
                    }
                    mDatas.add(addedInfo);
                }
                // Then every device that was not saved is appended, so added devices lead the
                // list. refreshView shows mDatas.size() minus mAddedDatas.size() as not added: 10
                // listed with 3 added gives 7.
                for (WidgetDevInfo item : mAllDatas) {
                    boolean isAdd = false;
                    for (WidgetDevInfo info : mAddedDatas) {
                        if (item.devInfo.device_id == info.devInfo.device_id) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        mDatas.add(item);
                    }
                }
            }
        }
        Log.e(TAG, "setDevsData:  mAddedDatas.size() = " + mAddedDatas.size()
                +" ; mDatas.size() = " + mDatas.size());
        refreshView();
    }

    /**
     * 获取设备列表
     *
     * @param homeId 当前家庭id
     */
    private void getDevDate(final String homeId) {
        // The callback merges the reply first and then dismisses the loading HUD shown in
        // onCreate.
        GetAllDevsTask task = new GetAllDevsTask(context, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            @Override
            public void getQuickDevsResult(String result) {
                Log.e(TAG, "getDevDate result = " + result);
                setDevsData(result);
                SimpleHUD.dismiss();
            }
        });
        task.execute("");
    }

    private void refreshView() {
        // Both adapters read the shared lists, so every change to mAddedDatas, mDatas or key flags
        // is followed by this call. The counts use the English locale, which keeps the digits
        // ASCII.
        addedAdapter.notifyDataSetChanged();
        expandAdapter.notifyDataSetChanged();
        addedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_dev_tip), mAddedDatas.size()));
        disaddedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_disadded_dev_tip), mDatas.size() - mAddedDatas.size()));
    }
}
