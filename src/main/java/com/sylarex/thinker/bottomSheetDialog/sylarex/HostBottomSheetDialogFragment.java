/*
 * Shows the host's temperature on a dial and its humidity with a dry, comfortable or moist label.
 * onStart binds the views, registers for state and offset broadcasts, asks the SDK for a fresh
 * single-device state check, and draws the cached values at once. Each of those broadcasts redraws
 * through initData. While the device is offline, humidity shows "--" and a notice dialog opens
 * once per fragment instance.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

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
import com.gl.GlDevStateInfo;
import com.gl.TempAndHumInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class HostBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private TextView curHumilityStatusTv, curHumilityTv;
    private ClockView dashBoard;

    /**
     * Cleared when the first offline dialog opens, so repeated redraws while offline do not stack
     * dialogs.
     */
    private boolean isOnCreate = true;

    @Override
    public void onStart() {
        super.onStart();
        dashBoard = subContentView.findViewById(R.id.dashBoard);
        curHumilityStatusTv = subContentView.findViewById(R.id.curHumilityStatusTv);
        curHumilityTv = subContentView.findViewById(R.id.curHumilityTv);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        setBroadcastRegister(filter);
        // The answer to this check arrives later as "thinkerSubStateOk"; initData meanwhile draws
        // the values already cached.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        initData();
    }

    private void initData() {
        //如果是离线状态，不能操作
        GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            //不能操作
            if (isOnCreate) {
                isOnCreate = false;
                DialogUtils.showDialog(getContext(), R.string.text_offline, DialogType.Common, new OnDialogBtnClickListenerImp() {

                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            curHumilityTv.setText("--");
            return;
        }

        TempAndHumInfo thinkerTempAndHum = GlobalVars.soLib.thinkerHandle.getThinkerTempAndHum(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // The SDK gives tenths of a degree, so 235 becomes 23.5.
        float temperature = thinkerTempAndHum.mTemperatureTen / 10f;

        dashBoard.setValue(temperature);

        int humility = thinkerTempAndHum.mHumidity;
        String humilityStatus;
        // Below 40 is dry, above 70 is moist, and 40 to 70 inclusive is comfortable; for example,
        // 40 is comfortable and 71 is moist.
        if (humility < 40) {
            humilityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_dry);
        } else if (humility > 70) {
            humilityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_moist);
        } else {
            humilityStatus = Objects.requireNonNull(getContext()).getString(R.string.text_comfortable);
        }

        curHumilityStatusTv.setText(String.format(getContext().getString(R.string.text_cur_humility), humilityStatus));
        curHumilityTv.setText(String.valueOf(humility));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_host;
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            // Both actions redraw from the SDK's current values.
            case "fromDeviceTempHumOffsetSetOk":
            case "thinkerSubStateOk":
                initData();
                break;
        }
    }
}
