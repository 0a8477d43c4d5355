/*
 * Shows which devices and scenes the app widget offers for the current home, and opens the editors
 * that change those choices. On create it stores the current home id for the editors, starts two
 * background fetches (all devices, all scenes) and shows a loading HUD. Each fetch callback parses
 * the JSON response and keeps only the saved entries whose id still appears in it. It writes that
 * pruned list back to preferences under a key suffixed with the home id and refreshes its grid.
 * When an editor returns RESULT_OK, the cached response strings are filtered again so the grids
 * show the new selection.
 */
package com.sylarex.smartPartner.morePart.appWidget.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.morePart.appWidget.bean.GetSceneResult;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.task.GetAllDevsTask;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSceneListTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetManageActivity extends BaseActivity {
    private static final String TAG = "WidgetManageActivity";
    private TextView homeTv;
    private RecyclerView quickCtrlDevRecyclerView;
    private CommonAdapter<WidgetDevInfo> deviceAdapter;
    private RecyclerView sceneCtrlDevRecyclerView;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;
    private LinearLayout homeSelectLayout;
    private LinearLayout addQuickCtrlLayout;
    private LinearLayout addSceneCtrlLayout;
    private View devEmptyView;
    private View sceneEmptyView;
    /**
     * Home whose lists are shown; it suffixes the "WIDGET_DEV_LIST" and "WIDGET_SCENE_LIST"
     * preference keys, so each home keeps its own widget selection.
     */
    private String currentHomeId = "";
    private List<WidgetDevInfo> mDevices = new ArrayList<>();
    private List<CloundSceneInfo> mScenes = new ArrayList<>();
    /**
     * Last raw responses, stored even when they are "Fail". They let onActivityResult filter again
     * without a new fetch; empty or "Fail" means no usable data.
     */
    private String allDevsResult = "";
    private String allScenesResult = "";
    /**
     * Each fetch callback sets its own flag. The HUD is dismissed by whichever callback finds both
     * flags set, so it stays up until both requests have answered.
     */
    private boolean getDeviceDataFinished =false;
    private boolean getSceneDataFinished =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_main);
        initView();
        initData();
    }

    @Override
    public void initView() {
        homeTv = (TextView) findViewById(R.id.home_name);
        homeSelectLayout = (LinearLayout) findViewById(R.id.home_select);
        addQuickCtrlLayout = (LinearLayout) findViewById(R.id.add_quick_ctrl);
        addSceneCtrlLayout = (LinearLayout) findViewById(R.id.add_scene);
        devEmptyView = findViewById(R.id.dev_temp_view);
        sceneEmptyView = findViewById(R.id.scene_temp_view);
        homeSelectLayout.setOnClickListener(this);
        addQuickCtrlLayout.setOnClickListener(this);
        addSceneCtrlLayout.setOnClickListener(this);

        quickCtrlDevRecyclerView = (RecyclerView) findViewById(R.id.quick_ctrl_gridview);
        sceneCtrlDevRecyclerView = (RecyclerView) findViewById(R.id.scene_gridview);
        setUpRecyclerVeiw();
    }

    private void initData() {
        // Reads GlobalVars.currentHome, so a current home must be set before this screen opens.
        currentHomeId = GlobalVars.currentHome.mHomeId;
        homeTv.setText(GlobalVars.currentHome.mName);
        //记录当前的家是哪个
        SharePrefUtil.saveString(context, "WIDGET_EDIT_HOME_ID", GlobalVars.currentHome.mHomeId);
        // Both fetches start before the HUD is shown; neither fetch waits for the other.
        getDevicesData(GlobalVars.currentHome.mHomeId);
        getSceneDate(GlobalVars.currentHome.mHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);

    }

    private void setUpRecyclerVeiw() {
        // Both adapters keep references to mDevices and mScenes. The filter methods therefore
        // change those lists in place with clear and addAll rather than assigning new lists, or
        // the grids would stop updating.
        deviceAdapter = new CommonAdapter<WidgetDevInfo>(context, R.layout.item_widget_manage_view, mDevices) {
            @Override
            public void convert(ViewHolder helper, WidgetDevInfo item, int position) {
                helper.setImageResource(R.id.icon, WidgetUtil.getDevDrawable(context, item.devInfo, false));
                helper.setBackgroundRes(R.id.icon, R.drawable.translucent);
                helper.getView(R.id.state_icon).setVisibility(View.GONE);
                helper.setText(R.id.name, item.devInfo.name);
            }
        };
        // Four columns for devices here and two for scenes below.
        quickCtrlDevRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        quickCtrlDevRecyclerView.setAdapter(deviceAdapter);

        sceneAdapter = new CommonAdapter<CloundSceneInfo>(context, R.layout.item_widget_scene_view, mScenes) {
            @Override
            public void convert(ViewHolder helper, CloundSceneInfo item, int position) {
                helper.setImageResource(R.id.icon, WidgetUtil.getSceneDrawable(item, true));
                helper.setText(R.id.name, item.name);

            }
        };
        sceneCtrlDevRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        sceneCtrlDevRecyclerView.setAdapter(sceneAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Request codes 1101 and 1102 are the ones onActivityResult checks to tell the device
        // editor from the scene editor. Clicks on the home selector reach only super.onClick.
        switch (view.getId()) {
            case R.id.add_quick_ctrl:
                startActivityForResult(new Intent(context, WidgetDevSetActivity2.class), 1101);
                break;
            case R.id.add_scene:
                startActivityForResult(new Intent(context, WidgetSceneSetActivity2.class), 1102);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101) {
            if (resultCode == RESULT_OK) {
                // Reruns the filter on the cached response so the list picks up what the editor
                // just saved; with no usable cached response the device list is fetched again.
                if (!TextUtils.isEmpty(allDevsResult) && !TextUtils.equals(allDevsResult, "Fail")) {
                    filterDevices(allDevsResult);
                } else {
                    getDevicesData(currentHomeId);
                }
                // Starts DeviceCtrlService only when the "WIDGET_DEVICE_AVIRABLE" preference is
                // true.
                if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                    context.startService(new Intent(context, DeviceCtrlService.class));
                }
            }
        }
        if (requestCode == 1102) {
            if (resultCode == RESULT_OK) {
                // Filters the cached scene response against what the scene editor just saved; no
                // new fetch is made here.
                setScenesData(allScenesResult);
            }
        }

    }

    private void getSceneDate(String homeId) {
        GetSceneListTask task = new GetSceneListTask(context, homeId, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "getSceneDate result = " + result);
                // A null result leaves the scene list unchanged, but the finished flag is still
                // set so the HUD can close.
                if (result != null) {
                    setScenesData(result);
                }
                getSceneDataFinished=true;
                if(getDeviceDataFinished && getSceneDataFinished){
                    SimpleHUD.dismiss();
                }
            }
        });
        task.execute("");

    }

    /**
     * Keeps each saved scene whose macro_id also appears in the response, in saved order, and
     * stores the saved copy rather than the response copy. For example, saved [A id 3, B id 7]
     * with response ids 3 and 5 gives [A]; B is dropped and [A] is written back to preferences.
     */
    private void setScenesData(String result) {
        List<CloundSceneInfo> allScenes = new ArrayList<>();
        List<CloundSceneInfo> addedDatas = new ArrayList<>();
        allScenesResult = result;
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            Gson gson = new Gson();

            GetSceneResult getSceneResult = gson.fromJson(result, GetSceneResult.class);
            if (getSceneResult != null && getSceneResult.macros != null && !getSceneResult.macros.isEmpty()) {
                allScenes.addAll(getSceneResult.macros);
            }
        }

        String sceneStr = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(sceneStr)) {
            List<CloundSceneInfo> addedScenes = new Gson().fromJson(sceneStr, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
            for (CloundSceneInfo info : addedScenes) {
                for (CloundSceneInfo sceneInfo : allScenes) {
                    if (info.macro_id == sceneInfo.macro_id) {
                        addedDatas.add(info);
                        break;
                    }
                }
            }
        }

        // An empty selection is stored as "" rather than "[]", so readers that check isEmpty skip
        // parsing.
        if (addedDatas.size() == 0) {
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
        } else {
            String str = new Gson().toJson(addedDatas);
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, str);
        }
        // In-place update keeps sceneAdapter bound to the same list; the empty view shows only
        // when no scene remains.
        mScenes.clear();
        mScenes.addAll(addedDatas);
        sceneAdapter.notifyDataSetChanged();
        sceneEmptyView.setVisibility(mScenes.size()>0?View.GONE:View.VISIBLE);
    }


    private void getDevicesData(String homeId) {
        GetAllDevsTask task = new GetAllDevsTask(context, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            @Override
            public void getQuickDevsResult(String result) {
                // A null result leaves the device list as it was, but the finished flag is still
                // set below.
                if (result != null) {
                    filterDevices(result);
                }
                getDeviceDataFinished=true;
                if(getDeviceDataFinished && getSceneDataFinished){
                    SimpleHUD.dismiss();
                }
                Log.e(TAG, "getDevicesData result = " + result);
            }
        });
        task.execute("");

    }

    /**
     * Same pruning as setScenesData, but matched on devInfo.device_id. The response devices are
     * first converted through WidgetUtil.getWidgetDevs. Each saved entry must carry a non-null
     * devInfo.
     */
    private void filterDevices(String result) {
        List<WidgetDevInfo> allDevices = new ArrayList<>();
        List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();
        List<WidgetDevInfo> addedDatas = new ArrayList<>();
        allDevsResult = result;

        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            Gson gson = new Gson();
            GetDeviceResult getDeviceResult = gson.fromJson(result, GetDeviceResult.class);
            if (getDeviceResult != null && getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
                List<WidgetDevInfo> datas = WidgetUtil.getWidgetDevs(context, getDeviceResult.devices);
                allDevices.addAll(datas);
            }
        }

        // A saved entry is kept only if some converted response device has the same device_id; the
        // saved order is preserved.
        String devStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(devStr)) {
            widgetDevInfos = new Gson().fromJson(devStr, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (WidgetDevInfo info : widgetDevInfos) {
                for (WidgetDevInfo dev : allDevices) {
                    if (info.devInfo.device_id == dev.devInfo.device_id) {
                        addedDatas.add(info);
                        break;
                    }
                }
            }

        }

        // The pruned list is written back, so devices gone from the home also leave the stored
        // selection.
        if (addedDatas.size() == 0) {
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        } else {
            String str = new Gson().toJson(addedDatas);
            SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, str);
        }

        // Mutated in place for deviceAdapter; the empty placeholder shows when nothing is
        // selected.
        mDevices.clear();
        mDevices.addAll(addedDatas);
        deviceAdapter.notifyDataSetChanged();
        devEmptyView.setVisibility(mDevices.size()>0?View.GONE:View.VISIBLE);
    }


}
