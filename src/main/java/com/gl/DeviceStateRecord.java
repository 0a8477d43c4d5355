/*
 * Holds one device state record: a time, a DeviceStateRecordType, a duration, a
 * DeviceStateRecordOperator and an account string, stored in public fields with matching getters
 * and a toString that prints all five.
 */
package com.gl;

public final class DeviceStateRecord {

    public DeviceStateRecord (
            /*time*/ int mTime,
            /*enum*/ DeviceStateRecordType mType,
            /*time*/ int mDuration,
            /*enum*/ DeviceStateRecordOperator mOperatorType,
            /*string*/ String mAccount) {
        // Both fields tagged time are plain ints stored without conversion, so their unit and
        // range depend on whoever builds the record; the enums and the account may be null.
        this.mTime = mTime;
        this.mType = mType;
        this.mDuration = mDuration;
        this.mOperatorType = mOperatorType;
        this.mAccount = mAccount;
    }

    /*time*/ public int mTime;
    /*enum*/ public DeviceStateRecordType mType;
    /*time*/ public int mDuration;
    /*enum*/ public DeviceStateRecordOperator mOperatorType;
    /*string*/ public String mAccount;

    public int getTime() {
        return mTime;
    }
    public DeviceStateRecordType getType() {
        return mType;
    }
    public int getDuration() {
        return mDuration;
    }
    public DeviceStateRecordOperator getOperatorType() {
        return mOperatorType;
    }
    public String getAccount() {
        return mAccount;
    }

    @Override
    public String toString() {
        return "DeviceStateRecord" + "{"
                + "mTime=" + mTime + ","
                + "mType=" + mType + ","
                + "mDuration=" + mDuration + ","
                + "mOperatorType=" + mOperatorType + ","
                + "mAccount=" + mAccount
                + "}";
    }
}
