/*
 * Holds a door lock temporary password as an int id, the password string and a name, in public
 * mutable fields with getters and a toString printing all three.
 */
package com.gl;

public final class DoorLockTempPassword {

    public DoorLockTempPassword (
            /*int*/ int mPasswordId,
            /*string*/ String mPassword,
            /*string*/ String mName) {
        // The constructor order is id, password, then name, unlike the name-before-password order
        // of DoorLockTempPasswordSet.
        this.mPasswordId = mPasswordId;
        this.mPassword = mPassword;
        this.mName = mName;
    }

    /*int*/ public int mPasswordId;
    /*string*/ public String mPassword;
    /*string*/ public String mName;

    public int getPasswordId() {
        return mPasswordId;
    }
    public String getPassword() {
        return mPassword;
    }
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "DoorLockTempPassword" + "{"
                + "mPasswordId=" + mPasswordId + ","
                + "mPassword=" + mPassword + ","
                + "mName=" + mName
                + "}";
    }
}
