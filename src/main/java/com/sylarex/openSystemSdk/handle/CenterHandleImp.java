/*
 * Receives central-device callbacks from the SO library and passes them on to the app as local
 * broadcasts, using the Context given at construction. List results (light multi-control entries,
 * location part states, center links) are written to GlobalVars static fields before the
 * broadcast, so receivers read the data from there and not from the intent. Most replies go
 * through SoLibraryInit.sendBroadcast with the state, a base name and optional extras. The
 * close-alarm reply instead builds its own intent and picks the action from the state.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.CenterLinkInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;

import java.util.ArrayList;

public class CenterHandleImp extends CenterHandleObserver {

    private Context context;

    public CenterHandleImp(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void deviceLightMultCtrlGetResp(StateType stateType, String s, int i, ArrayList<LightMultCtrlInfo> arrayList) {
        // The list is stored before broadcasting so a receiver of LightMultCtrlGet finds it
        // already in GlobalVars; each reply replaces the previous list.
        GlobalVars.lightMutiCtrlInfoList = arrayList;
        SoLibraryInit.sendBroadcast(context, stateType, "LightMultCtrlGet", null, null);
    }

    @Override
    public void deviceLightMultCtrlSetResp(StateType stateType, String s, int i, ActionFullType actionFullType, LightMultCtrlInfo lightMultCtrlInfo) {
        // Only the state and name are forwarded; the action and control info passed in are not
        // broadcast or stored.
        SoLibraryInit.sendBroadcast(context, stateType, "LightMultCtrlSet", null, null);
    }


    @Override
    public void onThinkerShowAlarmResponse(String s, int i) {

    }

    /**
     * 设备关闭报警的应答
     *
     * @param stateType 应答
     * @param homeId    家id
     * @param deviceId  设备id
     */
    @Override
    public void deviceCloseAlarmResp(StateType stateType, String homeId, int deviceId) {
        Intent intent = new Intent();
        // OK, TIMEOUT_ERROR and FAILED each map to their own action name; any other state leaves
        // the intent with no action set.
        switch (stateType) {
            case OK:
                intent.setAction("deviceCloseAlarmOk");
                break;
            case TIMEOUT_ERROR:
                intent.setAction("deviceCloseAlarmTimeOut");
                break;
            case FAILED:
                intent.setAction("deviceCloseAlarmFail");
                break;
            default:
                break;
        }
        // homeId and deviceId are added whatever the state, so receivers can tell which device the
        // reply is for.
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromDeviceLocationState(StateType stateType, String homeId, LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> stateList) {
        Log.e("fromDeviceLocationState", " autoAlarm:" + autoAlarm + " action:" + action);
        // Stored before the broadcast; the Bundle carries only the homeId, autoAlarm and action,
        // not the part states themselves.
        GlobalVars.partStates = stateList;

        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putBoolean("autoAlarm", autoAlarm);
        // The action enum is sent as its ordinal, so receivers must decode it against the same
        // LocationStateAction order.
        bundle.putInt("action", action.ordinal());
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceLocationState", null, bundle);
    }

    @Override
    public void fromDeviceCenterLinkGet(StateType stateType, String homeId, int deviceId, ArrayList<CenterLinkInfo> arrayList) {
        // Replaces any earlier link list; receivers of fromDeviceCenterLinkGet read it from
        // GlobalVars.
        GlobalVars.linkInfos = arrayList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceCenterLinkGet", null, bundle);
    }
}
