/*
 * Lets the user pick which kind of additional (limiting) condition to add to the scene held in
 * GlobalVars.macroFullInfo. initView binds the four option rows, and setupViews hides some of them
 * based on the current home's devices and the conditions the scene already has. Tapping a row
 * opens that condition's setup screen with trigger set to false and passes on the edit flags. When
 * that screen returns RESULT_OK for request code 10, this screen also returns RESULT_OK and
 * closes, so a successful save unwinds back to the caller.
 */
package com.sylarex.thinker.scene.condition;

import android.app.Activity;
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
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AdditionalConditionTypeChooseActivity extends BaseActivity {

    /**
     * setupViews may hide the location, valid-time and security-mode rows; nothing here changes
     * the device-state row's visibility.
     */
    private LinearLayout validTimeLayout, deviceStateLayout, securityModeLayout, locationLayout;
    /**
     * Filled by setupViews with the home's location-host devices; only its size is read, to decide
     * whether the location row is shown.
     */
    private List<DeviceInfo> locDevLists = new ArrayList<>();
    private CommonToolbar toolbar;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addditional_condition_type_choose_layout);
        // Neither flag is used on this screen; startAddtionSetAty hands both to the next screen.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initImmersionBar();
        initView();
        // Must follow initView, because toolbar is only assigned there and would still be null
        // before it.
        initTitleBar(toolbar);
        mImmersionBar.
                statusBarDarkFont(true, 1f).
                navigationBarColor(R.color.white).
                init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        validTimeLayout = findViewById(R.id.validTimeLayout);
        deviceStateLayout = findViewById(R.id.deviceStateLayout);
        locationLayout = findViewById(R.id.locationLayout);
        securityModeLayout = findViewById(R.id.securityModeLayout);
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        validTimeLayout.setOnClickListener(this);
        deviceStateLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        securityModeLayout.setOnClickListener(this);
        // Runs after the rows are bound, since it sets their visibility.
        setupViews();
    }


    /**
     * Shows the location option only when the current home has at least one SYLAREX device of
     * subtype LOCATION_HOST, and hides valid-time and security-mode once the scene already has one
     * of that type.
     */
    private void setupViews() {
       List<DeviceInfo> devlist = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : devlist) {
            switch (info.mMainType) {
                case SYLAREX:
                    // mSubType is an int, so it is compared with the ordinal of LOCATION_HOST
                    // rather than with the enum itself.
                    if (GlDevType.LOCATION_HOST.ordinal() == info.mSubType) {
                        locDevLists.add(info);
                    }
                    break;
                default:
                    break;
            }
        }
        // With no matching device in the home, the location condition cannot be offered.
        if (locDevLists.size() == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }

        // Once the scene has a VALID_TIME or SECURITY_MODE addition, that row is hidden, so each
        // of those can be added only once from here.
        for (ConditionInfo info : GlobalVars.macroFullInfo.mAdditions) {
            if (info.mType == ConditionType.VALID_TIME) {
                validTimeLayout.setVisibility(View.GONE);
            }
            if (info.mType == ConditionType.SECURITY_MODE) {
                securityModeLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.validTimeLayout:
                this.startAddtionSetAty(ValidTimePriodActivity.class);
                break;
            case R.id.deviceStateLayout:
                this.startAddtionSetAty(ConditionDeviceListActivity.class);
                break;
            case R.id.locationLayout:
                this.startAddtionSetAty(LocationConSetActivity.class);
                break;
            case R.id.securityModeLayout:
                this.startAddtionSetAty(SecurityModeConSetActivity.class);
                break;
        }
    }

    private void startAddtionSetAty(Class aty) {
        Intent intent = new Intent();
        intent.setClass(context, aty);
        // An explicit false is needed because ConditionDeviceListActivity defaults trigger to true
        // when the extra is missing.
        intent.putExtra("trigger", false);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        // Request code 10 is the value onActivityResult checks.
        startActivityForResult(intent, 10);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves this screen open so the user can choose
        // another type.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
