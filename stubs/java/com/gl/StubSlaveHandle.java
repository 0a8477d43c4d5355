/*
 * Stand-in for the device SDK's native slave handle (a native library we can't have): the
 * sub-devices hanging on a host (slaves paired by a scan, 315M sensors, infrared remotes), their
 * state and settings, on the in-memory engine (StubAccount). A host's scan finds the slaves
 * /stub-network.properties lists for it (slave.N.*) that the add guide on screen has put into
 * pairing mode (StubPairing).
 */
package com.gl;

import java.util.ArrayList;

/**
 * Sub-device requests. Only the admin adds or removes sub-devices; a sub-device carries its
 * host's md5 and a sub id unique under that host.
 */
final class StubSlaveHandle extends SlaveHandle {

    private final StubAccount acc;
    private SlaveHandleObserver obs;

    StubSlaveHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SlaveHandleObserver observer) {
        obs = observer;
    }

    /**
     * The Wi-Fi host the sub-device hangs on, or null.
     */
    private StubAccount.Dev hostOf(StubAccount.Home h, StubAccount.Dev d) {
        return d == null || d.info.mMainType == DeviceMainType.SYLAREX ? null : acc.host(h, d.info.mMd5);
    }

    @Override
    public SlaveStateInfo getSlaveState(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d == null) {
            return new SlaveStateInfo(DevConnectState.OFFLINE, 0, 0, "", false, false, false, false, false, false, false, false,
                    new ArrayList<>(), 0, 0, false, 0, 0, 0, 0, 0, 0, 0, false, false, false);
        }
        StubAccount.Dev host = hostOf(h, d);
        StubAccount.NetDev n = host == null ? null : acc.net(host.info.mMd5);
        // A sensor reads what its host measures, corrected by its own calibration offsets (kept
        // as the thinker handle keeps a host's).
        TempHumInfo o = StubThinkerHandle.offset(d);
        return new SlaveStateInfo(acc.conn(h, d), host == null ? 0 : host.info.mDeviceId, d.fileId, d.get("bindMd5", () -> ""),
                d.on(0), d.on(1), d.on(2), d.on(3), d.on(4), d.on(5), d.on(6), d.on(7), new ArrayList<>(d.<Integer>list("durations")),
                d.level, d.level, d.get("sensor", () -> false), 5, 0, n == null ? 0 : (int) Math.round(n.temp * 10) + o.mTempOffset,
                n == null ? 0 : n.hum + o.mHumOffset, 5, d.get("lock", () -> 0), 100, d.on(0), d.get("panelSafe", () -> false),
                d.get("safeRc", () -> false));
    }

    /**
     * The panel's state; a new panel is off, set to 26 degrees, and reads the room temperature
     * its host measures.
     */
    @Override
    public AcPanelStateInfo getAcPanelState(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        StubAccount.Dev host = hostOf(h, d);
        StubAccount.NetDev n = host == null ? null : acc.net(host.info.mMd5);
        byte room = (byte) (n == null ? 0 : Math.round(n.temp));
        AcPanelStateInfo s = d == null ? new AcPanelStateInfo(false, (byte) 0, (byte) 0, (byte) 26, room)
                : StubAccount.copy(d.get("acPanel", () -> new AcPanelStateInfo(false, (byte) 0, (byte) 0, (byte) 26, room)));
        s.mRoomTemperature = room;
        return s;
    }

    @Override
    public DeviceInfo getHostInfo(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev host = hostOf(h, acc.dev(h, deviceId));
        return host == null ? null : StubAccount.copy(host.info);
    }

    private void subSetDone(String what, StubAccount.Home h, StateType state, int ctrlId, ActionFullType action, int deviceId) {
        String homeId = h == null ? "" : h.info.mHomeId;
        acc.post(what, () -> obs.thinkerSubSetResp(state, homeId, ctrlId, action, deviceId));
        if (state == StateType.OK) {
            acc.devicesChanged(h);
        }
    }

    private void quick(StubAccount.Home h, StubAccount.Dev d, boolean addQuick) {
        if (addQuick) {
            h.quick.add(new HomeQuickInfo(HomeQuickType.DEVICE, d.info.mDeviceId, 0));
        }
    }

    /**
     * Keeps what an UPDATE sends: name, code file, carrier, controlling device, channel notes
     * (when given) and the device it is bound to (when given).
     */
    private static void update(StubAccount.Dev d, SubDevInfo info) {
        if (info.mName != null && !info.mName.trim().isEmpty()) {
            d.info.mName = info.mName.trim();
        }
        d.fileId = info.mFileId;
        d.carrier = info.mCarrier;
        d.data.put("ctrlId", info.mCtrlId);
        if (info.mNotes != null && !info.mNotes.isEmpty()) {
            d.notes.clear();
            d.notes.addAll(info.mNotes);
        }
        if (info.mBindSubId != 0) {
            d.data.put("bindMd5", info.mMd5);
            d.data.put("bindSubId", info.mBindSubId);
        }
    }

    /**
     * INSERT adds the sub-device (an infrared remote, say) to the host in the room; UPDATE and
     * DELETE act on the host's sub-device with info's sub id.
     */
    @Override
    public byte thinkerSubSetReqHost(String homeId, int hostId, int roomId, ActionFullType action, SubDevInfo info, boolean addQuick) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev host = acc.dev(h, hostId);
        boolean ok = acc.isAdmin(h) && host != null && host.info.mMainType == DeviceMainType.SYLAREX && info != null;
        StubAccount.Dev d = ok && action != ActionFullType.INSERT ? acc.dev(h, host.info.mMd5, info.mSubId) : null;
        if (ok && action == ActionFullType.INSERT && info.mMainType != null) {
            d = acc.addDev(h, info.mName, info.mMainType, host.info.mMd5, info.mSubType, acc.newSubId(h, host.info.mMd5), roomId);
            update(d, info);
            quick(h, d, addQuick);
            acc.record(h, d.info.mName + " added by " + acc.account);
        } else if (d != null && action == ActionFullType.UPDATE) {
            update(d, info);
            d.info.mRoomId = roomId;
        } else if (d != null && action == ActionFullType.DELETE) {
            acc.removeDev(h, d);
        } else {
            ok = false;
        }
        subSetDone("thinkerSubSetReqHost " + action, h, ok ? StateType.OK : StateType.FAILED, hostId, action,
                ok ? d.info.mDeviceId : 0);
        return 0;
    }

    @Override
    public byte thinkerSubSetReqSub(String homeId, int deviceId, ActionFullType action, SubDevInfo info) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        StubAccount.Dev host = hostOf(h, d);
        boolean ok = d != null && info != null;
        if (ok && action == ActionFullType.UPDATE) {
            update(d, info);
        } else if (ok && action == ActionFullType.DELETE && acc.isAdmin(h)) {
            acc.removeDev(h, d);
        } else {
            ok = false;
        }
        subSetDone("thinkerSubSetReqSub " + action, h, ok ? StateType.OK : StateType.FAILED, host == null ? 0 : host.info.mDeviceId,
                action, deviceId);
        return 0;
    }

    /**
     * Action 0 pairs the first slave listed for the host that the home doesn't hold yet and that
     * the guide on screen has put into pairing mode (action 6 scans for a door lock), and answers
     * as an INSERT (FAILED when none of that kind waits); action 5 ends a scan, which has already
     * ended here.
     */
    @Override
    public byte thinkerScanSlaveReq(String homeId, int hostId, int roomId, boolean addQuick, byte action) {
        if (action == 5) {
            acc.log("thinkerScanSlaveReq cancel");
            return 0;
        }
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev host = acc.dev(h, hostId);
        StubAccount.NetDev found = null;
        String kind = action == 6 ? "DoorLock" : StubPairing.kind();
        for (StubAccount.NetDev n : acc.isAdmin(h) && host != null ? acc.slaves : new ArrayList<StubAccount.NetDev>()) {
            boolean held = false;
            for (StubAccount.Dev d : h.devs) {
                held |= d.data.get("net") == n;
            }
            if (found == null && !held && n.host.equalsIgnoreCase(host.info.mMd5) && slaveType(n.type) != null
                    && StubPairing.answers(n.guide, kind)) {
                found = n;
            }
        }
        StubAccount.Dev d = null;
        if (found != null) {
            d = acc.addDev(h, found.name, DeviceMainType.SLAVE, host.info.mMd5, slaveType(found.type).ordinal(),
                    acc.newSubId(h, host.info.mMd5), roomId);
            d.data.put("net", found);
            quick(h, d, addQuick);
            acc.record(h, d.info.mName + " added by " + acc.account);
        }
        subSetDone("thinkerScanSlaveReq", h, d != null ? StateType.OK : StateType.FAILED, hostId, ActionFullType.INSERT,
                d == null ? 0 : d.info.mDeviceId);
        return 0;
    }

    private static SlaveType slaveType(String name) {
        for (SlaveType t : SlaveType.values()) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return null;
    }

    /**
     * "315m" learns a 315M sensor of the type (an Rf315mType position) with the name, in the
     * room; "cancel" stops learning.
     */
    @Override
    public byte thinkerScanReq(String homeId, int hostId, int roomId, String action, int securityType, String name) {
        if ("cancel".equals(action)) {
            acc.log("thinkerScanReq cancel");
            return 0;
        }
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev host = acc.dev(h, hostId);
        boolean ok = "315m".equals(action) && acc.isAdmin(h) && host != null && securityType >= 0
                && securityType < Rf315mType.values().length;
        StubAccount.Dev d = null;
        if (ok) {
            d = acc.addDev(h, name, DeviceMainType.RF315M, host.info.mMd5, securityType, acc.newSubId(h, host.info.mMd5), roomId);
            acc.record(h, d.info.mName + " added by " + acc.account);
            acc.devicesChanged(h);
        }
        int id = d == null ? 0 : d.info.mDeviceId;
        acc.post("thinkerScanReq " + action, () -> obs.thinkerScanResultResp(ok ? StateType.OK : StateType.FAILED, homeId, hostId, id));
        return 0;
    }

    /**
     * The sub-device's state changes, oldest first.
     */
    @Override
    public byte thinkerSubRecordReq(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<SubRecordInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<SubRecordInfo>list("subRecords"));
        acc.post("thinkerSubRecordReq " + deviceId, () -> obs.thinkerSubRecordResp(d != null ? StateType.OK : StateType.FAILED,
                homeId, deviceId, list));
        return 0;
    }

    private StubAccount.Dev slave(String homeId, int deviceId, SlaveType... types) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        for (SlaveType t : types) {
            if (d != null && d.info.mMainType == DeviceMainType.SLAVE && d.info.mSubType == t.ordinal()) {
                return d;
            }
        }
        return null;
    }

    /**
     * The siren's sound settings as set so far, one per kind.
     */
    @Override
    public byte thinkerSirenCheckReq(String homeId, int deviceId) {
        StubAccount.Dev d = slave(homeId, deviceId, SlaveType.SIREN);
        ArrayList<SirenInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<SirenInfo>list("siren"));
        acc.post("thinkerSirenCheckReq", () -> obs.thinkerSirenCheckResp(d != null ? StateType.OK : StateType.FAILED, homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte thinkerSirenSetReq(String homeId, int deviceId, SirenInfo info) {
        StubAccount.Dev d = slave(homeId, deviceId, SlaveType.SIREN);
        boolean ok = d != null && info != null && info.mType != null && info.mVoice >= 0 && info.mVolume >= 0;
        if (ok) {
            d.<SirenInfo>list("siren").removeIf(s -> s.mType == info.mType);
            d.<SirenInfo>list("siren").add(StubAccount.copy(info));
        }
        acc.post("thinkerSirenSetReq", () -> obs.thinkerSirenSetResp(ok ? StateType.OK : StateType.FAILED, homeId, deviceId, info));
        return 0;
    }

    /**
     * How many keys (roads) the panel has.
     */
    private static int roads(StubAccount.Dev d) {
        if (d.info.mMainType == DeviceMainType.SLAVE) {
            SlaveType t = StubActionHandle.at(SlaveType.values(), d.info.mSubType);
            if (t == SlaveType.MACRO_KEY_1 || t == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1) {
                return 1;
            } else if (t == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2 || t == SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2) {
                return 2;
            } else if (t == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * The panel's keys; a key nothing was set on is CLEAN.
     */
    private static ArrayList<MacroPanelInfo> panel(StubAccount.Dev d) {
        ArrayList<MacroPanelInfo> keys = d.list("panel");
        for (int road = keys.size() + 1; road <= roads(d); road++) {
            keys.add(new MacroPanelInfo(road, MacroPanelType.CLEAN, 0, ""));
        }
        return keys;
    }

    @Override
    public byte thinkerMacroPanelCheckReq(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<MacroPanelInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(panel(d));
        acc.post("thinkerMacroPanelCheckReq", () -> obs.thinkerMacroPanelCheckResp(d != null ? StateType.OK : StateType.FAILED,
                homeId, deviceId, false, list));
        return 0;
    }

    @Override
    public byte thinkerMacroPanelSetReq(String homeId, int deviceId, MacroPanelInfo info) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        boolean ok = d != null && info != null && info.mAction != null && info.mRoad >= 1 && info.mRoad <= roads(d);
        if (ok) {
            panel(d).set(info.mRoad - 1, StubAccount.copy(info));
        }
        acc.post("thinkerMacroPanelSetReq", () -> obs.thinkerMacroPanelSetResp(ok ? StateType.OK : StateType.FAILED, homeId, deviceId, info));
        return 0;
    }

    @Override
    public byte toDeviceMacroPanelMode(String homeId, int deviceId, boolean safeMode) {
        return flag("panelSafe", homeId, deviceId, safeMode, (s, on) -> obs.fromDeviceMacroPanelMode(s, homeId, deviceId, on));
    }

    @Override
    public byte thinkerSafeRcSetReq(String homeId, int deviceId, boolean mode) {
        return flag("safeRc", homeId, deviceId, mode, (s, on) -> obs.thinkerSafeRcSetResp(s, homeId, deviceId, on));
    }

    private byte flag(String name, String homeId, int deviceId, boolean on, java.util.function.BiConsumer<StateType, Boolean> answer) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d != null) {
            d.data.put(name, on);
        }
        boolean now = d != null ? on : false;
        acc.post(name + " " + on, () -> answer.accept(d != null ? StateType.OK : StateType.FAILED, now));
        if (d != null) {
            acc.changed(h, d);
        }
        return 0;
    }

    @Override
    public byte toDeviceSlaveDurationNotifyGet(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<SlaveDurationNotify> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<SlaveDurationNotify>list("notify"));
        acc.post("toDeviceSlaveDurationNotifyGet", () -> obs.fromDeviceSlaveDurationNotifyGet(d != null ? StateType.OK : StateType.FAILED,
                homeId, deviceId, list));
        return 0;
    }

    /**
     * INSERT adds the notification with a new id, UPDATE replaces and DELETE removes the one
     * with the notification's id.
     */
    @Override
    public byte toDeviceSlaveDurationNotifySet(String homeId, int deviceId, ActionFullType action, SlaveDurationNotify notify) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<SlaveDurationNotify> list = d == null ? new ArrayList<>() : d.list("notify");
        int at = -1;
        for (int i = 0; notify != null && i < list.size(); i++) {
            at = list.get(i).mNotifyId == notify.mNotifyId ? i : at;
        }
        boolean ok = d != null && notify != null;
        if (ok && action == ActionFullType.INSERT) {
            SlaveDurationNotify n = StubAccount.copy(notify);
            n.mNotifyId = acc.newId();
            list.add(n);
        } else if (ok && at >= 0 && action == ActionFullType.UPDATE) {
            list.set(at, StubAccount.copy(notify));
        } else if (ok && at >= 0 && action == ActionFullType.DELETE) {
            list.remove(at);
        } else {
            ok = false;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceSlaveDurationNotifySet " + action, () -> obs.fromDeviceSlaveDurationNotifySet(state, homeId, deviceId, action));
        return 0;
    }
}
