/*
 * Groups a list of LightCtrlInfo entries under an id and a name, so one multi-control screen can
 * address several devices.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 多联射频界面
 */
public final class LightMultCtrlInfo {

    public LightMultCtrlInfo(
            int id,
            String name,
            ArrayList<LightCtrlInfo> lightCtrls) {
        this.mId = id;
        this.mName = name;
        // Keeps the caller's list reference, so later changes to that list show through this
        // object.
        this.mLightCtrls = lightCtrls;
    }

    /**
     * 对象ID
     */
    public int mId;

    public int getId() {
        return mId;
    }

    /**
     * 名称
     */
    public String mName;

    public String getName() {
        return mName;
    }

    /**
     * 所发设备
     */
    public ArrayList<LightCtrlInfo> mLightCtrls;

    public ArrayList<LightCtrlInfo> getLightCtrls() {
        return mLightCtrls;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, which calls LightCtrlInfo.toString on each
        // element inside square brackets.
        return "LightMultCtrlInfo{" +
                "mId=" + mId +
                "," + "mName=" + mName +
                "," + "mLightCtrls=" + mLightCtrls +
                "}";
    }

}
