/*
 * RESERVE holds ordinal 0, so AC is 1 and AIR_PURIFIER is 8.
 */
package com.gl;

/**
 * Sub-type of a DATABASE (code library) remote, by ordinal.
 */
public enum DatabaseType {
    RESERVE,
    AC,
    TV,
    STB,
    IPTV,
    DVD,
    FAN,
    PROJECTOR,
    AIR_PURIFIER
}
