/*
 * Lists, grouped by room, the devices that can serve as an action for a smart timer of
 * GlobalVars.editHost, and opens the action-setting screen that matches the tapped device's type.
 * NewDeviceUtils supplies the room sections, which fill a three-column sectioned grid. A tap
 * stores the device in GlobalVars.addActionDev and starts the matching screen for a result under
 * request code 10. When that screen returns RESULT_OK, this one also returns RESULT_OK and
 * finishes, passing the success up to its own caller.
 */
package com.sylarex.thinker.timing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.scene.action.ACFanActionSetActivity;
import com.sylarex.thinker.scene.action.AirConditionActionSetActivity;
import com.sylarex.thinker.scene.action.AirPurifierActionSetActivity;
import com.sylarex.thinker.scene.action.CurtainRemoteActionSetActivity;
import com.sylarex.thinker.scene.action.CustomKeyActionSetActivity;
import com.sylarex.thinker.scene.action.FanActionSetActivity;
import com.sylarex.thinker.scene.action.IPTVActionSetActivity;
import com.sylarex.thinker.scene.action.OneKeyActionSetActivity;
import com.sylarex.thinker.scene.action.ProjectorActionSetActivity;
import com.sylarex.thinker.scene.action.RCLightActionSetActivity;
import com.sylarex.thinker.scene.action.STBActionSetActivity;
import com.sylarex.thinker.scene.action.SoundBoxActionSetActivity;
import com.sylarex.thinker.scene.action.TVActionSetActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SmartTimingDeviceChooseActivity extends BaseActivity {
    private final static String TAG = "SmartTimingDeviceChooseAct";

    private TextView emptyView;
    private RecyclerView mRoomDevListView;
    private CommonToolbar toolbar;

    /**
     * Room sections with their devices. initData replaces this list, and the click handler reads
     * the field at tap time, so it indexes the replaced list.
     */
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();
    private HomeStatusDevSectionAdapter mHomeSectionAdapter;
    /**
     * Both flags are read from the launching intent; isInsertAction is forwarded to every action
     * screen.
     */
    private boolean isEdit = false, isInsertAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_timing_action_device_choose_layout);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        // initView must run first, because initData hands its list to the adapter created there.
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        emptyView = (TextView) findViewById(R.id.emptyView);
        mRoomDevListView = (RecyclerView) findViewById(R.id.recyclerView);


        // The empty hint names the host whose timing actions are being chosen.
        emptyView.setText(String.format(context.getString(R.string.text_none_smart_timing_dev_note), GlobalVars.editHost.mName));
        mRoomDevListView.setNestedScrollingEnabled(false);
        mRoomDevListView.setFocusable(false);
        mHomeSectionAdapter = new HomeStatusDevSectionAdapter(context, mRoomDevicesInfos);
        mRoomDevListView.setAdapter(mHomeSectionAdapter);
        // Three columns per row; span sizes come from a lookup built on the section adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mHomeSectionAdapter, layoutManager));
        mRoomDevListView.setLayoutManager(layoutManager);

        mHomeSectionAdapter.setOnItemClickListener(new HomeStatusDevSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int sectionPosition, int position) {
                // sectionPosition selects the room, and position the device within it.
                DeviceInfo deviceInfo = mRoomDevicesInfos.get(sectionPosition).mDevices.get(position);
                GlobalVars.addActionDev = deviceInfo;

                // mMainType decides which enum reads mSubType. mSubType is used as an index into
                // DatabaseType or CustomType values(), so a value outside that array throws. Any
                // main type or subtype not listed opens nothing, though addActionDev is already
                // set.
                switch (deviceInfo.mMainType) {
                    case DATABASE:
                        switch (DatabaseType.values()[deviceInfo.mSubType]) {
                            case AC: {
                                startDevActionChooseAty(AirConditionActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case TV: {
                                startDevActionChooseAty(TVActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case STB: {
                                startDevActionChooseAty(STBActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case IPTV: {
                                startDevActionChooseAty(IPTVActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                        }
                        break;
                    // The custom branch covers twelve kinds; TV, STB and IPTV open the same
                    // screens as in the DATABASE branch.
                    case CUSTOM:
                        switch (CustomType.values()[deviceInfo.mSubType]) {
                            case TV: {
                                startDevActionChooseAty(TVActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case STB: {
                                startDevActionChooseAty(STBActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case IPTV: {
                                startDevActionChooseAty(IPTVActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case FAN: {
                                startDevActionChooseAty(FanActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case AC_FAN: {
                                startDevActionChooseAty(ACFanActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case CURTAIN: {
                                startDevActionChooseAty(CurtainRemoteActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case RC_LIGHT: {
                                startDevActionChooseAty(RCLightActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case SOUNDBOX: {
                                startDevActionChooseAty(SoundBoxActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case PROJECTOR: {
                                startDevActionChooseAty(ProjectorActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case AIR_PURIFIER: {
                                startDevActionChooseAty(AirPurifierActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case ONE_KEY: {
                                startDevActionChooseAty(OneKeyActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                            case CUSTOM: {
                                startDevActionChooseAty(CustomKeyActionSetActivity.class, deviceInfo, 0);
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Loads the devices for the current home and the host being edited and gives them to the
     * adapter. The empty hint shows only when zero room sections come back.
     */
    private void initData() {
        mRoomDevicesInfos = NewDeviceUtils.getSmartTimingActionDevs(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
        mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
        if (mRoomDevicesInfos.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every call site passes ctrType 0. isSmartTimingAction is always true here, marking the
     * request as coming from smart timing.
     */
    private void startDevActionChooseAty(Class activity, DeviceInfo deviceInfo, int ctrType) {
        GlobalVars.addActionDev = deviceInfo;
        Intent intent = new Intent(context, activity);
        intent.putExtra("isInsertAction", isInsertAction);
        intent.putExtra("isSmartTimingAction", true);
        intent.putExtra("ctrType", ctrType);
        // Request code 10 is matched in onActivityResult.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the action screen closes this one; any other result leaves the
        // list open for another choice.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
