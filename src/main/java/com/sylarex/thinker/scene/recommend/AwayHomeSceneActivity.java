/*
 * Builds a list of the current home's rooms, each holding only the devices whose md5 matches the
 * control center or a linked center, and shows it as a sectioned three-column grid with every
 * device preselected. The user can change the selection. The toolbar's right button turns each
 * still-selected device into an ActionInfo that switches it off, closes it or otherwise sets it.
 * Those actions go into a leave-mode MacroFullInfo placed in GlobalVars.macroFullInfo, and
 * SceneInfoDetailActivity is then opened to continue. mDatas is shared with the adapter, and
 * mActions becomes the macro's action list.
 */
package com.sylarex.thinker.scene.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.AwayHomeSceneSectionAdapter;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each room section comes from initData. The adapter reports taps back through onItemClick, and
 * saveScene is the only place mActions is filled.
 */
public class AwayHomeSceneActivity extends BaseActivity implements AwayHomeSceneSectionAdapter.OnItemClickListener{

    private final static String TAG = "InvitationActivity";

    private CommonToolbar toolbar;
    private RecyclerView devListView;
    /**
     * The adapter is built on this same list instance, so initData fills it in place and only
     * needs to notify the adapter. It must never be replaced by a new list.
     */
    private List<RoomCollectionData> mDatas = new ArrayList<>();
    private AwayHomeSceneSectionAdapter adapter;

    /**
     * The macro takes this list by reference, so it must be complete before
     * initAwayHomeSceneMarcoFullInfo runs. Nothing clears it, so each saveScene call appends to
     * what is already there.
     */
    private ArrayList<ActionInfo> mActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_away_home_scene_layout);
        initImmersionBar();
        // initView must run before initTitleBar, because the toolbar field is only assigned inside
        // it. Calling them the other way round would pass null.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f)
                .navigationBarColor(R.color.white).init();
        // Runs last because it notifies the adapter that initView creates.
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        devListView = findViewById(R.id.devListView);
        // The adapter gets the empty mDatas list here, so rows only appear after initData fills it
        // and calls notifyDataSetChanged.
        adapter = new AwayHomeSceneSectionAdapter(context, mDatas, this);

        devListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        devListView.setNestedScrollingEnabled(false);
        devListView.setFocusable(false);
        devListView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        // The grid has 3 spans, and SectionedSpanSizeLookup reads the adapter's sections to decide
        // how many spans each position takes.
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        devListView.setLayoutManager(manager);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveScene();
            }
        });
    }

    /**
     * 保存情景模式
     */
    private void saveScene() {
        // Only items whose mIsCollected flag is still true get an action. Every item starts as
        // true in initData, so an untouched list turns off every listed device.
        for (RoomCollectionData roomCollectionData : mDatas) {
            for (CollectionDevInfo collectionDevInfo : roomCollectionData.mCollectionDevInfos) {
                if (collectionDevInfo.mIsCollected) {
                    addAction(collectionDevInfo.mDeviceInfo);
                }
            }
        }
        // This has to come after the loops above, since the MacroFullInfo is built around the
        // filled mActions list.
        initAwayHomeSceneMarcoFullInfo();
        // The scene is handed over through GlobalVars.macroFullInfo rather than the intent. The
        // intent carries only isEdit set to false.
        Intent intent = new Intent(context, SceneInfoDetailActivity.class);
        intent.putExtra("isEdit", false);
        startActivity(intent);
        // RESULT_OK is set before finish so the activity that opened this screen receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * This needs GlobalVars.currentHome, soLib, controlCenter and linkInfos to be set already.
     * Devices of types not listed in the switch below are skipped silently.
     */
    private void initData() {
        List<RoomInfo> roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        for (RoomInfo room : roomInfos) {
            List<DeviceInfo> devicelist = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, room.mRoomId);
            RoomCollectionData roomCollectionData = new RoomCollectionData();
            roomCollectionData.mRoom = room;
            for (DeviceInfo deviceInfo : devicelist) {
                // For SLAVE, DATABASE and CUSTOM devices, the control center's md5 is checked
                // first. Only if that fails is linkInfos searched, and it stops at the first
                // match, so each device is added at most once.
                switch (deviceInfo.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                // SYLAREX devices are matched only against linkInfos, never
                                // against controlCenter. The break after the first match stops a
                                // device from being added twice when several link entries share
                                // its md5.
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                        CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                        collectionDevInfo.mDeviceInfo = deviceInfo;
                                        collectionDevInfo.mIsCollected = true;
                                        roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                        break;
                                    }
                                }
                                break;
                        }
                        break;
                    case SLAVE:
                        // The slave kind is resolved through roomHandle from mSubType, while
                        // SYLAREX devices go through DeviceUtils.glDevType.
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case FB1_1:
                            case FB1_2:
                            case FB1_3:
                            case FB1_NEUTRAL_1:
                            case FB1_NEUTRAL_2:
                            case FB1_NEUTRAL_3:
                            case IO_MODULA:
                            case IO_MODULA_NEUTRAL:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)){
                                    CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                    collectionDevInfo.mDeviceInfo = deviceInfo;
                                    collectionDevInfo.mIsCollected = true;
                                    roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                            collectionDevInfo.mDeviceInfo = deviceInfo;
                                            collectionDevInfo.mIsCollected = true;
                                            roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case DATABASE:
                        // The subtype is used directly as an index into DatabaseType.values(). A
                        // value that is negative or past the last constant throws
                        // ArrayIndexOutOfBoundsException and stops the whole load. CustomType
                        // below is handled the same way.
                        switch (DatabaseType.values()[deviceInfo.mSubType]) {
                            case AC:
                                if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)){
                                    CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                    collectionDevInfo.mDeviceInfo = deviceInfo;
                                    collectionDevInfo.mIsCollected = true;
                                    roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                            collectionDevInfo.mDeviceInfo = deviceInfo;
                                            collectionDevInfo.mIsCollected = true;
                                            roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case CUSTOM:
                        // Learned curtains and lights, the ones addAction closes and turns off.
                        switch (CustomType.values()[deviceInfo.mSubType]) {
                            case CURTAIN:
                            case RC_LIGHT:
                                if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)){
                                    CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                    collectionDevInfo.mDeviceInfo = deviceInfo;
                                    collectionDevInfo.mIsCollected = true;
                                    roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                            collectionDevInfo.mDeviceInfo = deviceInfo;
                                            collectionDevInfo.mIsCollected = true;
                                            roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
            // Rooms where no device matched are left out, so the grid never shows an empty
            // section.
            if (roomCollectionData.mCollectionDevInfos.size() > 0) {
                mDatas.add(roomCollectionData);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The routing here mirrors initData. Each recognised type adds exactly one ActionInfo to
     * mActions, and any other type adds nothing.
     */
    private void addAction(DeviceInfo deviceInfo) {
        switch (deviceInfo.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        mActions.add(initFbSwitchAction(deviceInfo));
                        break;
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                        mActions.add(initSocketAction(deviceInfo));
                        break;
                    case RGBW_LIGHT_STRIP:
                    case RGBW_BULB:
                        mActions.add(initColorBulbAction(deviceInfo));
                        break;
                }
                break;
            case SLAVE:
                // Every FB1, IO module and scenario-switch variant shares initFbSwitchAction,
                // which derives the channel count from the same slave type again.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        mActions.add(initFbSwitchAction(deviceInfo));
                        break;
                    case CURTAIN:
                        mActions.add(initFbCurtainAction(deviceInfo));
                        break;
                    case DIMMER_SWITCH:
                        mActions.add(initDimmerSwitchAction(deviceInfo));
                        break;
                }
                break;
            case DATABASE:
                switch (DatabaseType.values()[deviceInfo.mSubType]) {
                    case AC:
                        mActions.add(initDbACAction(deviceInfo));
                        break;
                }
                break;
            case CUSTOM:
                switch (CustomType.values()[deviceInfo.mSubType]) {
                    case CURTAIN:
                        mActions.add(initRemoteCurtainAction(deviceInfo));
                        break;
                    case RC_LIGHT:
                        mActions.add(initRcLightAction(deviceInfo));
                        break;
                }
                break;
        }
    }

    /**
     * 关灯
     */
    private ActionInfo initRcLightAction(DeviceInfo deviceInfo) {
        // The key code passed on is the KeyType constant's ordinal plus one, narrowed to a byte. A
        // constant at ordinal 4, for example, would be sent as 5.
        String value = GlobalVars.soLib.actionHandle.getRCValueString((byte)(KeyType.CTL_LIGHT_OFF.ordinal() + 1));
        // Every builder in this class creates ActionInfo the same way: it targets the device by
        // md5 and mSubId, uses MacroActionType.DEVICE, and fills the remaining slots with zeros,
        // empty strings and a fresh empty list. Only the value string differs.
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 窗帘关
     */
    private ActionInfo initRemoteCurtainAction(DeviceInfo deviceInfo) {
        String value = GlobalVars.soLib.actionHandle.getRCValueString((byte)(KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1));
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 关闭空调
     */
    private ActionInfo initDbACAction(DeviceInfo deviceInfo) {
        // The current remote-control state is read so that mode, temperature, speed and direction
        // are carried over unchanged. Only the first DbAcCtrlInfo field is set, fixed to 1.
        RcStateInfo rcStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
        DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo(1, rcStateInfo.mAcMode, rcStateInfo.mAcTemperature, rcStateInfo.mAcSpeed, rcStateInfo.mAcDirection);
        String value = GlobalVars.soLib.actionHandle.getDBACValueString(dbAcCtrlInfo);

        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "","","",  new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 关闭所有灯
     */
    private ActionInfo initDimmerSwitchAction(DeviceInfo deviceInfo) {
        // The state passed in is fixed and does not depend on the device's current state.
        LightSwitchState mData = new LightSwitchState(true, false, 0);
        String value = GlobalVars.soLib.actionHandle.getLightSwitchActionValue(mData);
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "","","", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 窗帘关
     */
    private ActionInfo initFbCurtainAction(DeviceInfo deviceInfo) {
        // The same fixed byte 100 is sent to every feedback curtain, whatever its current
        // position.
        String value = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 100);
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 所有负载断电
     */
    private ActionInfo initFbSwitchAction(DeviceInfo deviceInfo) {
        // keyIndex is the number of channels to switch, and it defaults to 1. Types not matched
        // below keep that value on SYLAREX and SLAVE devices.
        int keyIndex = 1;
        // This is only called for SYLAREX and SLAVE devices, so DATABASE and CUSTOM never reach
        // this switch.
        switch (deviceInfo.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                        keyIndex = 1;
                        break;
                    case FEEDBACK_SWITCH_2:
                            keyIndex = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                            keyIndex = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        keyIndex = 4;
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        keyIndex = 1;
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        keyIndex = 2;
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        keyIndex = 3;
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        keyIndex = 4;
                        break;
                }
                break;
        }
        // All nine control flags start false, and the branches below switch on the first keyIndex
        // channels in order A, B, C, D. For example, FB1_NEUTRAL_2 gives keyIndex 2, which sets
        // mACtrl and mBCtrl and leaves mCCtrl and mDCtrl false.
        SwitchCtrlInfo data = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
        if (keyIndex == 1) {
            data.mACtrl = true;
        } else if (keyIndex == 2) {
            data.mACtrl = true;
            data.mBCtrl = true;
        } else if (keyIndex == 3) {
            data.mACtrl = true;
            data.mBCtrl = true;
            data.mCCtrl = true;
        } else {
            // This branch is reached for keyIndex 4, which covers the four-key SYLAREX switches
            // and both IO module types, and it sets all four channel flags.
            data.mACtrl = true;
            data.mBCtrl = true;
            data.mCCtrl = true;
            data.mDCtrl = true;
        }
        String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(data);
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 关灯
     */
    private ActionInfo initColorBulbAction(DeviceInfo deviceInfo) {
        // This reads the bulb's stored state for the current home, so the action keeps its mode,
        // white, red, green, blue and brightness values.
        ColorBulbState bulbStatusInfo = GlobalVars.soLib.singleHandle
                .getColorBulbState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
        // Only the first constructor argument is changed, fixed to false. Every other field is
        // copied from the stored state.
        ColorBulbState bulbInfo = new ColorBulbState(false,
                bulbStatusInfo.mMode, bulbStatusInfo.mWhite,
                bulbStatusInfo.mRed, bulbStatusInfo.mGreen,
                bulbStatusInfo.mBlue, bulbStatusInfo.mBrightness);
        String value = GlobalVars.soLib.actionHandle.getColorBulbActionValue(bulbInfo);
        // The generated value string is logged at error level on every bulb action.
        Log.e(TAG, " value:" + value);
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    /**
     * 关插座
     */
    private ActionInfo initSocketAction(DeviceInfo deviceInfo) {
        // The same fixed flag set is used for every plug type: only the second argument is true.
        // No per-outlet choice is made, even for PLUG_FOUR.
        SwitchCtrlInfo data = new SwitchCtrlInfo(false, true, false,
                false, false, false, false, false, false);
        String value = GlobalVars.soLib.actionHandle.getWiFiSocketActionValue(data);
        ActionInfo actionInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        return actionInfo;
    }

    private void initAwayHomeSceneMarcoFullInfo() {
        // The macro gets id 0, the localized away-home name, the collected mActions and
        // SecurityModeType.LEAVE. The two other list arguments are empty.
        GlobalVars.macroFullInfo = new MacroFullInfo(0, context.getString(R.string.text_away_home_scene), 0, false, false, "", new ArrayList<>(), new ArrayList<>(), mActions, 0, SecurityModeType.LEAVE);
    }

    @Override
    public void onItemClick(View view, int section, int relativePosition) {
        // The tapped position is passed to the adapter as a section plus a position within that
        // section. saveScene later decides by each item's mIsCollected flag.
        adapter.setCancelSelect(section, relativePosition);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started with request code 10 returns RESULT_OK, this screen passes
        // RESULT_OK on to its own caller and closes. Any other result is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
