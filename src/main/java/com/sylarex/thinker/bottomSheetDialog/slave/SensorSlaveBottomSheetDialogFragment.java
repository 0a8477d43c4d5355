/*
 * Shows a bottom sheet with the current reading of a sensor sub-device: an icon and one status
 * line chosen by its slave type. onStart requests fresh state and draws at once from the state
 * already held; every thinkerSubStateOk broadcast draws it again through setupView. Door and
 * motion sensors also show how long the state has lasted, formatted by setFbDurations.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class SensorSlaveBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private TextView durationTv;
    private ImageView sensorImgV;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        durationTv = subContentView.findViewById(R.id.durationTv);
        sensorImgV = subContentView.findViewById(R.id.sensorImgV);

        // The reply arrives as thinkerSubStateOk; setupView below fills the view right away so it
        // is not empty meanwhile.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(
                GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        setupView();
    }

    public void setupView() {
        SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // The offline toast does not stop drawing, so the last known state is still shown.
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
        }
        // Slave types not listed below leave the icon and text as the layout defines them.
        switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
            case DOOR_SENSOR:
                sensorImgV.setImageResource(R.drawable.room_doorsensor);
                // Only the first duration is used; an empty list is shown as 0, which reads as
                // "just now".
                if (stateInfo.mDurations.size() > 0) {
                    setFbDurations(stateInfo.mDurations.get(0), durationTv, stateInfo.mSensorState, false);
                } else {
                    setFbDurations(0, durationTv, stateInfo.mSensorState, false);
                }
                break;
            case MOTION_SENSOR:
                sensorImgV.setImageResource(R.drawable.room_motionsensor);
                if (stateInfo.mDurations.size() > 0) {
                    setFbDurations(stateInfo.mDurations.get(0), durationTv, stateInfo.mSensorState, true);
                } else {
                    setFbDurations(0, durationTv, stateInfo.mSensorState, true);
                }
                break;
            case SHAKE_SENSOR:
                sensorImgV.setImageResource(R.drawable.icon_shake_sensor);
                // These three sensor types show only a yes or no state, with no duration.
                if (stateInfo.mSensorState) {
                    durationTv.setText(R.string.text_has_shaked);
                } else {
                    durationTv.setText(R.string.text_none_shaked);
                }
                break;
            case SMOKE_SENSOR:
                sensorImgV.setImageResource(R.drawable.icon_smoke_sensor);
                if (stateInfo.mSensorState) {
                    durationTv.setText(R.string.text_has_smoke);
                } else {
                    durationTv.setText(R.string.text_no_smoke);
                }
                break;
            case WATER_LEAK_SENSOR:
                sensorImgV.setImageResource(R.drawable.icon_waterleak_sensor);
                if (stateInfo.mSensorState) {
                    durationTv.setText(R.string.text_has_waterleak);
                } else {
                    durationTv.setText(R.string.text_no_waterleak);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the status text, then a bracketed duration in seconds split into days, hours, minutes
     * and seconds. isOpen selects open or closed text for a door, person or no person for motion.
     */
    private void setFbDurations(int duration, TextView tv, boolean isOpen, boolean isMotion) {
        StringBuilder builder = new StringBuilder();
        if (isOpen) {
            if (isMotion) {
                builder.append(Objects.requireNonNull(getContext()).getString(R.string.text_slave_status_has_person));
            } else {
                builder.append(Objects.requireNonNull(getContext()).getString(R.string.text_curtain_open));
            }
        } else {
            if (isMotion) {
                builder.append(Objects.requireNonNull(getContext()).getString(R.string.text_slave_status_no_person));
            } else {
                builder.append(Objects.requireNonNull(getContext()).getString(R.string.text_curtain_close));
            }
        }
        // Zero seconds reads as "just now" instead of a zero count.
        if (duration == 0) {
            builder.append("(");
            builder.append(getContext().getString(R.string.text_just_now));
            builder.append(")");
        } else {
            // Example: 90061 gives day 1 (90061 / 3600 = 25, then / 24 = 1), leaving 3661; hour 1,
            // leaving 61; minute 1; second 1.
            int day = duration / 3600 / 24;

            int remainTime = duration - day * 3600 * 24;
            int hour = remainTime / 3600;
            remainTime = remainTime - hour * 3600;
            int minute = remainTime / 60;
            remainTime = remainTime - minute * 60;
            int second = remainTime;

            builder.append("(");
            // Day, hour and minute are shown only when non-zero, so 3600 reads as 1 hour 0
            // seconds.
            if (day != 0) {
                builder.append(day).append(getContext().getString(R.string.text_day));
            }
            if (hour != 0) {
                builder.append(hour).append(getContext().getString(R.string.text_hour));
            }
            if (minute != 0) {
                builder.append(minute).append(getContext().getString(R.string.text_minute));
            }
            // Seconds are always shown, even when zero, so the bracket is never empty.
            builder.append(second).append(getContext().getString(R.string.text_second));
            builder.append(")");
        }
        tv.setText(builder.toString());
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Every state update redraws the whole view.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            setupView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_sensor_slave;
    }
}
