/*
 * Describes one action state for display; the constructor takes isCtr before isOn, the reverse of
 * their declaration order.
 */
package com.sylarex.smartPartner.been;

public class FbActionState {

    public int drawable;
    public String name;
    public boolean isOn,isCtr;

    public FbActionState(int drawable, String name, boolean isCtr, boolean isOn) {
        this.drawable = drawable;
        this.name = name;
        this.isCtr = isCtr;
        this.isOn = isOn;
    }
}
