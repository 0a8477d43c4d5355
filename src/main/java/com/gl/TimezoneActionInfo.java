/*
 * Mutable holder for one time-zone request. The constructor copies its five arguments into the
 * public fields in the same order, and toString lists them for logging. Anyone holding the object
 * can change the fields after construction, including the instance kept in GlobalVars.actInfo.
 */
package com.gl;

/**
 * Reads or sets the time zone of a device; zone 11 is GMT. The second value is sent as 0.
 */
public final class TimezoneActionInfo {

    public TimezoneActionInfo(
            String mHomeId,
            int mDeviceId,
            TimezoneAction mAction,
            short mTimezone,
            short mReserve) {
        this.mHomeId = mHomeId;
        this.mDeviceId = mDeviceId;
        this.mAction = mAction;
        this.mTimezone = mTimezone;
        this.mReserve = mReserve;
    }

    public String mHomeId;
    public int mDeviceId;
    public TimezoneAction mAction;
    public short mTimezone;
    public short mReserve;

    @Override
    public String toString() {
        return "TimezoneActionInfo" + "{"
                + "mHomeId=" + mHomeId + ","
                + "mDeviceId=" + mDeviceId + ","
                + "mAction=" + mAction + ","
                + "mTimezone=" + mTimezone + ","
                + "mReserve=" + mReserve
                + "}";
    }
}
