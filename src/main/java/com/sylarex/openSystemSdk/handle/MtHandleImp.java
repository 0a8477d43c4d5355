/*
 * Passes network-setup, discovery and server replies from the SO library on to the app as local
 * broadcasts. Callbacks that carry a StateType go through SoLibraryInit.sendBroadcast with a
 * Bundle. The others build an intent with a fixed action and attach a Bundle directly. The
 * state-list result is stored in GlobalVars.mtStateInfoList before its broadcast, so receivers
 * read it from there.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.MTHandleObserver;
import com.gl.MTSStateInfo;
import com.gl.StateType;

import java.util.ArrayList;

public class MtHandleImp extends MTHandleObserver {

    private static final String TAG = "MtHandleImp";
    private Context context;

    MtHandleImp(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void onSetNetworkInfo(byte errorCode) {
        Intent intent = new Intent("onSetNetworkInfoResp");
        Bundle bundle = new Bundle();
        // Kept as a byte, so receivers must use getByte to read errorCode.
        bundle.putByte("errorCode", errorCode);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDiscoverMTS(String s, int i) {
        Intent intent = new Intent("onDiscoverMTSResp");
        Bundle bundle = new Bundle();
        bundle.putString("Mac", s);
        // The IP is passed on as the int received, with no conversion to dotted form.
        bundle.putInt("IP", i);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromServerMTSCtrl(StateType stateType, String s, String s1) {
        Log.e(TAG, "fromServerMTSCtrl: ");
        Bundle bundle = new Bundle();
        // Here s1 is the SN and s is the homeId, so the keys follow the reverse of the argument
        // order.
        bundle.putString("SN", s1);
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, stateType, "fromServerMTSCtrl", null, bundle);
    }

    @Override
    public void fromServerMTSStateChange(String s) {
        Log.e(TAG, "fromServerMTSStateChange: ");
        Intent intent = new Intent("fromServerMTSStateChange");
        Bundle bundle = new Bundle();
        // Only the SN is sent; this broadcast has no homeId and no state.
        bundle.putString("SN", s);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromServerMacCheckSN(StateType stateType, String s, int i) {
        Log.e(TAG, "fromServerMacCheckSN: " + stateType.name() + " ; SN = " + s + " ;type = " + i);
        Bundle bundle = new Bundle();
        bundle.putString("SN", s);
        bundle.putInt("type", i);
        // The type value is forwarded unchanged alongside the SN.
        SoLibraryInit.sendBroadcast(context, stateType, "fromServerMacCheckSN", null, bundle);
    }

    @Override
    public void onGetWifiList(String s) {
        Log.e(TAG, "onGetWifiList: SSIDList = " + s);
        Intent intent = new Intent("onGetWifiListResp");
        Bundle bundle = new Bundle();
        // The SSID list arrives as a single string and is forwarded without splitting.
        bundle.putString("SSIDList", s);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    @Override
    public void fromServerMTSGetState(StateType stateType, String s, String s1, ArrayList<MTSStateInfo> arrayList) {
        Log.e(TAG, "fromServerMTSGetState: " + stateType.name() + " ; SN = " + s1 + " ;homeId = " + s);
        // Each reply replaces the stored list; the Bundle carries only the SN and homeId.
        GlobalVars.mtStateInfoList = arrayList;
        Bundle bundle = new Bundle();
        bundle.putString("SN", s1);
        bundle.putString("homeId", s);
        SoLibraryInit.sendBroadcast(context, stateType, "fromServerMTSGetState", null, bundle);
    }

}
