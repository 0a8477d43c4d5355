package com.gl;

/**
 * Sub-type of a CUSTOM (learned) remote, by ordinal.
 */
public enum CustomType {
    STB,
    AC,
    TV,
    FAN,
    CURTAIN,
    SOUNDBOX,
    RC_LIGHT,
    IPTV,
    PROJECTOR,
    AIR_PURIFIER,
    AC_FAN,
    ONE_KEY,
    CUSTOM
}
