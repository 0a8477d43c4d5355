/*
 * Offers the ways to qualify the AC auto-on scene: a valid time period, location, a motion sensor,
 * or direct control of an AC. setupViews scans the home's devices and hides the location option
 * when there is no location host, and the sensor option when there is no motion sensor. Each
 * option opens its screen with request code 10. The location option first appends a location
 * condition to the shared macro's additions and then opens the AC action list. A RESULT_OK from
 * any of these screens is passed back and closes this one. Any other result withdraws the location
 * condition added here.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景条件选择界面
 */
public class AcAditionTypeChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout validTimeLayout;
    private LinearLayout locationLayout;
    private boolean isEdit;
    private LinearLayout irSensorLayout;
    private LinearLayout directCtrlLayout;
    private List<DeviceInfo> irDevLists = new ArrayList<>();
    private List<DeviceInfo> locDevLists = new ArrayList<>();
    /**
     * Remembers the location condition placed in the shared macro, so it can be removed if the
     * follow-up screen does not return RESULT_OK.
     */
    private ConditionInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_auto_on_adition_type_choose_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        initImmersionBar();
        initView();

        initTitleBar(toolbar);

        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        validTimeLayout = findViewById(R.id.validTimeLayout);
        locationLayout = findViewById(R.id.locationLayout);
        irSensorLayout = findViewById(R.id.irSensorLayout);
        directCtrlLayout = findViewById(R.id.directCtrlLayout);
        validTimeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        irSensorLayout.setOnClickListener(this);
        directCtrlLayout.setOnClickListener(this);

        setupViews();
    }

    private void setupViews() {
        List<DeviceInfo> devInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo devInfo : devInfos) {
            switch (devInfo.mMainType) {
                case SYLAREX:
                    // Location hosts are identified by comparing the device's sub type with the
                    // ordinal of GlDevType.LOCATION_HOST.
                    if (GlDevType.LOCATION_HOST.ordinal() == devInfo.mSubType) {
                        locDevLists.add(devInfo);
                    }
                    break;
                case SLAVE:
                    // For slave devices, the sub type is resolved through roomHandle, and only
                    // motion sensors are kept.
                    SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType);
                    if (slaveType == SlaveType.MOTION_SENSOR) {
                        irDevLists.add(devInfo);
                    }
                    break;
                default:
                    break;
            }
        }

        // This hides the location entry when the home has no location host, so
        // saveLocationAddition can only be reached when one exists.
        if (locDevLists.size() == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }

        if (irDevLists.size() == 0) {
            irSensorLayout.setVisibility(View.GONE);
        } else {
            irSensorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.validTimeLayout:
                startAdditionSetAty(AcValidTimePriodActivity.class);
                break;
            case R.id.locationLayout:
                saveLocationAddition();
                break;
            case R.id.irSensorLayout:
                startAdditionSetAty(IRAdditionDeviceListActivity.class);
                break;
            case R.id.directCtrlLayout:
                startAdditionSetAty(AcActionDeviceListActivity.class);
                break;
            default:
                break;
        }
    }

    private void saveLocationAddition() {
        String valueStr = GlobalVars.soLib.conditionHandle.getLocationValueString((byte) 3, true);
        // Unlike the temperature trigger, this condition names no device: its md5 is empty and its
        // sub id is 0.
        ConditionInfo info = new ConditionInfo(ConditionType.LOCATION, "", 0, valueStr, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        // The condition is added before the list screen opens, so it is already in the macro when
        // AcActionDeviceListActivity saves.
        GlobalVars.macroFullInfo.mAdditions.add(info);
        locationInfo = info;
        Intent intent = new Intent(context, AcActionDeviceListActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * 开启条件设置页面
     */
    private void startAdditionSetAty(Class cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (locationInfo != null) {
            GlobalVars.macroFullInfo.mAdditions.remove(locationInfo);
            locationInfo = null;
        }
    }
}
