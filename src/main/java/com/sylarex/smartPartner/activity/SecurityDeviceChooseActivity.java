/*
 * Lets the user pick which security devices of the current home belong to the security mode being
 * edited, then sends the updated mode to the control center. initView requests the mode's info and
 * shows a loading HUD with a 5-second timeout. The "securityModeInfoRespOk" broadcast then either
 * builds the list (first load) or closes the screen (after a save). Checked rows are tracked by
 * position in mCheckStates. saveData and getChangedStatus both compare those states against the
 * shared GlobalVars.securityDevInfoList, matching devices by mMd5 plus mSubId, and saveData edits
 * that shared list in place before sending it.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.SecuritySlaveListAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.SecurityDevice;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 布防配置界面
 */
public class SecurityDeviceChooseActivity extends BaseActivity implements SecuritySlaveListAdapter.OnItemClickListener {

    private static final String TAG = "SecurityDeviceChooseAct";
    private CommonToolbar titleBar;
    private RecyclerView recyclerView;
    private SecuritySlaveListAdapter adapter;
    /**
     * Rows shown by the adapter, which holds this same list instance, so setUpDatas clears and
     * refills it instead of replacing it.
     */
    private List<SecurityDevice> devices = new ArrayList<>();
    /**
     * Keyed by index in devices, not by device; checked rows map to true and unchecked rows are
     * deleted. Every reader uses get(i, false), so a missing key reads as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private TextView emptyTipTv;
    /**
     * When true, the next OK response finishes the activity instead of rebuilding the list.
     */
    private boolean isSave;
    /**
     * Created lazily and reused for both the load request and the save request; onMyReceive
     * cancels it when a response arrives.
     */
    public TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_device_choose);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(filter);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        titleBar = (CommonToolbar) findViewById(R.id.security_title);
        emptyTipTv = (TextView) this.findViewById(R.id.empty_tip_tv);
        adapter = new SecuritySlaveListAdapter(context, this, devices);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // devices is filled only by setUpDatas after the first response, so the empty tip shows
        // while loading.
        if (devices.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }

        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Leaving asks for confirmation only when the checks differ from the shared list.
                if (getChangedStatus()) {
                    showSaveTipDialog();
                } else {
                    SecurityDeviceChooseActivity.this.finish();
                }
            }
        });
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving needs a control center that is online; otherwise a toast is shown and
                // nothing is sent.
                if (GlobalVars.controlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                }
                if (!DeviceUtils.checkControlDevcOnLine(GlobalVars.controlCenter)) {
                    ToastUtils.show(context, R.string.text_control_center_offline);
                    return;
                }

                // saveData reads currentHome.mHomeId, so without a current home the click does
                // nothing.
                if (GlobalVars.currentHome != null) {
                    isSave = true;
                    saveData();
                }
            }
        });

        // The guard tests editSecurityModeType, the mode the request below sends; with no mode
        // being edited, no request is sent, the list stays empty and no loading HUD is shown.
        if (GlobalVars.editSecurityModeType == null) {
            return;
        }
        // Reads GlobalVars.currentHome.mHomeId, so a current home is expected here. The reply
        // arrives as one of the two broadcasts registered in onCreate.
        GlobalVars.soLib.securityHandle.securityModeInfoGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editSecurityModeType);
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        // Timeout of 5000 ms; a response broadcast removes it before it runs.
        handler.postDelayed(runnable, 5000);

    }

    /**
     * Two passes over the rows. The first removes each unchecked row that is present in the shared
     * list; the second appends a new SecurityDevInfo for each checked row that is absent. Entries
     * for devices with no row are left as they are. Example: the list holds A and B, rows are A
     * checked, B unchecked and C checked; B is removed and C added, giving A, C.
     */
    private void saveData() {
        for (int i = 0; i < devices.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                boolean exit = false;
                SecurityDevInfo exitSecurityInfo = null;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                // Only the first entry matching both mMd5 and mSubId is found and removed for each
                // row.
                for (int j = 0; j < GlobalVars.securityDevInfoList.size(); j++) {
                    if (GlobalVars.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalVars.securityDevInfoList.get(j).mSubId == mSubId) {
                        exit = true;
                        exitSecurityInfo = GlobalVars.securityDevInfoList.get(j);
                        break;
                    }
                }
                if (exit) {
                    Log.e(TAG, "saveDatas:  ----------------------------->删除");
                    GlobalVars.securityDevInfoList.remove(exitSecurityInfo);
                }
            }
        }
        for (int i = 0; i < devices.size(); i++) {
            if (mCheckStates.get(i, false)) {
                boolean exit = false;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                for (int j = 0; j < GlobalVars.securityDevInfoList.size(); j++) {
                    if (GlobalVars.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalVars.securityDevInfoList.get(j).mSubId == mSubId) {
                        exit = true;
                        break;
                    }
                }
                if (!exit) {
                    Log.e(TAG, "saveDatas:  ----------------------------->新增");
                    GlobalVars.securityDevInfoList.add(new SecurityDevInfo(devices.get(i).deviceInfo.mMd5, devices.get(i).deviceInfo.mSubId));
                }
            }

        }

        Log.e(TAG, "saveData: SylarexGlobalData.securityDevInfoList.size() = " + GlobalVars.securityDevInfoList.size());
        for (SecurityDevInfo mSecurityDevInfo : GlobalVars.securityDevInfoList) {
            Log.e(TAG, "上传保存: mMd5 = " + mSecurityDevInfo.mMd5 + " ; mSubId = " + mSecurityDevInfo.mSubId);
        }
        // The request combines the edited mode type, the just-updated device list and
        // GlobalVars.securityActions; the four flags are passed as fixed values.
        SecurityModeInfo info = new SecurityModeInfo(
                GlobalVars.editSecurityModeType, GlobalVars.securityDevInfoList,
                GlobalVars.securityActions, true, true, true, false);
        GlobalVars.soLib.securityHandle.securityModeInfoSetReq(GlobalVars.currentHome.mHomeId, info);
        // Marks the request as a save so the OK broadcast closes the screen.
        isSave = true;
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        handler.postDelayed(runnable, 5000);
    }

    /**
     * The supplied listener finishes the activity and discards the unsaved checks; the other
     * button gets no listener, so the user stays on the screen.
     */
    private void showSaveTipDialog() {
        DialogUtils.showDialog(context,
                getResources().getString(R.string.text_none_save_tip)
                , DialogType.Common
                , new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        super.onClick(dialogInterface, id);
                        SecurityDeviceChooseActivity.this.finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Rebuilds the rows from DeviceUtils.getSecurityDev for the current home, pre-checking each
     * device already in GlobalVars.securityDevInfoList.
     */
    private void setUpDatas() {
        devices.clear();
        mCheckStates.clear();
        List<DeviceInfo> deviceInfos = DeviceUtils.getSecurityDev(GlobalVars.currentHome.mHomeId);
        for (int i = 0; i < deviceInfos.size(); i++) {
            SecurityDevice device = new SecurityDevice();
            device.deviceInfo = deviceInfos.get(i);
            // When the control center's mSubType is 1, only devices whose mMd5 equals the control
            // center's get a row; skipped devices get no check state either.
            if (GlobalVars.controlCenter != null && GlobalVars.controlCenter.mSubType == 1 && !device.deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                continue;
            }
            for (SecurityDevInfo mSecurityDevInfo : GlobalVars.securityDevInfoList) {
                if (mSecurityDevInfo.mMd5.equals(deviceInfos.get(i).mMd5) && mSecurityDevInfo.mSubId == deviceInfos.get(i).mSubId) {
                    device.securityDevInfo = mSecurityDevInfo;
                    // check states are keyed by position in devices, not in deviceInfos
                    mCheckStates.put(devices.size(), true);
                    break;
                }
            }
            devices.add(device);
        }
        // Hands the same array to the adapter, so the adapter and this activity share one set of
        // check states.
        adapter.setCheckedArray(mCheckStates);
        adapter.notifyDataSetChanged();
        if (devices.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors saveData's two passes without modifying anything. Returns true as soon as an
     * unchecked row is in the list or a checked row is missing from it.
     */
    private boolean getChangedStatus() {
        for (int i = 0; i < devices.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                boolean exit = false;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                for (int j = 0; j < GlobalVars.securityDevInfoList.size(); j++) {
                    if (GlobalVars.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalVars.securityDevInfoList.get(j).mSubId == mSubId) {
                        exit = true;
                        break;
                    }
                }
                if (exit) {
                    return true;
                }
            }
        }

        for (int i = 0; i < devices.size(); i++) {
            if (mCheckStates.get(i, false)) {
                boolean exit = false;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                for (int j = 0; j < GlobalVars.securityDevInfoList.size(); j++) {
                    if (GlobalVars.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalVars.securityDevInfoList.get(j).mSubId == mSubId) {
                        exit = true;
                        break;
                    }
                }
                if (!exit) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any response, OK or fail, cancels the pending timeout.
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // After a save, success closes the screen; otherwise this is the reply to the load
                // request and the list is built from it.
                if (isSave) {
                    finish();
                } else {
                    setUpDatas();
                }
                break;
            case "securityModeInfoRespFail":
                // A failure only shows a toast. isSave stays as it was, so after a failed save a
                // later OK response still closes the screen.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {
        // Unchecking deletes the key rather than storing false; both read as unchecked through
        // get(i, false).
        if (isChecked) {
            mCheckStates.put(position, true);
        } else {
            mCheckStates.delete(position);
        }
    }
}
