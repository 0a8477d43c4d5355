/*
 * Sets up the screen, then sends a read request. Every "onPlugDoubleClickResponse" broadcast,
 * whether it answers the read or a set, overwrites minutes and redraws the label. Setting and
 * cancelling only send a set request with the new value and leave minutes alone, so the label
 * changes only when the socket answers.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.yiyun.tz.R;

/**
 * Reads and sets the delay, in minutes, that a double click on the button of the power socket
 * GlobalVars.editHost starts; 0 is no delay. Operation 0 reads and 1 sets; the socket answers
 * with "onPlugDoubleClickResponse" carrying the delay now in force.
 */
public class DoubleClickStartDelayAty extends BaseActivity {

    private TextView delayTv;
    /**
     * Last delay reported by the socket; 0 until the first answer.
     */
    private int minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_click_start_delay);
        setBroadcastRegister(new IntentFilter("onPlugDoubleClickResponse"));
        initView();
        // Operation 0 with value 0 reads the current delay; it is sent after initView so the label
        // already exists when the answer arrives.
        GlobalVars.soLib.plugHandle.plugDoubleClick(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, (byte) 0, (short) 0);
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalVars.editHost.mName);
        delayTv = findViewById(R.id.delay_time);
        findViewById(R.id.set_btn).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        showDelay();
    }

    private void showDelay() {
        delayTv.setText(minutes == 0 ? getString(R.string.text_no_delay) : TimeUtils.formatTimeDuration(context, minutes));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_btn:
                CustomTimeWheelDialog.Builder wheel = new CustomTimeWheelDialog.Builder();
                wheel.create(context, true, new OnWheelSelectlistener() {
                    @Override
                    public void onSelectEd(String hour, String minute, String second) {
                        // The wheel returns strings, e.g. 1 hour 30 minutes sends 90.
                        setDelay(Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
                    }

                    @Override
                    public void onValidTimeSel(String s, String s1, String s2, String s3) {
                    }
                }, true, getString(R.string.text_action_duration));
                // The wheel opens on the delay now in force.
                wheel.setTime(minutes);
                break;
            case R.id.btn_cancel:
                // Cancelling is a set of 0, which means no delay.
                setDelay(0);
                break;
            default:
                break;
        }
    }

    private void setDelay(int value) {
        // The minutes are narrowed to a short for the request.
        GlobalVars.soLib.plugHandle.plugDoubleClick(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, (byte) 1, (short) value);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // A broadcast without "time" reads as 0 and shows no delay.
        minutes = intent.getShortExtra("time", (short) 0);
        showDelay();
    }
}
