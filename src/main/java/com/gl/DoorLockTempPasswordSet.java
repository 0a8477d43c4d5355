/*
 * Holds the settings for one door lock temporary password: id, name and password strings, a list
 * of Integer values in mType, int mBegin, mEnd and mWeek, a long mDeadline and an int mCountTime.
 * The constructor stores each argument, the getters return the fields and toString prints them
 * all.
 */
package com.gl;

import java.util.ArrayList;

public final class DoorLockTempPasswordSet {

    public DoorLockTempPasswordSet (
            /*int*/ int mPasswordId,
            /*string*/ String mName,
            /*string*/ String mPassword,
            /*list*/ ArrayList<Integer> mType,
            /*int*/ int mBegin,
            /*int*/ int mEnd,
            /*int*/ int mWeek,
            /*long*/ long mDeadline,
            /*int*/ int mCountTime) {
        this.mPasswordId = mPasswordId;
        this.mName = mName;
        this.mPassword = mPassword;
        // The list reference is stored, not copied, so later changes to the caller's list are
        // visible through getType and toString, and getType hands out that same list.
        this.mType = mType;
        this.mBegin = mBegin;
        this.mEnd = mEnd;
        this.mWeek = mWeek;
        // mDeadline is the only long; every other numeric field is an int.
        this.mDeadline = mDeadline;
        this.mCountTime = mCountTime;
    }

    /*int*/ public int mPasswordId;
    /*string*/ public String mName;
    /*string*/ public String mPassword;
    /*list*/ public ArrayList<Integer> mType;
    /*int*/ public int mBegin;
    /*int*/ public int mEnd;
    /*int*/ public int mWeek;
    /*long*/ public long mDeadline;
    /*int*/ public int mCountTime;

    public int getPasswordId() {
        return mPasswordId;
    }
    public String getName() {
        return mName;
    }
    public String getPassword() {
        return mPassword;
    }
    public ArrayList<Integer> getType() {
        return mType;
    }
    public int getBegin() {
        return mBegin;
    }
    public int getEnd() {
        return mEnd;
    }
    public int getWeek() {
        return mWeek;
    }
    public long getDeadline() {
        return mDeadline;
    }
    public int getCountTime() {
        return mCountTime;
    }

    @Override
    public String toString() {
        // ArrayList.toString prints the list as, for example, mType=[1, 2].
        return "DoorLockTempPasswordSet" + "{"
                + "mPasswordId=" + mPasswordId + ","
                + "mName=" + mName + ","
                + "mPassword=" + mPassword + ","
                + "mType=" + mType + ","
                + "mBegin=" + mBegin + ","
                + "mEnd=" + mEnd + ","
                + "mWeek=" + mWeek + ","
                + "mDeadline=" + mDeadline + ","
                + "mCountTime=" + mCountTime
                + "}";
    }
}
