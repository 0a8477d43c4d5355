/*
 * Lets the user choose and order the scenes shown in the app widget for the home stored under
 * "WIDGET_EDIT_HOME_ID". It fetches the home's scene list and copies each scene's auto flag from
 * the local macro list. It then splits the scenes into an added grid, restored from preferences
 * and reorderable by drag, and a list of the rest. Tapping an item moves it to the other list,
 * with at most 16 added. The toolbar's right button saves the added list as JSON under
 * "WIDGET_SCENE_LIST" plus the home id, may start SceneCtrlService and returns RESULT_OK. Back and
 * the left button ask before leaving without saving.
 */
package com.sylarex.smartPartner.morePart.appWidget.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.ItemTouchCallBack;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.morePart.appWidget.adapter.AddedSceneAdapter;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetSceneResult;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSceneListTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MacroInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetSceneSetActivity extends BaseActivity {

    private static final String TAG = "WidgetSceneSetActivity";
    private CommonToolbar toolbar;
    private TextView addedTv;
    private TextView disaddedTv;
    private RecyclerView addedRecyclerView;
    private RecyclerView recyclerView;
    private CommonAdapter<CloundSceneInfo> adapter;
    private AddedSceneAdapter addedAdapter;
    /**
     * mAllDatas holds the response scenes. mAddedDatas holds the chosen scenes in widget order,
     * and mDatas holds the rest. The adapters hold mAddedDatas and mDatas, so those two are only
     * changed in place; mAllDatas is reassigned, since no adapter holds it.
     */
    List<CloundSceneInfo> mAllDatas = new ArrayList<>();
    List<CloundSceneInfo> mAddedDatas = new ArrayList<>();
    List<CloundSceneInfo> mDatas = new ArrayList<>();
    private ItemTouchCallBack touchCallBack;
    /**
     * startPosition is set on a long-press in the added grid, and endPosition is the drag target;
     * onMove reads both to ignore moves past the list end.
     */
    private int startPosition;
    private int endPosition;
    private String currentHomeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_scene_set);
        initView();
        // The home id comes from the preference written by the management screen; it is empty if
        // that was never written.
        currentHomeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        getSceneDate(currentHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedTv = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        addedRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Tapping an added scene appends it to the end of the remaining list.
        addedAdapter = new AddedSceneAdapter(context, mAddedDatas, new AddedSceneAdapter.OnItemClickListener() {
            @Override
            public void onInnerClick(int position) {
                mDatas.add(mAddedDatas.get(position));
                mAddedDatas.remove(position);
                refreshView();
            }

            @Override
            public void onLongClick(int position) {
                startPosition = position;
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CommonAdapter<CloundSceneInfo>(context, R.layout.item_widget_scene_set, mDatas) {
            @Override
            public void convert(ViewHolder helper, CloundSceneInfo item, int position) {
                helper.setText(R.id.name, item.name);
                helper.setImageResource(R.id.icon, WidgetUtil.getSceneDrawable(item, false));
            }
        };

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // With 16 scenes already added, a dialog is shown and the tapped scene stays where
                // it is.
                if (mAddedDatas.size() >= 16) {
                    DialogUtils.showDialog(context, R.string.text_widget_max_scene_count_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // The click position indexes mDatas directly, since this list's adapter is
                    // bound to it.
                    mAddedDatas.add(mDatas.get(position));
                    mDatas.remove(position);
                    refreshView();
                }
            }
        }));
        recyclerView.setAdapter(adapter);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saves the current order of mAddedDatas, which drags may have changed; an empty
                // selection is stored as "".
                if (mAddedDatas.size() == 0) {
                    SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
                } else {
                    String str = new Gson().toJson(mAddedDatas);
                    SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, str);
                }

                // Starts SceneCtrlService only when the "WIDGET_SCENE_AVIRABLE" preference is
                // true.
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }
                // RESULT_OK makes the management screen (request 1102) filter its cached scene
                // response again against this saved list.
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
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Reorders mAddedDatas through GatherUtil.listSwap between the source and target
                // positions, then notifies the adapter, so the saved order follows the drag. If
                // either tracked index is past the list end, nothing changes, but true is still
                // returned.
                endPosition = targetHolder.getAdapterPosition();
                if (startPosition >= mAddedDatas.size() || endPosition >= mAddedDatas.size()) {
                    return true;
                }
                GatherUtil.listSwap(mAddedDatas, srcHolder.getAdapterPosition(), endPosition);
                addedAdapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };
        touchCallBack.setPressDragEnabled(true);
        ItemTouchHelper helper = new ItemTouchHelper(touchCallBack);
        helper.attachToRecyclerView(addedRecyclerView);

    }

    /**
     * The lists are rebuilt only if the response parses with non-null macros and a non-empty
     * center_id; otherwise they stay as they were, and refreshView still updates the counts.
     */
    private void setScenesData(String result) {
        Log.e(TAG, "setScenesData getWidgetSceneData: result = " + result);
        String devStr = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");

        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            Gson gson = new Gson();
            GetSceneResult allResult = gson.fromJson(result, GetSceneResult.class);
            if (allResult != null && allResult.macros != null && !TextUtils.isEmpty(allResult.center_id)) {
                mAllDatas = allResult.macros;
                // For each response scene, the first local macro with the same id supplies its
                // auto flag.
                List<MacroInfo> macroInfoList = GlobalVars.soLib.macroHandle.macroListLoad(currentHomeId);
                for (CloundSceneInfo cloundSceneInfo : mAllDatas) {
                    for (MacroInfo macroInfo : macroInfoList) {
                        if (cloundSceneInfo.macro_id == macroInfo.mMacroId) {
                            cloundSceneInfo.auto = macroInfo.mAutoOn;
                            Log.e(TAG, "setScenesData: cloundSceneInfo.auto = " + macroInfo.mAutoOn);
                            break;
                        }
                    }
                }
                Log.e(TAG, "allScenes.size(): " + mAllDatas.size());
                // Cleared before refilling, so a repeated call does not duplicate entries.
                mAddedDatas.clear();
                mDatas.clear();
                // Saved scenes are restored as stored, without checking them against the response.
                if (!TextUtils.isEmpty(devStr)) {
                    List<CloundSceneInfo> addedScenes = new Gson().fromJson(devStr, new TypeToken<List<CloundSceneInfo>>() {
                    }.getType());
                    mAddedDatas.addAll(addedScenes);
                }
                // The remaining list is every response scene whose macro_id is not already added.
                // For example, response ids 1, 2 and 3 with saved [2] give added [2] and remaining
                // [1, 3].
                for (CloundSceneInfo sceneInfo : mAllDatas) {
                    boolean added = false;
                    for (CloundSceneInfo added_sceneInfo : mAddedDatas) {
                        if (sceneInfo.macro_id == added_sceneInfo.macro_id) {
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        mDatas.add(sceneInfo);
                    }
                }

            }
        }
        refreshView();
    }

    private void getSceneDate(String homeId) {
        GetSceneListTask task = new GetSceneListTask(context, homeId, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "getSceneDate result = " + result);
                // A null or "Fail" result falls through to refreshView in setScenesData, and the
                // HUD is dismissed in every case.
                setScenesData(result);
                SimpleHUD.dismiss();
            }
        });
        task.execute("");
    }


    private void refreshView() {
        addedAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        // Locale.ENGLISH keeps the counts formatted the same way whatever the device locale.
        addedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_scene_tip), mAddedDatas.size()));
        disaddedTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_disadded_scene_tip), mDatas.size()));
    }


    /**
     * Confirming finishes without calling setResult, so the caller gets RESULT_CANCELED and
     * nothing is saved.
     */
    private void showTip() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the same confirmation as the left toolbar button, so unsaved
        // changes are not dropped without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
