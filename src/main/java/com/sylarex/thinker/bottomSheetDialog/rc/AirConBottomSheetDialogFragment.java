/*
 * Runs an air conditioner remote panel: it shows the host's stored state and sends one control per
 * button press. setupView reads an RcStateInfo from rcHandle and shows either the dashboard or the
 * off panel. onClick changes that local copy, redraws it, and then calls LibRcCodeUtil.controlAir
 * with a key code and direction flag. onTouch runs before the click on the temperature button and
 * records which half was pressed. A thinkerSubStateOk broadcast reloads the state and replaces any
 * local changes.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class AirConBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements View.OnTouchListener {
    private TextView tem_tv;
    private ImageView mode_img, wind_speed_img, wind_dir_img;
    private LinearLayout dashboard;
    private TextView off_panel;
    /**
     * Local copy of the host state that clicks change. setupView replaces it, and it is null when
     * rcHandle has no state.
     */
    private RcStateInfo acState;
    /**
     * Direction flag passed to controlAir: 1 only for a temperature raise, 0 for every other key.
     */
    private int up;
    /**
     * Set by onTouch: 1 for the upper half of the temperature button, 2 for the lower half, 0
     * before any touch.
     */
    private int clickStatus;
    /**
     * Key code sent to controlAir: 0 power, 1 mode, 2 temperature, 3 wind speed, 4 wind direction.
     */
    private int ctrKey;

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_air_con;
    }

    @Override
    public void onStart() {
        super.onStart();
        tem_tv = subContentView.findViewById(R.id.tem_tv);
        mode_img = subContentView.findViewById(R.id.mode_img);
        wind_speed_img = subContentView.findViewById(R.id.wind_speed_img);
        wind_dir_img = subContentView.findViewById(R.id.wind_dir_img);
        SelectorImageView switch_img = subContentView.findViewById(R.id.switch_img);
        SelectorImageView set_wind_speed = subContentView.findViewById(R.id.set_wind_speed);
        SelectorImageView set_mode = subContentView.findViewById(R.id.set_mode);
        SelectorImageView set_wind_dir = subContentView.findViewById(R.id.set_wind_dir);
        SelectorImageView set_temp = subContentView.findViewById(R.id.set_tem_hum_img);
        dashboard = subContentView.findViewById(R.id.dashboard);
        off_panel = subContentView.findViewById(R.id.off_panel);
        switch_img.setOnClickListener(this);
        set_mode.setOnClickListener(this);
        set_wind_speed.setOnClickListener(this);
        set_wind_dir.setOnClickListener(this);
        set_temp.setOnClickListener(this);
        set_temp.setOnTouchListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        setupView();
    }

    /**
     * Rereads the state each time it is called. It shows the "--" placeholder both when the unit
     * is off and when there is no state.
     */
    public void setupView() {
        acState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (acState != null) {
            // In this code a power state of 0 means on and 1 means off.
            if (acState.mAcPowerState == 0) {
                //开机了
                dashboard.setVisibility(View.VISIBLE);
                off_panel.setVisibility(View.GONE);
                tem_tv.setText(acState.mAcTemperature + getContext().getString(R.string.text_ir_lib_temperature_letter));
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
            } else {
                tem_tv.setText("--" + getContext().getString(R.string.text_ir_lib_temperature_letter));
                dashboard.setVisibility(View.GONE);
                off_panel.setVisibility(View.VISIBLE);
            }
        } else {
            tem_tv.setText("--" + getContext().getString(R.string.text_ir_lib_temperature_letter));
            dashboard.setVisibility(View.GONE);
            off_panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no state loaded, no button changes anything or sends a command.
        if (acState == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.switch_img:
                // Toggles between 1 (off) and 0 (on) and updates the view to match. The new power
                // state is then sent with key 0.
                if (acState.mAcPowerState == 1) {
                    acState.mAcPowerState = 0;
                    dashboard.setVisibility(View.VISIBLE);
                    off_panel.setVisibility(View.GONE);
                    tem_tv.setText(acState.mAcTemperature + getContext().getString(R.string.text_ir_lib_temperature_letter));
                    changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                } else {
                    acState.mAcPowerState = 1;
                    tem_tv.setText("--" + getContext().getString(R.string.text_ir_lib_temperature_letter));
                    dashboard.setVisibility(View.GONE);
                    off_panel.setVisibility(View.VISIBLE);
                }
                up = 0;
                ctrKey = 0;
                break;
            case R.id.set_mode:
                // Mode cycles 0 to 4 and wraps, for example 4 → 0. The five values match the icons
                // in changeStatusLogo.
                if (acState.mAcMode == 4) {
                    acState.mAcMode = 0;
                } else {
                    acState.mAcMode += 1;
                }
                changeStatusLogo(acState, mode_img, wind_dir_img, wind_speed_img);
                up = 0;
                ctrKey = 1;
                break;
            case R.id.set_wind_speed:
                // Wind speed cycles 0 to 3, for example 3 → 0.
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
                // Wind direction cycles 0 to 4 and wraps after 4.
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
                // Temperature presses are ignored while the unit is off, and nothing is sent.
                if (acState.mAcPowerState == 1) {
                    return;
                }
                // Upper half raises the temperature to at most 30 and lower half lowers it to at
                // least 16. At 30, an upper press changes nothing but still sends key 2 with up =
                // 1. If no touch has been recorded, only ctrKey is set.
                if (clickStatus == 1) {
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
        // The local state and views are already updated at this point. A file id of 0 only skips
        // sending and shows a toast.
        if (acState.mFileId == 0) {
            ToastUtils.show(getContext(), R.string.text_ctr_fial_need_updata);
            return;
        }
        // Sends the full changed state along with the key code and the direction flag.
        LibRcCodeUtil.controlAir(getContext(), acState, ctrKey, GlobalVars.currentHome.mHomeId, GlobalVars.editHost, up);
    }

    /**
     * Runs before onClick on the temperature button. It only records clickStatus and returns
     * false, so the click still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                // Example: on a 100 px tall view, y = 40 gives 1 (up) and y = 60 gives 2 (down). A
                // press at y = 50 counts as up.
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        return false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // The broadcast reloads the state from rcHandle, replacing local changes and the on/off
        // panels.
        if ("thinkerSubStateOk".equals(Objects.requireNonNull(intent.getAction()))) {
            setupView();
        }
    }

    /**
     * Mode 1 adds one degree, mode 2 subtracts one, and any other value leaves it unchanged. The
     * text is rewritten in every case. The 16–30 limits are checked by the caller.
     */
    private void changeTem(int mode, TextView tem) {
        switch (mode) {
            case 1:
                acState.mAcTemperature += 1;
                break;
            case 2:
                acState.mAcTemperature -= 1;
                break;
        }
        tem.setText(acState.mAcTemperature + getContext().getString(R.string.text_ir_lib_temperature_letter));
    }

    /**
     * Sets the three icons from mode (0–4), direction (0–4) and speed (0–3). A value outside those
     * ranges leaves that icon as it was.
     */
    private void changeStatusLogo(RcStateInfo AcState, ImageView mode, ImageView dir, ImageView wind) {
        switch (AcState.mAcMode) {
            case 0:
                mode.setImageResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                mode.setImageResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                mode.setImageResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                mode.setImageResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                mode.setImageResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (AcState.mAcDirection) {
            case 0:
                dir.setImageResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                dir.setImageResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                dir.setImageResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                dir.setImageResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                dir.setImageResource(R.drawable.irlib_ac_dir_4);
                break;
            default:
                break;
        }
        switch (AcState.mAcSpeed) {
            case 0:
                wind.setImageResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                wind.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                wind.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                wind.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }

}
