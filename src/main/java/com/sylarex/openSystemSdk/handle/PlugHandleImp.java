/*
 * Forwards plug responses from the com.gl observer callbacks to the rest of the app as local
 * broadcasts. Each override first stores any bulky payload (timer lists, ack objects, action
 * records, cycle-arm lists) in a static GlobalVars field. It then sends an Intent whose action
 * names the callback and whose extras carry only identifiers and small scalar values. Receivers
 * therefore pair a broadcast with the GlobalVars field written just before it. The constructor's
 * Context is used only to obtain the LocalBroadcastManager, so delivery stays inside this app's
 * process.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

public class PlugHandleImp extends PlugHandleObserver {
    private static final String TAG = "PlugHandleImp";

    /**
     * Passed to every LocalBroadcastManager.getInstance call; these broadcasts never leave the
     * process.
     */
    private Context context;

    public PlugHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void onGetPlugTimerListResponse(String homeId, int clientId, ArrayList<PlugTimerInfo> timerInfoList) {
        Log.e(TAG, "onGetPlugTimerListResponse: ");
        // Set before sendBroadcast because the intent carries only clientId (under "deviceId") and
        // homeId, so a receiver has to read the list from here.
        GlobalVars.timerList = timerInfoList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", clientId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onGetPlugTimerListResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugDelayResponse(String homeId, int deviceId, PlugDelayActAckInfo back) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        // Written before the broadcast is sent, as in the other callbacks; the ack object itself
        // is never put into the bundle.
        GlobalVars.plugDelayBack = back;
        intent.setAction("onPlugDelayResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugTimerActionResponse(String homeId, int clientId, PlugTimerActionAckInfo timerActionAckInfo) {
        Log.e("onPlugTimer", "onPlugTimerActionResponse: ");
        GlobalVars.timerActionAckInfo = timerActionAckInfo;
        Intent intent = new Intent();
        // The ack state picks the intent action: OK, FULL and ID_ERR map to three distinct action
        // strings, and any other state leaves the intent with no action set.
        switch (timerActionAckInfo.mStateAck) {
            case TIMER_STATE_OK:
                intent.setAction("onPlugTimerActionResponseOk");
                break;
            case TIMER_STATE_FULL:
                intent.setAction("onPlugTimerActionResponseFull");
                break;
            case TIMER_STATE_ID_ERR:
                intent.setAction("onPlugTimerActionResponseFail");
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        // The timer action is turned into the string "add", "update" or "delete" under "action";
        // any other value leaves that key absent, so getString on it returns null.
        switch (timerActionAckInfo.mAction) {
            case PLUG_TIMER_ACTION_ADD:
                bundle.putString("action", "add");
                break;
            case PLUG_TIMER_ACTION_CHANGE:
                bundle.putString("action", "update");
                break;
            case PLUG_TIMER_ACTION_DEL:
                bundle.putString("action", "delete");
                break;
            default:
                break;
        }
        // Unlike the sibling callbacks, no homeId is added to this bundle.
        bundle.putInt("deviceId", clientId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugGetActRecord(String homeId, int devId, ArrayList<PlugActRecord> actRecordlist) {
        Log.e(TAG, "onPlugGetActRecord: " + actRecordlist.size());
        GlobalVars.plugActRecords = actRecordlist;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugGetActRecord");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugCycleArmSet(String homeId, int subId, PlugCycleArmSetAck plugSetBack) {
        // Stored globally; the bundle carries subId under the "deviceId" key like the other
        // callbacks.
        GlobalVars.cycleArmSetAck = plugSetBack;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", subId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmSet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> cycleArmInfoList) {
        GlobalVars.cycleArmInfoList = cycleArmInfoList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmListGet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugPushSwitchResponse(String homeId, int devId, byte onOffAddr, byte onOffType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        // The byte arguments are widened to int by putInt, keeping their sign: a byte with bit
        // pattern 0x80 arrives as -128, so receivers read these keys with getInt.
        bundle.putInt("action", onOffAddr);
        bundle.putInt("onOff", onOffType);
        intent.putExtras(bundle);
        intent.setAction("onPlugPushSwitchResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    @Override
    public void onPlugDoubleClickResponse(String homeId, int devId, byte action, short time) {
        Intent intent = new Intent();
        intent.setAction("onPlugDoubleClickResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId",homeId);
        bundle.putInt("deviceId",devId);
        // Here "action" and "time" are stored as byte and short, so a receiver must use getByte
        // and getShort; Bundle.getInt on these keys returns the default value instead.
        bundle.putByte("action",action);
        bundle.putShort("time",time);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    @Override
    public void onPlugElectricConsumeCheckResponse(String homeId, int devId, byte onOffAddr, short time, byte opt, byte data1, ArrayList<Integer> data2) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the data2 list and onOffAddr are forwarded; homeId, devId, time, opt and data1 are
        // not put in the bundle.
        bundle.putIntegerArrayList("electricity", data2);
        bundle.putByte("action", onOffAddr);
        intent.putExtras(bundle);
        intent.setAction("onPlugElectricConsumeCheckResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
