/*
 * Sends the SO library's debug log callbacks to Logcat at error level, gated by the debug flag,
 * which starts true and is not changed here. General output drops messages containing the
 * keep-alive, local-discovery and link request or response markers to cut repetitive traffic. User
 * and link logs are ignored.
 */
package com.sylarex.openSystemSdk.handle;

import android.util.Log;

import com.gl.DebugHandleObserver;

public class DebugHandleImp extends DebugHandleObserver {

    private boolean debug = true;

    DebugHandleImp() {
    }

    @Override
    public void onDebugLogOutputResponse(String s) {
        // A message is skipped if any of the five markers appears anywhere in it, not only as a
        // prefix.
        if(debug && !s.contains("deviceKeepAliveReq") && !s.contains("deviceKeepAliveResp") && !s.contains("deviceDiscoverLocalReq")
                && !s.contains("deviceLinkReq") && !s.contains("deviceDiscoverLocalResp")) {
            Log.e("onDebugLogOutput"," DebugHandleImp_log:::::::::::"+s);
        }
    }

    @Override
    public void onDebugNetworkLogResponse(String s) {
        if(debug) {

            Log.e("onDebugLogOutput", "onDebugNetworkLogResponse: " + s);
        }
    }

    @Override
    public void onDebugUserLogResponse(String s) {

    }

    @Override
    public void onDebugDatabaseLogResponse(String s) {
        if(debug) {
            Log.e("onDebugDatabaseLog"," log:"+s);
        }
    }

    @Override
    public void onDebugLinkLogResponse(String s) {
    }

    @Override
    public void onDebugDeviceLogResponse(String s) {
        if(debug) {
            Log.e("onDebugDeviceLogResp"," log:"+s);
        }
    }

    @Override
    public void runningLogOutput(String s) {
        // Logs a fixed text only; the string passed in is not included.
        Log.e("FileUtils", "runningLogOutput: " );
    }
}
