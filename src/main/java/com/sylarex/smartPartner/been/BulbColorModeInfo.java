/*
 * Describes one bulb color mode for display: its name, its BulbModeType and a drawable resource
 * id, all fixed when the object is built.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.smartPartner.enumdata.BulbModeType;

public class BulbColorModeInfo {

    public String mName;
    public BulbModeType mModeType;
    public int mDrawableResId;

    public BulbColorModeInfo(String name, BulbModeType modeType, int drawableResId) {
        this.mName = name;
        this.mModeType = modeType;
        this.mDrawableResId = drawableResId;
    }

}
