/*
 * Handles security responses by copying each payload into static GlobalVars fields and then
 * calling SoLibraryInit.sendBroadcast with the StateType, a fixed action name and a Bundle of
 * identifiers and flags. The mode-info response also files its device list under the home, leave
 * or night list matching the reported mode. Those three lists therefore build up across responses.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionType;
import com.gl.AutoRuleInfo;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import java.util.ArrayList;

public class SecurityHandleImp extends SecurityHandleObserver {

    private Context context;
    public SecurityHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void securityModeResp(StateType state, ActionType requestAction, String targ, SecurityModeType mode) {
        // Both the current and the edit copy of the mode are set to the reported mode, so any
        // pending edit value is replaced.
        GlobalVars.securityModeType = mode;
        GlobalVars.editSecurityModeType = mode;
        Bundle bundle = new Bundle();
        // Enums travel as ordinals, so receivers decode them against the same SecurityModeType and
        // ActionType order.
        bundle.putInt("mode", mode.ordinal());
        bundle.putInt("action", requestAction.ordinal());
        bundle.putString("homeId", targ);
        SoLibraryInit.sendBroadcast(context, state, "securityModeResp", null, bundle);
    }

    @Override
    public void securityAutoRuleResp(StateType state, ActionType requestAction, String targ, ArrayList<AutoRuleInfo> rules) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", targ);
        // The rules list is stored rather than bundled; only homeId travels with the broadcast.
        GlobalVars.autoRuleInfoList = rules;
        SoLibraryInit.sendBroadcast(context, state, "securityAutoRule", null, bundle);
    }

    @Override
    public void securityModeInfoResp(StateType state, ActionType requestAction, String targ, SecurityModeInfo modeInfo) {
        GlobalVars.securityModeInfo = modeInfo;
        GlobalVars.securityDevInfoList = modeInfo.mDevices;
        GlobalVars.securityActions = modeInfo.mActions;

        // Only HOME, LEAVE and NIGHT update a per-mode list; other modes leave all three lists
        // unchanged while still replacing the shared device and action lists above.
        switch (modeInfo.mMode) {
            case HOME:
                GlobalVars.homeSecurityModeDevInfoList = modeInfo.mDevices;
                break;
            case LEAVE:
                GlobalVars.leaveSecurityModeDevInfoList = modeInfo.mDevices;
                break;
            case NIGHT:
                GlobalVars.nightSecurityModeDevInfoList = modeInfo.mDevices;
                break;
            default:
                break;
        }
        Log.e("securityModeInfoResp", "SylarexGlobalData.homeSecurityModeDevInfoList.size() =  " + GlobalVars.homeSecurityModeDevInfoList.size() + " ; SylarexGlobalData.leaveSecurityModeDevInfoList.size() =  " + GlobalVars.leaveSecurityModeDevInfoList.size() + " ; SylarexGlobalData.nightSecurityModeDevInfoList.size() =  " + GlobalVars.nightSecurityModeDevInfoList.size() + " ; ");

        Bundle bundle = new Bundle();
        bundle.putInt("mode", modeInfo.mMode.ordinal());
        bundle.putInt("action", requestAction.ordinal());
        bundle.putString("homeId", targ);
        bundle.putBoolean("mPhoneAlarm", modeInfo.mPhoneAlarm);
        bundle.putBoolean("mAppPush", modeInfo.mAppPush);
        bundle.putBoolean("mSlaveAlarm", modeInfo.mSlaveAlarm);
        bundle.putBoolean("mLocation", modeInfo.mLocation);
        SoLibraryInit.sendBroadcast(context, state, "securityModeInfoResp", null, bundle);
    }
}
