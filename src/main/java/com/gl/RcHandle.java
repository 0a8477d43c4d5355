/*
 * Mixes local reads and sent requests. getRcState, getKeyList, getDeviceQuickList and
 * getChannelList return data at once, while the byte-returning calls are sent and report through
 * the observer given to init. Keys go by byte number, and the code-library sends carry the raw
 * code bytes next to the key. A channel such as 25 goes out digit by digit, so ctrlIrChannelReq
 * gets two keys, for 2 and for 5. createCode returns a string that goes into thinkerKeySetReq as
 * its code argument.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Remote-control (infrared and radio) devices behind a host: their keys, states, quick keys and
 * TV channels, and the requests that send their codes. Answers come through
 * {@link RcHandleObserver}.
 */
public abstract class RcHandle {

    /**
     * The observer set here receives the key, quick-key and control answers.
     */
    public abstract void init(RcHandleObserver observer);

    /**
     * A new code for a radio (315M/433M) or LIVO key, as a string to store with the key.
     */
    public abstract String createCode(CodeCreateType type);

    /**
     * Returns the stored state directly; no request is sent.
     */
    public abstract RcStateInfo getRcState(String homeId, int deviceId);

    /**
     * Returns the keys directly, as a list of KeyInfo.
     */
    public abstract ArrayList<KeyInfo> getKeyList(String homeId, int deviceId);

    /**
     * Sent as a request, and the key answer comes through the observer.
     */
    public abstract byte thinkerKeyGetReq(String homeId, int deviceId);

    /**
     * Inserts, updates or deletes a key with its code (empty to keep the stored one).
     */
    public abstract byte thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo key,
            String code);

    /**
     * The list of OrderInfo gives the new key order.
     */
    public abstract byte roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> orders);

    /**
     * Returns the quick keys directly, as a list of DeviceQuickInfo.
     */
    public abstract ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId);

    /**
     * The action picks an insert, update or delete of one quick key.
     */
    public abstract byte roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info);

    /**
     * Sends a stored key of a learned remote.
     */
    public abstract byte thinkerCtrlRcReq(String homeId, int deviceId, byte key);

    /**
     * Sends an infrared code of a code-library remote, with the key it stands for.
     */
    public abstract byte thinkerCtrlDbIrReq(String homeId, int deviceId, byte[] code, byte key);

    /**
     * Sends an air-conditioner code of the code library, with the state it sets.
     */
    public abstract byte thinkerCtrlDbAc1Req(String homeId, int deviceId, byte[] code, DbAcCtrlInfo info);

    /**
     * Returns the channels directly, as a list of ChannelInfo.
     */
    public abstract ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId);

    /**
     * Takes the whole channel list in one call.
     */
    public abstract byte setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> channels);

    /**
     * Switches a learned remote to a channel by sending one key per digit.
     */
    public abstract byte ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys);

    /**
     * Switches a code-library remote to a channel by sending each digit's key and code.
     */
    public abstract byte ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes);
}
