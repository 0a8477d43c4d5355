/*
 * Lets the user enter a delay in seconds and choose whether the plug is switched on or off when it
 * ends, then sends that to the SDK as a delay-set action. The on and off checkboxes only set
 * plugStateAfterDelay, which the start button reads when it sends. A receiver, registered while
 * the view exists, answers "onPlugDelayResponse" by showing the entered seconds with an on or off
 * suffix.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.yiyun.tz.R;

public class TimeDelayFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by the on and off checkboxes; false until one of them is tapped.
     */
    public boolean plugStateAfterDelay;
    public TextView delayed_input_text;
    private TextView tvCounttime;
    public Button delayed_start, delayed_stop;
    private TextView tvCounttimeTips;
    private CheckBox delayed_turnon, delayed_turnoff;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delayed_fragment, null);

        delayed_start = view.findViewById(R.id.delayed_start);
        delayed_stop = view.findViewById(R.id.delayed_stop);
        delayed_input_text = view.findViewById(R.id.delayed_input_text);
        delayed_turnon = view.findViewById(R.id.delayed_turnon);
        delayed_turnoff = view.findViewById(R.id.delayed_turnoff);
        tvCounttime = view.findViewById(R.id.tvCounttime);
        tvCounttimeTips = view.findViewById(R.id.tvCounttimeTips);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugDelayResponse");
        // Registered on the activity here and unregistered in onDestroyView, so each created view
        // registers exactly once.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        setonclick();
        return view;
    }

    private void setonclick() {
        delayed_start.setOnClickListener(this);
        delayed_stop.setOnClickListener(this);
        delayed_turnon.setOnClickListener(this);
        delayed_turnoff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delayed_start:
                // Empty or non-numeric input sends nothing.
                int time;
                try {
                    time = Integer.parseInt(delayed_input_text.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                // The entered number is sent unchanged, for example "30" sends 30, together with
                // the chosen after-delay state.
                PlugDelayInfo plugDelayInfo = new PlugDelayInfo((byte) 0x01, true, time, plugStateAfterDelay);
                GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, plugDelayInfo);
                break;
            case R.id.delayed_turnon:
                plugStateAfterDelay = true;
                break;
            case R.id.delayed_turnoff:
                plugStateAfterDelay = false;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so the receiver cannot touch released views.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onPlugDelayResponse")) {
                // Displays the current text of the input box, not a value taken from the response
                // intent.
                tvCounttime.setText(delayed_input_text.getText());
                if (plugStateAfterDelay) {
                    // The suffix text is picked from plugStateAfterDelay as it is when the
                    // response arrives.
                    tvCounttimeTips.setText("秒后开启");
                } else {
                    tvCounttimeTips.setText("秒后关闭");
                }
            }
        }
    };

}
