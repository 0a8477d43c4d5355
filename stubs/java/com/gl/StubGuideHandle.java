/*
 * Stand-in for the device SDK's native guide handle (a native library we can't have): finds the
 * Wi-Fi devices listed in /stub-network.properties on this host's "network" and sets them up, on
 * the in-memory engine (StubAccount).
 */
package com.gl;

/**
 * Device discovery and setup. A discovery pass reports every network device, marked as in no
 * home, in the asking home or in another home after the cloud's bindings; a device listed with
 * device.N.old=true runs old-architecture firmware and is reported as needing the update until
 * it has installed it.
 */
final class StubGuideHandle extends GuideHandle {

    private final StubAccount acc;
    private GuideHandleObserver obs;
    private boolean discovering;
    /** The home the running discovery pass asks for. */
    private String discoverHome;

    StubGuideHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(GuideHandleObserver observer) {
        obs = observer;
    }

    /**
     * The device as discovery reports it to the home with the id, or with a null id to the
     * signed-in account (in my home when in any of its homes). A type naming a main type (e.g.
     * GUOGEE) is that type, any other a Wi-Fi device type (GlDevType name).
     */
    private DiscoverDeviceInfo found(StubAccount.NetDev n, String homeId) {
        DeviceMainType main = DeviceMainType.SYLAREX;
        int type = GlDevType.RESERVE.ordinal();
        for (DeviceMainType t : DeviceMainType.values()) {
            main = t.name().equals(n.type) ? t : main;
        }
        for (GlDevType t : GlDevType.values()) {
            type = t.name().equals(n.type) ? t.ordinal() : type;
        }
        StubAccount.Home owner = acc.homeOf(n.mac);
        DiscoverType where = n.old ? DiscoverType.OLD_NEED_UPDATE : owner == null ? DiscoverType.NO_HOME
                : (homeId == null ? acc.home(owner.info.mHomeId) != null : owner.info.mHomeId.equals(homeId))
                ? DiscoverType.MY_HOME : DiscoverType.OTHER_HOME;
        return new DiscoverDeviceInfo(n.name, main, main == DeviceMainType.SYLAREX ? type : 0, n.mac, n.ip,
                (short) n.mac.hashCode(), where, "");
    }

    /**
     * Starts a discovery pass for the home with the id: each network device but the MT air
     * switches (found by MTHandle) is reported once, unless discovery is stopped first.
     */
    @Override
    public byte startDiscoverDevice(String homeId) {
        discovering = true;
        discoverHome = homeId;
        for (StubAccount.NetDev n : acc.network) {
            if (n.type.equals(DeviceMainType.MT.name())) {
                continue;
            }
            DiscoverDeviceInfo info = found(n, homeId);
            acc.post("deviceDiscoverNewResp " + n.mac, () -> {
                if (discovering) {
                    obs.deviceDiscoverNewResp(info);
                }
            });
        }
        return 0;
    }

    @Override
    public byte stopDiscoverDevice() {
        discovering = false;
        acc.log("stopDiscoverDevice");
        return 0;
    }

    /**
     * Asks the device at the address (packed as Android does, first byte lowest) to report
     * itself; the app names no home, so it is judged against all the account's homes.
     */
    @Override
    public void glSentDiscoverToIp(int ip) {
        String addr = (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >>> 24);
        for (StubAccount.NetDev n : acc.network) {
            if (n.ip.equals(addr)) {
                DiscoverDeviceInfo info = found(n, null);
                acc.post("glSentDiscoverToIp " + addr, () -> obs.deviceDiscoverNewResp(info));
            }
        }
    }

    /**
     * Has the network device install its newest firmware (the new architecture for an old
     * device); the progress comes as a device update response without home or device id. An
     * updated device restarts and answers a running discovery pass in its new state.
     */
    @Override
    public byte deviceGoUpdate(DiscoverDeviceInfo devInfo) {
        StubAccount.NetDev n = devInfo == null ? null : acc.net(devInfo.mMD5);
        boolean newer = n != null && StubDeviceHandle.newer(n.version, n.latest);
        boolean update = n != null && (n.old | newer);
        if (newer) {
            n.version = n.latest;
        }
        if (n != null) {
            n.old = false;
        }
        UpdateHintFlag flag = update ? UpdateHintFlag.DOWNLOAD_OK_UPDATING : UpdateHintFlag.NO_UPDATE;
        acc.post("deviceGoUpdate", () -> acc.deviceObs.onDeviceUpdateResponse("", 0, flag));
        if (update) {
            acc.post("deviceDiscoverNewResp " + n.mac, () -> {
                if (discovering) {
                    obs.deviceDiscoverNewResp(found(n, discoverHome));
                }
            });
        }
        return 0;
    }

    /**
     * Hands the router command (e.g. the Wi-Fi to join) to the network device, which answers
     * through the thinker observer.
     */
    @Override
    public byte setThinkerRouterInfo(DiscoverDeviceInfo devInfo, String routerInfo) {
        StubAccount.NetDev n = devInfo == null ? null : acc.net(devInfo.mMD5);
        String reply = n == null || routerInfo == null ? null : StubThinkerHandle.router(n, routerInfo);
        if (reply != null) {
            acc.post("setThinkerRouterInfo " + n.mac, () -> acc.thinkerObs.onThinkerSetRouterInfoResponse("", 0, reply));
        }
        return 0;
    }
}
