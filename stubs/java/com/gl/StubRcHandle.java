/*
 * Stand-in for the device SDK's native remote-control handle (a native library we can't have):
 * the infrared and radio remotes hanging on a host, their keys, codes, quick keys and channels,
 * on the in-memory engine (StubAccount).
 */
package com.gl;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Remote requests. Sending a key or code answers as a device control of the remote.
 */
final class StubRcHandle extends RcHandle {

    private final StubAccount acc;
    private RcHandleObserver obs;
    private final SecureRandom random = new SecureRandom();

    StubRcHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(RcHandleObserver observer) {
        obs = observer;
    }

    /**
     * A new random 24-bit code (six hex digits) for a radio key; a LIVO code is 32 bits.
     */
    @Override
    public String createCode(CodeCreateType type) {
        int bytes = type == CodeCreateType.LIVO ? 4 : 3;
        int[] b = new int[bytes];
        for (int i = 0; i < bytes; i++) {
            b[i] = random.nextInt(256);
        }
        return StubActionHandle.hex(b);
    }

    /**
     * The remote's host, connection, code file and carrier, and the air-conditioner state it
     * last sent (a new one is off at 26 degrees).
     */
    @Override
    public RcStateInfo getRcState(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d == null) {
            return new RcStateInfo(0, DevConnectState.OFFLINE, 0, 0, CarrierType.CARRIER_38, 0, 0, 0, 0, 0, "");
        }
        StubAccount.Dev host = d.info.mMainType == DeviceMainType.SYLAREX ? null : acc.host(h, d.info.mMd5);
        DbAcCtrlInfo ac = d.get("dbAc", () -> new DbAcCtrlInfo(0, 0, 26, 0, 0));
        return new RcStateInfo(host == null ? 0 : host.info.mDeviceId, acc.conn(h, d), d.get("ctrlId", () -> 0), d.fileId, d.carrier,
                ac.mPowerState, ac.mMode, ac.mTemperature, ac.mSpeed, ac.mDirection, d.get("bindMd5", () -> ""));
    }

    @Override
    public ArrayList<KeyInfo> getKeyList(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<KeyInfo> keys = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<KeyInfo>list("keys"));
        keys.sort(Comparator.comparingInt(k -> k.mOrder));
        return keys;
    }

    @Override
    public byte thinkerKeyGetReq(String homeId, int deviceId) {
        StateType state = acc.dev(homeId, deviceId) != null ? StateType.OK : StateType.FAILED;
        acc.post("thinkerKeyGetReq " + deviceId, () -> obs.thinkerKeyGetResp(state, homeId, deviceId));
        return 0;
    }

    /**
     * INSERT keeps the key under the next free id with its code, UPDATE replaces the key with
     * its id (and its code unless code is empty), DELETE removes it and its quick keys.
     */
    @Override
    public byte thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo key, String code) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<KeyInfo> keys = d == null ? new ArrayList<>() : d.list("keys");
        HashMap<Integer, String> codes = d == null ? new HashMap<>() : d.get("codes", HashMap::new);
        int at = -1;
        int free = 1;
        for (int i = 0; i < keys.size(); i++) {
            at = key != null && keys.get(i).mKeyId == key.mKeyId ? i : at;
            free = Math.max(free, keys.get(i).mKeyId + 1);
        }
        int id = key == null ? 0 : key.mKeyId;
        boolean ok = d != null && key != null && key.mName != null;
        if (ok && action == ActionFullType.INSERT) {
            KeyInfo k = StubAccount.copy(key);
            k.mKeyId = id = free;
            k.mOrder = keys.size();
            keys.add(k);
            codes.put(id, code == null ? "" : code);
        } else if (ok && at >= 0 && action == ActionFullType.UPDATE) {
            keys.set(at, StubAccount.copy(key));
            if (code != null && !code.isEmpty()) {
                codes.put(id, code);
            }
        } else if (ok && at >= 0 && action == ActionFullType.DELETE) {
            keys.remove(at);
            codes.remove(id);
            int gone = id;
            d.<DeviceQuickInfo>list("quickKeys").removeIf(q -> q.mKey == gone);
        } else {
            ok = false;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        int keyId = id;
        acc.post("thinkerKeySetReq " + action, () -> obs.thinkerKeySetResp(state, homeId, deviceId, action, keyId));
        return 0;
    }

    /**
     * Reorders the keys; there is no answer.
     */
    @Override
    public byte roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> orders) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        for (OrderInfo o : d == null || orders == null ? new ArrayList<OrderInfo>() : orders) {
            for (KeyInfo k : d.<KeyInfo>list("keys")) {
                k.mOrder = k.mKeyId == o.mId ? o.mOrder : k.mOrder;
            }
        }
        acc.log("roomDeviceKeyOrder " + deviceId);
        return 0;
    }

    @Override
    public ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null ? new ArrayList<>() : StubAccount.copyAll(d.<DeviceQuickInfo>list("quickKeys"));
    }

    /**
     * INSERT keeps the quick key with a new id, UPDATE and DELETE act on the one with its id;
     * there is no answer.
     */
    @Override
    public byte roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<DeviceQuickInfo> quick = d == null ? new ArrayList<>() : d.list("quickKeys");
        int at = -1;
        for (int i = 0; info != null && i < quick.size(); i++) {
            at = quick.get(i).mQuickId == info.mQuickId ? i : at;
        }
        if (d != null && info != null && action == ActionFullType.INSERT) {
            DeviceQuickInfo q = StubAccount.copy(info);
            q.mQuickId = acc.newId();
            quick.add(q);
        } else if (at >= 0 && action == ActionFullType.UPDATE) {
            quick.set(at, StubAccount.copy(info));
        } else if (at >= 0 && action == ActionFullType.DELETE) {
            quick.remove(at);
        }
        acc.log("roomDeviceQuickSet " + action);
        return 0;
    }

    /**
     * Runs a send on an online remote and answers it as a device control.
     */
    private byte send(String what, String homeId, int deviceId, boolean valid, java.util.function.Consumer<StubAccount.Dev> change) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d == null || !valid || acc.conn(h, d) == DevConnectState.OFFLINE) {
            acc.post(what, () -> acc.deviceObs.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
        } else {
            change.accept(d);
            acc.ctrlDone(what, h, d, StateType.OK);
        }
        return 0;
    }

    /**
     * Sends the learned key with the id.
     */
    @Override
    public byte thinkerCtrlRcReq(String homeId, int deviceId, byte key) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        boolean known = false;
        for (KeyInfo k : d == null ? new ArrayList<KeyInfo>() : d.<KeyInfo>list("keys")) {
            known |= k.mKeyId == (key & 255);
        }
        return send("thinkerCtrlRcReq " + key, homeId, deviceId, known, r -> r.data.put("key", key));
    }

    @Override
    public byte thinkerCtrlDbIrReq(String homeId, int deviceId, byte[] code, byte key) {
        return send("thinkerCtrlDbIrReq " + key, homeId, deviceId, code != null && code.length > 0, r -> r.data.put("key", key));
    }

    /**
     * Sends an air-conditioner code; the remote then holds the state it set.
     */
    @Override
    public byte thinkerCtrlDbAc1Req(String homeId, int deviceId, byte[] code, DbAcCtrlInfo info) {
        return send("thinkerCtrlDbAc1Req", homeId, deviceId, code != null && code.length > 0 && info != null,
                r -> r.data.put("dbAc", StubAccount.copy(info)));
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null ? new ArrayList<>() : StubAccount.copyAll(d.<ChannelInfo>list("channels"));
    }

    /**
     * Replaces the remote's channel list; there is no answer.
     */
    @Override
    public byte setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> channels) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        if (d != null && channels != null) {
            d.<ChannelInfo>list("channels").clear();
            d.<ChannelInfo>list("channels").addAll(StubAccount.copyAll(channels));
        }
        acc.log("setChannelList " + deviceId);
        return 0;
    }

    private byte channel(String what, String homeId, int deviceId, boolean valid) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        boolean ok = d != null && valid && acc.conn(h, d) != DevConnectState.OFFLINE;
        acc.post(what, () -> obs.thinkerChannelCtrlResp(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys) {
        return channel("ctrlIrChannelReq", homeId, deviceId, keys != null && !keys.isEmpty());
    }

    @Override
    public byte ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes) {
        return channel("ctrlDbChannelReq", homeId, deviceId, codes != null && !codes.isEmpty());
    }
}
