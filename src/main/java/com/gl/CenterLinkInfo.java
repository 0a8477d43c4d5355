/*
 * Value holder; the constructor stores the three strings unchecked in public, mutable fields, and
 * toString prints them in the same order, a null one as null.
 */
package com.gl;

/**
 * A device linked to the control center: its md5, camera UID and IP address.
 */
public final class CenterLinkInfo {

    public CenterLinkInfo(
            String mMd5,
            String mUID,
            String mIp) {
        this.mMd5 = mMd5;
        this.mUID = mUID;
        this.mIp = mIp;
    }

    public String mMd5;
    public String mUID;
    public String mIp;

    @Override
    public String toString() {
        return "CenterLinkInfo" + "{"
                + "mMd5=" + mMd5 + ","
                + "mUID=" + mUID + ","
                + "mIp=" + mIp
                + "}";
    }
}
