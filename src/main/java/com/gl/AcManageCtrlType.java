/*
 * Ten plain constants grouped by unit: four for the air conditioner, three for fresh air, three
 * for floor heating.
 */
package com.gl;

/**
 * Which setting an air-conditioner manager action changes.
 */
public enum AcManageCtrlType {
    AIR_CON_POWER,
    AIR_CON_MODE,
    AIR_CON_SPEED,
    AIR_CON_TEMPERATURE,
    FRESH_POWER,
    FRESH_MODE,
    FRESH_SPEED,
    HEATING_POWER,
    HEATING_TEMPERATURE,
    HEATING_FROST_PROTECTION
}
