/*
 * Shows a gas sensor's reading and alarm level, and lets the user switch the guard off with a
 * slide switch. initData reads GasGuardState for GlobalVars.editHost from the SDK and redraws
 * every view. It runs on start and again whenever a thinkerSubStateOk broadcast carries this
 * device's id. The switch's checked state is the inverse of mHandOn, and onSlide sends
 * gasGuardCtrl(false) only when the switch is slid to checked.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.view.ArcProgress;
import com.sylarex.smartPartner.view.SwitchButton;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.GasGuardState;
import com.yiyun.tz.R;

import java.util.Objects;

public class GasSensorBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements SwitchButton.OnSlideListener {

    private ArcProgress arcProgress;
    private ImageView switchImgV;
    private TextView switchStateTv, valueTv, warningTv;
    private SwitchButton switchButton;

    @Override
    public void onStart() {
        super.onStart();
        arcProgress = (ArcProgress) subContentView.findViewById(R.id.arc_progress);
        switchImgV = (ImageView) subContentView.findViewById(R.id.switch_imgV);
        switchStateTv = (TextView) subContentView.findViewById(R.id.switch_tv);
        valueTv = (TextView) subContentView.findViewById(R.id.value);
        warningTv = (TextView) subContentView.findViewById(R.id.value_warn);
        switchButton = (SwitchButton) subContentView.findViewById(R.id.btn_switch);
        switchButton.setOnSlideListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initData();
    }

    private void initData() {
        GasGuardState state = GlobalVars.soLib.singleHandle.getGasGuardState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // One value drives both the arc and the label, so a reading of 35 sets progress 35 and
        // shows "35%".
        arcProgress.setProgress(state.mGasValue);
        valueTv.setText(state.mGasValue + "%");
        switchImgV.setSelected(state.mHandOn);
        switchStateTv.setText(state.mHandOn ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        // Checked means off. With mHandOn true the switch is unchecked and enabled; with it false
        // the switch is checked and disabled, so this screen cannot turn the guard back on.
        switchButton.setChecked(!state.mHandOn);
        switchButton.setThumbDrawableRes(state.mHandOn ? R.drawable.gas_sensor_thumb_off : R.drawable.gas_sensor_thumb_on);
        switchButton.setEnabled(state.mHandOn);
        // Only level 0 counts as normal; every other level gets the abnormal background and the
        // red arc.
        if (state.mAlarmLevel == 0) {//正常
            warningTv.setText(R.string.text_alarm_level_normal);
            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_normal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.gas_green));
        } else {
            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_abnormal);
            warningTv.setText(R.string.text_alarm_level_abnormal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.gas_abnormal_red));
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            // Broadcasts for other devices are ignored. A broadcast without a deviceId extra is
            // compared as 0.
            if (intent.getIntExtra("deviceId", 0) == GlobalVars.editHost.mDeviceId) {//从设备
                initData();
            }
        }
    }

    @Override
    public void onSlide(boolean isChecked) {
        // Updates the views at once, without waiting for the device. Sliding to checked also
        // disables the switch and sends the off command, while sliding back to unchecked changes
        // only the views.
        switchButton.setThumbDrawableRes(isChecked ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchImgV.setSelected(!isChecked);
        switchStateTv.setText(!isChecked ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        switchButton.setEnabled(!isChecked);
        if (isChecked) {
            GlobalVars.soLib.singleHandle.gasGuardCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_gas_sensor;
    }


}
