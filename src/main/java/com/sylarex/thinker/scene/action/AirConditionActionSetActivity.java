/*
 * Lets the user build an air-conditioner action for a scene or a smart timer. It does this by
 * editing a local copy of the device's remote-control state, then turning that state into an
 * action value plus an IR code and storing both in shared globals. onCreate reads the mode flags,
 * and initView wires the buttons and loads acState through setupView. onClick and onTouch change
 * acState and record the last key and direction pressed, and the toolbar's right button converts
 * the state. saveAction then either overwrites an entry in a shared list or parks the action and
 * opens ActionSetInfoActivity, whose OK result closes this screen too.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.GetAirIrDataCallBack;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.utils.rc.LibRcRemoteCtrlHelper;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionInfo;
import com.gl.DbAcCtrlInfo;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;

/**
 * 类介绍：空调动作设置
 */
public class AirConditionActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private SelectorImageView set_wind_speed, set_mode, set_wind_dir, set_tem_hum_img, switch_img;
    private LinearLayout dashboard;
    private TextView tem_tv,off_panel;
    /**
     * Describe the last control pressed, and are passed to the IR code lookup when saving. onClick
     * sets ctrKey to 0 for power, 1 for mode, 2 for temperature, 3 for wind speed and 4 for wind
     * direction. up is 1 only after a temperature-up press. Both stay 0 if nothing was pressed.
     */
    private int up, ctrKey;
    private ImageView mode_img, wind_dir_img, wind_speed_img;
    private CommonToolbar toolbar;

    /**
     * isEdit and isChangeAction together make saveAction replace the entry at editPos.
     * isChangeAction alone parks the action in a temporary global and returns to the caller.
     * Neither flag opens the next setup step. isSmartTimingAction picks the timer list or
     * temporary over the macro ones.
     */
    private boolean isEdit = false, isChangeAction = false, isInsertAction = false, isSmartTimingAction = false;
    /**
     * Read only when isEdit or isChangeAction is set, defaulting to 0. It must be a valid index in
     * the list saveAction writes to.
     */
    private int editPos;
    private RcStateInfo acState;
    private boolean isAuto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_air_condition_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);

        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        // The title comes from GlobalVars.addActionDev, which every method here reads, so the
        // caller must set it before opening this screen.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true,1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tem_tv = (TextView) findViewById(R.id.tem_tv);
        mode_img = (ImageView) findViewById(R.id.mode_img);
        wind_speed_img = (ImageView) findViewById(R.id.wind_speed_img);
        wind_dir_img = (ImageView) findViewById(R.id.wind_dir_img);

        switch_img = (SelectorImageView) findViewById(R.id.switch_img);
        set_wind_speed = (SelectorImageView) findViewById(R.id.set_wind_speed);
        set_mode = (SelectorImageView) findViewById(R.id.set_mode);
        set_wind_dir = (SelectorImageView) findViewById(R.id.set_wind_dir);
        set_tem_hum_img = (SelectorImageView) findViewById(R.id.set_tem_hum_img);
        dashboard= (LinearLayout) findViewById(R.id.dashboard);
        off_panel= (TextView) findViewById(R.id.off_panel);
        switch_img.setOnClickListener(this);
        set_mode.setOnClickListener(this);
        set_wind_speed.setOnClickListener(this);
        set_wind_dir.setOnClickListener(this);
        set_tem_hum_img.setOnClickListener(this);
        // The temperature button has both listeners. onTouch runs on ACTION_DOWN before the click
        // fires and records which half was pressed. It returns false, so onClick still runs and
        // reads that half.
        set_tem_hum_img.setOnTouchListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // acState is loaded by setupView(), which runs at the end of initView before any
                // toolbar click can happen. If getRcState returned null, nothing is built.
                if (acState == null) {
                    return;
                }
                // The action value is built from acState as it is now, so both lookup callbacks
                // save the same value together with whatever IR code they return.
                String dbValue =
                        GlobalVars.soLib.actionHandle.getDBACValueString(new DbAcCtrlInfo(
                                acState.mAcPowerState,
                                acState.mAcMode, acState.mAcTemperature, acState.mAcSpeed,
                                acState.mAcDirection));
                // The file id picks the IR lookup path. Ids of 10000 or more go through
                // LibRcRemoteCtrlHelper.checkRealCode; lower ids go through
                // LibRcCodeUtil.getAirIrData, which also gets up. On failure the first path
                // dismisses the HUD and the second shows a toast, and neither path saves anything.
                if (acState.mFileId >= 10000) {
                    Log.e(TAG, "rightClick: acState.mFileId >= 10000");
                    new LibRcRemoteCtrlHelper(context, ctrKey, GlobalVars.addActionDev, acState,
                            new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                                @Override
                                public void onSucceeded(String realCode, byte[] keyId) {
                                    saveAction(dbValue, realCode);
                                    Log.e(TAG, "rightClick: irData = " + realCode);
                                }
                                @Override
                                public void onFailed(String msg) {
                                    SimpleHUD.dismiss();
                                }
                            }).checkRealCode();
                } else {
                    Log.e(TAG, "rightClick: acState.mFileId < 10000");
                    LibRcCodeUtil.getAirIrData(context, acState, ctrKey, up, new GetAirIrDataCallBack() {
                        @Override
                        public void onSucceeded(String realCode) {
                            saveAction(dbValue, realCode);
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.show(context, R.string.text_operate_fail);
                        }
                    });
                }
            }
        });
        // The right button reads "finish" when an existing entry is being edited or changed, and
        // "next" when a new action will continue to ActionSetInfoActivity.
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }


        // Must run after the views above are found, because setupView writes to dashboard,
        // off_panel and tem_tv.
        setupView();
    }

    /**
     * Builds two forms of the same action: an ActionInfo for a macro, with the IR code in one of
     * its string slots, and a SmartPiTimerAction for a timer. Only the one matching
     * isSmartTimingAction is stored. For example, isEdit false and isChangeAction true with a
     * macro stores GlobalVars.tempAction and finishes with RESULT_OK.
     */
    private void saveAction(String dbValue, String realCode) {
        ActionInfo actionInfo = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId, dbValue, 0, MacroActionType.DEVICE, "", "", "",
                realCode, new ArrayList<>(), 0);
        SmartPiTimerAction timerAction =
                new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, dbValue, 0, realCode);
        // set replaces the element at editPos rather than inserting a new one, so the list size
        // stays the same.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, timerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, actionInfo);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = timerAction;
            } else {
                GlobalVars.tempAction = actionInfo;
            }
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Request code 10 is matched in onActivityResult, so that confirming the next step
                // also closes this screen.
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                this.startActivityForResult(intent, 10);
            }
        }
    }

    public void setupView() {
        // The power state is inverted: 0 means on and shows the dashboard, and 1 means off. A null
        // state shows the off panel, and the control buttons then do nothing.
        acState = GlobalVars.soLib.rcHandle
                .getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        if (acState != null && acState.mAcPowerState == 0) {
            dashboard.setVisibility(View.VISIBLE);
            off_panel.setVisibility(View.GONE);
            tem_tv.setText(acState.mAcTemperature + getString(R.string.text_ir_lib_temperature_letter));
            changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
        } else {
            tem_tv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
            dashboard.setVisibility(View.GONE);
            off_panel.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no loaded state every control is ignored, so the displayed panel never changes.
        if (acState == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.switch_img://主控页面 - 控制开关
                // Toggles power using the inverted encoding from setupView, so turning on redraws
                // the temperature and icons from the current acState.
                if (acState.mAcPowerState == 1) {
                    acState.mAcPowerState = 0;
                    dashboard.setVisibility(View.VISIBLE);
                    off_panel.setVisibility(View.GONE);
                    tem_tv.setText(acState.mAcTemperature + getString(R.string.text_ir_lib_temperature_letter));
                    changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                } else {
                    acState.mAcPowerState = 1;
                    tem_tv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
                    dashboard.setVisibility(View.GONE);
                    off_panel.setVisibility(View.VISIBLE);
                }
                up = 0;
                ctrKey = 0;
                break;
            case R.id.set_wind_speed://主控页面 - 控制风速
                // Wind speed cycles through 0 to 3, for example 2 to 3 to 0. Mode and direction
                // below cycle through 0 to 4 the same way, and each press sets ctrKey for that
                // control.
                if (acState.mAcSpeed == 3) {
                    acState.mAcSpeed = 0;
                } else {
                    acState.mAcSpeed += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 3;
                break;
            case R.id.set_mode://主控页面 - 控制模式
                if (acState.mAcMode == 4) {
                    acState.mAcMode = 0;
                } else {
                    acState.mAcMode += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 1;
                break;
            case R.id.set_wind_dir://主控页面 - 控制风向
                if (acState.mAcDirection == 4) {
                    acState.mAcDirection = 0;
                } else {
                    acState.mAcDirection += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 4;
                break;
            case R.id.set_tem_hum_img:
                // Temperature presses are ignored while the unit is off (state 1), leaving up and
                // ctrKey from the previous press.
                if (acState.mAcPowerState == 1) {
                    return;
                }
                // Temperature stays within 16 to 30. At 30 an upper-half press changes nothing,
                // but it still sets up to 1 and ctrKey to 2. If no touch was recorded, clickStatus
                // is 0 and only ctrKey becomes 2.
                if (clickStatus == 1) {//主控页面 - 控制温度，加
                    if (acState.mAcTemperature < 30) {
                        changeTem(1, tem_tv);
                    }
                    up = 1;
                } else if (clickStatus == 2) {//主控页面 - 控制温度，减
                    if (acState.mAcTemperature > 16) {
                        changeTem(2, tem_tv);
                    }
                    up = 0;
                }
                ctrKey = 2;
                break;
        }
    }

    /**
     * 0 before any touch, 1 for the upper half of the temperature button and 2 for the lower half.
     * It keeps its last value between presses.
     */
    private int clickStatus;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        return false;
    }

    /**
     * 改变温度
     *
     * @param type 1,up;2,down
     * @param txv  显示view
     */
    private void changeTem(int type, TextView txv) {
        switch (type) {
            case 1:
                acState.mAcTemperature += 1;
                break;
            case 2:
                acState.mAcTemperature -= 1;
                break;
        }
        txv.setText(acState.mAcTemperature + getString(R.string.text_ir_lib_temperature_letter));
    }

    /**
     * 改变模式、风向、风速图标
     *
     * @param modeImg
     */
    public void changeStatusLogo(RcStateInfo acState, ImageView modeImg, ImageView stDirImg, ImageView wndImg) {

        switch (acState.mAcMode) {
            case 0:
                modeImg.setImageResource(R.drawable.irlib_ac_model_auto);

                break;
            case 1:
                modeImg.setImageResource(R.drawable.irlib_ac_model_cold);

                break;
            case 2:
                modeImg.setImageResource(R.drawable.irlib_ac_model_wet);

                break;
            case 3:
                modeImg.setImageResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                modeImg.setImageResource(R.drawable.irlib_ac_model_heat);

                break;
        }
        switch (acState.mAcDirection) {
            case 0:
                stDirImg.setImageResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                stDirImg.setImageResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                stDirImg.setImageResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                stDirImg.setImageResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                stDirImg.setImageResource(R.drawable.irlib_ac_dir_4);
                break;
        }
        switch (acState.mAcSpeed) {
            case 0:
                wndImg.setImageResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                wndImg.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                wndImg.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                wndImg.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen is restarted with the original extras such as isEdit and editPos, and the
        // caller's result is passed on to the new instance.
        startActivity(new Intent(context, this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        // The new instance reloads acState through setupView, so unsaved changes made on this
        // screen are not carried over.
        AirConditionActionSetActivity.this.finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request from saveAction (code 10) is handled. Passing RESULT_OK back closes the
        // whole chain of setup screens.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private static final String TAG = "LibRcRemoteCtrlHelper";
}
