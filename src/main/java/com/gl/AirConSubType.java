package com.gl;

/**
 * Sub-type of an AIR_CON device, by ordinal.
 */
public enum AirConSubType {
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING
}
