package com.sylarex;

/**
 * ABC三组遥控按键
 * A - ON\OFF
 * B - ON\OFF
 * C - ON\OFF
 */
public enum KeyCtlState {
    /**
     * 空指令
     */
    CTL_STATE_NOTHING,
    /**
     * 开指令
     */
    CTL_STATE_ON,
    /**
     * 关指令
     */
    CTL_STATE_OFF,
    /**
     * 旋钮值变化
     */
    CTL_STATE_KNOB,
    /**
     * 方向键上
     */
    CTL_STATE_UP,
    /**
     * 方向键右
     */
    CTL_STATE_RIGHT,
    /**
     * 方向键下
     */
    CTL_STATE_DOWN,
    /**
     * 方向键左
     */
    CTL_STATE_LEFT,
    /**
     * 方向键中
     */
    CTL_STATE_CENTER,
    /**
     * 按钮上
     */
    CTL_STATE_TOW_UP,
    /**
     * 按钮下
     */
    CTL_STATE_TOW_DOWN,

    /**
     * The ABC values come in pairs, one ON and one OFF for each of the A, B and C key groups.
     */
    CTL_STATE_ABC_A_ON,

    CTL_STATE_ABC_A_OFF,

    CTL_STATE_ABC_B_ON,

    CTL_STATE_ABC_B_OFF,

    CTL_STATE_ABC_C_ON,

    CTL_STATE_ABC_C_OFF;
}
