/*
 * Holds a door lock physical password entry as an int id, a DoorLockPhysicalPasswordType and a
 * free-text note, kept in public fields with getters and a toString that prints all three.
 */
package com.gl;

public final class DoorLockPhysicalPassword {

    public DoorLockPhysicalPassword (
            /*int*/ int mPasswordId,
            /*enum*/ DoorLockPhysicalPasswordType mType,
            /*string*/ String mNote) {
        // The type enum and the note are stored as passed, nulls included.
        this.mPasswordId = mPasswordId;
        this.mType = mType;
        this.mNote = mNote;
    }

    /*int*/ public int mPasswordId;
    /*enum*/ public DoorLockPhysicalPasswordType mType;
    /*string*/ public String mNote;

    public int getPasswordId() {
        return mPasswordId;
    }
    public DoorLockPhysicalPasswordType getType() {
        return mType;
    }
    public String getNote() {
        return mNote;
    }

    @Override
    public String toString() {
        return "DoorLockPhysicalPassword" + "{"
                + "mPasswordId=" + mPasswordId + ","
                + "mType=" + mType + ","
                + "mNote=" + mNote
                + "}";
    }
}
