/*
 * Relays three remote-control callbacks to SoLibraryInit.sendBroadcast together with the StateType
 * and a fixed action name. The get response passes its ids as Intent extras with a null Bundle.
 * The set and channel responses pass a Bundle and a null Intent instead.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gl.ActionFullType;
import com.gl.RcHandleObserver;
import com.gl.StateType;

public class RcHandleImp extends RcHandleObserver {

    private Context context;

    public RcHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void thinkerKeyGetResp(StateType state, String targ, int subId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", targ);
        intent.putExtra("subId", subId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerKeyGet", intent, null);
    }

    @Override
    public void thinkerKeySetResp(StateType state, String targ, int subId, ActionFullType requestAction, int index) {
        Bundle bundle = new Bundle();
        // Only the ordinal of requestAction is forwarded, so a receiver maps it back through
        // ActionFullType.values(); targ, subId and index are dropped.
        bundle.putInt("actionType", requestAction.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "thinkerKeySet", null, bundle);
    }

    @Override
    public void thinkerChannelCtrlResp(StateType state, String targ, int subId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", targ);
        bundle.putInt("subDeviceId", subId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerChannelCtrl", null, bundle);
    }
}
