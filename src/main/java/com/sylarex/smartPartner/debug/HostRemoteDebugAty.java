/*
 * onCreate registers for the two reply broadcasts, shows the switch off, then sends a CHECK
 * request for the edited host in the current home. Each tap shows a loading HUD and sends SET_ON
 * or SET_OFF to match the switch's new checked state. Every reply, good or bad, dismisses the HUD
 * and redraws from isOn, so the switch ends up showing the host's last reported state. The port
 * row is visible only while that state is on.
 */
package com.sylarex.smartPartner.debug;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.CheckSetOnOff;
import com.yiyun.tz.R;

/**
 * Remote debugging help of the host GlobalVars.editHost: reads whether remote assistance is on and
 * lets the user switch it on or off. The host's answer ("fromDeviceRemoteAssist") carries the
 * state and, while assistance is on, the port it is reached on.
 */
public class HostRemoteDebugAty extends BaseActivity {

    private Switch assistSwitch;
    private TextView portTv;
    /**
     * Last state the host reported; the switch returns to it when a request fails.
     */
    private boolean isOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_remote_debug);
        // The receiver is registered before the CHECK request goes out, so its reply is not
        // missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceRemoteAssistOk");
        filter.addAction("fromDeviceRemoteAssistFail");
        setBroadcastRegister(filter);
        initView();
        GlobalVars.soLib.deviceHandle.toDeviceRemoteAssist(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, CheckSetOnOff.CHECK);
    }

    @Override
    public void initView() {
        assistSwitch = findViewById(R.id.remote_assist_switch);
        portTv = findViewById(R.id.remote_assist_port);
        // The activity itself is the listener, and onClick picks out the switch by id.
        assistSwitch.setOnClickListener(this);
        showState();
    }

    private void showState() {
        assistSwitch.setChecked(isOn);
        portTv.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remote_assist_switch) {
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
            // A Switch toggles itself before the click listener runs, so isChecked() is the state
            // the user asked for.
            GlobalVars.soLib.deviceHandle.toDeviceRemoteAssist(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    assistSwitch.isChecked() ? CheckSetOnOff.SET_ON : CheckSetOnOff.SET_OFF);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Dismissed for both actions. The first CHECK reply also arrives here, though no HUD was
        // shown for it.
        SimpleHUD.dismiss();
        if ("fromDeviceRemoteAssistOk".equals(intent.getAction())) {
            // onOff defaults to false when absent, so a success reply without it shows the switch
            // off.
            isOn = intent.getBooleanExtra("onOff", false);
            // The port is written even when the state is off; it is then hidden, not cleared.
            portTv.setText(String.valueOf(intent.getIntExtra("port", 0)));
        } else {
            // isOn is left unchanged on failure, so the redraw below flips the switch back to the
            // last known state.
            ToastUtils.show(context, R.string.text_operate_fail);
        }
        showState();
    }
}
