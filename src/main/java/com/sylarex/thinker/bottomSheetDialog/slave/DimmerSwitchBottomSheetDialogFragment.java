/*
 * Controls the brightness level of a dimmer switch slave for the current home and edited device.
 * setupView puts the slave's mCurtainState on the seek bar at start and on each
 * "thinkerSubStateOk" broadcast. Releasing the seek bar and pressing the on and off buttons all
 * send through ctrDimmerSwitch, which wraps the level in a LightSwitchState for
 * ctrlLightSwitchReq.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SeekBar;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.interfaceimp.SeekBarListenerImpl;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.DevConnectState;
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

public class DimmerSwitchBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private SeekBar seekbar;
    /**
     * Last progress reported while dragging, including changes made by setupView's setProgress.
     */
    private int changeProgress;

    @Override
    public void onStart() {
        super.onStart();
        // Like the other slave sheets, the level is redrawn whenever the device reports its state.
        setBroadcastRegister(new IntentFilter("thinkerSubStateOk"));

        seekbar = subContentView.findViewById(R.id.seekBar);
        SelectorImageView light_off_img = subContentView.findViewById(R.id.light_off_img);
        SelectorImageView light_on_img = subContentView.findViewById(R.id.light_on_img);

        light_off_img.setOnClickListener(this);
        light_on_img.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeProgress = progress;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the released value is sent, so a drag produces one request.
                ctrDimmerSwitch(changeProgress);
            }
        });
        setupView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_dimmer_switch;
    }

    public void setupView() {
        SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
        }
        // The level is read from the same mCurtainState field that the curtain sheet uses as its
        // position.
        seekbar.setProgress(slaveState.mCurtainState);
    }


    private void ctrDimmerSwitch(int progress) {
        SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
        }
        // Built the same way as the curtain sheet's dimmer-switch branch, so both screens send
        // identical requests for a given level.
        LightSwitchState state = new LightSwitchState(false, true, progress);
        GlobalVars.soLib.slaveControl.ctrlLightSwitchReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, state);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            setupView();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // Here an offline slave stops the button before anything is sent.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
            return;
        }
        switch (v.getId()) {
            // The off button sends 0 and the on button sends 100.
            case R.id.light_off_img: {
                ctrDimmerSwitch(0);
                break;
            }
            case R.id.light_on_img: {
                ctrDimmerSwitch(100);
                break;
            }
        }
    }
}
