/*
 * Shows and controls an air-conditioner panel slave from a bottom sheet. onStart binds the views,
 * registers for the "thinkerSubStateOk" broadcast and calls setupView, which reads the panel state
 * for the current home and edited device and shows either the dashboard or the off panel. Each
 * click first checks that the slave is online, then edits the cached acPanelStateInfo in place,
 * updates the views to match and sends the whole edited state with a key type through
 * LibRcCodeUtil.sendAcPanelCtrl. One view serves as both temperature up and down: onTouch records
 * which half was pressed in clickStatus, and onClick reads it.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AirKeyType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

/**
 * Implements View.OnTouchListener only so the temperature button can tell a press on its upper
 * half from one on its lower half.
 */
public class AcPanelBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements View.OnTouchListener {

    private TextView set_tem_tv;
    private TextView set_indoor_tem_tv;
    private ImageView mode_img;
    private ImageView wind_speed_img;
    private TextView off_panel;
    private LinearLayout dashboard;
    /**
     * Snapshot of the panel state, replaced by every setupView call and changed in place by the
     * click handlers, so a state broadcast overwrites any local edits with what the device
     * reports.
     */
    private AcPanelStateInfo acPanelStateInfo;
    /** 当前点击位置状态，1代表点击位置在View的上半部分，2代表下半部分*/
    private int clickStatus;

    @Override
    public void onStart() {
        super.onStart();
        set_tem_tv = subContentView.findViewById(R.id.set_tem_tv);
        set_indoor_tem_tv = subContentView.findViewById(R.id.set_indoor_tem_tv);
        mode_img = subContentView.findViewById(R.id.mode_img);
        wind_speed_img = subContentView.findViewById(R.id.wind_speed_img);
        SelectorImageView switch_img = subContentView.findViewById(R.id.switch_img);
        SelectorImageView set_wind_speed = subContentView.findViewById(R.id.set_wind_speed);
        SelectorImageView set_mode = subContentView.findViewById(R.id.set_mode);
        SelectorImageView set_tem_hum_img = subContentView.findViewById(R.id.set_tem_hum_img);
        dashboard = subContentView.findViewById(R.id.dashboard);
        off_panel = subContentView.findViewById(R.id.off_panel);

        switch_img.setOnClickListener(this);
        set_mode.setOnClickListener(this);
        set_wind_speed.setOnClickListener(this);
        set_tem_hum_img.setOnClickListener(this);
        // This view has both a click and a touch listener; because onTouch returns false the view
        // still handles the touch itself, so clickStatus is set on ACTION_DOWN before the click is
        // delivered.
        set_tem_hum_img.setOnTouchListener(this);
        //广播注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // Whenever this action arrives, onMyReceive calls setupView again, so the dashboard
        // follows state reports from the device.
        setBroadcastRegister(filter);
        setupView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_ac_panel;
    }

    public void setupView() {
        // The result can be null, and the null check below treats that the same as power off: both
        // labels show "--" and only the off panel is visible.
        acPanelStateInfo = GlobalVars.soLib.slaveHandle.getAcPanelState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (acPanelStateInfo != null && acPanelStateInfo.mPower) {
            set_tem_tv.setText(acPanelStateInfo.mTemperature + "");
            set_indoor_tem_tv.setText(acPanelStateInfo.mRoomTemperature + "");
            changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
            dashboard.setVisibility(View.VISIBLE);
            off_panel.setVisibility(View.INVISIBLE);
        } else {
            set_tem_tv.setText("--");
            set_indoor_tem_tv.setText("--");
            dashboard.setVisibility(View.INVISIBLE);
            off_panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps mode 0 to the cold icon and 1 to the heat icon, and speeds 1 to 3 to the three wind
     * icons; any other value leaves the image that was already shown.
     */
    private void changeStatusLogo(AcPanelStateInfo acPanelStateInfo, ImageView mode_img, ImageView wind_speed_img) {
        switch (acPanelStateInfo.mMode) {
            case 0: {
                mode_img.setImageResource(R.drawable.irlib_ac_model_cold);
                break;
            }
            case 1: {
                mode_img.setImageResource(R.drawable.irlib_ac_model_heat);
                break;
            }
        }
        switch (acPanelStateInfo.mSpeed) {
            case 1: {
                wind_speed_img.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            }
            case 2: {
                wind_speed_img.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            }
            case 3: {
                wind_speed_img.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The online check runs before the switch, so an offline slave gets a toast and no button
        // changes state or sends anything.
        SlaveStateInfo slaveStateInfo = GlobalVars.soLib.slaveHandle.
                getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
            return;
        }
        switch (viewId) {
            case R.id.switch_img: {
                if (acPanelStateInfo == null) {
                    return;
                }
                // The local power flag and the views are switched first, and the command then
                // carries the already toggled state.
                if (acPanelStateInfo.mPower) {
                    acPanelStateInfo.mPower = false;
                    set_tem_tv.setText("--");
                    set_indoor_tem_tv.setText("--");
                    dashboard.setVisibility(View.INVISIBLE);
                    off_panel.setVisibility(View.VISIBLE);
                } else {
                    acPanelStateInfo.mPower = true;
                    dashboard.setVisibility(View.VISIBLE);
                    off_panel.setVisibility(View.INVISIBLE);
                    set_tem_tv.setText(acPanelStateInfo.mTemperature + "");
                    set_indoor_tem_tv.setText(acPanelStateInfo.mRoomTemperature + "");
                    changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                }
                LibRcCodeUtil.sendAcPanelCtrl(getContext(), acPanelStateInfo, slaveStateInfo, AirKeyType.AIR_SWITCH.ordinal(), 0);
                break;
            }
            case R.id.set_tem_hum_img: {
                // Temperature, speed and mode only change while the panel is powered on; pressing
                // them while it is off does nothing.
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    return;
                }
                // A value of 1 means the upper half and raises the temperature up to 30; any other
                // value, including 0 before the first touch, lowers it down to 16. At the limit
                // nothing is sent: for example 30 with an upper-half press keeps 30, and 16 with a
                // lower-half press keeps 16.
                if (clickStatus == 1) {
                    if (acPanelStateInfo.mTemperature < 30) {
                        acPanelStateInfo.mTemperature++;
                        set_tem_tv.setText(acPanelStateInfo.mTemperature + "");
                        LibRcCodeUtil.sendAcPanelCtrl(getContext(), acPanelStateInfo, slaveStateInfo, AirKeyType.AIR_TEMP_PLUS.ordinal(), 0);
                    }
                } else {
                    if (acPanelStateInfo.mTemperature > 16) {
                        acPanelStateInfo.mTemperature--;
                        set_tem_tv.setText(acPanelStateInfo.mTemperature + "");
                        LibRcCodeUtil.sendAcPanelCtrl(getContext(), acPanelStateInfo, slaveStateInfo, AirKeyType.AIR_TEMP_MINUS.ordinal(), 0);
                    }
                }
                break;
            }
            case R.id.set_wind_speed: {
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    return;
                }
                // Speed cycles 1 to 2 to 3 and back to 1, so 3 becomes 1 and 2 becomes 3.
                if (acPanelStateInfo.mSpeed == 3) {
                    acPanelStateInfo.mSpeed = 1;
                } else {
                    acPanelStateInfo.mSpeed++;
                }
                changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                LibRcCodeUtil.sendAcPanelCtrl(getContext(), acPanelStateInfo, slaveStateInfo, AirKeyType.AIR_SWITCH.ordinal(), 0);
                break;
            }
            case R.id.set_mode: {
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    return;
                }
                // Mode toggles: 1 becomes 0, and any other value becomes 1.
                if (acPanelStateInfo.mMode == 1) {
                    acPanelStateInfo.mMode = 0;
                } else {
                    acPanelStateInfo.mMode = 1;
                }
                changeStatusLogo(acPanelStateInfo, mode_img, wind_speed_img);
                LibRcCodeUtil.sendAcPanelCtrl(getContext(), acPanelStateInfo, slaveStateInfo, AirKeyType.AIR_SWITCH.ordinal(), 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Objects.requireNonNull throws if the broadcast has no action.
        if ("thinkerSubStateOk".equals(Objects.requireNonNull(intent.getAction()))) {
            setupView();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        int y;
        int x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 获取相对View的坐标，即以此View左上角为原点
                x = (int) event.getX();
                y = (int) event.getY();
                if (x < 0 || x > width || y < 0 || y > height) {
                    // 滑出区域
                } else if (y <= height / 2) {
                    // 上半部分
                    clickStatus = 1;
                } else {
                    // 下半部分
                    clickStatus = 2;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
