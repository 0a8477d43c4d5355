/*
 * By this rule a control type of 0 maps to AC (1), and 2 maps to UNDERFLOOR_HEATING (3).
 */
package com.gl;

/**
 * Sub-type of an AIR_CON device, by ordinal: units count from 1, as the central air screen
 * keeps units whose sub-type is its control type (0 to 2) plus one.
 */
public enum AirConSubType {
    NONE,
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING
}
