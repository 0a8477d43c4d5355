/*
 * Callbacks a subclass implements, one per door-lock request: each gets the result state, home and
 * device id, then either a list (records, app, physical or temporary passwords), the echoed action
 * for set answers, a single temporary password set, or nothing more.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the door lock answers: records and passwords. The native core calls these methods.
 */
public abstract class SlaveDoorLockObserver {

    public abstract void fromDeviceDoorLockRecord(StateType state, String homeId, int deviceId,
            ArrayList<DoorLockRecord> doorLockRecordList);

    public abstract void fromDeviceDoorLockAppPwdGet(StateType state, String homeId, int deviceId,
            ArrayList<DoorLockAppPassword> appPasswordList);

    public abstract void fromDeviceDoorLockAppPwdSet(StateType state, String homeId, int deviceId,
            ActionFullType actionType);

    /**
     * Carries only the result, so the StateType alone tells whether the password was accepted.
     */
    public abstract void fromDeviceDoorLockAppPwdVer(StateType state, String homeId, int deviceId);

    public abstract void fromDeviceDoorLockPhysicalPwdGet(StateType state, String homeId, int deviceId,
            ArrayList<DoorLockPhysicalPassword> physicalPasswordList);

    /**
     * Physical password set answers echo no action, matching the request that sends none.
     */
    public abstract void fromDeviceDoorLockPhysicalPwdSet(StateType state, String homeId, int deviceId);

    public abstract void fromDeviceDoorLockTempPwdList(StateType state, String homeId, int deviceId,
            ArrayList<DoorLockTempPassword> temPwdList);

    public abstract void fromDeviceDoorLockTempPwdGet(StateType state, String homeId, int deviceId,
            DoorLockTempPasswordSet doorLockTempPasswordSet);

    public abstract void fromDeviceDoorLockTempPwdSet(StateType state, String homeId, int deviceId,
            ActionFullType actionType);
}
