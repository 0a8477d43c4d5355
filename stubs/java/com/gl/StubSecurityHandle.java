/*
 * Stand-in for the device SDK's native security handle (a native library we can't have): the
 * security mode, its timed rules and the per-mode settings the control center of a home keeps,
 * on the in-memory engine (StubAccount).
 */
package com.gl;

import java.util.ArrayList;

/**
 * Security requests. They need the home's control center, which keeps the mode; HOME, LEAVE and
 * NIGHT have settings (sensors watched, actions and alarm ways), DISARM turns watching off.
 */
final class StubSecurityHandle extends SecurityHandle {

    private final StubAccount acc;
    private SecurityHandleObserver obs;

    StubSecurityHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SecurityHandleObserver observer) {
        obs = observer;
        acc.securityObs = observer;
    }

    /**
     * The home if the signed-in account sees it and it has its control center.
     */
    private StubAccount.Home centered(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        return h != null && !h.info.mCtrlCenter.isEmpty() && acc.host(h, h.info.mCtrlCenter) != null ? h : null;
    }

    private static boolean armed(SecurityModeType mode) {
        return mode == SecurityModeType.HOME || mode == SecurityModeType.LEAVE || mode == SecurityModeType.NIGHT;
    }

    @Override
    public byte securityModeGetReq(String homeId) {
        StubAccount.Home h = centered(homeId);
        SecurityModeType mode = h == null ? SecurityModeType.NONE : h.mode;
        acc.post("securityModeGetReq " + homeId, () -> obs.securityModeResp(h == null ? StateType.FAILED : StateType.OK,
                ActionType.GET, homeId, mode));
        return 0;
    }

    @Override
    public byte securityModeSetReq(String homeId, SecurityModeType type) {
        StubAccount.Home h = centered(homeId);
        if (h != null && (armed(type) || type == SecurityModeType.DISARM)) {
            acc.setMode(h, type, 0);
        } else {
            SecurityModeType mode = h == null ? SecurityModeType.NONE : h.mode;
            acc.post("securityModeSetReq " + type, () -> obs.securityModeResp(StateType.FAILED, ActionType.SET, homeId, mode));
        }
        return 0;
    }

    @Override
    public byte securityAutoRuleGetReq(String homeId) {
        StubAccount.Home h = centered(homeId);
        ArrayList<AutoRuleInfo> rules = h == null ? new ArrayList<>() : StubAccount.copyAll(h.rules);
        acc.post("securityAutoRuleGetReq " + homeId, () -> obs.securityAutoRuleResp(h == null ? StateType.FAILED : StateType.OK,
                ActionType.GET, homeId, rules));
        return 0;
    }

    /**
     * Replaces the timed rules; each switches to a mode at a minute of the day (0-1439) on the
     * week days of its bits.
     */
    @Override
    public byte securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> list) {
        StubAccount.Home h = centered(homeId);
        boolean ok = h != null && list != null;
        for (AutoRuleInfo r : ok ? list : new ArrayList<AutoRuleInfo>()) {
            ok &= r.mTime >= 0 && r.mTime < 1440 && (r.mWeek & ~255) == 0 && (armed(r.mMode) || r.mMode == SecurityModeType.DISARM);
        }
        if (ok) {
            h.rules.clear();
            h.rules.addAll(StubAccount.copyAll(list));
        }
        ArrayList<AutoRuleInfo> rules = h == null ? new ArrayList<>() : StubAccount.copyAll(h.rules);
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("securityAutoRuleSetReq " + homeId, () -> obs.securityAutoRuleResp(state, ActionType.SET, homeId, rules));
        return 0;
    }

    private SecurityModeInfo info(StubAccount.Home h, SecurityModeType type) {
        SecurityModeInfo info = h == null ? null : h.modes.get(type);
        return info != null ? StubAccount.copy(info)
                : new SecurityModeInfo(type, new ArrayList<>(), new ArrayList<>(), false, false, false, false);
    }

    @Override
    public byte securityModeInfoGetReq(String homeId, SecurityModeType type) {
        StubAccount.Home h = centered(homeId);
        StateType state = h != null && armed(type) ? StateType.OK : StateType.FAILED;
        SecurityModeInfo info = info(h, type);
        acc.post("securityModeInfoGetReq " + type, () -> obs.securityModeInfoResp(state, ActionType.GET, homeId, info));
        return 0;
    }

    /**
     * Keeps the settings of an armed mode whose sensors are devices of the home.
     */
    @Override
    public byte securityModeInfoSetReq(String homeId, SecurityModeInfo info) {
        StubAccount.Home h = centered(homeId);
        boolean ok = h != null && info != null && armed(info.mMode) && info.mDevices != null && info.mActions != null;
        for (SecurityDevInfo s : ok ? info.mDevices : new ArrayList<SecurityDevInfo>()) {
            ok &= acc.dev(h, s.mMd5, s.mSubId) != null;
        }
        if (ok) {
            h.modes.put(info.mMode, StubAccount.copy(info));
        }
        SecurityModeType type = info == null ? SecurityModeType.NONE : info.mMode;
        SecurityModeInfo back = info(h, type);
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("securityModeInfoSetReq " + type, () -> obs.securityModeInfoResp(state, ActionType.SET, homeId, back));
        return 0;
    }

    @Override
    public SecurityModeType getSecurityMode(String homeId) {
        StubAccount.Home h = centered(homeId);
        return h == null ? SecurityModeType.NONE : h.mode;
    }
}
