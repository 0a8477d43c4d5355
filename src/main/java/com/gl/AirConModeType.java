/*
 * Four plain constants, ordinals 0 (COOLING) through 3 (DRYING).
 */
package com.gl;

/**
 * Mode of a managed air conditioner.
 */
public enum AirConModeType {
    COOLING,
    HEATING,
    AIR_SUPPLY,
    DRYING
}
