/*
 * Menu for picking which kind of trigger to set: valid time, device state or location. Each choice
 * opens its setup screen with trigger set to true, forwards isEdit, editPos and
 * isFromSceneDetailPage, and uses request code 10. When that screen returns RESULT_OK, this one
 * also returns OK and closes, so the caller sees the whole chain finish.
 */
package com.sylarex.thinker.scene.condition;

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
import com.yiyun.tz.R;

import java.util.List;

public class TriggerTypeChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout validTimeLayout, deviceStateLayout, locationLayout;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;

    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trigger_type_choose_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        validTimeLayout = (LinearLayout) findViewById(R.id.validTimeLayout);
        deviceStateLayout = (LinearLayout) findViewById(R.id.deviceStateLayout);
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);

        validTimeLayout.setOnClickListener(this);
        deviceStateLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // The location option is hidden when the current home has no location parts, whether the
        // list is null or empty, since the location screen lists those parts.
        List<DeviceInfo> parts = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
        if (parts == null || parts.isEmpty()) {
            locationLayout.setVisibility(View.GONE);
        }

        // The valid time option is hidden as soon as any existing trigger is of type TIMER.
        for (ConditionInfo info : GlobalVars.macroFullInfo.mTriggers) {
            if (info.mType == ConditionType.TIMER) {
                validTimeLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.validTimeLayout:
                startTriggeeSetAty(ValidTimeActivity.class);
                break;
            case R.id.deviceStateLayout:
                startTriggeeSetAty(ConditionDeviceListActivity.class);
                break;
            case R.id.locationLayout:
                startTriggeeSetAty(LocationConSetActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Launch helper; these extras are what LocationConSetActivity reads in onCreate, with trigger
     * always true from this menu.
     */
    private void startTriggeeSetAty(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        intent.putExtra("trigger", true);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, the code used by startTriggeeSetAty, with an OK result closes this
        // menu; a cancelled setup screen leaves it open for another choice.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
