/*
 * Lets the user choose which room-grouped security sensors belong to one security mode, then sends
 * that choice for the current home. onCreate reads the mode index and four alarm flags from the
 * launching intent and registers for the two mode-info reply broadcasts. It then builds a
 * sectioned three-column grid and asks for the mode's current device list. Each request shows a
 * loading HUD and posts a shared TimeOutRunnable, which onMyReceive cancels. The isSave flag
 * decides whether an OK reply marks the already chosen devices or closes the screen with
 * RESULT_OK.
 */
package com.sylarex.thinker.mine.security;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.adapter.SecurityDevSectionAdapter;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecuritySensorChooseActivity extends BaseActivity implements SecurityDevSectionAdapter.OnItemClickListener {
    private final static String TAG = "SecuritySensorChooseAct";

    private CommonToolbar toolbar;

    /**
     * Rooms, each holding its devices; the adapter gets this same list instance, so toggling an
     * item's mIsCollected and calling notifyDataSetChanged redraws the grid.
     */
    private List<RoomCollectionData> securityDataList = new ArrayList<>();

    private RecyclerView recyclerview;
    private SecurityDevSectionAdapter adapter;

    /**
     * HOME only until onCreate replaces it with the enum constant at index mode.
     */
    private SecurityModeType securityModeType = SecurityModeType.HOME;

    private TimeOutRunnable runnable;
    /**
     * Ordinal of SecurityModeType taken from the intent; a missing extra gives 0, the first
     * constant.
     */
    private int mode;
    /**
     * Set by saveSecurityDevData and never reset, so once a save is sent, the next OK reply
     * finishes the screen.
     */
    private boolean isSave;

    /**
     * The four flags come from the caller and are sent back unchanged inside SecurityModeInfo;
     * this screen never edits them.
     */
    private boolean mPhoneAlarm = false;
    private boolean mAppPush = false;
    private boolean mSlaveAlarm = false;
    private boolean mLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_dev_choose_layout);

        // Registered before initData sends its get request, so the reply broadcast can reach
        // onMyReceive.
        IntentFilter intent = new IntentFilter();
        intent.addAction("securityModeInfoRespOk");
        intent.addAction("securityModeInfoRespFail");
        setBroadcastRegister(intent);



        Intent intentParent = getIntent();
        mode = intentParent.getIntExtra("mode", 0);

        mAppPush = intentParent.getBooleanExtra("mAppPush", false);
        mPhoneAlarm = intentParent.getBooleanExtra("mPhoneAlarm", false);
        mSlaveAlarm = intentParent.getBooleanExtra("mSlaveAlarm", false);
        mLocation = intentParent.getBooleanExtra("mLocation", false);


        // values()[mode] throws ArrayIndexOutOfBoundsException for a mode outside the enum's
        // range; initView must run before initData because initData uses the adapter.
        securityModeType = SecurityModeType.values()[mode];
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new SecurityDevSectionAdapter(context, securityDataList);
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        // Three device cells per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerview.setLayoutManager(manager);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveSecurityDevData();
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveSecurityDevData() {
        // A device is identified by its md5 and subId pair, the same pair setupDatas matches on;
        // an empty selection still sends an empty device list.
        List<SecurityDevInfo> tempList = new ArrayList<>();
        for (RoomCollectionData data : securityDataList) {
            for (CollectionDevInfo info : data.mCollectionDevInfos) {
                if (info.mIsCollected) {
                    SecurityDevInfo devInfo = new SecurityDevInfo(info.mDeviceInfo.mMd5, info.mDeviceInfo.mSubId);
                    tempList.add(devInfo);
                }
            }
        }
        Log.e(TAG, "saveSecurityDevData: " + tempList.size());
        // The cast holds because tempList was created as an ArrayList.
        SecurityModeInfo info = new SecurityModeInfo(securityModeType, (ArrayList<SecurityDevInfo>) tempList, new ArrayList<>(),
                mPhoneAlarm, mAppPush, mSlaveAlarm, mLocation);
        GlobalVars.soLib.securityHandle.securityModeInfoSetReq(GlobalVars.currentHome.mHomeId, info);
        isSave = true;

        // Created lazily and shared with initData, so onMyReceive always removes the instance that
        // was posted.
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, this.getResources().getString(R.string.loading), true);
        // The save waits up to 5000 ms for a reply before the timeout runs.
        handler.postDelayed(runnable, 5000);
    }

    private void initData() {
        // Clearing first keeps a reload from duplicating rooms.
        securityDataList.clear();
        securityDataList.addAll(NewDeviceUtils.getSecurityDevs(context, GlobalVars.currentHome.mHomeId));
        Log.e(TAG, "initData: " + securityDataList.size());
        adapter.setDatas(securityDataList);

        // The reply comes back as a broadcast; onMyReceive then passes the mode's stored list to
        // setupDatas.
        GlobalVars.soLib.securityHandle.securityModeInfoGetReq(GlobalVars.currentHome.mHomeId, securityModeType);

        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, this.getResources().getString(R.string.loading), true);
        // The initial load waits 3000 ms, less than a save.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Only ever sets mIsCollected to true, so existing marks are kept; for example, if list holds
     * md5 "a" with subId 1, a device with md5 "a" and subId 2 stays unmarked.
     */
    private void setupDatas(List<SecurityDevInfo> list) {
        for (RoomCollectionData data : securityDataList) {
            for (CollectionDevInfo info : data.mCollectionDevInfos) {
                for (SecurityDevInfo devInfo : list) {
                    if (devInfo.mMd5.equals(info.mDeviceInfo.mMd5)
                            && devInfo.mSubId == info.mDeviceInfo.mSubId) {
                        info.mIsCollected = true;
                        // Stops scanning list once this device has matched.
                        break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both outcomes cancel the pending timeout and the HUD.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                if (isSave) {
                    setResult(RESULT_OK);
                    SecuritySensorChooseActivity.this.finish();
                } else {
                    // Reads the chosen mode's device list from GlobalVars; a mode other than these
                    // three leaves the grid unchanged.
                    switch (SecurityModeType.values()[mode]) {
                        case HOME:
                            setupDatas(GlobalVars.homeSecurityModeDevInfoList);
                            break;
                        case LEAVE:
                            setupDatas(GlobalVars.leaveSecurityModeDevInfoList);
                            break;
                        case NIGHT:
                            setupDatas(GlobalVars.nightSecurityModeDevInfoList);
                            break;
                    }
                }
                break;
            case "securityModeInfoRespFail":
                // On failure the screen stays open, and isSave keeps whatever value it had.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int parentPosition, int itemPosition) {
        Log.e(TAG, "onSectionItemClick: " + securityDataList.get(parentPosition).mCollectionDevInfos.get(itemPosition).mDeviceInfo.mName);
        // A click flips the selection in memory; nothing is sent until the toolbar's right button
        // calls saveSecurityDevData.
        securityDataList.get(parentPosition).mCollectionDevInfos.get(itemPosition).mIsCollected = !securityDataList.get(parentPosition).mCollectionDevInfos.get(itemPosition).mIsCollected;
        adapter.notifyDataSetChanged();
    }
}
