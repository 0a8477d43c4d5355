/*
 * Offers one row per management task of the current home, and every row's click goes to onClick,
 * which opens the matching screen. Most rows start their screen with no extras. The multi-control
 * row first checks a precondition: the home must have a control center, which is stored in
 * GlobalVars.editHost for the next screen.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.account.FirmwareUpdateActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

/**
 * Management center of the current home, opened from the mine tab by its admin: entries for the
 * devices, rooms, scenes, security modes, multi-controls of its control center and firmware
 * updates of GlobalVars.currentHome.
 */
public class ManageCenterActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_center2);
        initImmersionBar();
        // initView registers this activity as the click listener of every row, so it must run
        // after setContentView has inflated them.
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.deviceManageLayout).setOnClickListener(this);
        findViewById(R.id.roomManageLayout).setOnClickListener(this);
        findViewById(R.id.sceneManageLayout).setOnClickListener(this);
        findViewById(R.id.securityLayout).setOnClickListener(this);
        findViewById(R.id.multiControlLayout).setOnClickListener(this);
        findViewById(R.id.firmwareUpdateLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.deviceManageLayout:
                startActivity(new Intent(context, DeviceManageActivity.class));
                break;
            case R.id.roomManageLayout:
                startActivity(new Intent(context, RoomsManageActivity.class));
                break;
            case R.id.sceneManageLayout:
                startActivity(new Intent(context, ScenesManageActivity.class));
                break;
            case R.id.securityLayout:
                startActivity(new Intent(context, SecuritySettingActivity.class));
                break;
            case R.id.multiControlLayout:
                // The multi-controls belong to a host: the home's control center.
                DeviceInfo center = DeviceUtils.getHomeControlCenter(GlobalVars.currentHome);
                // A home without a control center has nothing to hold multi-controls, so a tip is
                // shown and no screen opens.
                if (center == null) {
                    ToastUtils.show(context, R.string.text_no_thinker_tip);
                } else {
                    // editHost is set before the screen is started, so it is already in place when
                    // MultiControlSettingActivity is created.
                    GlobalVars.editHost = center;
                    startActivity(new Intent(context, MultiControlSettingActivity.class));
                }
                break;
            case R.id.firmwareUpdateLayout:
                startActivity(new Intent(context, FirmwareUpdateActivity.class));
                break;
            default:
                break;
        }
    }
}
