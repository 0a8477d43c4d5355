/*
 * Because the id is the ordinal, a new kind goes after IRLIB_IPTV. Inserting one earlier would
 * shift every id after it.
 */
package com.sylarex.smartPartner.data;

/**
 * Kinds of remote in the IR code library; the ordinal is the library's device_id (1 air
 * conditioner, 2 TV with P38 codes, 3 set-top box with P64 codes, 4 IPTV), so order must not
 * change.
 */
public enum LibRemoteType {
    /**
     * A placeholder at ordinal 0, so the real kinds start at 1.
     */
    IRLIB_NONE,             // = 0, not a library type
    IRLIB_AIR_CONDITION,    // = 1
    IRLIB_TV,               // = 2
    IRLIB_STB,              // = 3
    IRLIB_IPTV              // = 4
}
