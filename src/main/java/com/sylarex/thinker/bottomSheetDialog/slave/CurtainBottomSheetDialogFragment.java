/*
 * Shows and sets the position of the edited curtain device, choosing the data source and command
 * by GlobalVars.editHost.mMainType. setupView reads the current position and puts it on the seek
 * bar and the percentage label; it runs at start and again on each "thinkerSubStateOk" broadcast.
 * Dragging stores the latest progress and sends it only on release, while the open, stop and close
 * buttons send fixed values. Every command goes through ctrCurtain, which for SLAVE devices sends
 * a light-switch request when the subtype is DIMMER_SWITCH and a curtain request otherwise.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.interfaceimp.SeekBarListenerImpl;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.DevConnectState;
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.yiyun.tz.R;

/**
 * Bottom sheet for a curtain-style device, either a slave or a SYLAREX main device, driven by a 0
 * to 100 progress value plus open, stop and close buttons.
 */
public class CurtainBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private SeekBar seekbar;
    private TextView progress_tv;
    /**
     * Latest value seen by onProgressChanged. The check on fromUser is not made, so setupView's
     * setProgress also updates it.
     */
    private int changeProgress;

    @Override
    public void onStart() {
        super.onStart();

        //广播注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        progress_tv = subContentView.findViewById(R.id.progress_tv);
        seekbar = subContentView.findViewById(R.id.seekBar);
        SelectorImageView curtain_close_img = subContentView.findViewById(R.id.curtain_close_img);
        SelectorImageView curtain_stop_img = subContentView.findViewById(R.id.curtain_stop_img);
        SelectorImageView curtain_open_img = subContentView.findViewById(R.id.curtain_open_img);

        curtain_close_img.setOnClickListener(this);
        curtain_stop_img.setOnClickListener(this);
        curtain_open_img.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeProgress = progress;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One command per drag, sent on release: dragging from 20 through 50 to 70 sends
                // only 70.
                ctrCurtain(changeProgress);
            }
        });
        setupView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_curtain;
    }

    /**
     * For device types other than SLAVE and SYLAREX the method returns early and the seek bar and
     * text keep their values.
     */
    public void setupView() {
        int progress = 0;
        switch (GlobalVars.editHost.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                // SLAVE devices report their position in mCurtainState.
                progress = slaveState.mCurtainState;
                break;
            case SYLAREX:
                if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                // SYLAREX devices report their position through singleHandle.getWifiCurtainState
                // instead.
                progress = GlobalVars.soLib.singleHandle.getWifiCurtainState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            default:
                return;
        }
        seekbar.setProgress(progress);
        setProgressText(progress);
    }

    private void setProgressText(int progress) {
        // For example, 45 is shown as "45%". The label is set only from setupView, so it does not
        // follow the thumb during a drag.
        progress_tv.setText(progress + "%");
    }


    private void ctrCurtain(int progress) {
        // Device types other than SLAVE and SYLAREX match no case, and nothing is sent.
        switch (GlobalVars.editHost.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                // A dimmer-switch subtype is sent a LightSwitchState built the same way as in the
                // dimmer sheet, rather than a curtain request.
                if (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    LightSwitchState state = new LightSwitchState(false, true, progress);
                    GlobalVars.soLib.slaveControl.ctrlLightSwitchReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, state);
                } else {
                    GlobalVars.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, progress);
                }
                break;
            case SYLAREX:
                if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                GlobalVars.soLib.singleHandle.curtainCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, progress);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (GlobalVars.editHost.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                break;
            case SYLAREX:
                if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                break;
        }

        // The buttons use the same ctrCurtain path as the seek bar, so the dimmer-switch branch
        // applies to them too.
        switch (v.getId()) {
            case R.id.curtain_open_img: {
                ctrCurtain(0);
                break;
            }
            case R.id.curtain_stop_img: {
                ctrCurtain(240);
                break;
            }
            case R.id.curtain_close_img: {
                ctrCurtain(100);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Unlike the air-conditioner sheet, a null action simply fails this check.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            setupView();
        }
    }
}
