/*
 * Entry screen for adding a scene. It offers a custom scene, an away-home template, and four
 * recommended templates: people arrive, people leave, door opened and AC auto-on. When a control
 * center exists, it requests the center link data. On the "fromDeviceCenterLinkGetOk" broadcast it
 * scans every device in the home and sorts the ones this control center may control into switch,
 * door sensor, motion sensor and AC lists. It then hides each template whose required devices are
 * missing. Without a control center, a dialog closes the screen on confirm. Child screens use
 * request code 10, and their OK result closes this screen with OK.
 */
package com.sylarex.thinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.recommend.AwayHomeSceneActivity;
import com.sylarex.thinker.scene.recommend.SensorSceneActivity;
import com.sylarex.thinker.scene.recommend.ac.ACTemTriggerSetActivity;
import com.gl.CenterLinkInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AddSceneMainActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Devices that pass the control check, gathered by getDevices. These four lists are only
     * appended to; getDevices does not clear them before a scan.
     */
    private List<DeviceInfo> switchDevList = new ArrayList<>();
    private List<DeviceInfo> doorSensorDevList = new ArrayList<>();
    private List<DeviceInfo> irSensorDevList = new ArrayList<>();
    private List<DeviceInfo> acDevList = new ArrayList<>();
    /**
     * Template rows whose visibility depends on the device lists. They keep their layout
     * visibility until the first scan runs.
     */
    private LinearLayout peopleComeScene;
    private LinearLayout peopleAwayScene;
    private LinearLayout DoorOpenedScene;
    private LinearLayout ACAutoOnScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceCenterLinkGetOk");
        setBroadcastRegister(intentFilter);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
        // The link request is sent only when a control center exists; otherwise initView has
        // already shown the closing dialog.
        if (GlobalVars.controlCenter != null) {
            GlobalVars.soLib.centerHandle.toDeviceCenterLinkGet(GlobalVars.currentHome.mHomeId, GlobalVars.controlCenter.mDeviceId);
        }
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        LinearLayout addCustomScene = (LinearLayout) findViewById(R.id.addCustomScene);
        LinearLayout awayHomeSceneLl = (LinearLayout) findViewById(R.id.awayHomeScene);
        peopleComeScene = (LinearLayout) findViewById(R.id.peopleComeScene);
        peopleAwayScene = (LinearLayout) findViewById(R.id.peopleAwayScene);
        DoorOpenedScene = (LinearLayout) findViewById(R.id.DoorOpenedScene);
        ACAutoOnScene = (LinearLayout) findViewById(R.id.ACAutoOnScene);
        addCustomScene.setOnClickListener(this);
        awayHomeSceneLl.setOnClickListener(this);
        peopleComeScene.setOnClickListener(this);
        peopleAwayScene.setOnClickListener(this);
        DoorOpenedScene.setOnClickListener(this);
        ACAutoOnScene.setOnClickListener(this);

        // No control center means no scene can be built, so confirming the dialog finishes the
        // screen.
        if (GlobalVars.controlCenter == null) {
            DialogUtils.showDialog(context, R.string.text_no_control_center, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    finish();
                }
            }, null, false, R.string.text_confirm, R.string.cancel);
        }
    }

    private void getDevices() {
        // Every device of the current home, across all rooms.
        List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // 获取有控制权限的开关、感应器、空调等设备
        for (DeviceInfo info : deviceInfos) {
            switch (info.mMainType) {
                case DATABASE:
                    // mSubType is an ordinal into DatabaseType; only AC is collected from this
                    // main type.
                    DatabaseType type = DatabaseType.values()[info.mSubType];
                    switch (type) {
                        case AC:
                            // 如果没有这个控制中心的控制权限则 不添加这个中控
                            if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                acDevList.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        acDevList.add(info);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    GlDevType sylarexType = DeviceUtils.glDevType(info.mSubType);
                    switch (sylarexType) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // Unlike the other branches, these switches are checked only against
                            // linkInfos, not against the control center's own md5.
                            boolean hasPower = false;
                            for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                if (info.mMd5.equals(linkInfo.mMd5)) {
                                    hasPower = true;
                                    break;
                                }
                            }
                            if (hasPower) {
                                switchDevList.add(info);
                            }
                            break;
                    }
                    break;
                case SLAVE:
                    // One- to three-gang feedback switches, with or without neutral or scenario
                    // keys, and IO modules all count as switches for the templates.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            // 如果没有这个控制中心的控制权限则 不添加这个中控
                            if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                switchDevList.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        switchDevList.add(info);
                                        break;
                                    }
                                }
                            }

                            break;
                        case DOOR_SENSOR:
                            // 如果没有这个控制中心的控制权限则 不添加这个中控
                            if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                doorSensorDevList.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        doorSensorDevList.add(info);
                                        break;
                                    }
                                }
                            }

                            break;
                        case MOTION_SENSOR:
                            // 如果没有这个控制中心的控制权限则 不添加这个中控
                            if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                irSensorDevList.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        irSensorDevList.add(info);
                                        break;
                                    }
                                }
                            }

                            break;
                    }
                    break;
            }
        }
        updateViews();
    }

    /**
     * Visibility only moves to GONE and is never set back. For example, two motion sensors and no
     * switch hide both people rows. A door sensor with no switch hides the door row. No AC hides
     * the AC row.
     */
    private void updateViews() {
        if (irSensorDevList.size() == 0 || switchDevList.size() == 0) {
            peopleComeScene.setVisibility(View.GONE);
            peopleAwayScene.setVisibility(View.GONE);
        }
        if (doorSensorDevList.size() == 0 || switchDevList.size() == 0) {
            DoorOpenedScene.setVisibility(View.GONE);
        }
        if (acDevList.size() == 0) {
            ACAutoOnScene.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Each link reply triggers a fresh device scan.
        if ("fromDeviceCenterLinkGetOk".equals(intent.getAction())) {
            getDevices();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.addCustomScene:
                startActivityForResult(new Intent(context, CustomSceneTypeChooseActivity.class), 10);
                break;
            case R.id.awayHomeScene:
                startActivityForResult(new Intent(context, AwayHomeSceneActivity.class), 10);
                break;
            case R.id.peopleComeScene:
                // The people-arrive template uses the motion sensor with presence true.
                startSensorSensorAty(true, false);
                break;
            case R.id.peopleAwayScene:
                // The people-leave template uses the motion sensor with presence false.
                startSensorSensorAty(false, false);
                break;
            case R.id.DoorOpenedScene:
                // The door template passes isDoorSensor true; isHasPeople is then false.
                startSensorSensorAty(false, true);
                break;
            case R.id.ACAutoOnScene:
                startActivityForResult(new Intent(context, ACTemTriggerSetActivity.class), 10);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the shared sensor template screen, which is configured by the two flags.
     */
    private void startSensorSensorAty(boolean isHasPeople, boolean isDoorSensor) {
        Intent intent = new Intent(context, SensorSceneActivity.class);
        intent.putExtra("isHasPeople", isHasPeople);
        intent.putExtra("isDoorSensor", isDoorSensor);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // A saved scene from any child closes this entry screen with OK too.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
