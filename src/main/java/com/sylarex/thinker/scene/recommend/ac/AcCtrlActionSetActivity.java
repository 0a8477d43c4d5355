/*
 * Lets the user set an air conditioner's power, mode, fan speed, fan direction and temperature,
 * then returns them as a scene action. setupView reads the stored state for the current home and
 * GlobalVars.addActionDev into acState. Each click changes acState in place and records in ctrKey
 * and up which control moved last. The toolbar's Finish button turns acState into a value string
 * and fetches IR data through one of two helpers. saveAction then returns both in the result
 * intent and closes the screen. The temperature button needs onTouch to run before onClick,
 * because the touch position decides between raising and lowering.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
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
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

/**
 * Implements OnTouchListener only for the temperature button, whose single view is split into an
 * upper and a lower half.
 */
public class AcCtrlActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private final static String TAG = "AcCtrlActionSetActivity";
    private TextView tem_tv;
    private ImageView mode_img, wind_speed_img, wind_dir_img;
    private SelectorImageView switch_img, set_wind_speed, set_mode, set_wind_dir, set_tem_hum_img;
    /**
     * Set by onTouch and read by onClick: 1 means the upper half was pressed, 2 the lower half. It
     * is 0 until the first touch, so a temperature click with no recorded touch changes nothing
     * except ctrKey.
     */
    private int clickStatus;
    private boolean isAddAction = false;
    private boolean isAuto = false;
    private CommonToolbar toolbar;
    private LinearLayout dashboard;
    private TextView off_panel;

    /**
     * The only copy of the device state on this screen. setupView fills it, onClick edits it, and
     * Finish reads it. While it is null, clicks are ignored and Finish only shows a failure toast.
     */
    private RcStateInfo acState;
    private boolean isEdit;
    private int editPos;
    /**
     * Written by onClick for the control changed last: 0 power, 1 mode, 2 temperature, 3 fan
     * speed, 4 fan direction. It is passed to both IR data helpers.
     */
    private int ctrKey;//遥控键值、、一个键值对应一个数据键
    /**
     * 1 only after a temperature click on the upper half; every other click resets it to 0.
     */
    private int up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_air_condition_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        // GlobalVars.addActionDev must already be set by the calling screen. It supplies both this
        // title and the device id that setupView uses.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        tem_tv = findViewById(R.id.tem_tv);
        mode_img = findViewById(R.id.mode_img);
        wind_speed_img = findViewById(R.id.wind_speed_img);
        wind_dir_img = findViewById(R.id.wind_dir_img);
        switch_img = findViewById(R.id.switch_img);
        set_wind_speed = findViewById(R.id.set_wind_speed);
        set_mode = findViewById(R.id.set_mode);
        set_wind_dir = findViewById(R.id.set_wind_dir);
        set_tem_hum_img = findViewById(R.id.set_tem_hum_img);
        dashboard = findViewById(R.id.dashboard);
        off_panel = findViewById(R.id.off_panel);

        switch_img.setOnClickListener(this);
        set_mode.setOnClickListener(this);
        set_wind_speed.setOnClickListener(this);
        set_wind_dir.setOnClickListener(this);
        set_tem_hum_img.setOnClickListener(this);

        // The same view gets both listeners. The touch listener sees ACTION_DOWN before the click
        // is delivered, so clickStatus is current when onClick reads it.
        set_tem_hum_img.setOnTouchListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Log.e(TAG, "rightClick: ");
                if (acState == null) {
                    ToastUtils.show(context, R.string.text_operate_fail);
                    return;
                }
                // Builds the action from the state as it is now, including any changes made since
                // setupView loaded it.
                final DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo(acState.mAcPowerState,acState.mAcMode,
                        acState.mAcTemperature,acState.mAcSpeed,acState.mAcDirection);
                final String value = GlobalVars.soLib.actionHandle.getDBACValueString(dbAcCtrlInfo);
                // The file id picks the route for IR data. Ids from 10000 up go through
                // LibRcRemoteCtrlHelper.checkRealCode, which also receives the device. Smaller ids
                // go through LibRcCodeUtil.getAirIrData, which also receives up.
                if (acState.mFileId >= 10000) {
                    new LibRcRemoteCtrlHelper(context, ctrKey, GlobalVars.addActionDev, acState,
                            new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                                @Override
                                public void onSucceeded(String irData, byte[] aesKey) {
                                    saveAction(value,irData);
                                }

                                @Override
                                public void onFailed(String error) {
                                    // On this route a failure only dismisses the HUD. No toast is
                                    // shown and the activity stays open.
                                    SimpleHUD.dismiss();
                                }
                            }).checkRealCode();
                } else {
                    LibRcCodeUtil.getAirIrData(context, acState, ctrKey, up, new GetAirIrDataCallBack() {
                        @Override
                        public void onSucceeded(String irData) {
                            saveAction(value, irData);
                        }

                        @Override
                        public void onFailed() {
                            // A failure leaves the activity open with acState as edited, so the
                            // user can press Finish again.
                            ToastUtils.show(context, R.string.text_operate_fail);
                        }
                    });
                }

            }
        });
        toolbar.setRightText(context.getString(R.string.text_finish));
        // Called last so that every view found above exists before setupView writes to it.
        setupView();
    }

    /**
     * Returns the action value and IR data under the keys "value" and "irData" with RESULT_OK,
     * then closes the screen. Both callbacks arrive here only on success.
     */
    private void saveAction(String value,String irData) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        intent.putExtra("irData", irData);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setupView() {
       acState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars
               .addActionDev.mDeviceId);
        // Power state 0 shows the dashboard with the temperature and icons. A null state or any
        // other power value shows the off panel and "--" instead.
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
        if (acState == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.set_mode:
                // Mode steps through 0 to 4 and wraps, so 4 becomes 0 and 2 becomes 3. Fan speed
                // below wraps after 3 and direction after 4.
                if (acState.mAcMode == 4) {
                    acState.mAcMode = 0;
                } else {
                    acState.mAcMode++;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 1;
                break;
            case R.id.set_wind_speed:
                if (acState.mAcSpeed == 3) {
                    acState.mAcSpeed = 0;
                } else {
                    acState.mAcSpeed += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 3;
                break;
            case R.id.set_wind_dir:
                if (acState.mAcDirection == 4) {
                    acState.mAcDirection = 0;
                } else {
                    acState.mAcDirection += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 4;
                break;
            case R.id.switch_img:
                // Toggles the power value between 1 and 0 and swaps the panels to match setupView.
                // Turning to 0 also refreshes the temperature text and icons, since they may have
                // changed.
                if (acState.mAcPowerState == 1) {
                    acState.mAcPowerState = 0;
                    dashboard.setVisibility(View.VISIBLE);
                    off_panel.setVisibility(View.GONE);
                    tem_tv.setText(acState.mAcTemperature + getString(R.string.text_ir_lib_temperature_letter));
                    changeStatusLogo(acState,mode_img,wind_dir_img,wind_speed_img);
                } else {
                    acState.mAcPowerState = 1;
                    tem_tv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
                    dashboard.setVisibility(View.GONE);
                    off_panel.setVisibility(View.VISIBLE);

                }
                up = 0;
                ctrKey = 0;
                break;
            case R.id.set_tem_hum_img:
                // Temperature clicks are ignored while the off panel is shown. ctrKey and up keep
                // their previous values.
                if (acState.mAcPowerState == 1) {
                    return;
                }
                if (clickStatus == 1) {
                    // Keeps the temperature between 16 and 30. At 30 an upper-half tap leaves the
                    // value unchanged but still sets up to 1 and ctrKey to 2.
                    if (acState.mAcTemperature < 30) {
                        changeTem(1, tem_tv);
                    }
                    up = 1;
                } else if (clickStatus == 2) {
                    if (acState.mAcTemperature > 16) {
                        changeTem(2, tem_tv);
                    }
                    up = 0;
                }
                ctrKey = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        int y = 0, x = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            // upper half raises the temperature, lower half lowers it
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the normal click on the button still
        // fires.
        return false;
    }

    /**
     * This parameter named up hides the field of the same name. Here 1 adds one degree and 2
     * removes one, then the label is redrawn.
     */
    private void changeTem(int up, TextView tm) {
        switch (up) {
            case 1:
                acState.mAcTemperature += 1;
                break;
            case 2:
                acState.mAcTemperature -= 1;
                break;
            default:
                break;
        }
        tm.setText(acState.mAcTemperature + getString(R.string.text_ir_lib_temperature_letter));
    }

    /**
     * Maps each of mode (0 to 4), direction (0 to 4) and speed (0 to 3) to its icon. A value
     * outside a switch leaves that image as it was.
     */
    public void changeStatusLogo(RcStateInfo info, ImageView modeImg, ImageView dirImg, ImageView speedImg) {
        switch (info.mAcMode) {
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
            default:
                break;
        }
        switch (info.mAcDirection) {
            case 0:
                dirImg.setImageResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                dirImg.setImageResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                dirImg.setImageResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                dirImg.setImageResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                dirImg.setImageResource(R.drawable.irlib_ac_dir_4);
                break;
            default:
                break;
        }
        switch (info.mAcSpeed) {
            case 0:
                speedImg.setImageResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                speedImg.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                speedImg.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                speedImg.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }

}
