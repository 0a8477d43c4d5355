/*
 * Handles home replies from the SO library and also carries out the library's outgoing TCP
 * requests. Reply callbacks pass results on as local broadcasts, mostly through
 * SoLibraryInit.sendBroadcast, and store list results (home list, invite list, records) in
 * GlobalVars first. Send callbacks queue each payload as a TcpRunnable on one single-thread
 * executor created on first use, so sends run one at a time in call order, off the calling thread.
 * Server sends go to GlobalVars.soLib.serverIP and LAN sends to the given IP; all of them use
 * serverTCPPort.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.network.TcpRunnable;
import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.RecordInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeHandleImp extends HomeHandleObserver {

    private Context context;
    /**
     * Shared by all three send methods and null until the first send creates it.
     */
    private ExecutorService cachedThreadPool;

    HomeHandleImp(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void homeGetResp(StateType stateType) {
        String str = "";
        // OK reloads GlobalVars.homeInfoList from the library before homeGetOk is sent; FAILED
        // sends homeGetFail; every other state, such as TIMEOUT_ERROR, is reported as
        // homeGetRepeat.
        switch (stateType) {
            case OK:
                GlobalVars.homeInfoList = GlobalVars.soLib.homeHandle.getHomeList();
                str = "homeGetOk";
                break;
            case FAILED:
                str = "homeGetFail";
                break;
            default:
                str = "homeGetRepeat";
                break;
        }
        // The state is folded into the action name itself, so this intent carries no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(str));
    }

    @Override
    public void homeSetResp(StateType stateType, ActionFullType actionFullType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);

        // The action goes out as a lowercase string here, not an ordinal; any other ActionFullType
        // leaves the action extra unset.
        switch (actionFullType) {
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            default:
                break;
        }
        SoLibraryInit.sendBroadcast(context, stateType, "homeSet", intent, null);
    }

    @Override
    public void homeMemberGetResp(StateType stateType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeMemberGet", intent, null);
    }

    @Override
    public void homeMemberSetResp(StateType stateType, String homeId, String action, String account) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action);
        intent.putExtra("account", account);
        SoLibraryInit.sendBroadcast(context, stateType, "homeMemberSet", intent, null);
    }

    @Override
    public void homeInviteGetResp(StateType stateType, ArrayList<HomeInfo> array) {
        Intent intent = new Intent();
        // The invite list lives only in GlobalVars; the intent itself carries no extras.
        GlobalVars.inviteHomeList = array;
        SoLibraryInit.sendBroadcast(context, stateType, "homeInviteGet", intent, null);
    }

    @Override
    public void homeInviteSetResp(StateType stateType, String action, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action);
        SoLibraryInit.sendBroadcast(context, stateType, "homeInviteSet", intent, null);
    }

    @Override
    public void homeQuickDownloadResp(StateType stateType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeQuickDownload", intent, null);
    }

    @Override
    public void homeDeviceDownloadResp(StateType stateType, String homeId) {
        // A reply that arrives with no current home is dropped before homeIds are compared.
        if (GlobalVars.currentHome == null) {
            return;
        }

        // TextUtils.equals also treats two nulls as equal, so only replies for the current home
        // are broadcast.
        if (TextUtils.equals(GlobalVars.currentHome.mHomeId, homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            SoLibraryInit.sendBroadcast(context, stateType, "homeDeviceDownload", intent, null);
        }
    }

    @Override
    public void homeRoomsDownloadResp(StateType stateType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeRoomsDownload", intent, null);
    }


    @Override
    public void homeRecordGetResp(StateType stateType, String homeId, int deviceId, ArrayList<RecordInfo> homeRecordInfos) {
        // Stored before broadcasting; the deviceId argument is not forwarded, only homeId.
        GlobalVars.homeRecordInfos = homeRecordInfos;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "homeRecordGet", intent, null);
    }

    //  发送服务器Tcp请求
    @Override
    public void homeSendTCPData(byte[] bytes) {
        // The executor is created on first use; because it has a single thread, packets leave in
        // the order they were submitted.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        // The server address and port are read from GlobalVars.soLib at each call, so a change
        // there affects the next send.
        cachedThreadPool.execute(new TcpRunnable(bytes, GlobalVars.soLib.serverIP, GlobalVars.soLib.serverTCPPort));
    }

    //  发送局域网Tcp请求
    @Override
    public void homeSendTCPDataToIp(byte[] bytes, String ip) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        Log.e("serverTCPPort","homeSendTCPJSONDataToIp: "+(int) GlobalVars.soLib.serverTCPPort);
        // Differs from homeSendTCPData only in the destination address; the port is still
        // serverTCPPort.
        cachedThreadPool.execute(new TcpRunnable(bytes, ip, GlobalVars.soLib.serverTCPPort));
    }

    @Override
    public void homeSendTCPJSONDataToIp(byte[] bytes, String ip) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        Log.e("serverTCPPort","homeSendTCPJSONDataToIp: "+(int) GlobalVars.soLib.serverTCPPort);
        // Follows the same path as homeSendTCPDataToIp: the JSON payload is queued as raw bytes
        // with no separate handling.
        cachedThreadPool.execute(new TcpRunnable(bytes, ip, GlobalVars.soLib.serverTCPPort));
    }


}
