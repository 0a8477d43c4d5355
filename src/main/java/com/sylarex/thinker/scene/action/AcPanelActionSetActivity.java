/*
 * Edits an air-conditioner panel state for the device in GlobalVars.addActionDev and saves it as a
 * macro action. setupView loads the panel state once into acPanelStateInfo. The click handlers
 * then change power, mode, speed and temperature on that object while updating the views. On the
 * temperature control, onTouch sees the press before the click and records in clickStatus which
 * half was pressed; onClick reads it to raise or lower the temperature. The toolbar's right button
 * converts a copy of the state into an action value, then either overwrites the macro entry at
 * editPos or stores it in GlobalVars.tempAction and finishes or opens ActionSetInfoActivity.
 */
package com.sylarex.thinker.scene.action;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.AcPanelStateInfo;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class AcPanelActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;
    private TextView set_tem_tv;
    private TextView set_indoor_tem_tv;
    private ImageView mode_img;
    private ImageView wind_speed_img;
    private SelectorImageView switch_img;
    private SelectorImageView set_wind_speed;
    private SelectorImageView set_mode;
    private SelectorImageView set_tem_hum_img;
    private LinearLayout dashboard;
    private TextView off_panel;
    /**
     * Index of the macro action to replace; it is read from the Intent only when editing or
     * changing, and otherwise stays 0.
     */
    private int editPos;
    private boolean isChangeAction;
    private boolean isEdit;
    // 是否为 插入 真实动作
    private boolean isInsertAction = false;
    // 是否来自于自动化
    private boolean isAuto = false;
    /**
     * Panel state loaded by setupView and edited in place by onClick. When getAcPanelState returns
     * null it stays null, and then every control and the save button do nothing.
     */
    private AcPanelStateInfo acPanelStateInfo;
    /**
     * Set by onTouch: 1 when the upper half of the temperature control was pressed, 2 for the
     * lower half. It starts at 0, which onClick treats like a lower-half press.
     */
    private int clickStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_ac_panel_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        // initView assigns toolbar, so setting its title has to follow this call.
        initView();
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {

        toolbar = (CommonToolbar) findViewById(R.id.title);
        set_tem_tv = (TextView) findViewById(R.id.set_tem_tv);
        set_indoor_tem_tv = (TextView) findViewById(R.id.set_indoor_tem_tv);
        mode_img = (ImageView) findViewById(R.id.mode_img);
        wind_speed_img = (ImageView) findViewById(R.id.wind_speed_img);
        switch_img = (SelectorImageView) findViewById(R.id.switch_img);
        set_wind_speed = (SelectorImageView) findViewById(R.id.set_wind_speed);
        set_mode = (SelectorImageView) findViewById(R.id.set_mode);
        set_tem_hum_img = (SelectorImageView) findViewById(R.id.set_tem_hum_img);
        dashboard = findViewById(R.id.dashboard);
        off_panel = findViewById(R.id.off_panel);

        switch_img.setOnClickListener(this);
        set_mode.setOnClickListener(this);
        set_wind_speed.setOnClickListener(this);
        set_tem_hum_img.setOnClickListener(this);
        // This view has both a click and a touch listener: the touch listener stores where it was
        // pressed, and the click handler uses that to pick the direction.
        set_tem_hum_img.setOnTouchListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With no loaded state there is nothing to save, so the button is ignored and the
                // screen stays open.
                if (acPanelStateInfo == null) {
                    return;
                }
                // A new AcPanelStateInfo is built from the five edited fields and that copy is
                // converted, leaving acPanelStateInfo itself as the on-screen state.
                AcPanelStateInfo data = new AcPanelStateInfo(
                        acPanelStateInfo.mPower,
                        acPanelStateInfo.mMode,
                        acPanelStateInfo.mSpeed,
                        acPanelStateInfo.mTemperature,
                        acPanelStateInfo.mRoomTemperature
                );
                String actionValue = GlobalVars.soLib.actionHandle.getAcPanelActionValue(data);
                ActionInfo tempAction = new ActionInfo(GlobalVars.addActionDev.mMd5,
                        GlobalVars.addActionDev.mSubId,
                        actionValue,
                        0,
                        MacroActionType.DEVICE,
                        "",
                        "",
                        "",
                        "",
                        new ArrayList<>(),
                        0);
                // Unlike ACFanActionSetActivity there is no timer path: the action always goes to
                // the macro list or GlobalVars.tempAction. The list entry at editPos is
                // overwritten only when both isEdit and isChangeAction are set.
                if (isEdit && isChangeAction) {
                    // 编辑并且切换控制项
                    GlobalVars.macroFullInfo.mActions.set(editPos, tempAction);
                    AcPanelActionSetActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    GlobalVars.tempAction = tempAction;
                    if (isChangeAction) {
                        // 新增并且切换控制项
                        AcPanelActionSetActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // 其他（直接新增）
                        Intent intent = new Intent(context, ActionSetInfoActivity.class);
                        intent.putExtra("isInsertAction", isInsertAction);
                        startActivityForResult(intent, 10);
                    }
                }
            }
        });
        if(!isEdit && !isChangeAction){
            toolbar.setRightText(context.getString(R.string.text_next));
        }else{
            toolbar.setRightText(context.getString(R.string.text_finish));
        }
        setupView();
    }

    public void setupView() {
        // The state is read only here. Later clicks change just this local object, so the state
        // loaded now is the starting point of the saved action.
        acPanelStateInfo = GlobalVars.soLib.slaveHandle.getAcPanelState(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        // A null state is shown the same way as a powered-off panel: the dashboard is hidden and
        // both temperatures read "--".
        if (acPanelStateInfo != null && acPanelStateInfo.mPower) {
            dashboard.setVisibility(View.VISIBLE);
            off_panel.setVisibility(View.GONE);
            set_tem_tv.setText(String.valueOf(acPanelStateInfo.mTemperature));
            set_indoor_tem_tv.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
            changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
        } else {
            set_tem_tv.setText("--");
            set_indoor_tem_tv.setText("--");
            dashboard.setVisibility(View.GONE);
            off_panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 0 shows irlib_ac_model_cold and 1 shows irlib_ac_model_heat; speeds 1 to 3 pick the
     * matching speed image. Any other value leaves the current image as it is.
     */
    public void changeStatusLogo(AcPanelStateInfo data, ImageView mode, ImageView speed) {
        switch (data.mMode) {
            case (byte) (0x00):
                mode.setImageResource(R.drawable.irlib_ac_model_cold);
                break;
            case (byte) (0x01):
                mode.setImageResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (data.mSpeed) {
            case (byte) (0x01):
                speed.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case (byte) (0x02):
                speed.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case (byte) (0x03):
                speed.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_img:
                if (acPanelStateInfo == null) {
                    break;
                }
                // Power is toggled only in the local state; it becomes part of an action only when
                // the toolbar button saves.
                if (acPanelStateInfo.mPower) {
                    acPanelStateInfo.mPower = false;
                    set_tem_tv.setText("--");
                    set_indoor_tem_tv.setText("--");
                    dashboard.setVisibility(View.GONE);
                    off_panel.setVisibility(View.VISIBLE);
                } else {
                    // Turning power back on redraws the stored temperatures and icons, because
                    // while off they were replaced by "--" and hidden.
                    acPanelStateInfo.mPower = true;
                    dashboard.setVisibility(View.VISIBLE);
                    off_panel.setVisibility(View.GONE);
                    set_tem_tv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                    set_indoor_tem_tv.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
                    changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                }
                break;
            case R.id.set_mode:
                // The mode, speed and temperature controls do nothing while the panel is off or its
                // state is unknown. Only the switch can change power.
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    break;
                }
                // Mode flips between 1 and 0; any value other than 1, such as 2, becomes 1.
                if (acPanelStateInfo.mMode == (byte) (0x01)) {
                    acPanelStateInfo.mMode = (byte)(0x00);
                } else {
                    acPanelStateInfo.mMode = (byte)(0x01);
                }
                changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                break;
            case R.id.set_wind_speed:
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    break;
                }
                // Speed cycles 1, 2, 3, 1; any value other than 3 is incremented, so 0 becomes 1.
                if (acPanelStateInfo.mSpeed == (byte) (0x03)) {
                    acPanelStateInfo.mSpeed = (byte) (0x01);
                } else {
                    acPanelStateInfo.mSpeed++;
                }
                changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                break;
            case R.id.set_tem_hum_img:
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    break;
                }
                // Single steps keep the temperature within 16 to 30. For example, 29 raised gives
                // 30, a further raise leaves 30, and at 16 a lower is ignored.
                if (clickStatus == 1) {
                    if (acPanelStateInfo.mTemperature < 30) {
                        acPanelStateInfo.mTemperature++;
                        set_tem_tv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                    }
                } else {
                    if (acPanelStateInfo.mTemperature > 16) {
                        acPanelStateInfo.mTemperature--;
                        set_tem_tv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        int x;
        int y;
        // Only ACTION_DOWN updates clickStatus, and only when the press lies within the view's
        // bounds; otherwise the previous value stays.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            // height / 2 is integer division: for a height of 101 the split is at 50, so y = 50
            // counts as the upper half.
            if ((x >= 0 && x <= width) && (y >= 0 && y <= height)) {
                // upper half raises the temperature, lower half lowers it
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still delivers the click that
        // onClick handles with the stored clickStatus.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from ActionSetInfoActivity is passed on to this screen's caller and the
        // screen closes; any other result keeps it open.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK){
            AcPanelActionSetActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change restarts the screen with a new Intent that carries the original
        // extras, so local edits are lost but the edit position is kept; the caller's result is
        // passed on.
        AcPanelActionSetActivity.this.startActivity(new Intent(context, AcPanelActionSetActivity.this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);
    }
}
