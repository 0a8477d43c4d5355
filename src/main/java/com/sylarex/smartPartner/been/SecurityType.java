/*
 * Public fields: the two ids start at 0 and isChoose starts false until set.
 */
package com.sylarex.smartPartner.been;

/**
 * A security mode row: its name and icon resource ids and whether it is the chosen one.
 */
public class SecurityType {
    public int name;
    public int drawable;
    public boolean isChoose;
}
