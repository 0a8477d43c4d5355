/*
 * Mixes two roles. The Resp callbacks report the results of home requests, with the StateType
 * first. The three homeSendTCP methods hand the app raw bytes that the app must send itself.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the home answers, and the TCP data the native core hands the app to send. The native
 * core calls these methods.
 */
public abstract class HomeHandleObserver {

    public abstract void homeGetResp(StateType stateType);

    public abstract void homeSetResp(StateType stateType, ActionFullType actionFullType, String homeId);

    public abstract void homeMemberGetResp(StateType stateType, String homeId);

    /**
     * The member change and the account both come back as strings.
     */
    public abstract void homeMemberSetResp(StateType stateType, String homeId, String action, String account);

    /**
     * The invitations arrive as a list of HomeInfo.
     */
    public abstract void homeInviteGetResp(StateType stateType, ArrayList<HomeInfo> array);

    public abstract void homeInviteSetResp(StateType stateType, String action, String homeId);

    public abstract void homeQuickDownloadResp(StateType stateType, String homeId);

    public abstract void homeDeviceDownloadResp(StateType stateType, String homeId);

    public abstract void homeRoomsDownloadResp(StateType stateType, String homeId);

    /**
     * The records come back for one device, with its id.
     */
    public abstract void homeRecordGetResp(StateType stateType, String homeId, int deviceId,
            ArrayList<RecordInfo> homeRecordInfos);

    /**
     * Takes no target address, while the two methods below send to the given ip.
     */
    public abstract void homeSendTCPData(byte[] bytes);

    public abstract void homeSendTCPDataToIp(byte[] bytes, String ip);

    public abstract void homeSendTCPJSONDataToIp(byte[] bytes, String ip);
}
