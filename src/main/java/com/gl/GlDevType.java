/*
 * Twenty-four constants with RESERVE last at ordinal 23, so any sub-type number from 23 up maps to
 * RESERVE.
 */
package com.gl;

/**
 * Sub-type of a SYLAREX (Wi-Fi) device, by ordinal. Numbers past the end read as RESERVE.
 */
public enum GlDevType {
    THINKER_485,
    THINKER_MINI,
    THINKER,
    PLUG,
    PLUG_FOUR,
    ACCESSORY,
    SMART_PI,
    PLUG_POWER,
    LOCATION_HOST,
    GAS_GUARD,
    THINKER_PRO,
    THINKER_MINI_86,
    WIFI_CURTAIN,
    AC_MANAGE,
    RGBW_BULB,
    COLOR_TEMP,
    RGBW_LIGHT_STRIP,
    FEEDBACK_SWITCH_1,
    FEEDBACK_SWITCH_2,
    FEEDBACK_SWITCH_3,
    FEEDBACK_SWITCH_4,
    PM25,
    COGAS,
    RESERVE
}
