package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.StateType;

/**
 * Forwards scene (macro) responses as broadcasts keyed by homeId, with details stored in
 * GlobalVars.
 */
public class MacroHandleImp extends MacroHandleObserver {

    private Context context;

    public MacroHandleImp(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void macroGetResp(StateType defaultFail, String s) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroGet", null, bundle);
    }

    @Override
    public void macroSetResp(StateType defaultFail, String s, ActionFullType actionFullType, MacroFullInfo macroFullInfo) {
        // Stored before broadcasting so receivers of "macroSet" read the matching info; it is
        // overwritten by the next set or detail response.
        GlobalVars.macroFullInfo = macroFullInfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        // The action type is sent as its ordinal.
        bundle.putInt("action", actionFullType.ordinal());
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroSet", null, bundle);
    }

    @Override
    public void macroDetailResp(StateType defaultFail, String s, MacroFullInfo macroFullInfo) {
        GlobalVars.macroFullInfo = macroFullInfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroDetail", null, bundle);
    }


    @Override
    public void macroExecuteResp(StateType defaultFail, String s, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroExecute", null, bundle);
    }

    @Override
    public void macroOrderResp(StateType defaultFail, String s) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroOrder", null, bundle);
    }

    @Override
    public void fromDeviceMacroMultiDelete(StateType defaultFail, String s) {
        Log.e("MacroMultiDelete", "fromDeviceMacroMultiDelete: " + defaultFail.name());
        Bundle bundle = new Bundle();
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, defaultFail, "macroMultiDelete", null, bundle);
    }

    @Override
    public void fromDeviceSetDefaultMacroListResp(StateType stateType, String s) {

    }
}
