/*
 * Stand-in for the device SDK's native home handle (a native library we can't have): homes,
 * members, invitations, quick devices and records of the in-memory account (StubAccount).
 */
package com.gl;

import java.util.ArrayList;

/**
 * Home requests. The signed-in account sees the homes it is a valid member of; the admin changes
 * a home and its members, invited accounts accept or reject, and any member may leave.
 */
final class StubHomeHandle extends HomeHandle {

    private final StubAccount acc;
    private HomeHandleObserver obs;

    StubHomeHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(HomeHandleObserver observer) {
        obs = observer;
        acc.homeObs = observer;
    }

    @Override
    public boolean getHomeAdminIsMe(String homeId) {
        return acc.isAdmin(acc.home(homeId));
    }

    /**
     * Counts one more use of the device, given as home id and device id.
     */
    @Override
    public void addDeviceCount(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        if (d != null) {
            d.data.merge("uses", 1, (a, b) -> (Integer) a + (Integer) b);
        }
    }

    /**
     * The counts live in the engine's memory, which is their store; nothing more to write.
     */
    @Override
    public void saveDeviceCount() {
        acc.log("saveDeviceCount");
    }

    /**
     * Temperature (tenths of a degree) and humidity the home's control center measures; zero
     * without a center on the network.
     */
    @Override
    public TempAndHumInfo getHomeTempAndHum(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.NetDev n = h == null ? null : acc.net(h.info.mCtrlCenter);
        return n == null ? new TempAndHumInfo(0, 0) : new TempAndHumInfo((int) Math.round(n.temp * 10), n.hum);
    }

    @Override
    public ArrayList<HomeInfo> getHomeList() {
        ArrayList<HomeInfo> list = new ArrayList<>();
        for (StubAccount.Home h : acc.homes) {
            if (acc.home(h.info.mHomeId) != null) {
                list.add(StubAccount.copy(h.info));
            }
        }
        return list;
    }

    @Override
    public ArrayList<MemberInfo> getHomeMemberList(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        return h == null ? new ArrayList<>() : StubAccount.copyAll(h.members);
    }

    @Override
    public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        return h == null ? new ArrayList<>() : StubAccount.copyAll(h.quick);
    }

    @Override
    public byte homeGetReq() {
        StateType state = acc.account.isEmpty() ? StateType.FAILED : StateType.OK;
        acc.post("homeGetReq", () -> obs.homeGetResp(state));
        return 0;
    }

    /**
     * INSERT creates a home with the signed-in account as admin; UPDATE (admin only) changes
     * name, picture, admin (a valid member) and control center (a host of the home, or none);
     * DELETE removes the home for its admin and the membership for anyone else. On success the
     * downloaded home list reaches the app before the set is answered (so the answer's readers
     * see the new data) and again after it.
     */
    @Override
    public byte homeSetReq(ActionFullType actionType, HomeInfo homeInfo) {
        StubAccount.Home h = homeInfo == null ? null : acc.home(homeInfo.mHomeId);
        String homeId = h == null ? "" : h.info.mHomeId;
        boolean ok = false;
        if (actionType == ActionFullType.INSERT && homeInfo != null && !acc.account.isEmpty()
                && homeInfo.mName != null && !homeInfo.mName.trim().isEmpty()) {
            h = new StubAccount.Home();
            homeId = String.valueOf(acc.newId());
            h.info = new HomeInfo(homeId, homeInfo.mName.trim(), homeInfo.mImgId, acc.account, "");
            h.members.add(new MemberInfo(acc.account, "", "", true, 0, "", acc.account));
            acc.homes.add(h);
            ok = true;
        } else if (actionType == ActionFullType.UPDATE && acc.isAdmin(h)) {
            MemberInfo admin = acc.member(h, homeInfo.mAdmin == null ? "" : homeInfo.mAdmin);
            String center = homeInfo.mCtrlCenter == null ? "" : homeInfo.mCtrlCenter;
            ok = homeInfo.mName != null && !homeInfo.mName.trim().isEmpty() && admin != null && admin.mValid
                    && (center.isEmpty() || acc.host(h, center) != null);
            if (ok) {
                h.info = new HomeInfo(homeId, homeInfo.mName.trim(), homeInfo.mImgId, admin.mAccount, center);
            }
        } else if (actionType == ActionFullType.DELETE && h != null) {
            if (acc.isAdmin(h)) {
                acc.homes.remove(h);
            } else {
                h.members.remove(acc.member(h, acc.account));
            }
            ok = true;
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        String id = homeId;
        if (ok) {
            acc.post("homeGetResp", () -> obs.homeGetResp(StateType.OK));
        }
        acc.post("homeSetReq " + actionType + " " + id, () -> obs.homeSetResp(state, actionType, id));
        if (ok) {
            acc.post("homeGetResp", () -> obs.homeGetResp(StateType.OK));
        }
        return 0;
    }

    @Override
    public byte homeMemberGetReq(String homeId) {
        StateType state = acc.home(homeId) != null ? StateType.OK : StateType.FAILED;
        acc.post("homeMemberGetReq " + homeId, () -> obs.homeMemberGetResp(state, homeId));
        return 0;
    }

    /**
     * "invite" (admin) adds the account as a member still to accept, "modify" changes note,
     * accessory and icon (admin, or the member itself), "remove" takes a member other than the
     * admin out (admin, or the member itself).
     */
    @Override
    public byte homeMemberSetReq(String homeId, String actionTag, MemberInfo memberInfo) {
        StubAccount.Home h = acc.home(homeId);
        String account = memberInfo == null || memberInfo.mAccount == null ? "" : memberInfo.mAccount.trim();
        MemberInfo m = h == null ? null : acc.member(h, account);
        boolean mayChange = acc.isAdmin(h) || account.equals(acc.account);
        StateType state = StateType.FAILED;
        if ("invite".equals(actionTag) && acc.isAdmin(h) && !account.isEmpty()) {
            if (m != null) {
                state = StateType.REPEAT_ERROR;
            } else {
                h.members.add(new MemberInfo(account, memberInfo.mNote, "", false, memberInfo.mIcon, "", ""));
                state = StateType.OK;
            }
        } else if ("modify".equals(actionTag) && m != null && mayChange) {
            m.mNote = memberInfo.mNote;
            m.mAccessory = memberInfo.mAccessory;
            m.mIcon = memberInfo.mIcon;
            state = StateType.OK;
        } else if ("remove".equals(actionTag) && m != null && mayChange && !account.equals(h.info.mAdmin)) {
            h.members.remove(m);
            state = StateType.OK;
        }
        StateType s = state;
        acc.post("homeMemberSetReq " + actionTag + " " + account, () -> obs.homeMemberSetResp(s, homeId, actionTag, account));
        return 0;
    }

    /**
     * Homes that invited the signed-in account and wait for its answer.
     */
    @Override
    public byte homeInviteGetReq() {
        ArrayList<HomeInfo> list = new ArrayList<>();
        for (StubAccount.Home h : acc.homes) {
            MemberInfo m = acc.member(h, acc.account);
            if (m != null && !m.mValid) {
                list.add(StubAccount.copy(h.info));
            }
        }
        StateType state = acc.account.isEmpty() ? StateType.FAILED : StateType.OK;
        acc.post("homeInviteGetReq", () -> obs.homeInviteGetResp(state, list));
        return 0;
    }

    /**
     * Accepts ("accept") or rejects ("reject") the home's invitation. The app passes the action
     * first and the home id second.
     */
    @Override
    public byte homeInviteSetReq(String action, String homeId) {
        MemberInfo m = null;
        StubAccount.Home home = null;
        for (StubAccount.Home h : acc.homes) {
            if (h.info.mHomeId.equals(homeId)) {
                home = h;
                m = acc.member(h, acc.account);
            }
        }
        boolean ok = m != null && !m.mValid && ("accept".equals(action) || "reject".equals(action));
        if (ok && "accept".equals(action)) {
            m.mValid = true;
            acc.record(home, acc.account + " joined the home");
        } else if (ok) {
            home.members.remove(m);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("homeInviteSetReq " + action + " " + homeId, () -> obs.homeInviteSetResp(state, action, homeId));
        if (ok) {
            acc.post("homeGetResp", () -> obs.homeGetResp(StateType.OK));
        }
        return 0;
    }

    /**
     * Keeps the quick entries that name a device or scene of the home.
     */
    @Override
    public void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> quickInfos) {
        StubAccount.Home h = acc.home(homeId);
        if (h == null || quickInfos == null) {
            acc.post("homeQuickSet " + homeId, () -> obs.homeQuickDownloadResp(StateType.FAILED, homeId));
            return;
        }
        h.quick.clear();
        for (HomeQuickInfo q : quickInfos) {
            boolean known = q.mType == HomeQuickType.DEVICE ? acc.dev(h, q.mDeviceId) != null : macro(h, q.mMacroId);
            if (known) {
                h.quick.add(StubAccount.copy(q));
            }
        }
        acc.post("homeQuickSet " + homeId, () -> obs.homeQuickDownloadResp(StateType.OK, homeId));
    }

    private static boolean macro(StubAccount.Home h, int macroId) {
        for (MacroFullInfo m : h.macros) {
            if (m.mMacroId == macroId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newest records of the home, at most count of them, newest first.
     */
    @Override
    public byte homeRecordGetReq(String homeId, int count) {
        StubAccount.Home h = acc.home(homeId);
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (int i = h == null ? -1 : h.records.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(StubAccount.copy(h.records.get(i)));
        }
        StateType state = h != null ? StateType.OK : StateType.FAILED;
        acc.post("homeRecordGetReq " + homeId, () -> obs.homeRecordGetResp(state, homeId, 0, list));
        return 0;
    }

    /**
     * This engine sends the server no TCP requests, so no received data answers one; it is
     * only logged.
     */
    @Override
    public void homeRecvTCPData(byte[] data) {
        acc.log("homeRecvTCPData " + data.length + " bytes");
    }

    @Override
    public void homeRecvTCPJSONData(byte[] data) {
        acc.log("homeRecvTCPJSONData " + data.length + " bytes");
    }
}
