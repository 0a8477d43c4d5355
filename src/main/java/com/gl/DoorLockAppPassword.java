/*
 * Holds an app password entry for a door lock: an int id plus account and password strings, stored
 * in public fields with getters and a toString printing all three.
 */
package com.gl;

public final class DoorLockAppPassword {

    public DoorLockAppPassword (
            /*int*/ int mPasswordId,
            /*string*/ String mAccount,
            /*string*/ String mPassword) {
        // Values are stored as given; no check is made on the id or on empty or null strings.
        this.mPasswordId = mPasswordId;
        this.mAccount = mAccount;
        this.mPassword = mPassword;
    }

    /*int*/ public int mPasswordId;
    /*string*/ public String mAccount;
    /*string*/ public String mPassword;

    public int getPasswordId() {
        return mPasswordId;
    }
    public String getAccount() {
        return mAccount;
    }
    public String getPassword() {
        return mPassword;
    }

    @Override
    public String toString() {
        return "DoorLockAppPassword" + "{"
                + "mPasswordId=" + mPasswordId + ","
                + "mAccount=" + mAccount + ","
                + "mPassword=" + mPassword
                + "}";
    }
}
