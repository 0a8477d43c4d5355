/*
 * Passes macro replies from the SO library on to the app through SoLibraryInit.sendBroadcast, each
 * time with a Bundle holding the homeId and no prebuilt intent. Set and detail replies first store
 * the macro in GlobalVars.macroFullInfo, which each such reply overwrites. The set reply also
 * sends the action as an ActionFullType ordinal. The default-macro-list reply is ignored.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.StateType;

public class MacroHandleImp extends MacroHandleObserver {

    private Context context;

    public MacroHandleImp(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void macroGetResp(StateType stateType, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "macroGet", null, bundle);
    }

    @Override
    public void macroSetResp(StateType stateType, String homeId, ActionFullType actionFullType, MacroFullInfo macroFullInfo) {
        // Stored before broadcasting so receivers of macroSet can read the affected macro from
        // GlobalVars.
        GlobalVars.macroFullInfo = macroFullInfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // The action is sent as an ordinal, unlike homeSet, which sends a lowercase string.
        bundle.putInt("action", actionFullType.ordinal());
        SoLibraryInit.sendBroadcast(context, stateType, "macroSet", null, bundle);
    }

    @Override
    public void macroDetailResp(StateType stateType, String homeId, MacroFullInfo macroFullInfo) {
        // Shares the same GlobalVars field as macroSetResp, so whichever reply arrives last wins.
        GlobalVars.macroFullInfo = macroFullInfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "macroDetail", null, bundle);
    }


    @Override
    public void macroExecuteResp(StateType stateType, String homeId, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // The int argument is not forwarded; only homeId reaches receivers.
        SoLibraryInit.sendBroadcast(context, stateType, "macroExecute", null, bundle);
    }

    @Override
    public void macroOrderResp(StateType stateType, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "macroOrder", null, bundle);
    }

    @Override
    public void fromDeviceMacroMultiDelete(StateType stateType, String homeId) {
        // Logs the state name before the usual homeId broadcast under macroMultiDelete.
        Log.e("MacroMultiDelete", "fromDeviceMacroMultiDelete: " + stateType.name());
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "macroMultiDelete", null, bundle);
    }

    @Override
    public void fromDeviceSetDefaultMacroListResp(StateType stateType, String homeId) {

    }
}
