/*
 * Shows a bottom sheet with a manipulator slave's open or closed state and a button that sends a
 * control command. onStart registers for thinkerSubStateOk, wires the button, requests a fresh
 * state and draws the cached state at once. Each later thinkerSubStateOk broadcast redraws the
 * label through setData.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class ManipulatorBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private TextView devStateTv;

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");//得到机械手状态信息
        setBroadcastRegister(filter);

        devStateTv = subContentView.findViewById(R.id.devStateTv);

        CardView switchBtn = subContentView.findViewById(R.id.switch_view);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int onlineValue = 1;
                int relIndex = 0;
                // Sends the same fixed value and index on each tap. The label does not change
                // here; it updates only when the state broadcast arrives.
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, onlineValue, relIndex);
            }
        });
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        setData();
    }

    private void setData() {
        SlaveStateInfo slaveStateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // A true mManipulatorState shows the curtain-open text, and false shows curtain-closed.
        devStateTv.setText(slaveStateInfo.mManipulatorState ?
                Objects.requireNonNull(getContext()).getResources().getString(R.string.text_curtain_open)
                : Objects.requireNonNull(getContext()).getResources().getString(R.string.text_curtain_close));
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Runs the base handling first; any action other than the state reply is then ignored.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            setData();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_manipulator;
    }
}
