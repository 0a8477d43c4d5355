/*
 * CUSTOM is ordinal 0, AC is 1, and so on up to ONE_KEY at 12; reordering changes these numbers.
 */
package com.gl;

/**
 * Sub-type of a CUSTOM (learned) remote, by ordinal.
 */
public enum CustomType {
    CUSTOM,
    AC,
    TV,
    STB,
    CURTAIN,
    FAN,
    SOUNDBOX,
    RC_LIGHT,
    IPTV,
    AC_FAN,
    PROJECTOR,
    AIR_PURIFIER,
    ONE_KEY
}
