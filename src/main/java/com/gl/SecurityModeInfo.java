/*
 * Bundles the settings of one security mode: the mode, a device list, an action list and four
 * boolean switches; this is the record that securityModeInfoSetReq takes.
 */
package com.gl;

import java.util.ArrayList;

public final class SecurityModeInfo {
    public SecurityModeType mMode;
    public ArrayList<SecurityDevInfo> mDevices;
    public ArrayList<ActionInfo> mActions;
    public boolean mPhoneAlarm;
    public boolean mAppPush;
    public boolean mSlaveAlarm;
    public boolean mLocation;

    /**
     * The lists are stored as the given references, not copied, so later changes to the caller's
     * lists show through this object.
     */
    public SecurityModeInfo(SecurityModeType mode, ArrayList<SecurityDevInfo> devices, ArrayList<ActionInfo> actions, boolean phoneAlarm, boolean appPush, boolean slaveAlarm, boolean location) {
        this.mMode = mode;
        this.mDevices = devices;
        this.mActions = actions;
        this.mPhoneAlarm = phoneAlarm;
        this.mAppPush = appPush;
        this.mSlaveAlarm = slaveAlarm;
        this.mLocation = location;
    }

    public SecurityModeType getMode() {
        return this.mMode;
    }

    /**
     * Returns the stored list itself, so adding to it changes this record.
     */
    public ArrayList<SecurityDevInfo> getDevices() {
        return this.mDevices;
    }

    public ArrayList<ActionInfo> getActions() {
        return this.mActions;
    }

    public boolean getPhoneAlarm() {
        return this.mPhoneAlarm;
    }

    public boolean getAppPush() {
        return this.mAppPush;
    }

    public boolean getSlaveAlarm() {
        return this.mSlaveAlarm;
    }

    public boolean getLocation() {
        return this.mLocation;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which calls each element's toString; one device
        // ("ab", 2) shows as mDevices=[SecurityDevInfo{mMd5=ab,mSubId=2}], and a null list prints
        // as null.
        final StringBuilder result = new StringBuilder("SecurityModeInfo");
        result.append("{mMode=");
        result.append(this.mMode);
        result.append(",mDevices=");
        result.append(this.mDevices);
        result.append(",mActions=");
        result.append(this.mActions);
        result.append(",mPhoneAlarm=");
        result.append(this.mPhoneAlarm);
        result.append(",mAppPush=");
        result.append(this.mAppPush);
        result.append(",mSlaveAlarm=");
        result.append(this.mSlaveAlarm);
        result.append(",mLocation=");
        result.append(this.mLocation);
        result.append("}");
        return result.toString();
    }
}
