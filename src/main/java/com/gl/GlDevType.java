package com.gl;

/**
 * Sub-type of a SYLAREX (Wi-Fi) device, by ordinal. Numbers past the end read as RESERVE.
 */
public enum GlDevType {
    THINKER,
    THINKER_PRO,
    THINKER_485,
    THINKER_MINI,
    THINKER_MINI_86,
    ACCESSORY,
    PLUG,
    PLUG_POWER,
    PLUG_FOUR,
    AC_MANAGE,
    RGBW_BULB,
    RGBW_LIGHT_STRIP,
    SMART_PI,
    LOCATION_HOST,
    FEEDBACK_SWITCH_1,
    FEEDBACK_SWITCH_2,
    FEEDBACK_SWITCH_3,
    FEEDBACK_SWITCH_4,
    WIFI_CURTAIN,
    GAS_GUARD,
    COLOR_TEMP,
    PM25,
    COGAS,
    RESERVE
}
