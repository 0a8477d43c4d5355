/*
 * Stand-in for the device SDK's native MT handle (a native library we can't have): MTS smart air
 * switches, found on this host's "network" (the /stub-network.properties entries of type MT, MAC
 * as serial number, roads as their number of breakers, ssids as the Wi-Fi networks they see) and
 * switched through the cloud, on the in-memory engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;

/**
 * MTS requests. The app passes the home id first and the switch's MAC third; its breakers are
 * numbered from 1 (the main breaker).
 */
final class StubMTHandle extends MTHandle {

    private final StubAccount acc;
    private MTHandleObserver obs;

    StubMTHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(MTHandleObserver observer) {
        obs = observer;
    }

    private StubAccount.NetDev mts(String mac) {
        StubAccount.NetDev n = mac == null ? null : acc.net(mac);
        return n != null && n.type.equals(DeviceMainType.MT.name()) ? n : null;
    }

    /**
     * Type 1 for a switch the cloud knows (one on the network).
     */
    @Override
    public byte toServerMacCheckSN(String sn) {
        boolean known = mts(sn) != null;
        acc.post("toServerMacCheckSN " + sn, () -> obs.fromServerMacCheckSN(known ? StateType.OK : StateType.FAILED, sn, known ? 1 : 0));
        return 0;
    }

    private StubAccount.Dev dev(StubAccount.Home h, String sn) {
        for (StubAccount.Dev d : h == null ? new ArrayList<StubAccount.Dev>() : h.devs) {
            if (d.info.mMainType == DeviceMainType.MT && d.info.mMd5.equalsIgnoreCase(sn)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The state of each breaker of the home's switch: 220 V, the temperature in tenths of a
     * degree, and on/off in bit 31 of the alarm word, counted from 1 as the app reads it (mask
     * 1 << 30).
     */
    @Override
    public byte toServerMTSGetState(String homeId, String sn, String mac) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = dev(h, sn);
        StubAccount.NetDev n = d == null ? null : mts(d.info.mCamUid.isEmpty() ? d.info.mMd5 : d.info.mCamUid);
        ArrayList<MTSStateInfo> list = new ArrayList<>();
        for (int road = 1; n != null && road <= n.roads; road++) {
            list.add(new MTSStateInfo(road, 1, 220, 0, 0, (int) Math.round(n.temp * 10), 0, 0, d.on(road) ? 1 << 30 : 0, 0));
        }
        acc.post("toServerMTSGetState " + sn, () -> obs.fromServerMTSGetState(n == null ? StateType.FAILED : StateType.OK, homeId, sn, list));
        return 0;
    }

    /**
     * Switches the breakers listed; the switch then reports its state changed.
     */
    @Override
    public byte toServerMTSCtrlOnOff(String homeId, String sn, String mac, boolean on, ArrayList<Integer> breakers) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = dev(h, sn);
        StubAccount.NetDev n = d == null ? null : mts(d.info.mCamUid.isEmpty() ? d.info.mMd5 : d.info.mCamUid);
        boolean ok = n != null && breakers != null && !breakers.isEmpty();
        for (int road : ok ? breakers : new ArrayList<Integer>()) {
            ok &= road >= 1 && road <= n.roads;
        }
        if (ok) {
            for (int road : breakers) {
                d.set(road, on);
            }
            acc.record(h, d.info.mName + " switched by " + acc.account);
            acc.changed(h, d);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toServerMTSCtrlOnOff " + sn, () -> obs.fromServerMTSCtrl(state, homeId, sn));
        if (ok) {
            acc.post("fromServerMTSStateChange " + sn, () -> obs.fromServerMTSStateChange(sn));
        }
        return 0;
    }

    /**
     * Each switch on the network answers with its MAC and address (packed as Android does,
     * first byte lowest).
     */
    @Override
    public void sendDiscover() {
        for (StubAccount.NetDev n : acc.network) {
            if (mts(n.mac) != null) {
                String[] p = n.ip.split("\\.");
                int ip = 0;
                for (int i = 0; i < 4 && p.length == 4; i++) {
                    ip |= Integer.parseInt(p[i]) << (8 * i);
                }
                int packed = ip;
                acc.post("onDiscoverMTS " + n.mac, () -> obs.onDiscoverMTS(n.mac, packed));
            }
        }
    }

    /**
     * The switch with the MAC answers with the networks it sees (its ssids), one per line; no
     * other device answers.
     */
    @Override
    public void getWifiList(int ip, String mac) {
        StubAccount.NetDev n = mts(mac);
        if (n == null) {
            acc.log("getWifiList unanswered for " + mac);
            return;
        }
        String list = String.join("\n", n.ssids);
        acc.post("getWifiList " + mac, () -> obs.onGetWifiList(list));
    }

    @Override
    public boolean checkIsLocalDiscover(String mac) {
        return mts(mac) != null;
    }

    @Override
    public boolean beginScanNode(String mac) {
        return mts(mac) != null;
    }

    @Override
    public boolean endScanNode(String mac) {
        return mts(mac) != null;
    }

    /**
     * Has the switch with the MAC (the token) join the Wi-Fi; error code 0 is success.
     */
    @Override
    public void setNetworkInfo(int ip, String ssid, String pswd, String token) {
        StubAccount.NetDev n = mts(token);
        boolean ok = n != null && ssid != null && !ssid.isEmpty();
        if (ok) {
            n.wan = "{\"proto\":\"sta\",\"ssid\":" + org.json.JSONObject.quote(ssid) + "}";
        }
        acc.post("setNetworkInfo " + token, () -> obs.onSetNetworkInfo((byte) (ok ? 0 : 1)));
    }
}
