/*
 * Reports a light's state as three values: whether its switch can be controlled, whether it is on,
 * and a brightness level, all held in public fields.
 */
package com.gl;

/**
 * 灯开关状态
 */
public final class LightSwitchState {

    /**
     * No link between the values is enforced, so a brightness is stored even when mOnOff is false.
     */
    public LightSwitchState(
            boolean ctrlOnOff,
            boolean onOff,
            int light) {
        this.mCtrlOnOff = ctrlOnOff;
        this.mOnOff = onOff;
        this.mLight = light;
    }

    /**
     * 可控开关
     */
    public boolean mCtrlOnOff;

    public boolean getCtrlOnOff() {
        return mCtrlOnOff;
    }

    /**
     * 开关
     */
    public boolean mOnOff;

    public boolean getOnOff() {
        return mOnOff;
    }

    /**
     * 亮度
     */
    public int mLight;

    public int getLight() {
        return mLight;
    }

    @Override
    public String toString() {
        return "LightSwitchState{" +
                "mCtrlOnOff=" + mCtrlOnOff +
                "," + "mOnOff=" + mOnOff +
                "," + "mLight=" + mLight +
                "}";
    }

}
