/*
 * Lets the user choose which devices, and up to four keys of each, go into a widget list for the
 * home id stored in preferences, then saves that choice as JSON. onCreate starts an async device
 * load, and setDevsData merges the result with the saved choice into mDatas (the expandable list)
 * and mAddedDatas (a four-column grid). Clicks on list children and removals in the grid keep the
 * isselected flags in mDatas and the key lists in mAddedDatas in step. Every change ends in
 * refreshView. The right toolbar button writes mAddedDatas back under a per-home key, while back
 * and the left button ask before leaving without saving.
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
import com.sylarex.smartPartner.morePart.appWidget.adapter.AddedDevicesAdapter2;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WidgetDevSetActivity2 extends BaseActivity {

    private static final String TAG = "WidgetDevSetActivity";

    private TextView addedTv;
    private RecyclerView addedRecyclerView;
    private TextView disaddedTv;
    private ExpandableListView expandableListView;
    private CommonToolbar toolbar;
    private AddedDevicesAdapter2 addedAdapter;
    private ExpandAdapter expandAdapter;
    /**
     * Every device built from the loaded result by WidgetUtil.getWidgetDevs; replaced on each
     * successful load and used only to build mDatas.
     */
    List<WidgetDevInfo> mAllDatas = new ArrayList<>();
    /**
     * Devices chosen for the widget, in grid order, each holding only its selected keys; this
     * order is what gets saved, so dragging in the grid changes it.
     */
    List<WidgetDevInfo> mAddedDatas = new ArrayList<>();
    /**
     * Rows of the expandable list: saved devices first, then every other loaded device; the
     * isselected flags on their keys drive the check state.
     */
    List<WidgetDevInfo> mDatas = new ArrayList<>();

    /**
     * Set on long-press in the grid and used only as a bounds check while dragging.
     */
    private int startPosition;
    /**
     * Latest drag target position, updated on every onMove step.
     */
    private int endPosition;

    private ItemTouchCallBack touchCallBack;
    private View devEmptyView;
    /**
     * Suffix of the preference key the selection is saved under, and the home passed to the device
     * load and key queries.
     */
    private String currentHomeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set2);
        initView();
        currentHomeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        // The loading HUD shown next is dismissed in the getDevDate callback once the result has
        // been merged.
        getDevDate(currentHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedTv = (TextView) findViewById(R.id.disadded_scene_tv);
        devEmptyView = findViewById(R.id.dev_temp_view);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);//去除自带三角
        // Four columns for the chosen devices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        addedRecyclerView.setLayoutManager(gridLayoutManager);
        addedAdapter = new AddedDevicesAdapter2(context, mAddedDatas, new AddedDevicesAdapter2.OnItemClickListener() {
            @Override
            public void onInnerClick(int position) {
                // Before dropping the grid entry, clear every key flag on the matching list device
                // so it no longer shows checked; the devInfo null check covers the blank
                // placeholders setDevsData adds for saved devices missing from the loaded list.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).devInfo != null
                            && mDatas.get(i).devInfo.device_id == mAddedDatas.get(position).devInfo.device_id) {
                        for (WidgetKeyInfo widgetKeyInfo : mDatas.get(i).keyInfos) {
                            widgetKeyInfo.isselected = false;
                        }
                        break;
                    }
                }
                mAddedDatas.remove(position);
                refreshView();
            }

            @Override
            public void onLongClick(int position) {
                // Only the start of a drag is recorded here; onMove does the actual reordering.
                startPosition = position;
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);
        expandAdapter = new ExpandAdapter(context, mDatas, expandableListView);
        expandableListView.setAdapter(expandAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                // i is the device group and i1 the key within it; a checked key is unchecked, an
                // unchecked one is checked subject to the limits below.
                if (mDatas.get(i).keyInfos.get(i1).isselected) {
                    mDatas.get(i).keyInfos.get(i1).isselected = false;
                    expandAdapter.notifyDataSetChanged();
                    //遍历取消的相同项目有没有在选择好的列表里，有则删除，没有不用删除
                    if (getSelectedKeyCount(mDatas.get(i).keyInfos) == 0) {
                        // The last checked key was removed, so the whole device leaves the grid.
                        for (int j = 0; j < mAddedDatas.size(); j++) {
                            if (mAddedDatas.get(j).devInfo.device_id == mDatas.get(i).devInfo.device_id) {
                                mAddedDatas.remove(j);
                                break;
                            }
                        }
                    } else {
                        // Some keys are still checked, so rebuild the device's grid key list from
                        // the flags in list order; for example checked A, B, C with B unchecked
                        // gives [A, C].
                        for (int j = 0; j < mAddedDatas.size(); j++) {
                            if (mAddedDatas.get(j).devInfo.device_id == mDatas.get(i).devInfo.device_id) {
                                List<WidgetKeyInfo> widgetKeyInfoList = new ArrayList<>();
                                for (int k = 0; k < mDatas.get(i).keyInfos.size(); k++) {
                                    if (mDatas.get(i).keyInfos.get(k).isselected) {
                                        widgetKeyInfoList.add(mDatas.get(i).keyInfos.get(k));
                                    }
                                }
                                mAddedDatas.get(j).keyInfos = widgetKeyInfoList;
                                break;
                            }
                        }
                    }
                    refreshView();
                } else {
                    if (getSelectedKeyCount(mDatas.get(i).keyInfos) < 4) {//这个keyInfos控制的是adapter的item的选中状态
                        // Custom devices with a nonzero sub_type may only use keys that have a
                        // learned code. keyType is 1-based, so keyType 3 looks up
                        // KeyType.values()[2]. Returning early leaves the key unchecked.
                        if (mDatas.get(i).devInfo.main_type.equals("custom") && mDatas.get(i).devInfo.sub_type != 0) {
                            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(currentHomeId, mDatas.get(i).devInfo.device_id);
                            ArrayList<KeyInfo> mStudyCodes = GlobalVars.soLib.rcHandle.getKeyList(currentHomeId, mDatas.get(i).devInfo.device_id);
                            if (getStudyCodePosition(mStudyCodes, KeyType.values()[mDatas.get(i).keyInfos.get(i1).keyType - 1]) == -1) {
                                DialogUtils.showDialog(context, R.string.text_need_learn_and_master_permission, DialogType.Common,
                                        new OnDialogBtnClickListenerImp(), null, false,
                                        R.string.text_confirm, R.string.text_cancel);
                                return true;
                            }
                        }
                        // Flag first so the rebuilt key lists below include this key.
                        mDatas.get(i).keyInfos.get(i1).isselected = true;
                        boolean isAdded = false;
                        for (int j = 0; j < mAddedDatas.size(); j++) {
                            if (mAddedDatas.get(j).devInfo.device_id == mDatas.get(i).devInfo.device_id) {
                                List<WidgetKeyInfo> widgetKeyInfoList = new ArrayList<>();
                                for (int k = 0; k < mDatas.get(i).keyInfos.size(); k++) {
                                    if (mDatas.get(i).keyInfos.get(k).isselected) {
                                        widgetKeyInfoList.add(mDatas.get(i).keyInfos.get(k));
                                    }
                                }
                                mAddedDatas.get(j).keyInfos = widgetKeyInfoList;
                                isAdded = true;
                                break;
                            }
                        }
                        if (!isAdded) {
                            // At most 16 devices can be added this way; the flag is reset so the
                            // click has no effect, and refreshView still redraws.
                            if (mAddedDatas.size() >= 16) {
                                DialogUtils.showDialog(context, R.string.text_widget_max_device_count_tip, DialogType.Common,
                                        new OnDialogBtnClickListenerImp(), null, false,
                                        R.string.text_confirm, R.string.text_cancel);
                                mDatas.get(i).keyInfos.get(i1).isselected = false;
                            } else {
                                // The new grid entry shares devInfo with the list row but carries
                                // its own list of the checked keys.
                                WidgetDevInfo devInfo = new WidgetDevInfo();
                                devInfo.devInfo = mDatas.get(i).devInfo;
                                List<WidgetKeyInfo> widgetKeyInfoList = new ArrayList<>();
                                for (int k = 0; k < mDatas.get(i).keyInfos.size(); k++) {
                                    if (mDatas.get(i).keyInfos.get(k).isselected) {
                                        widgetKeyInfoList.add(mDatas.get(i).keyInfos.get(k));
                                    }
                                }
                                devInfo.keyInfos = widgetKeyInfoList;
                                mAddedDatas.add(devInfo);
                            }
                        }
                        refreshView();
                    } else {
                        // Reached when four keys of this device are already checked.
                        ToastUtils.show(context, R.string.widget_device_count_limit_tip);
                    }
                }
                return true;
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With nothing chosen an empty string is saved, which setDevsData treats as no
                // saved selection.
                if (mAddedDatas.size() == 0) {
                    Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
                } else {
                    // Serialized in grid order; setDevsData parses it back with a TypeToken for
                    // List<WidgetDevInfo>.
                    Gson json = new Gson();
                    String dev_list = json.toJson(mAddedDatas);
                    Log.e(TAG, "rightClick: PreferContact.WIDGET_DEV_LIST = " + dev_list);
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, dev_list);
                }
                // RESULT_OK is set only on this save path; leaving through showTip sets no result
                // here.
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
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder viewHolder1) {
                // Each drag step swaps the dragged item with its target in mAddedDatas and moves
                // the matching grid cell, so list order follows the grid; steps are applied only
                // when both positions index into mAddedDatas.
                endPosition =  viewHolder1.getAdapterPosition();
                if (startPosition < mAddedDatas.size() && endPosition < mAddedDatas.size()) {
                    GatherUtil.listSwap(mAddedDatas, viewHolder.getAdapterPosition(), endPosition);
                    addedAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
            }
        };
        touchCallBack.setPressDragEnabled(true);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallBack);
        touchHelper.attachToRecyclerView(addedRecyclerView);
    }

    /**
     * Returns the index of the first learned key whose 1-based mKeyId maps to the given type, or
     * -1 if none matches, including for an empty list.
     */
    private int getStudyCodePosition(List<KeyInfo> list, KeyType type) {
        int result = -1;
        for (int i = 0; i < list.size(); i++) {
            if (KeyType.values()[list.get(i).mKeyId - 1] == type) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Counts checked keys; used both for the four-key limit and to detect when a device has no
     * checked keys left.
     */
    private int getSelectedKeyCount(List<WidgetKeyInfo> keyInfos) {
        int keySelectCount = 0;
        for (WidgetKeyInfo keyInfo : keyInfos) {
            if (keyInfo.isselected) {
                keySelectCount++;
            }
        }
        return keySelectCount;
    }

    //点击左返回按钮提示方法
    private void showTip() {
        // Confirming finishes without writing anything, so the saved selection is left as it was.
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null,
                true,
                R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the same confirmation as the left toolbar button; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setDevsData(String result) {
        // Saved selection for this home, read before the loaded result is parsed.
        String dev_list = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        // An empty or "Fail" result skips the merge; the lists keep their current contents, which
        // are empty on first load, and refreshView shows the empty view.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            Gson json = new Gson();
            GetDeviceResult deviceResult = json.fromJson(result, GetDeviceResult.class);
            Log.e(TAG, "setDevsData: result = " + result);
            // Nothing is cleared unless at least one device came back.
            if (deviceResult != null && deviceResult.devices != null && !deviceResult.devices.isEmpty()) {
                mAllDatas = WidgetUtil.getWidgetDevs(context, deviceResult.devices);
                Log.e(TAG, "allDevs.size(): " + mAllDatas.size());
                // Cleared and refilled rather than reassigned, so the list objects handed to the
                // adapters in initView stay the same ones.
                mAddedDatas.clear();
                mDatas.clear();
                if (!TextUtils.isEmpty(dev_list)) {
                    List<WidgetDevInfo> widgetDevInfoList = json.fromJson(dev_list, new TypeToken<List<WidgetDevInfo>>() {
                    }.getType());
                    mAddedDatas.addAll(widgetDevInfoList);
                }
                // For each saved device, find the loaded device with the same id and check its
                // keys whose keyType appears among the saved keys; for example saved key types 2
                // and 5 check those two keys of that device. If no loaded device matches, a blank
                // WidgetDevInfo is added instead, so mDatas still has one row per grid entry.
                for (WidgetDevInfo temp : mAddedDatas) {
                    WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                    for (WidgetDevInfo temp1 : mAllDatas) {
                        if (temp1.devInfo.device_id == temp.devInfo.device_id) {
                            for (int i = 0; i < temp1.keyInfos.size(); i++) {
                                for (int j = 0; j < temp.keyInfos.size(); j++) {
                                    if (temp1.keyInfos.get(i).keyType == temp.keyInfos.get(j).keyType) {
                                        temp1.keyInfos.get(i).isselected = true;
                                        break;
                                    }
                                }
                            }
                            widgetDevInfo = temp1;
                            break;
                        }
                    }
                    mDatas.add(widgetDevInfo);
                }
                // Then append every loaded device that is not in the saved selection, giving the
                // chosen-first order of the list.
                for (WidgetDevInfo temp : mAllDatas) {
                    boolean isVipHomHasDevice = false;
                    for (WidgetDevInfo temp1 : mAddedDatas) {
                        if (temp.devInfo.device_id == temp1.devInfo.device_id) {
                            isVipHomHasDevice = true;
                            break;
                        }
                    }
                    if (!isVipHomHasDevice) {
                        mDatas.add(temp);
                    }
                }
            }
        }
        Log.e(TAG, "setDevsData: " + " mAddedDatas.size() = " + mAddedDatas.size() + " ; mDatas.size() = " + mDatas.size());
        // Runs on every path, so the counters and empty view are refreshed even after a failed
        // load.
        refreshView();
    }

    private void getDevDate(String homeId) {
        // The callback merges the result and then dismisses the HUD shown in onCreate.
        new GetAllDevsTask(context, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            @Override
            public void getQuickDevsResult(String result) {
                Log.e(TAG, "getDevDate result = " + result);
                setDevsData(result);
                SimpleHUD.dismiss();
            }
        }).execute("");
    }

    private void refreshView() {
        addedAdapter.notifyDataSetChanged();
        expandAdapter.notifyDataSetChanged();
        // The not-added count is list rows minus grid entries; for example 10 rows with 3 added
        // shows 7.
        addedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_dev_tip), mAddedDatas.size()));
        disaddedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_disadded_dev_tip), mDatas.size() - mAddedDatas.size()));
        // The placeholder view appears only while no device is in the grid.
        if (mAddedDatas.size() > 0) {
            devEmptyView.setVisibility(View.GONE);
        } else {
            devEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
