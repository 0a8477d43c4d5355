/*
 * Stand-in for the device SDK's native door lock handle (a native library we can't have): the
 * records and passwords of the door locks hanging on a host, on the in-memory engine
 * (StubAccount). Fingerprints, cards and keypad codes are enrolled on the lock itself, so a lock
 * starts with none.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Door lock requests. Each account has at most one app password per lock; temporary passwords
 * must differ from every other password of the lock.
 */
final class StubSlaveDoorLock extends SlaveDoorLock {

    private final StubAccount acc;
    private SlaveDoorLockObserver obs;

    StubSlaveDoorLock(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(SlaveDoorLockObserver observer) {
        obs = observer;
    }

    private StubAccount.Dev lock(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d != null && d.info.mMainType == DeviceMainType.SLAVE && (d.info.mSubType == SlaveType.DOORLOCK.ordinal()
                || d.info.mSubType == SlaveType.DOORLOCK_V2.ordinal()) ? d : null;
    }

    private static StateType ok(boolean ok) {
        return ok ? StateType.OK : StateType.FAILED;
    }

    @Override
    public byte toDeviceDoorLockRecord(String homeId, int deviceId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockRecord> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<DoorLockRecord>list("lockRecords"));
        acc.post("toDeviceDoorLockRecord", () -> obs.fromDeviceDoorLockRecord(ok(d != null), homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdGet(String homeId, int deviceId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockAppPassword> list = d == null ? new ArrayList<>() : StubAccount.copyAll(d.<DoorLockAppPassword>list("appPwd"));
        acc.post("toDeviceDoorLockAppPwdGet", () -> obs.fromDeviceDoorLockAppPwdGet(ok(d != null), homeId, deviceId, list));
        return 0;
    }

    /**
     * INSERT gives the account its app password (REPEAT when it has one), UPDATE and DELETE
     * act on the password with the id.
     */
    @Override
    public byte toDeviceDoorLockAppPwdSet(String homeId, int deviceId, ActionFullType action, DoorLockAppPassword password) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockAppPassword> list = d == null ? new ArrayList<>() : d.list("appPwd");
        int at = -1;
        boolean has = false;
        for (int i = 0; password != null && i < list.size(); i++) {
            at = list.get(i).mPasswordId == password.mPasswordId ? i : at;
            has |= list.get(i).mAccount.equals(password.mAccount);
        }
        boolean valid = d != null && password != null && password.mAccount != null && password.mPassword != null
                && !password.mPassword.isEmpty();
        StateType state = StateType.FAILED;
        if (valid && action == ActionFullType.INSERT) {
            state = has ? StateType.PASSWORD_REPEAT : StateType.OK;
            if (!has) {
                list.add(new DoorLockAppPassword(acc.newId(), password.mAccount, password.mPassword));
            }
        } else if (valid && at >= 0 && action == ActionFullType.UPDATE) {
            list.get(at).mPassword = password.mPassword;
            state = StateType.OK;
        } else if (d != null && at >= 0 && action == ActionFullType.DELETE) {
            list.remove(at);
            state = StateType.OK;
        }
        StateType s = state;
        acc.post("toDeviceDoorLockAppPwdSet " + action, () -> obs.fromDeviceDoorLockAppPwdSet(s, homeId, deviceId, action));
        return 0;
    }

    /**
     * Checks the password against the signed-in account's app password.
     */
    @Override
    public byte toDeviceDoorLockAppPwdVer(String homeId, int deviceId, String password) {
        StubAccount.Dev d = lock(homeId, deviceId);
        StateType state = d == null ? StateType.FAILED : StateType.PASSWORD_NO_SET;
        for (DoorLockAppPassword p : d == null ? new ArrayList<DoorLockAppPassword>() : d.<DoorLockAppPassword>list("appPwd")) {
            if (p.mAccount.equals(acc.account)) {
                state = p.mPassword.equals(password) ? StateType.OK : StateType.PASSWORD_ERROR;
            }
        }
        StateType s = state;
        acc.post("toDeviceDoorLockAppPwdVer", () -> obs.fromDeviceDoorLockAppPwdVer(s, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockPhysicalPwdGet(String homeId, int deviceId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockPhysicalPassword> list = getPhysicalPasswordList(homeId, deviceId);
        acc.post("toDeviceDoorLockPhysicalPwdGet", () -> obs.fromDeviceDoorLockPhysicalPwdGet(ok(d != null), homeId, deviceId, list));
        return 0;
    }

    /**
     * Changes the type and note of a password enrolled on the lock.
     */
    @Override
    public byte toDeviceDoorLockPhysicalPwdSet(String homeId, int deviceId, DoorLockPhysicalPassword password) {
        StubAccount.Dev d = lock(homeId, deviceId);
        boolean ok = false;
        for (DoorLockPhysicalPassword p : d == null || password == null ? new ArrayList<DoorLockPhysicalPassword>()
                : d.<DoorLockPhysicalPassword>list("physPwd")) {
            if (p.mPasswordId == password.mPasswordId) {
                p.mType = password.mType;
                p.mNote = password.mNote;
                ok = true;
            }
        }
        boolean done = ok;
        acc.post("toDeviceDoorLockPhysicalPwdSet", () -> obs.fromDeviceDoorLockPhysicalPwdSet(ok(done), homeId, deviceId));
        return 0;
    }

    @Override
    public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String homeId, int deviceId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        return d == null ? new ArrayList<>() : StubAccount.copyAll(d.<DoorLockPhysicalPassword>list("physPwd"));
    }

    @Override
    public byte toDeviceDoorLockTempPwdList(String homeId, int deviceId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockTempPassword> list = new ArrayList<>();
        for (DoorLockTempPasswordSet p : d == null ? new ArrayList<DoorLockTempPasswordSet>() : d.<DoorLockTempPasswordSet>list("tempPwd")) {
            list.add(new DoorLockTempPassword(p.mPasswordId, p.mPassword, p.mName));
        }
        acc.post("toDeviceDoorLockTempPwdList", () -> obs.fromDeviceDoorLockTempPwdList(ok(d != null), homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdGet(String homeId, int deviceId, int passwordId) {
        StubAccount.Dev d = lock(homeId, deviceId);
        DoorLockTempPasswordSet found = null;
        for (DoorLockTempPasswordSet p : d == null ? new ArrayList<DoorLockTempPasswordSet>() : d.<DoorLockTempPasswordSet>list("tempPwd")) {
            found = p.mPasswordId == passwordId ? StubAccount.copy(p) : found;
        }
        DoorLockTempPasswordSet back = found;
        acc.post("toDeviceDoorLockTempPwdGet", () -> obs.fromDeviceDoorLockTempPwdGet(ok(back != null), homeId, deviceId, back));
        return 0;
    }

    /**
     * INSERT keeps the temporary password with a new id, UPDATE and DELETE act on the one with
     * its id; a password another password of the lock already uses is a REPEAT.
     */
    @Override
    public byte toDeviceDoorLockTempPwdSet(String homeId, int deviceId, ActionFullType action, DoorLockTempPasswordSet password) {
        StubAccount.Dev d = lock(homeId, deviceId);
        ArrayList<DoorLockTempPasswordSet> list = d == null ? new ArrayList<>() : d.list("tempPwd");
        int at = -1;
        boolean repeat = false;
        for (int i = 0; password != null && i < list.size(); i++) {
            boolean same = list.get(i).mPasswordId == password.mPasswordId;
            at = same ? i : at;
            repeat |= !same && list.get(i).mPassword.equals(password.mPassword);
        }
        for (DoorLockAppPassword p : d == null || password == null ? new ArrayList<DoorLockAppPassword>() : d.<DoorLockAppPassword>list("appPwd")) {
            repeat |= p.mPassword.equals(password.mPassword);
        }
        boolean valid = d != null && password != null && password.mPassword != null && !password.mPassword.isEmpty();
        StateType state = StateType.FAILED;
        if (valid && repeat && action != ActionFullType.DELETE) {
            state = StateType.PASSWORD_REPEAT;
        } else if (valid && action == ActionFullType.INSERT) {
            DoorLockTempPasswordSet p = StubAccount.copy(password);
            p.mPasswordId = acc.newId();
            list.add(p);
            state = StateType.OK;
        } else if (valid && at >= 0 && action == ActionFullType.UPDATE) {
            list.set(at, StubAccount.copy(password));
            state = StateType.OK;
        } else if (d != null && at >= 0 && action == ActionFullType.DELETE) {
            list.remove(at);
            state = StateType.OK;
        }
        StateType s = state;
        acc.post("toDeviceDoorLockTempPwdSet " + action, () -> obs.fromDeviceDoorLockTempPwdSet(s, homeId, deviceId, action));
        return 0;
    }
}
