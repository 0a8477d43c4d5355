/*
 * Shows the Wi-Fi plug held in GlobalVars.editHost and lets the user switch its outlets and open
 * its side screens. onCreate registers for four broadcasts before initView builds the buttons and
 * calls showState, which caches the SDK's PlugCtrlBackInfo in backInfo. A tap goes through onClick
 * to toggleRoad, which builds a PlugCtrlState from backInfo and sends it through plugHandle. The
 * buttons are redrawn only when a "thinkerSubStateOk" or "deviceStateCtrlOk" broadcast runs
 * showState again, so backInfo holds the last state read from the SDK, not the one just requested.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.yiyun.tz.R;

/**
 * Control screen of the Wi-Fi plug GlobalVars.editHost: one outlet button (four for PLUG_FOUR)
 * that toggles the outlet through the plug handle, and rows opening the timer, delay, use history
 * and, for PLUG_POWER, power statistics screens. The toolbar shows the plug's name; its right
 * text opens SocketItemAty.
 */
public class PlugCtrlMainActivity extends BaseActivity {

    /**
     * Outlet buttons in outlet order, index 0 to 3; the index equals the road number passed to
     * toggleRoad and the position in showState's states array.
     */
    private Button[] roadBtns;
    private CommonToolbar toolbar;
    /**
     * Last outlet states read by showState; toggleRoad inverts these, so it must be set before any
     * button is tapped, which initView ensures by calling showState.
     */
    private PlugCtrlBackInfo backInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug_ctrl_main);
        // setBroadcastRegister gets this filter before initView runs; onMyReceive handles exactly
        // these four actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(GlobalVars.editHost.mName);
        toolbar.setRightText(getString(R.string.text_dev_attribute));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, SocketItemAty.class));
            }
        });
        // All four buttons are looked up even for a single plug, so the layout must contain all
        // four ids; hidden ones still get their states set in showState.
        roadBtns = new Button[]{findViewById(R.id.plug_switch_one), findViewById(R.id.plug_switch_two),
                findViewById(R.id.plug_switch_three), findViewById(R.id.plug_switch_four)};
        // editHost.mSubType is mapped to a GlDevType; anything but PLUG_FOUR counts as one outlet,
        // e.g. PLUG_POWER gives roads = 1 and shows button one plus the power row.
        GlDevType type = DeviceUtils.glDevType(GlobalVars.editHost.mSubType);
        // A four-outlet strip shows four buttons; the single plugs show only the first.
        int roads = type == GlDevType.PLUG_FOUR ? 4 : 1;
        for (int i = 0; i < roadBtns.length; i++) {
            roadBtns[i].setVisibility(i < roads ? View.VISIBLE : View.GONE);
            // GONE buttons get the listener too, but they cannot be tapped while hidden.
            roadBtns[i].setOnClickListener(this);
        }
        findViewById(R.id.plug_timer).setOnClickListener(this);
        findViewById(R.id.plug_delay).setOnClickListener(this);
        findViewById(R.id.plug_history).setOnClickListener(this);
        View power = findViewById(R.id.plug_power);
        power.setVisibility(type == GlDevType.PLUG_POWER ? View.VISIBLE : View.GONE);
        power.setOnClickListener(this);
        // showState must run after roadBtns is filled, since it walks that array.
        showState();
    }

    /**
     * Reads the outlet states kept by the SDK and shows each outlet button as on or off.
     */
    private void showState() {
        // Read and stored on every refresh, so a toggle after a state broadcast starts from the
        // newest state.
        backInfo = GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        boolean[] states = {backInfo.getPlugOneState(), backInfo.getPlugTwoState(),
                backInfo.getPlugThreeState(), backInfo.getPlugFourState()};
        // The selected flag drives the button's look, and the label switches between the open and
        // off strings.
        for (int i = 0; i < roadBtns.length; i++) {
            roadBtns[i].setSelected(states[i]);
            roadBtns[i].setText(states[i] ? R.string.text_open : R.string.text_switch_off);
        }
    }

    /**
     * Sends a control for one outlet (0 to 3), inverting its last known state; the other outlets
     * are marked as not controlled.
     */
    private void toggleRoad(int road) {
        if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_dev_offline);
        }
        // The first four flags mark which outlet is controlled and the last four its target; for
        // road 1 with outlet two on, the flags are true only in second place, and all targets are
        // false, turning outlet two off.
        PlugCtrlState state = new PlugCtrlState(road == 0, road == 1, road == 2, road == 3,
                road == 0 && !backInfo.getPlugOneState(), road == 1 && !backInfo.getPlugTwoState(),
                road == 2 && !backInfo.getPlugThreeState(), road == 3 && !backInfo.getPlugFourState());
        // The request is sent without touching the buttons; their new look comes from the success
        // broadcast.
        GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plug_switch_one:
                toggleRoad(0);
                break;
            case R.id.plug_switch_two:
                toggleRoad(1);
                break;
            case R.id.plug_switch_three:
                toggleRoad(2);
                break;
            case R.id.plug_switch_four:
                toggleRoad(3);
                break;
            case R.id.plug_timer:
                startActivity(new Intent(context, PlugSettingTimeActivity.class));
                break;
            case R.id.plug_delay:
                startActivity(new Intent(context, PlugTimeDelayActivity.class));
                break;
            case R.id.plug_history:
                startActivity(new Intent(context, PlugCtrHistoryActivity.class));
                break;
            case R.id.plug_power:
                startActivity(new Intent(context, PowerStatisticsAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // A failure only shows a toast; the buttons keep their last shown state.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                showState();
                break;
            case "deviceStateCtrlFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "deviceInfoChange":
                // A deleted plug closes the screen; otherwise only its name may have changed.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    // The name is re-read from editHost, which SocketItemAty changes in place when
                    // renaming.
                    toolbar.setMainTitle(GlobalVars.editHost.mName);
                }
                break;
            default:
                break;
        }
    }
}
