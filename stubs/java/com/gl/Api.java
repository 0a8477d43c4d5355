/*
 * Stand-in for com.gl.Api, the entry to the device SDK's native core (a native library we can't
 * have) and the cloud and devices behind it. The engine it creates keeps the account in memory
 * (StubAccount) and answers every request through the handles' observers on the main thread.
 */
package com.gl;

/**
 * The SDK engine: creates the handles, all sharing one in-memory account, and holds the signed-in
 * user and the log switches.
 */
public class Api {

    private final StubAccount acc;

    private final PlugHandle plug;
    private final UserHandle user;
    private final DeviceHandle device;
    private final RoomHandle room;
    private final ThinkerHandle thinker;
    private final MacroHandle macro;
    private final SecurityHandle security;
    private final SingleHandle single;
    private final DebugHandle debug;
    private final MTHandle mt;
    private final SlaveHandle slave;
    private final HomeHandle home;
    private final RcHandle rc;
    private final CenterHandle center;
    private final ConditionHandle condition;
    private final ActionHandle action;
    private final GuideHandle guide;
    private final AirConHandle airCon;
    private final SmartPiHandle smartPi;
    private final SlaveControl slaveControl;
    private final SlaveDoorLock slaveDoorLock;

    private Api(AndroidEventLoop loop) {
        acc = new StubAccount(loop);
        plug = new StubPlugHandle(acc);
        user = new StubUserHandle(acc);
        device = new StubDeviceHandle(acc);
        room = new StubRoomHandle(acc);
        thinker = new StubThinkerHandle(acc);
        macro = new StubMacroHandle(acc);
        security = new StubSecurityHandle(acc);
        single = new StubSingleHandle(acc);
        debug = new StubDebugHandle(acc);
        mt = new StubMTHandle(acc);
        slave = new StubSlaveHandle(acc);
        home = new StubHomeHandle(acc);
        rc = new StubRcHandle(acc);
        center = new StubCenterHandle(acc);
        condition = new StubConditionHandle();
        action = acc.actions;
        guide = new StubGuideHandle(acc);
        airCon = new StubAirConHandle(acc);
        smartPi = new StubSmartPiHandle(acc);
        slaveControl = new StubSlaveControl(acc);
        slaveDoorLock = new StubSlaveDoorLock(acc);
    }

    /**
     * Creates the engine. Observer calls are posted to eventLoop; the thread launchers, server
     * address, ports, app id, secret and paths serve the native core's networking and storage, which this
     * in-memory engine has no use for.
     */
    public static Api createApi(String mainPath, AndroidEventLoop eventLoop, AndroidThreadLauncher launcher,
            AndroidThreadLauncher launcher2, AndroidThreadLauncher launcher3, String serverIp, short udpPort,
            short localPort, String appId, String secret, String packName) {
        Api api = new Api(eventLoop);
        cloud.CloudServer.serve(api);
        return api;
    }

    public PlugHandle observerPlugHandle() {
        return plug;
    }

    public UserHandle observerUserHandle() {
        return user;
    }

    public DeviceHandle observerDeviceHandle() {
        return device;
    }

    public RoomHandle observerRoomHandle() {
        return room;
    }

    public ThinkerHandle observerThinkerHandle() {
        return thinker;
    }

    public MacroHandle observerMacroHandle() {
        return macro;
    }

    public SecurityHandle observerSecurityHandle() {
        return security;
    }

    public SingleHandle observerSingleHandle() {
        return single;
    }

    public DebugHandle observerDebugHandle() {
        return debug;
    }

    public MTHandle observerMTHandle() {
        return mt;
    }

    public SlaveHandle observerSlaveHandle() {
        return slave;
    }

    public HomeHandle observerHomeHandle() {
        return home;
    }

    public RcHandle observerRCHandle() {
        return rc;
    }

    public CenterHandle observerCenterHandle() {
        return center;
    }

    public ConditionHandle observerConditionHandle() {
        return condition;
    }

    public ActionHandle observerActionHandle() {
        return action;
    }

    public GuideHandle observerGuideHandle() {
        return guide;
    }

    public AirConHandle observerAirConHandle() {
        return airCon;
    }

    public SmartPiHandle observerSmartPiHandle() {
        return smartPi;
    }

    public SlaveControl observerSlaveControl() {
        return slaveControl;
    }

    public SlaveDoorLock observerSlaveDoorLock() {
        return slaveDoorLock;
    }

    /**
     * Turns the request log sent to the debug observer on or off.
     */
    public void setDebugLogOutput(boolean on) {
        acc.debugLog = on;
    }

    /**
     * Turns the running log sent to the debug observer on or off.
     */
    public void setRunLogOutput(boolean on) {
        acc.runLog = on;
    }

    /**
     * Points the engine at another server address; the in-memory cloud is the same at any.
     */
    public void setServerInfo(String ip) {
        acc.log("setServerInfo " + ip);
    }

    public boolean hasLogin() {
        return !acc.account.isEmpty();
    }

    public String getCurUsername() {
        return acc.account;
    }

    /**
     * The signed-in account, its level and how many homes it belongs to (no picture: accounts
     * here have none), also answered through the user handle's observer.
     */
    public CurrentUserInfo getCurUserInfo() {
        int count = 0;
        for (StubAccount.Home h : acc.homes) {
            if (acc.home(h.info.mHomeId) != null) {
                count++;
            }
        }
        CurrentUserInfo info = new CurrentUserInfo(acc.account, (byte) 0, count, "");
        ((StubUserHandle) user).curUserInfo(info);
        return info;
    }
}
