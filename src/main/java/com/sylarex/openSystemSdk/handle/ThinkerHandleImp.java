/*
 * Turns the device callbacks of the ThinkerHandleObserver it extends into in-process broadcasts
 * that UI code can listen for. The router-info, smart-match and study callbacks build their own
 * Intents and send them through LocalBroadcastManager with the stored context. The GSM and
 * temperature/humidity callbacks put hostId and homeId in a Bundle and pass it, with the state, to
 * SoLibraryInit.sendBroadcast. The two getter callbacks store their payload in GlobalVars before
 * broadcasting, so receivers read the data from there rather than from the intent. Study results
 * for any home other than the current one are dropped.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.GSMModelInfo;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandleObserver;

import java.util.ArrayList;

public class ThinkerHandleImp extends ThinkerHandleObserver {

    /**
     * Every callback that broadcasts uses this context to reach LocalBroadcastManager or
     * SoLibraryInit, so it must be non-null for the observer's whole life.
     */
    private Context context;

    public ThinkerHandleImp(Context context) {
        this.context = context;
    }

    /**
     * 回调： routerinfo 请求应答
     * @param homeId
     * @param deviceId
     * @param value
     */
    @Override
    public void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String value) {
        Log.e("ThinkerHandleImp", "onThinkerSetRouterInfoResponse: ");
        // The action is the callback's own name, so receivers must register for exactly this
        // string; the value arrives under the extra key "routerInfo".
        Intent intent = new Intent("onThinkerSetRouterInfoResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        bundle.putString("routerInfo", value);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 回调：一键配置获取到云端的设备
     * @param homeId
     * @param deviceId
     * @param mac
     */
    @Override
    public void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> mac) {
        Intent intent = new Intent("onSmartMatchResponse");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        // The list of MAC strings travels under "matchList", not under the parameter's name.
        intent.putStringArrayListExtra("matchList", mac);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 回调： 学习结果
     * @param homeId
     * @param deviceId
     * @param state
     * @param irType 红外类型
     * @param irData 红外数据
     */
    @Override
    public void onThinkerStudyResponse(String homeId, int deviceId, StudyState state, int irType, String irData) {

        // Nothing is broadcast unless a current home is set and its id equals homeId; a null
        // homeId never matches.
        if(GlobalVars.currentHome != null && GlobalVars.currentHome.mHomeId.equals(homeId)) {
            Log.e("onThinkerStudyResponse", "onThinkerStudyResponse+++++++++++++");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The state is sent as its ordinal, so receivers map it back through StudyState's
            // declaration order, and reordering that enum changes what they read.
            bundle.putInt("studyState", state.ordinal());
            bundle.putInt("studyType", irType);
            bundle.putString("studyData", irData);
            intent.putExtras(bundle);
            // FAILED and TIMEOUT share the "onThinkerStudyFiled" action, so a receiver tells them
            // apart only by the studyState extra; any other state leaves the action unset.
            switch (state) {
                case SUCCESS:
                    intent.setAction("onThinkerStudyResponse");
                    break;
                case FAILED:
                case TIMEOUT:
                    intent.setAction("onThinkerStudyFiled");
                    break;
                case CANCEL:
                    intent.setAction("onThinkerStudyCancel");
                    break;
                default:
                    break;
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Send-code results are ignored here and produce no broadcast.
     */
    @Override
    public void onSendCodeResponse(String homeId, int deviceId, boolean onOff) {
    }
    @Override
    public void fromDeviceGSMInfoGet(StateType stateType, String homeId, int devId, GSMModelInfo gsmInfo) {
        Bundle bundle = new Bundle();
        // Unlike the callbacks above, the device id is stored under "hostId" in all the GSM and
        // temperature/humidity broadcasts.
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        // Stored before the broadcast is sent, because the bundle does not carry the GSM info and
        // receivers fetch it from GlobalVars when notified.
        GlobalVars.gsmModelInfo = gsmInfo;

        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceGSMInfoGet", null, bundle);
    }

    @Override
    public void fromDeviceGSMModelSet(StateType stateType, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceGSMModelSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMCallSet(StateType stateType, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceGSMCallSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMSmsSet(StateType stateType, String homeId, int devId) {
        Log.e("fromDeviceGSMSmsSet", " state:" + stateType);

        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceGSMSmsSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMLangSet(StateType stateType, String homeId,int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceGSMLangSet", null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetSet(StateType stateType, String homeId,int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceTempHumOffsetSet", null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetGet(StateType stateType, String homeId,int devId,
                                           TempHumInfo info) {
        // Same ordering as the GSM getter: the offset info must be in GlobalVars before receivers
        // are told it arrived.
        GlobalVars.tempHumOffsetInfo = info;
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceTempHumOffsetGet", null, bundle);
    }
}
