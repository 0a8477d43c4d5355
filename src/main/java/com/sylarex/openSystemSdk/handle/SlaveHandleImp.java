/*
 * Turns sub-device results from the native SDK observer into local broadcasts: thinker
 * sub-records, scans, sirens, macro panels and duration notifications. Each callback puts
 * identifiers into an Intent and calls SoLibraryInit.sendBroadcast with an action prefix, which
 * gets a suffix chosen from state. List results are first stored in GlobalVars fields, so the
 * broadcast carries only ids. The extra keys differ by callback: the record result uses subId,
 * thinkerSubSet adds deviceId and an action ordinal, and panel results add needSync or RCMode.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.MacroPanelInfo;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandleObserver;
import com.gl.StateType;
import com.gl.SubRecordInfo;

import java.util.ArrayList;

public class SlaveHandleImp extends SlaveHandleObserver {

    private static final String TAG = "SlaveHandleImp";
    private Context context;

    public SlaveHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void thinkerSubRecordResp(StateType state, String homeId, int deviceId, ArrayList<SubRecordInfo> bufferList) {
        // bufferList.size() is read first, so a null list from the SDK throws here before the list
        // is stored or any broadcast goes out.
        Log.e(TAG, "thinkerSubRecordResp: records.size() = " + bufferList.size());
        GlobalVars.subRecordInfoList = bufferList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // The key is subId here, not subDeviceId as in most other callbacks of this class, so
        // receivers must read the matching key.
        intent.putExtra("subId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSubRecord", intent, null);
    }

    @Override
    public void thinkerSubSetResp(StateType state, String homeId, int ctrlId, ActionFullType actionType, int subId) {
        Log.e(TAG, "thinkerSubSetResp: state = " + state.name());
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // The enum's ordinal is sent as an int, so its meaning depends on the declaration order of
        // ActionFullType; receivers map it back with ActionFullType.values()[n].
        intent.putExtra("action", actionType.ordinal());
        intent.putExtra("deviceId", ctrlId);
        intent.putExtra("subId", subId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSubSet", intent, null);
    }

    @Override
    public void thinkerScanResp(StateType state, String homeId, int ctrlId, String version, int type) {
        // No Intent and no bundle are passed, so sendBroadcast builds a bare Intent with only the
        // action; homeId, ctrlId, version and type are not forwarded.
        SoLibraryInit.sendBroadcast(context, state, "thinkerScan", null, null);
    }

    @Override
    public void thinkerScanResultResp(StateType state, String homeId, int ctrlId, int thinkerId) {
        // ctrlId goes under deviceId and thinkerId goes under subDeviceId.
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", ctrlId);
        intent.putExtra("subDeviceId", thinkerId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerScanResult", intent, null);
    }

    @Override
    public void thinkerSirenCheckResp(StateType state, String homeId, int sirenDeviceId, ArrayList<SirenInfo> sirenInfoList) {
        GlobalVars.sirenInfoList = sirenInfoList;

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", sirenDeviceId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSirenCheck", intent, null);
    }

    @Override
    public void thinkerSirenSetResp(StateType state, String homeId, int sirenDeviceId, SirenInfo sirenInfo) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", sirenDeviceId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSirenSet", intent, null);
    }


    @Override
    public void thinkerMacroPanelCheckResp(StateType state, String homeId, int macroPanelDeviceId, boolean mode, ArrayList<MacroPanelInfo> macroPanelInfoList) {

        GlobalVars.panelInfoList = macroPanelInfoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", macroPanelDeviceId);
        // The boolean goes out as needSync here, while the other panel callbacks send theirs as
        // RCMode.
        intent.putExtra("needSync", mode);
        SoLibraryInit.sendBroadcast(context, state, "thinkerMacroPanelCheck", intent, null);
    }

    @Override
    public void thinkerSafeRcSetResp(StateType state, String homeId, int macroPanelDeviceId, boolean mode) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", macroPanelDeviceId);
        intent.putExtra("RCMode", mode);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSafeRcSet", intent, null);
    }

    @Override
    public void fromDeviceMacroPanelMode(StateType state, String homeId, int macroPanelDeviceId, boolean mode) {
        // Same extras as thinkerSafeRcSet but a different action prefix, so a receiver can tell a
        // mode change reported by the device from a reply to a set request.
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", macroPanelDeviceId);
        intent.putExtra("RCMode", mode);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceMacroPanelMode", intent, null);
    }

    @Override
    public void thinkerMacroPanelSetResp(StateType state, String homeId, int macroPanelDeviceId, MacroPanelInfo info) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", macroPanelDeviceId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerMacroPanelSet", intent, null);
    }

    @Override
    public void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int deviceId, ArrayList<SlaveDurationNotify> slaveNottifyList) {

        // Stored in slaveNotificationList; the broadcast prefix SlaveDurationNotifyGet drops the
        // fromDevice part of the method name.
        GlobalVars.slaveNotificationList = slaveNottifyList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "SlaveDurationNotifyGet", intent, null);
    }

    @Override
    public void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int deviceId, ActionFullType actionType) {
        Log.e(TAG, "rightClick fromDeviceSlaveDurationNotifySet: ");
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "SlaveDurationNotifySet", intent, null);
    }


}
