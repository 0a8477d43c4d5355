package com.sylarex.thinker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.yiyun.tz.R;

/**
 * Management center of the current home, opened from the mine tab by its admin: entries for the
 * devices, rooms, scenes, security modes and firmware updates of GlobalVars.currentHome.
 */
public class ManageCenterActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_center2);
        initImmersionBar();
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.deviceManageLayout).setOnClickListener(this);
        findViewById(R.id.roomManageLayout).setOnClickListener(this);
        findViewById(R.id.sceneManageLayout).setOnClickListener(this);
        findViewById(R.id.securityLayout).setOnClickListener(this);
        findViewById(R.id.firmwareUpdateLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
            case R.id.firmwareUpdateLayout:
                startActivity(new Intent(context, FirmwareGoUpdateActivity.class));
                break;
            default:
                break;
        }
    }
}
