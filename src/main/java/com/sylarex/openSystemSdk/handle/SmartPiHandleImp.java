/*
 * Passes smart pi timer results from the native SDK observer on as local broadcasts. Unlike the
 * other handlers, these put homeId and deviceId in a Bundle. SoLibraryInit.sendBroadcast then
 * creates the Intent from the action and merges the Bundle into its extras. The list and detail
 * results are first stored in GlobalVars.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import java.util.ArrayList;

public class SmartPiHandleImp extends SmartPiHandleObserver {

    private Context context;

    public SmartPiHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void fromDeviceSmartPiTimerList(StateType state, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> piTimerList) {
        GlobalVars.piTimerList = piTimerList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerListGet", null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int deviceId, SmartPiTimerFull smartPiTimerFull) {
        GlobalVars.smartPiTimerFull = smartPiTimerFull;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // The log reads mActionList.size(), so a null smartPiTimerFull or a null action list
        // throws before the broadcast goes out, after the GlobalVars field has already been set.
        Log.e("smartPiTimerDetailGet","+++++++++++++++" + state + " size:" + smartPiTimerFull.mActionList.size());
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerDetailGet", null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerSet(StateType state, String homeId, int deviceId, SingleTimerActionType actionType) {
        Log.e("DeviceSmartPiTimerSet","+++++++++++++++" + state);
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // This is the ordinal of SingleTimerActionType, so its value follows the enum's
        // declaration order.
        bundle.putInt("action", actionType.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerSet", null, bundle);
    }
}
