/*
 * Lists the current home's devices by room as a three-column sectioned grid so one can be picked
 * as a scene action. Tapping a device stores it in GlobalVars.editHost and
 * GlobalVars.addActionDev, then opens an action screen chosen by its main type and sub type. Some
 * types open a screen made for them; others open the generic ActionSetInfoActivity. The list is
 * loaded at once when the control center is a THINKER_MINI or THINKER_MINI_86. Otherwise it is
 * loaded only after the center link request answers with the "fromDeviceCenterLinkGetOk"
 * broadcast. Every child screen is started with request code 10, and an OK result from it closes
 * this screen with OK as well, so the chain of screens unwinds back to its caller.
 */
package com.sylarex.thinker.scene;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.scene.action.ACFanActionSetActivity;
import com.sylarex.thinker.scene.action.AcPanelActionSetActivity;
import com.sylarex.thinker.scene.action.ActionSetInfoActivity;
import com.sylarex.thinker.scene.action.AirConditionActionSetActivity;
import com.sylarex.thinker.scene.action.AirPurifierActionSetActivity;
import com.sylarex.thinker.scene.action.ColorBulbActionSetActivity;
import com.sylarex.thinker.scene.action.CurtainRemoteActionSetActivity;
import com.sylarex.thinker.scene.action.CustomKeyActionSetActivity;
import com.sylarex.thinker.scene.action.FanActionSetActivity;
import com.sylarex.thinker.scene.action.IPTVActionSetActivity;
import com.sylarex.thinker.scene.action.MtAirSwitchActionActivity;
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
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ActionDeviceChooseActivity extends BaseActivity {
    private static final String TAG = "InvitationActivity";
    private CommonToolbar toolbar;
    private RecyclerView mRoomDevListView;
    private HomeStatusDevSectionAdapter mHomeSectionAdapter;
    /**
     * Room sections shown by the adapter. The click listener indexes into this field, so each path
     * that reassigns it also passes the new list to the adapter through setDatas; otherwise taps
     * would read a different list from the one on screen.
     */
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();
    /**
     * Read from the launching intent and forwarded only to ActionSetInfoActivity; the
     * type-specific screens do not receive it.
     */
    private boolean isEdit = false;
    /**
     * Read from the launching intent and forwarded to every screen this one opens.
     */
    private boolean isInsertAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_device_choose_layout);
        // Both flags default to false when the extras are absent, as when
        // CustomSceneTypeChooseActivity starts this screen with a bare intent.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceCenterLinkGetOk");
        // The receiver is registered before initData sends the link request, so the reply
        // broadcast has a listener when it arrives.
        setBroadcastRegister(filter);
        initView();
        initData();
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        mRoomDevListView = (RecyclerView) findViewById(R.id.recyclerView);
        mRoomDevListView.setNestedScrollingEnabled(false);
        mRoomDevListView.setFocusable(false);
        // The adapter starts with the empty list; real data arrives later through setDatas.
        mHomeSectionAdapter = new HomeStatusDevSectionAdapter(context, mRoomDevicesInfos);
        mRoomDevListView.setAdapter(mHomeSectionAdapter);
        final GridLayoutManager manager = new GridLayoutManager(context, 3);
        // Lets the sectioned adapter decide how many of the three spans each position takes,
        // instead of every cell using one span.
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mHomeSectionAdapter, manager));
        mRoomDevListView.setLayoutManager(manager);
        mHomeSectionAdapter.setOnItemClickListener(new HomeStatusDevSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                // groupPosition selects the room section and childPosition selects the device
                // within that room.
                DeviceInfo device = mRoomDevicesInfos.get(groupPosition).mDevices.get(childPosition);
                // Set for every tapped device, including types whose case below opens nothing.
                GlobalVars.editHost = device;
                switch (device.mMainType) {
                    case DATABASE:
                        // mSubType is used directly as an ordinal into DatabaseType, so a value
                        // outside the enum's range throws instead of reaching the default case.
                        switch (DatabaseType.values()[device.mSubType]) {
                            case AC:
                                startDevActionChooseAty(AirConditionActionSetActivity.class, device, 0);
                                break;
                            case TV:
                                startDevActionChooseAty(TVActionSetActivity.class, device, 0);
                                break;
                            case STB:
                                startDevActionChooseAty(STBActionSetActivity.class, device, 0);
                                break;
                            case IPTV:
                                startDevActionChooseAty(IPTVActionSetActivity.class, device, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        // The slave sub type is resolved through roomHandle. Only an
                        // air-conditioner panel gets its own screen; every other slave type goes
                        // to the generic confirm screen.
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(device.mSubType)) {
                            case AIR_CON_PANEL:
                                startDevActionChooseAty(AcPanelActionSetActivity.class, device, 0);
                                break;
                            default:
                                startActionConfirmAty(device);
                                break;
                        }
                        break;
                    case CUSTOM:
                        // As with DATABASE, the sub type is an ordinal into CustomType. CustomType
                        // TV, STB and IPTV reuse the same screens as the DATABASE types.
                        switch (CustomType.values()[device.mSubType]) {
                            case TV:
                                startDevActionChooseAty(TVActionSetActivity.class, device, 0);
                                break;
                            case STB:
                                startDevActionChooseAty(STBActionSetActivity.class, device, 0);
                                break;
                            case IPTV:
                                startDevActionChooseAty(IPTVActionSetActivity.class, device, 0);
                                break;
                            case FAN:
                                startDevActionChooseAty(FanActionSetActivity.class, device, 0);
                                break;
                            case AC_FAN:
                                startDevActionChooseAty(ACFanActionSetActivity.class, device, 0);
                                break;
                            case CURTAIN:
                                startDevActionChooseAty(CurtainRemoteActionSetActivity.class, device, 0);
                                break;
                            case RC_LIGHT:
                                startDevActionChooseAty(RCLightActionSetActivity.class, device, 0);
                                break;
                            case SOUNDBOX:
                                startDevActionChooseAty(SoundBoxActionSetActivity.class, device, 0);
                                break;
                            case PROJECTOR:
                                startDevActionChooseAty(ProjectorActionSetActivity.class, device, 0);
                                break;
                            case AIR_PURIFIER:
                                startDevActionChooseAty(AirPurifierActionSetActivity.class, device, 0);
                                break;
                            case ONE_KEY:
                                startDevActionChooseAty(OneKeyActionSetActivity.class, device, 0);
                                break;
                            case CUSTOM:
                                startDevActionChooseAty(CustomKeyActionSetActivity.class, device, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SYLAREX:
                        // Thinker gateways, Wi-Fi curtains and plugs need no extra settings and go
                        // straight to confirmation. The RGBW bulb and the light strip share the
                        // colour screen.
                        switch (DeviceUtils.glDevType(device.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                                startActionConfirmAty(device);
                                break;
                            case WIFI_CURTAIN:
                                startActionConfirmAty(device);
                                break;
                            case PLUG_POWER:
                            case PLUG_FOUR:
                            case PLUG:
                                startActionConfirmAty(device);
                                break;
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                startDevActionChooseAty(ColorBulbActionSetActivity.class, device, 0);
                                break;
                            // Sylarex types not listed above do nothing on tap.
                            default:
                                break;
                        }
                        break;
                    case BGM:
                        startActionConfirmAty(device);
                        break;
                    // Every MT device opens the air-switch screen, whatever its sub type.
                    case MT:
                        startDevActionChooseAty(MtAirSwitchActionActivity.class, device, 0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        // 若是thinkerMini，不去云端请求主网关的联动信息
        if (DeviceUtils.glDevType(GlobalVars.controlCenter.mSubType) == GlDevType.THINKER_MINI
                || DeviceUtils.glDevType(GlobalVars.controlCenter.mSubType) == GlDevType.THINKER_MINI_86) {
            // A Mini control center does not need the cloud link data, so the action devices are
            // read immediately.
            mRoomDevicesInfos = NewDeviceUtils.getActionDevices(context, GlobalVars.currentHome.mHomeId);
            mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
        } else {
            // This answers asynchronously; the list is filled in onMyReceive when
            // "fromDeviceCenterLinkGetOk" arrives.
            GlobalVars.soLib.centerHandle.toDeviceCenterLinkGet(
                    GlobalVars.currentHome.mHomeId, GlobalVars.controlCenter.mDeviceId);
        }
    }

    /**
     * Opens the generic action screen. The device travels through GlobalVars.addActionDev rather
     * than the intent, so it must be set before the start.
     */
    private void startActionConfirmAty(DeviceInfo deviceInfo) {
        GlobalVars.addActionDev = deviceInfo;
        Intent intent = new Intent(context, ActionSetInfoActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("isInsertAction", isInsertAction);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens a type-specific action screen. Every call site here passes ctrType 0, and isEdit is
     * not forwarded.
     */
    private void startDevActionChooseAty(Class child, DeviceInfo deviceInfo, int ctrType) {
        GlobalVars.addActionDev = deviceInfo;
        Intent intent = new Intent(context, child);
        intent.putExtra("isInsertAction", isInsertAction);
        intent.putExtra("ctrType", ctrType);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceCenterLinkGetOk":
                // Same loading step as the Mini path, run once the link data has been fetched.
                mRoomDevicesInfos = NewDeviceUtils.getActionDevices(context, GlobalVars.currentHome.mHomeId);
                mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 is the only request code this screen uses, for both helpers.
            case 10:
                if (resultCode == RESULT_OK) {
                    // A completed action closes this picker with OK, so
                    // CustomSceneTypeChooseActivity also finishes. A cancelled child leaves the
                    // picker open for another choice.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
