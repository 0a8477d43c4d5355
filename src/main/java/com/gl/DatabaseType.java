package com.gl;

/**
 * Sub-type of a DATABASE (code library) remote, by ordinal.
 */
public enum DatabaseType {
    RESERVE,
    AC,
    TV,
    STB,
    DVD,
    IPTV,
    FAN,
    PROJECTOR,
    AIR_PURIFIER
}
