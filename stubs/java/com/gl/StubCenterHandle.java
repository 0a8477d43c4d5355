/*
 * Stand-in for the device SDK's native center handle (a native library we can't have): the
 * control center's light groups, linked hosts, alarms and the location (presence) of the
 * members' tags, on the in-memory engine (StubAccount). A tag is at home while it is listed on
 * /stub-network.properties.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Control center requests.
 */
final class StubCenterHandle extends CenterHandle {

    private final StubAccount acc;
    private CenterHandleObserver obs;

    StubCenterHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(CenterHandleObserver observer) {
        obs = observer;
    }

    @Override
    public byte deviceLightMultCtrlGetReq(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        ArrayList<LightMultCtrlInfo> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<LightMultCtrlInfo>list("lightGroups"));
        acc.post("deviceLightMultCtrlGetReq", () -> obs.deviceLightMultCtrlGetResp(d == null ? StateType.FAILED : StateType.OK,
                homeId, deviceId, list));
        return 0;
    }

    /**
     * INSERT keeps the light group with a new id, UPDATE and DELETE act on the one with its id;
     * every light of a group must be a device of the home.
     */
    @Override
    public byte deviceLightMultCtrlSetReq(String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        ArrayList<LightMultCtrlInfo> list = d == null ? new ArrayList<>() : d.list("lightGroups");
        int at = -1;
        for (int i = 0; info != null && i < list.size(); i++) {
            at = list.get(i).mId == info.mId ? i : at;
        }
        boolean valid = d != null && info != null && info.mLightCtrls != null;
        for (LightCtrlInfo l : valid ? info.mLightCtrls : new ArrayList<LightCtrlInfo>()) {
            valid &= acc.dev(h, l.mMd5, l.mSubId) != null;
        }
        boolean ok = true;
        if (valid && action == ActionFullType.INSERT) {
            LightMultCtrlInfo g = StubAccount.copy(info);
            g.mId = acc.newId();
            list.add(g);
        } else if (valid && at >= 0 && action == ActionFullType.UPDATE) {
            list.set(at, StubAccount.copy(info));
        } else if (d != null && at >= 0 && action == ActionFullType.DELETE) {
            list.remove(at);
        } else {
            ok = false;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("deviceLightMultCtrlSetReq " + action, () -> obs.deviceLightMultCtrlSetResp(state, homeId, deviceId, action, info));
        return 0;
    }

    /**
     * Where the members' location tags are: each tag of the home is at home while it is on the
     * network, seen by the home's location hosts. CHECK answers only when that changed since
     * the last answer; SET_ALARM_ON/OFF switch the automatic alarm. A home without a location
     * host answers LOCATION_ERROR.
     */
    @Override
    public byte toDeviceLocationState(String homeId, LocationStateAction action) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev base = null;
        ArrayList<String> hosts = new ArrayList<>();
        for (StubAccount.Dev d : h == null ? new ArrayList<StubAccount.Dev>() : h.devs) {
            if (d.info.mMainType == DeviceMainType.SYLAREX && d.info.mSubType == GlDevType.LOCATION_HOST.ordinal()) {
                base = base == null ? d : base;
                hosts.add(d.info.mMd5);
            }
        }
        if (base == null) {
            acc.post("toDeviceLocationState " + action, () -> obs.fromDeviceLocationState(StateType.LOCATION_ERROR, homeId, action,
                    false, new ArrayList<>()));
            return 0;
        }
        if (action != LocationStateAction.CHECK) {
            base.data.put("autoAlarm", action == LocationStateAction.SET_ALARM_ON);
        }
        ArrayList<LocationPartState> states = new ArrayList<>();
        StringBuilder seen = new StringBuilder();
        for (StubAccount.Dev d : h.devs) {
            if (d.info.mMainType == DeviceMainType.SYLAREX && d.info.mSubType == GlDevType.ACCESSORY.ordinal()) {
                boolean in = acc.net(d.info.mMd5) != null;
                states.add(new LocationPartState(homeId, d.info.mMd5, in, StubAccount.now(), new ArrayList<>(in ? hosts : new ArrayList<>())));
                seen.append(d.info.mMd5).append(in).append(';');
            }
        }
        boolean autoAlarm = base.get("autoAlarm", () -> false);
        String report = seen.toString() + autoAlarm;
        if (action == LocationStateAction.CHECK && report.equals(base.data.get("lastReport"))) {
            acc.log("toDeviceLocationState CHECK unchanged");
            return 0;
        }
        base.data.put("lastReport", report);
        acc.post("toDeviceLocationState " + action, () -> obs.fromDeviceLocationState(StateType.OK, homeId, action, autoAlarm, states));
        return 0;
    }

    /**
     * The home's other Wi-Fi devices (hosts, plugs, bulbs, ...), which the control center works
     * with.
     */
    @Override
    public byte toDeviceCenterLinkGet(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev center = acc.dev(h, deviceId);
        ArrayList<CenterLinkInfo> links = new ArrayList<>();
        for (StubAccount.Dev d : center == null ? new ArrayList<StubAccount.Dev>() : h.devs) {
            StubAccount.NetDev n = acc.net(d.info.mMd5);
            if (d != center && d.info.mMainType == DeviceMainType.SYLAREX) {
                links.add(new CenterLinkInfo(d.info.mMd5, "", n == null ? "" : n.ip));
            }
        }
        acc.post("toDeviceCenterLinkGet", () -> obs.fromDeviceCenterLinkGet(center == null ? StateType.FAILED : StateType.OK, homeId,
                deviceId, links));
        return 0;
    }

    /**
     * Silences the device's alarm.
     */
    @Override
    public byte deviceCloseAlarmReq(String homeId, int deviceId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = acc.dev(h, deviceId);
        if (d != null) {
            d.data.put("alarm", 0);
            acc.changed(h, d);
        }
        acc.post("deviceCloseAlarmReq", () -> obs.deviceCloseAlarmResp(d == null ? StateType.FAILED : StateType.OK, homeId, deviceId));
        return 0;
    }
}
