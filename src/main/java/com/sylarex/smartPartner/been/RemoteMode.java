/*
 * Plain public fields, both null until filled.
 */
package com.sylarex.smartPartner.been;

/**
 * One model of a brand from the cloud IR library: kfid is its key file id and bn its name.
 */
public class RemoteMode {
    public String kfid;
    public String bn;
}
