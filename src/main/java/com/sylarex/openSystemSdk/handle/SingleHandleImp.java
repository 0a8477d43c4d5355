/*
 * Implements the single-device observer, where only the colour-temperature callback does any work.
 * It stores the reported ranges in GlobalVars.colorTempRangeInfoList and passes the state, ids and
 * an update flag to SoLibraryInit.sendBroadcast. The timer list and timer set callbacks for
 * feedback switches, colour bulbs and Wi-Fi curtains have empty bodies, so those responses stop
 * here.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.ColorTempRangeInfo;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;

import java.util.ArrayList;

public class SingleHandleImp extends SingleHandleObserver {
    private static final String TAG = "SingleHandleImp";
    private Context context;

    public SingleHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void fromDeviceFeedbackSwitchTimerList(StateType state, String targ, int subId, ArrayList<SingleSmartTimer> timers) {
    }

    @Override
    public void fromDeviceFeedbackSwitchTimerSet(StateType state, String targ, int subId, ActionFullType requestAction) {
    }

    @Override
    public void fromDeviceColorBulbTimerList(StateType state, String targ, int subId, ArrayList<SingleSmartTimer> timers) {
    }

    @Override
    public void fromDeviceColorBulbTimerSet(StateType state, String targ, int subId, ActionFullType requestAction) {
    }

    @Override
    public void fromDeviceColorTemAct(StateType state, String targ, int subId, ActionFullType requestAction, ArrayList<ColorTempRangeInfo> colorTempRangeInfos) {
        Log.e(TAG, "fromDeviceColorTemAct: ");
        // Stored before the broadcast because the intent carries only the flag and the ids, not
        // the ranges.
        GlobalVars.colorTempRangeInfoList = colorTempRangeInfos;
        Intent intent = new Intent();
        // The flag is true only for ActionFullType.UPDATE; every other ActionFullType sends false.
        intent.putExtra("update", requestAction == ActionFullType.UPDATE);
        intent.putExtra("homeId", targ);
        intent.putExtra("deviceId", subId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceColorTemAct", intent, null);
    }

    @Override
    public void fromDeviceWifiCurtainTimerList(StateType state, String targ, int subId, ArrayList<SingleSmartTimer> timers) {
    }

    @Override
    public void fromDeviceWifiCurtainTimerSet(StateType state, String targ, int subId, ActionFullType requestAction) {
    }

}
