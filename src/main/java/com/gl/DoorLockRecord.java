/*
 * Holds one door lock record: an int time, a DoorLockRecordType, an account string and a user id,
 * stored in public fields, read back by getters and printed by toString.
 */
package com.gl;

public final class DoorLockRecord {

    public DoorLockRecord (
            /*time*/ int mTime,
            /*enum*/ DoorLockRecordType mType,
            /*string*/ String mAccount,
            /*int*/ int mUserId) {
        // mTime is kept as a plain int with no conversion, and mAccount and mUserId are stored
        // independently, with no check tying one to the other.
        this.mTime = mTime;
        this.mType = mType;
        this.mAccount = mAccount;
        this.mUserId = mUserId;
    }

    /*time*/ public int mTime;
    /*enum*/ public DoorLockRecordType mType;
    /*string*/ public String mAccount;
    /*int*/ public int mUserId;

    public int getTime() {
        return mTime;
    }
    public DoorLockRecordType getType() {
        return mType;
    }
    public String getAccount() {
        return mAccount;
    }
    public int getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "DoorLockRecord" + "{"
                + "mTime=" + mTime + ","
                + "mType=" + mType + ","
                + "mAccount=" + mAccount + ","
                + "mUserId=" + mUserId
                + "}";
    }
}
