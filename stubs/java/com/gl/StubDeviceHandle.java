/*
 * Stand-in for the device SDK's native device handle (a native library we can't have): binding
 * Wi-Fi devices to homes, their connection and firmware state, time zone, remote assist and child
 * lock, on the in-memory engine (StubAccount). The app passes the home id as devId and the
 * device id as pro / glenum.
 */
package com.gl;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Device requests. Only the home's admin binds and unbinds devices; a device the cloud has bound
 * to another home can't be bound.
 */
final class StubDeviceHandle extends DeviceHandle {

    private final StubAccount acc;
    private DeviceHandleObserver obs;

    StubDeviceHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(DeviceHandleObserver observer) {
        obs = observer;
        acc.deviceObs = observer;
    }


    /**
     * Whether the dotted version latest is newer than cur.
     */
    static boolean newer(String cur, String latest) {
        String[] a = cur.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length) && !latest.isEmpty(); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * Type, connection, address and firmware of the device; an unknown device reads as an
     * offline RESERVE device.
     */
    @Override
    public GlDevStateInfo getGLDeviceStateInfo(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d == null) {
            return new GlDevStateInfo(GlDevType.RESERVE, DevConnectState.OFFLINE, "", "", "", "", false, null, 0, 0, 0);
        }
        boolean gl = d.info.mMainType == DeviceMainType.SYLAREX;
        GlDevType type = gl && d.info.mSubType < GlDevType.values().length ? GlDevType.values()[d.info.mSubType] : GlDevType.RESERVE;
        StubAccount.NetDev n = acc.net(d.info.mMd5);
        String version = n == null ? "" : n.version;
        String latest = n == null ? "" : n.latest;
        return new GlDevStateInfo(type, acc.conn(h, d), n == null ? "" : n.ip, gl ? d.info.mMd5 : "", version, latest,
                newer(version, latest), null, 0, 0, 0);
    }

    /**
     * Binds the discovered device to the home, in the room (0 for none), under its md5 as
     * discovery reported it. isBypro has no effect here.
     */
    @Override
    public byte deviceHomeSetReq(String homeId, int roomId, DiscoverDeviceInfo devInfo, boolean isBypro) {
        StubAccount.Home h = acc.home(homeId);
        boolean roomOk = roomId == 0;
        for (RoomInfo r : h == null ? new ArrayList<RoomInfo>() : h.rooms) {
            roomOk |= r.mRoomId == roomId;
        }
        String md5 = devInfo == null || devInfo.mMD5 == null ? "" : devInfo.mMD5.toUpperCase();
        StubAccount.Home owner = acc.homeOf(md5);
        boolean ok = acc.isAdmin(h) && roomOk && !md5.isEmpty() && (owner == null || owner == h);
        if (ok && acc.dev(h, md5, 0) == null) {
            StubAccount.Dev d = acc.addDev(h, devInfo.mName, devInfo.mMainType, devInfo.mMD5, devInfo.mType, 0, roomId);
            acc.record(h, d.info.mName + " added by " + acc.account);
            if (devInfo.mMainType == DeviceMainType.SYLAREX && devInfo.mType == GlDevType.AC_MANAGE.ordinal()) {
                StubAirConHandle.addUnits(acc, h, d);
            }
        }
        if (ok && owner == null) {
            h.bound.add(md5);
        }
        DiscoverDeviceInfo back = devInfo != null ? devInfo
                : new DiscoverDeviceInfo("", DeviceMainType.UNKNOWN, 0, "", "", (short) 0, DiscoverType.NO_HOME, "");
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("deviceHomeSetReq " + md5, () -> obs.deviceHomeSetResp(state, homeId, back));
        if (ok) {
            acc.devicesChanged(h);
        }
        return 0;
    }

    /**
     * Answers with the device's current state.
     */
    @Override
    public byte deviceSingleStateCheckReq(String homeId, int deviceId) {
        StateType state = acc.dev(homeId, deviceId) != null ? StateType.OK : StateType.FAILED;
        acc.post("deviceSingleStateCheckReq " + deviceId, () -> obs.deviceStateChangeResp(state, homeId, deviceId));
        return 0;
    }

    /**
     * GET reports the device's time zone in minutes east of GMT (at first this host's zone);
     * SET takes the zone number the app sends, one per hour with 11 for GMT.
     */
    @Override
    public byte devTimezoneAction(TimezoneActionInfo devInfo) {
        StubAccount.Dev d = acc.dev(devInfo.mHomeId, devInfo.mDeviceId);
        if (d == null) {
            acc.log("devTimezoneAction unknown device " + devInfo.mDeviceId);
            return 0;
        }
        short zone = d.get("timezone", () -> (short) (TimeZone.getDefault().getRawOffset() / 60000));
        if (devInfo.mAction == TimezoneAction.TIMEZONE_ACTION_SET && devInfo.mTimezone >= 0 && devInfo.mTimezone <= 23) {
            zone = (short) ((devInfo.mTimezone - 11) * 60);
            d.data.put("timezone", zone);
        }
        TimezoneActionInfo back = new TimezoneActionInfo(devInfo.mHomeId, devInfo.mDeviceId, devInfo.mAction, zone, devInfo.mReserve);
        acc.post("devTimezoneAction " + devInfo.mAction, () -> obs.onDevTimezoneAction(back));
        return 0;
    }

    /**
     * "check" asks the cloud for newer firmware (the state then shows it); "update" installs
     * the newest firmware on an online device that has one waiting.
     */
    @Override
    public byte deviceFirmwareUpdateReq(String homeId, int deviceId, String version) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        GlDevStateInfo st = getGLDeviceStateInfo(homeId, deviceId);
        boolean update = "update".equals(version);
        boolean ok = d != null && ("check".equals(version) || update && st.mUpdateFlag && st.mState != DevConnectState.OFFLINE);
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("deviceFirmwareUpdateReq " + version, () -> obs.deviceFirmwareUpdateResp(state, homeId, deviceId, version));
        if (ok && update) {
            acc.net(d.info.mMd5).version = st.mLatestVer;
            acc.post("onDeviceUpdateResponse", () -> obs.onDeviceUpdateResponse(homeId, deviceId, UpdateHintFlag.DOWNLOAD_OK_UPDATING));
            acc.record(h, d.info.mName + " updated to " + st.mLatestVer);
            acc.changed(h, d);
        } else if (update && d != null) {
            UpdateHintFlag flag = st.mUpdateFlag ? UpdateHintFlag.NEED_NETWORK : UpdateHintFlag.NO_UPDATE;
            acc.post("onDeviceUpdateResponse", () -> obs.onDeviceUpdateResponse(homeId, deviceId, flag));
        }
        return 0;
    }

    /**
     * Checks or switches remote assist; while on, the device listens on a port of its own.
     */
    @Override
    public byte toDeviceRemoteAssist(String homeId, int deviceId, CheckSetOnOff act) {
        return onOff("assist", homeId, deviceId, act, (d, on) -> obs.fromDeviceRemoteAssist(d == null ? StateType.FAILED : StateType.OK,
                homeId, deviceId, act, on, on ? 10000 + deviceId : 0));
    }

    @Override
    public byte toDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff act) {
        return onOff("childLock", homeId, deviceId, act, (d, on) -> obs.fromDeviceChildlockAct(homeId, deviceId, act, on,
                d == null ? StateType.FAILED : StateType.OK));
    }

    private byte onOff(String name, String homeId, int deviceId, CheckSetOnOff act, java.util.function.BiConsumer<StubAccount.Dev, Boolean> answer) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        if (d != null && act != CheckSetOnOff.CHECK) {
            d.data.put(name, act == CheckSetOnOff.SET_ON);
        }
        boolean on = d != null && d.get(name, () -> false);
        acc.post(name + " " + act, () -> answer.accept(d, on));
        return 0;
    }

    /**
     * Unbinds the device from the home and answers with it as a device in no home.
     */
    @Override
    public byte deviceHomeSetNoneReq(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        boolean ok = d != null && acc.isAdmin(h);
        DiscoverDeviceInfo back = d == null
                ? new DiscoverDeviceInfo("", DeviceMainType.UNKNOWN, 0, "", "", (short) 0, DiscoverType.NO_HOME, "")
                : new DiscoverDeviceInfo(d.info.mName, d.info.mMainType, d.info.mSubType, d.info.mMd5,
                        acc.net(d.info.mMd5) == null ? "" : acc.net(d.info.mMd5).ip, (short) 0, DiscoverType.NO_HOME, "");
        if (ok) {
            acc.removeDev(h, d);
            acc.record(h, d.info.mName + " removed by " + acc.account);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("deviceHomeSetNoneReq " + deviceId, () -> obs.deviceHomeSetResp(state, homeId, back));
        if (ok) {
            acc.devicesChanged(h);
        }
        return 0;
    }

    /**
     * Adds the listed sub-devices to the host, each in its room with its name and notes.
     */
    @Override
    public byte toDeviceSetDefaultSubDeviceListReq(String homeId, int deviceId, ArrayList<SubDevInfo> subDevInfo, int idListLen) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev host = acc.dev(h, deviceId);
        boolean ok = host != null && host.info.mMainType == DeviceMainType.SYLAREX && acc.isAdmin(h) && subDevInfo != null;
        for (SubDevInfo s : ok ? subDevInfo : new ArrayList<SubDevInfo>()) {
            StubAccount.Dev d = acc.addDev(h, s.mName, s.mMainType, host.info.mMd5, s.mSubType, acc.newSubId(h, host.info.mMd5), 0);
            d.notes.addAll(s.mNotes);
            d.fileId = s.mFileId;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceSetDefaultSubDeviceListReq", () -> obs.formDeviceSetDefaultSubDeviceListResp(state));
        if (ok) {
            acc.devicesChanged(h);
        }
        return 0;
    }

    /**
     * Binds a device (md5 or serial number) to the home on the cloud; state 0 is success.
     */
    @Override
    public byte toServerPhoneSetDeviceHome(String homeId, String familyId) {
        StubAccount.Home h = acc.home(homeId);
        String md5 = familyId == null ? "" : familyId.toUpperCase();
        StubAccount.Home owner = acc.homeOf(md5);
        boolean ok = acc.isAdmin(h) && !md5.isEmpty() && (owner == null || owner == h);
        if (ok && owner == null) {
            h.bound.add(md5);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toServerPhoneSetDeviceHome " + md5, () -> obs.fromServerPhoneSetDeviceHome(state));
        return 0;
    }

    /**
     * Drops the cloud's binding of the device to the home; the device itself is removed by
     * deviceHomeSetNoneReq. There is no answer.
     */
    @Override
    public byte toServerDeleteOfflineSylarex(String homeId, String familyId) {
        StubAccount.Home h = acc.home(homeId);
        if (acc.isAdmin(h)) {
            h.bound.removeIf(b -> b.equalsIgnoreCase(familyId));
        }
        acc.log("toServerDeleteOfflineSylarex " + familyId);
        return 0;
    }

    /**
     * The device's state changes, newest first, in pages of 20 (type is the page).
     */
    @Override
    public byte toDeviceStateRecordGet(String homeId, int deviceId, byte type) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<DeviceStateRecord> page = new ArrayList<>();
        ArrayList<DeviceStateRecord> all = d == null ? new ArrayList<>() : d.list("stateRecords");
        for (int i = all.size() - 1 - type * 20; i >= 0 && page.size() < 20; i--) {
            page.add(StubAccount.copy(all.get(i)));
        }
        StateType state = d != null ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceStateRecordGet " + deviceId, () -> obs.formDeviceStateRecordGet(state, homeId, deviceId, page, type));
        return 0;
    }
}
