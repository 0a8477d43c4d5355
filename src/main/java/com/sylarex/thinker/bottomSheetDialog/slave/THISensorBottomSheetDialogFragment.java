/*
 * Shows a slave temperature, humidity and light sensor's readings in a bottom sheet, taken from
 * the SDK's cached slave state. onStart registers for two broadcasts, binds the views, sends a
 * state check request to the device and paints the cached state at once. When either broadcast
 * arrives, onMyReceive repaints from the cache through the same initData. The home and device come
 * from GlobalVars.currentHome and GlobalVars.editHost, so both must be set before the sheet
 * starts.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.ClockView;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class THISensorBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private ClockView dashBoard;
    private TextView curHumilityStatusTv, curHumilityTv, curLightIntensityStatusTv, curLightIntensityTv;
    /**
     * Limits the offline dialog to the first offline read in this fragment instance; later
     * repaints while still offline only reset the value fields.
     */
    private boolean isOnCreate = true;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        setBroadcastRegister(filter);

        // Views are looked up again from subContentView on every start, not once per fragment.
        dashBoard = subContentView.findViewById(R.id.dashBoard);
        curHumilityStatusTv = subContentView.findViewById(R.id.curHumilityStatusTv);
        curLightIntensityStatusTv = subContentView.findViewById(R.id.curLightIntensityStatusTv);
        curHumilityTv = subContentView.findViewById(R.id.curHumilityTv);
        curLightIntensityTv = subContentView.findViewById(R.id.curLightIntensityTv);

        // The request is not awaited: initData below draws the cache as it stands, and the
        // registered broadcasts trigger the repaint later.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        initData();
    }

    private void initData() {
        SlaveStateInfo curState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // On this path the dashboard and both status lines keep their previous text; only the two
        // value fields change.
        if (curState.mOnline == DevConnectState.OFFLINE) {
            if (isOnCreate) {
                isOnCreate = false;
                DialogUtils.showDialog(getContext(), R.string.text_offline, DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            // An offline sensor shows dashes, not its last cached readings.
            curHumilityTv.setText("--");
            curLightIntensityTv.setText("--");
            return;
        }
        // Temperature is stored in tenths of a degree, so a stored 235 shows as 23.5 on the dial.
        dashBoard.setValue(curState.mRelayTemperatureTen / 10F);
        int humidity = curState.mRelayHumidity;
        String humidityStatus;
        // Humidity bands: below 40 is dry, 40 through 70 inclusive is comfortable, above 70 is
        // moist; for example 70 reads comfortable and 71 reads moist.
        if (humidity < 40) {
            humidityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_dry);
        } else if (humidity <= 70) {
            humidityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_comfortable);
        } else {
            humidityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_moist);
        }
        curHumilityStatusTv.setText(String.format(getContext().getString(R.string.text_cur_humility), humidityStatus));
        curHumilityTv.setText(String.valueOf(humidity));
        int illuminance = curState.mIlluminance;
        String illuminanceStatus;
        // A single threshold: 99 reads dark, while 100 and above reads bright.
        if (illuminance < 100) {
            illuminanceStatus = getContext().getString(R.string.text_dark);
        } else {
            illuminanceStatus = getContext().getString(R.string.text_bright);
        }
        curLightIntensityStatusTv.setText(String.format(getContext().getString(R.string.text_cur_light_intensity), illuminanceStatus));
        curLightIntensityTv.setText(String.valueOf(illuminance));
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // requireNonNull makes an intent without an action throw here instead of reaching the
        // switch.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
            case "fromDeviceTempHumOffsetSetOk":
                initData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_thi_sensor;
    }
}
