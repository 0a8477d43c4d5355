/*
 * Stand-in for the device SDK's native room handle (a native library we can't have): rooms and
 * the device list of the homes of the in-memory account (StubAccount).
 */
package com.gl;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Rooms and devices of a home. Changes are made at once (the calls return nothing) and are then
 * reported as a downloaded room or device list; only the admin changes rooms.
 */
final class StubRoomHandle extends RoomHandle {

    private final StubAccount acc;

    StubRoomHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(RoomHandleObserver observer) {
        acc.roomObs = observer;
    }

    private StubAccount.Dev center(StubAccount.Home h) {
        return h == null || h.info.mCtrlCenter.isEmpty() ? null : acc.host(h, h.info.mCtrlCenter);
    }

    @Override
    public boolean isHomeHaveCenter(String homeId) {
        return center(acc.home(homeId)) != null;
    }

    /**
     * The main type of the home's control center, UNKNOWN without one.
     */
    @Override
    public DeviceMainType getMainType(String homeId) {
        StubAccount.Dev c = center(acc.home(homeId));
        return c == null ? DeviceMainType.UNKNOWN : c.info.mMainType;
    }

    /**
     * A slave's sub type is its SlaveType's position; null for an id no type has.
     */
    @Override
    public SlaveType getSlaveType(int slaveTypeId) {
        return slaveTypeId >= 0 && slaveTypeId < SlaveType.values().length ? SlaveType.values()[slaveTypeId] : null;
    }

    /**
     * What the first host of the room on the network measures; zero without one.
     */
    @Override
    public TempAndHumInfo getRoomTempAndHum(String homeId, int roomId) {
        StubAccount.Home h = acc.home(homeId);
        for (StubAccount.Dev d : h == null ? new ArrayList<StubAccount.Dev>() : h.devs) {
            StubAccount.NetDev n = d.info.mMainType == DeviceMainType.SYLAREX && d.info.mRoomId == roomId ? acc.net(d.info.mMd5) : null;
            if (n != null) {
                return new TempAndHumInfo((int) Math.round(n.temp * 10), n.hum);
            }
        }
        return new TempAndHumInfo(0, 0);
    }

    @Override
    public ArrayList<RoomInfo> getRoomList(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        ArrayList<RoomInfo> list = h == null ? new ArrayList<>() : StubAccount.copyAll(h.rooms);
        list.sort(Comparator.comparingInt(r -> r.mOrder));
        return list;
    }

    private ArrayList<DeviceInfo> devices(String homeId, int roomId, DeviceMainType type, GlDevType... glTypes) {
        StubAccount.Home h = acc.home(homeId);
        ArrayList<DeviceInfo> list = new ArrayList<>();
        for (StubAccount.Dev d : h == null ? new ArrayList<StubAccount.Dev>() : h.devs) {
            boolean typeOk = glTypes.length == 0;
            for (GlDevType t : glTypes) {
                typeOk |= d.info.mSubType == t.ordinal();
            }
            if ((roomId < 0 || d.info.mRoomId == roomId) && (type == null || d.info.mMainType == type) && typeOk) {
                list.add(StubAccount.copy(d.info));
            }
        }
        return list;
    }

    /**
     * The hosts sub-devices can be added to: the Thinker family.
     */
    @Override
    public ArrayList<DeviceInfo> getHostList(String homeId) {
        return devices(homeId, -1, DeviceMainType.SYLAREX, GlDevType.THINKER, GlDevType.THINKER_PRO,
                GlDevType.THINKER_485, GlDevType.THINKER_MINI, GlDevType.THINKER_MINI_86);
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListAll(String homeId) {
        return devices(homeId, -1, null);
    }

    /**
     * The devices of the room in their room order; room 0 holds devices put in no room.
     */
    @Override
    public ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId) {
        ArrayList<DeviceInfo> list = devices(homeId, roomId, null);
        list.sort(Comparator.comparingInt(d -> d.mRoomOrder));
        return list;
    }

    /**
     * The location parts (accessories members carry) of the home.
     */
    @Override
    public ArrayList<DeviceInfo> getLocationPartList(String homeId) {
        return devices(homeId, -1, DeviceMainType.SYLAREX, GlDevType.ACCESSORY);
    }

    @Override
    public ArrayList<DeviceInfo> getLocationHostList(String homeId) {
        return devices(homeId, -1, DeviceMainType.SYLAREX, GlDevType.LOCATION_HOST);
    }

    /**
     * The note given to the channel (0 is channel A), empty when none is set.
     */
    @Override
    public String getSwitchNoteName(String homeId, int deviceId, int channel) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null || channel < 0 || channel >= d.notes.size() ? "" : d.notes.get(channel);
    }

    @Override
    public ArrayList<String> getSwitchNoteList(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d == null ? new ArrayList<>() : new ArrayList<>(d.notes);
    }

    /**
     * INSERT adds a room with a new id, UPDATE changes name, picture, members and order, DELETE
     * removes it and leaves its devices in no room.
     */
    @Override
    public void roomSet(String homeId, ActionFullType action, RoomInfo info) {
        StubAccount.Home h = acc.home(homeId);
        RoomInfo room = null;
        for (RoomInfo r : h == null || info == null ? new ArrayList<RoomInfo>() : h.rooms) {
            if (r.mRoomId == info.mRoomId) {
                room = r;
            }
        }
        boolean named = info != null && info.mName != null && !info.mName.trim().isEmpty();
        boolean ok = acc.isAdmin(h) && (action == ActionFullType.INSERT ? named : room != null && (action != ActionFullType.UPDATE || named));
        if (ok && action == ActionFullType.INSERT) {
            h.rooms.add(new RoomInfo(acc.newId(), info.mName.trim(), info.mPicId, info.mMembers, info.mOrder));
        } else if (ok && action == ActionFullType.UPDATE) {
            room.mName = info.mName.trim();
            room.mPicId = info.mPicId;
            room.mMembers = info.mMembers;
            room.mOrder = info.mOrder;
        } else if (ok && action == ActionFullType.DELETE) {
            h.rooms.remove(room);
            for (StubAccount.Dev d : h.devs) {
                if (d.info.mRoomId == room.mRoomId) {
                    d.info.mRoomId = 0;
                }
            }
        } else {
            ok = false;
        }
        roomsDone("roomSet " + action, homeId, ok);
    }

    @Override
    public void roomOrder(String homeId, ArrayList<OrderInfo> list) {
        StubAccount.Home h = acc.home(homeId);
        boolean ok = acc.isAdmin(h) && list != null;
        for (OrderInfo o : ok ? list : new ArrayList<OrderInfo>()) {
            for (RoomInfo r : h.rooms) {
                if (r.mRoomId == o.mId) {
                    r.mOrder = o.mOrder;
                }
            }
        }
        roomsDone("roomOrder", homeId, ok);
    }

    private void roomsDone(String what, String homeId, boolean ok) {
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post(what + " " + homeId, () -> acc.homeObs.homeRoomsDownloadResp(state, homeId));
    }

    /**
     * INSERT adds a device the app brings itself (speaker, MT switch, location part) at the end
     * of its room; UPDATE changes name, room, order and camera account; DELETE removes it.
     */
    @Override
    public void roomDeviceSet(String homeId, ActionFullType action, DeviceInfo info) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = info == null ? null : acc.dev(h, info.mDeviceId);
        boolean ok = h != null && info != null && (action == ActionFullType.INSERT || d != null);
        if (ok && action == ActionFullType.INSERT) {
            d = acc.addDev(h, info.mName, info.mMainType, info.mMd5 == null ? "" : info.mMd5, info.mSubType, info.mSubId, info.mRoomId);
            d.info.mCamUid = info.mCamUid;
            d.info.mCamAcc = info.mCamAcc;
            d.info.mCamPwd = info.mCamPwd;
        } else if (ok && action == ActionFullType.UPDATE) {
            if (info.mName != null && !info.mName.trim().isEmpty()) {
                d.info.mName = info.mName.trim();
            }
            d.info.mRoomId = info.mRoomId;
            d.info.mRoomOrder = info.mRoomOrder;
            d.info.mCamUid = info.mCamUid;
            d.info.mCamAcc = info.mCamAcc;
            d.info.mCamPwd = info.mCamPwd;
        } else if (ok && action == ActionFullType.DELETE) {
            acc.removeDev(h, d);
        } else {
            ok = false;
        }
        devicesDone("roomDeviceSet " + action, homeId, ok);
    }

    @Override
    public void roomDeviceOrder(String homeId, ArrayList<OrderInfo> list) {
        StubAccount.Home h = acc.home(homeId);
        for (OrderInfo o : h == null || list == null ? new ArrayList<OrderInfo>() : list) {
            StubAccount.Dev d = acc.dev(h, o.mId);
            if (d != null) {
                d.info.mRoomOrder = o.mOrder;
            }
        }
        devicesDone("roomDeviceOrder", homeId, h != null && list != null);
    }

    private void devicesDone(String what, String homeId, boolean ok) {
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post(what + " " + homeId, () -> acc.homeObs.homeDeviceDownloadResp(state, homeId));
    }
}
