/*
 * Bundles a device icon, its state text, its connection state and an on flag for display.
 */
package com.sylarex.smartPartner.been;

import android.graphics.drawable.Drawable;

import com.gl.DevConnectState;

public class DevDrawableAndStateInfo {
    public Drawable devIcon;
    public String devStateDesc;
    public DevConnectState state;
    public boolean isOn;
}
