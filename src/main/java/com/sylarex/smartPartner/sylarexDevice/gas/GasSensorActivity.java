/*
 * Shows the gas guard state of GlobalVars.editHost and lets the user switch the hand state off
 * from a slider. initData reads GasGuardState for the current home and device, then paints the
 * arc, the percentage, the switch and the alarm styling. It runs again whenever a
 * thinkerSubStateOk broadcast names this device. Sliding to on sends gasGuardCtrl with false, and
 * a deviceInfoChange broadcast either closes the screen when the device is deleted or refreshes
 * the title.
 */
package com.sylarex.smartPartner.sylarexDevice.gas;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.ArcProgress;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.SwitchButton;
import com.gl.GasGuardState;
import com.yiyun.tz.R;

public class GasSensorActivity extends BaseActivity implements SwitchButton.OnSlideListener {

    private LinearLayout rootView;
    private CommonToolbar toolbar;
    private ArcProgress arcProgress;
    private ImageView switchImgV;
    private TextView switchStateTv, valueTv, warningTv;
    private SwitchButton switchButton;
    private LinearLayout handLayout;
    private static final String TAG = "GasSensorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gogas);

        // Both actions are handled in onMyReceive.
        IntentFilter getFilter = new IntentFilter();
        getFilter.addAction("thinkerSubStateOk");
        getFilter.addAction("deviceInfoChange");
        setBroadcastRegister(getFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        rootView = findViewById(R.id.rootview);
        initTitleBar(toolbar);
        arcProgress = findViewById(R.id.arc_progress);
        switchImgV = findViewById(R.id.switch_imgV);
        switchStateTv = findViewById(R.id.switch_tv);
        valueTv = findViewById(R.id.value);
        warningTv = findViewById(R.id.value_warn);
        handLayout = findViewById(R.id.ll_hand);
        switchButton = findViewById(R.id.btn_switch);
        switchButton.setOnSlideListener(this);
        // The toolbar's right button opens GasSensorDetailAty; it carries no extras, so the detail
        // screen must read shared state itself.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(context, GasSensorDetailAty.class);
                startActivity(intent);
            }
        });
        toolbar.setMainTitle(GlobalVars.editHost.mName);
        // Must come last, because initData writes into every view found above.
        initData();
    }

    private void initData() {
        // Reads state on every call rather than caching it, so each repaint shows what the library
        // currently reports.
        GasGuardState gasGuardState = GlobalVars.soLib.singleHandle.getGasGuardState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        arcProgress.setProgress(gasGuardState.mGasValue);
        // The text shows the same number as the arc; for example, mGasValue 12 gives "12%".
        valueTv.setText(gasGuardState.mGasValue + "%");
        switchImgV.setSelected(gasGuardState.mHandOn);
        switchStateTv.setText(gasGuardState.mHandOn ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        // The slider is inverted from mHandOn. With the hand on, it is unchecked, shows the off
        // thumb and is enabled; with the hand off, it is checked, shows the on thumb and is
        // disabled. So the user can slide it only while the hand is on.
        switchButton.setChecked(!gasGuardState.mHandOn);
        switchButton.setThumbDrawableRes(!gasGuardState.mHandOn ? R.drawable.gas_sensor_thumb_on
                : R.drawable.gas_sensor_thumb_off);
        switchButton.setEnabled(gasGuardState.mHandOn);
        // Any nonzero alarm level gets the abnormal background, text and red arc.
        if (gasGuardState.mAlarmLevel == 0) {
            rootView.setBackgroundResource(R.drawable.gas_seneor_bg_normal);
            warningTv.setText(R.string.text_alarm_level_normal);
            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_normal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_green));
        } else {
            rootView.setBackgroundResource(R.drawable.gas_seneor_bg_abnormal);
            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_abnormal);
            warningTv.setText(R.string.text_alarm_level_abnormal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_abnormal_red));
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A missing extra gives 0, and updates for other devices are skipped.
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == GlobalVars.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceInfoChange":
                // A missing flag counts as not deleted, so only the title is refreshed.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalVars.editHost.mName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSlide(boolean isOn) {
        // Applies the same mapping as initData with isOn in place of !mHandOn. The UI shows the
        // hand off and disables the slider before the device confirms, and the next
        // thinkerSubStateOk for this device repaints from the real state.
        switchButton.setThumbDrawableRes(isOn ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchImgV.setSelected(!isOn);
        switchStateTv.setText(!isOn ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        switchButton.setEnabled(!isOn);
        // Sliding back to off only changes the UI and sends no command.
        if (isOn) {
            GlobalVars.soLib.singleHandle.gasGuardCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, false);
        }
    }
}
