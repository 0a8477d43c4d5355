/*
 * Stand-in for the state the device SDK's native core keeps for the cloud account and the devices
 * behind it (the real core is a native library we can't have). Everything lives in memory: the
 * signed-in account, the homes with their members, rooms, devices and device states, scenes,
 * security modes and records. The devices on this host's "network" come from the classpath
 * resource /stub-network.properties.
 */
package com.gl;

import com.google.gson.Gson;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.Supplier;

/**
 * The account the stand-in engine serves, shared by all handle stand-ins. Homes are kept for every
 * account (the cloud's view); a home is visible to the signed-in account once it is a valid
 * member. Getters hand out copies, so callers changing a returned record change nothing here.
 */
final class StubAccount {

    private static final Gson GSON = new Gson();

    /**
     * A home with everything the cloud keeps for it.
     */
    static final class Home {
        HomeInfo info;
        final ArrayList<MemberInfo> members = new ArrayList<>();
        final ArrayList<RoomInfo> rooms = new ArrayList<>();
        final ArrayList<Dev> devs = new ArrayList<>();
        final ArrayList<MacroFullInfo> macros = new ArrayList<>();
        final ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        final ArrayList<RecordInfo> records = new ArrayList<>();
        final ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        final HashMap<SecurityModeType, SecurityModeInfo> modes = new HashMap<>();
        /** Md5s (or serial numbers) of the devices the cloud has bound to this home. */
        final ArrayList<String> bound = new ArrayList<>();
        SecurityModeType mode = SecurityModeType.DISARM;
    }

    /**
     * A device of a home: its record, its channel notes and its state. bits holds the on/off
     * state of each channel (bit 0 is channel A), level a curtain position or light level
     * (0-100); the kind-specific states, lists and settings are kept in data by name.
     */
    static final class Dev {
        final DeviceInfo info;
        final ArrayList<String> notes = new ArrayList<>();
        final HashMap<String, Object> data = new HashMap<>();
        int bits;
        int level;
        int fileId;
        CarrierType carrier = CarrierType.CARRIER_38;

        Dev(DeviceInfo info) {
            this.info = info;
        }

        /**
         * The value kept under the name, made by init the first time.
         */
        @SuppressWarnings("unchecked")
        <T> T get(String name, Supplier<T> init) {
            return (T) data.computeIfAbsent(name, k -> init.get());
        }

        <T> ArrayList<T> list(String name) {
            return get(name, ArrayList::new);
        }

        boolean on(int channel) {
            return (bits & (1 << channel)) != 0;
        }

        void set(int channel, boolean on) {
            bits = on ? bits | (1 << channel) : bits & ~(1 << channel);
        }
    }

    /**
     * A device listed in /stub-network.properties: a Wi-Fi device (device.N.*) or one that pairs
     * with a host (slave.N.*, host being the host's MAC). version is the firmware it runs and
     * changes when it is updated; wan is the router setting it was given (JSON), wifi the Wi-Fi
     * network it was told to offer (JSON, ssid and key); ssids the Wi-Fi networks it sees.
     */
    static final class NetDev {
        String mac;
        String ip;
        String type;
        String name;
        String host;
        String version;
        String latest;
        String ir;
        String wan;
        String wifi;
        String[] ssids;
        /** The add-device guides (AddDevType names, comma-separated) that put it into pairing or Wi-Fi-setup mode. */
        String guide;
        /** Runs old-architecture firmware, reported as needing the update until it installs it. */
        boolean old;
        double temp;
        int hum;
        int roads;
    }

    final AndroidEventLoop loop;
    final StubActionHandle actions = new StubActionHandle();
    final ArrayList<Home> homes = new ArrayList<>();
    final ArrayList<NetDev> network = new ArrayList<>();
    final ArrayList<NetDev> slaves = new ArrayList<>();
    String account = "";
    byte[] session = new byte[0];
    boolean debugLog;
    boolean runLog;
    private int lastId;

    /** Observers that answers of several handles go through; set by the handles' init. */
    HomeHandleObserver homeObs;
    DeviceHandleObserver deviceObs;
    RoomHandleObserver roomObs;
    DebugHandleObserver debugObs;
    ThinkerHandleObserver thinkerObs;
    SecurityHandleObserver securityObs;

    StubAccount(AndroidEventLoop loop) {
        this.loop = loop;
        Properties p = new Properties();
        try (InputStream in = StubAccount.class.getResourceAsStream("/stub-network.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (Exception e) {
            p.clear();
        }
        for (int i = 1; p.getProperty("device." + i + ".mac") != null; i++) {
            network.add(netDev(p, "device." + i + "."));
        }
        for (int i = 1; p.getProperty("slave." + i + ".host") != null; i++) {
            slaves.add(netDev(p, "slave." + i + "."));
        }
    }

    private static NetDev netDev(Properties p, String key) {
        NetDev d = new NetDev();
        d.mac = p.getProperty(key + "mac", "").trim();
        d.ip = p.getProperty(key + "ip", "").trim();
        d.type = p.getProperty(key + "type", "").trim().toUpperCase();
        d.name = p.getProperty(key + "name", "").trim();
        d.host = p.getProperty(key + "host", "").trim().toUpperCase();
        d.version = p.getProperty(key + "version", "").trim();
        d.latest = p.getProperty(key + "latest", "").trim();
        d.ir = p.getProperty(key + "ir", "").trim().toUpperCase();
        d.ssids = p.getProperty(key + "ssids", "").trim().split("\\s*,\\s*");
        d.guide = p.getProperty(key + "guide", "").trim();
        d.old = Boolean.parseBoolean(p.getProperty(key + "old", "").trim());
        d.temp = Double.parseDouble(p.getProperty(key + "temp", "0").trim());
        d.hum = Integer.parseInt(p.getProperty(key + "hum", "0").trim());
        d.roads = Integer.parseInt(p.getProperty(key + "roads", "1").trim());
        return d;
    }

    /**
     * Signs the account in with a fresh session.
     */
    void signIn(String account) {
        this.account = account;
        session = new byte[16];
        new SecureRandom().nextBytes(session);
    }

    int newId() {
        return ++lastId;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * A deep copy of a record, so the caller can't change the kept one.
     */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return o == null ? null : (T) GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    static <T> ArrayList<T> copyAll(Iterable<T> list) {
        ArrayList<T> out = new ArrayList<>();
        for (T o : list) {
            out.add(copy(o));
        }
        return out;
    }

    /**
     * Logs the line to the debug observer when debug output is on, then runs the answer on the
     * main thread.
     */
    void post(String what, Runnable answer) {
        log(what);
        loop.post(answer);
    }

    void log(String what) {
        // Every answer passes here: the guides the user follows are watched from the first one on.
        StubPairing.watch();
        DebugHandleObserver obs = debugObs;
        if (obs != null && (debugLog || runLog)) {
            loop.post(() -> {
                if (debugLog) {
                    obs.onDebugLogOutputResponse(what);
                }
                if (runLog) {
                    obs.runningLogOutput(what);
                }
            });
        }
    }

    MemberInfo member(Home h, String account) {
        for (MemberInfo m : h.members) {
            if (m.mAccount.equals(account)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The home with the id if the signed-in account is a valid member of it, else null.
     */
    Home home(String homeId) {
        for (Home h : homes) {
            if (h.info.mHomeId.equals(homeId)) {
                MemberInfo m = member(h, account);
                return m != null && m.mValid ? h : null;
            }
        }
        return null;
    }

    boolean isAdmin(Home h) {
        return h != null && h.info.mAdmin.equals(account);
    }

    Dev dev(Home h, int deviceId) {
        if (h != null) {
            for (Dev d : h.devs) {
                if (d.info.mDeviceId == deviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    Dev dev(String homeId, int deviceId) {
        return dev(home(homeId), deviceId);
    }

    /**
     * The device an action, condition or security entry names by md5 and sub id.
     */
    Dev dev(Home h, String md5, int subId) {
        for (Dev d : h.devs) {
            if (d.info.mMd5.equalsIgnoreCase(md5) && d.info.mSubId == subId) {
                return d;
            }
        }
        return null;
    }

    /**
     * The Wi-Fi device (host) with the md5 in the home, which sub-devices hang on.
     */
    Dev host(Home h, String md5) {
        for (Dev d : h.devs) {
            if (d.info.mMainType == DeviceMainType.SYLAREX && d.info.mMd5.equalsIgnoreCase(md5)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The home the cloud has bound the device to, or null.
     */
    Home homeOf(String md5) {
        for (Home h : homes) {
            for (String b : h.bound) {
                if (b.equalsIgnoreCase(md5)) {
                    return h;
                }
            }
        }
        return null;
    }

    NetDev net(String mac) {
        for (NetDev n : network) {
            if (n.mac.equalsIgnoreCase(mac)) {
                return n;
            }
        }
        return null;
    }

    /**
     * How the device is reached: a Wi-Fi device on this network is local and one that isn't is
     * offline; a sub-device follows its host; devices without a host go through the cloud.
     */
    DevConnectState conn(Home h, Dev d) {
        if (d.info.mMainType == DeviceMainType.SYLAREX) {
            return net(d.info.mMd5) != null ? DevConnectState.LOCAL : DevConnectState.OFFLINE;
        }
        Dev host = d.info.mMd5.isEmpty() ? null : host(h, d.info.mMd5);
        return host != null ? conn(h, host) : DevConnectState.REMOTE;
    }

    /**
     * Adds a device to the home, named by the room observer after its type when no name is
     * given, at the end of its room.
     */
    Dev addDev(Home h, String name, DeviceMainType type, String md5, int subType, int subId, int roomId) {
        if (name == null || name.isEmpty()) {
            name = roomObs.getNewDeviceTypeName(type, subType);
        }
        int order = 1;
        for (Dev d : h.devs) {
            if (d.info.mRoomId == roomId) {
                order++;
            }
        }
        Dev d = new Dev(new DeviceInfo(newId(), name, type, md5, subType, subId, "", "", "", roomId, order, true));
        h.devs.add(d);
        return d;
    }

    /**
     * Removes the device, and with a host every device hanging on it, from the home and from
     * its quick list. A device of its own (sub id 0) is unbound from the home on the cloud, and
     * a removed control center leaves the home without one.
     */
    void removeDev(Home h, Dev d) {
        ArrayList<Dev> gone = new ArrayList<>();
        gone.add(d);
        if (d.info.mSubId == 0) {
            h.bound.removeIf(b -> b.equalsIgnoreCase(d.info.mMd5));
        }
        if (d.info.mMainType == DeviceMainType.SYLAREX) {
            if (h.info.mCtrlCenter.equalsIgnoreCase(d.info.mMd5)) {
                h.info.mCtrlCenter = "";
            }
            for (Dev o : h.devs) {
                if (o != d && o.info.mMainType != DeviceMainType.SYLAREX && o.info.mMd5.equalsIgnoreCase(d.info.mMd5)) {
                    gone.add(o);
                }
            }
        }
        for (Dev o : gone) {
            h.devs.remove(o);
            h.quick.removeIf(q -> q.mType == HomeQuickType.DEVICE && q.mDeviceId == o.info.mDeviceId);
        }
    }

    /**
     * The next free sub id under the host md5.
     */
    int newSubId(Home h, String md5) {
        int id = 0;
        for (Dev d : h.devs) {
            if (d.info.mMd5.equalsIgnoreCase(md5)) {
                id = Math.max(id, d.info.mSubId);
            }
        }
        return id + 1;
    }

    void record(Home h, String message) {
        h.records.add(new RecordInfo(now(), message));
    }

    /**
     * Tells the app the device's state changed.
     */
    void changed(Home h, Dev d) {
        String homeId = h.info.mHomeId;
        int id = d.info.mDeviceId;
        loop.post(() -> deviceObs.deviceStateChangeResp(StateType.OK, homeId, id));
    }

    /**
     * Answers a control request: the state on failure, else OK followed by the state change.
     * The history record holds the state the control set: a door lock's lock state (1 open),
     * else the channel bits.
     */
    void ctrlDone(String what, Home h, Dev d, StateType state) {
        String homeId = h.info.mHomeId;
        int id = d.info.mDeviceId;
        post(what, () -> deviceObs.deviceStateCtrlResp(state, homeId, id));
        if (state == StateType.OK) {
            record(h, d.info.mName + " controlled by " + account);
            d.list("stateRecords").add(new DeviceStateRecord(now(), null, 0, DeviceStateRecordOperator.APP, account));
            int value = d.data.containsKey("lock") ? d.get("lock", () -> 0) : d.bits;
            d.list("subRecords").add(new SubRecordInfo(now(), value, 0, DeviceStateRecordOperator.APP));
            changed(h, d);
        }
    }

    /**
     * Tells the app the home's device list was downloaded again.
     */
    void devicesChanged(Home h) {
        String homeId = h.info.mHomeId;
        loop.post(() -> homeObs.homeDeviceDownloadResp(StateType.OK, homeId));
    }

    MacroFullInfo macro(Home h, int macroId) {
        for (MacroFullInfo m : h.macros) {
            if (m.mMacroId == macroId) {
                return m;
            }
        }
        return null;
    }

    /**
     * Runs a scene: applies its device and MTS actions, runs the scenes it calls and switches
     * to the security mode it names; depth stops scenes calling each other without end.
     */
    void runMacro(Home h, MacroFullInfo m, int depth) {
        record(h, "Scene " + m.mName + " executed");
        for (ActionInfo a : m.mActions) {
            MacroFullInfo called = a.mType == MacroActionType.MACRO && depth < 8 ? macro(h, a.mCtrlMacro) : null;
            Dev d = a.mType == MacroActionType.DEVICE || a.mType == MacroActionType.MTS ? dev(h, a.mMd5, a.mSubId) : null;
            if (called != null) {
                runMacro(h, called, depth + 1);
            } else if (d != null) {
                actions.apply(d, a.mValue);
                changed(h, d);
            }
        }
        if (m.mSecurityType != null && m.mSecurityType != SecurityModeType.NONE) {
            setMode(h, m.mSecurityType, depth);
        }
    }

    /**
     * Switches the home's security mode, tells the app and runs the automatic scenes the new
     * mode triggers.
     */
    void setMode(Home h, SecurityModeType mode, int depth) {
        h.mode = mode;
        record(h, "Security mode set to " + mode + " by " + account);
        String homeId = h.info.mHomeId;
        post("securityMode " + mode, () -> securityObs.securityModeResp(StateType.OK, ActionType.SET, homeId, mode));
        for (MacroFullInfo m : new ArrayList<>(h.macros)) {
            for (ConditionInfo c : m.mAutoOn && depth < 8 ? m.mTriggers : new ArrayList<ConditionInfo>()) {
                if (c.mType == ConditionType.SECURITY_MODE && c.mSecurityType == mode) {
                    runMacro(h, m, depth + 1);
                    break;
                }
            }
        }
    }
}
