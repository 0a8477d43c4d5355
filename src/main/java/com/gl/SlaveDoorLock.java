/*
 * Abstract door-lock requests a subclass implements, grouped into records, app passwords, physical
 * passwords and temporary passwords; each group has get or list calls and set calls that take an
 * ActionFullType or a password object. Only getPhysicalPasswordList returns data directly, the
 * list from the last physical-password read, so toDeviceDoorLockPhysicalPwdGet has to have
 * answered first for it to be current.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Door lock requests: records, app passwords, physical passwords and temporary passwords.
 * Answers come through {@link SlaveDoorLockObserver}.
 */
public abstract class SlaveDoorLock {

    public abstract void init(SlaveDoorLockObserver observer);

    public abstract byte toDeviceDoorLockRecord(String homeId, int deviceId);

    public abstract byte toDeviceDoorLockAppPwdGet(String homeId, int deviceId);

    public abstract byte toDeviceDoorLockAppPwdSet(String homeId, int deviceId, ActionFullType action,
            DoorLockAppPassword password);

    /**
     * Verifies an app password (empty when none is set) before the lock opens.
     */
    public abstract byte toDeviceDoorLockAppPwdVer(String homeId, int deviceId, String password);

    public abstract byte toDeviceDoorLockPhysicalPwdGet(String homeId, int deviceId);

    /**
     * Physical passwords are set with no action argument, unlike app and temporary ones.
     */
    public abstract byte toDeviceDoorLockPhysicalPwdSet(String homeId, int deviceId, DoorLockPhysicalPassword password);

    /**
     * Physical passwords last read from the lock.
     */
    public abstract ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String homeId, int deviceId);

    public abstract byte toDeviceDoorLockTempPwdList(String homeId, int deviceId);

    public abstract byte toDeviceDoorLockTempPwdGet(String homeId, int deviceId, int passwordId);

    public abstract byte toDeviceDoorLockTempPwdSet(String homeId, int deviceId, ActionFullType action,
            DoorLockTempPasswordSet password);
}
