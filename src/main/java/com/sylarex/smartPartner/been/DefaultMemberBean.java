/*
 * Wraps one member note string, set through the constructor.
 */
package com.sylarex.smartPartner.been;

public class DefaultMemberBean {

    public String mMemberNote;

    public DefaultMemberBean(String note) {
        this.mMemberNote = note;
    }

}
