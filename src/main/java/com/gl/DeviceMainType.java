/*
 * Twelve constants; SYLAREX devices read their sub-type against GlDevType, and AIR_CON devices
 * against AirConSubType.
 */
package com.gl;

/**
 * Main kind of a device; the sub-type number is read against the enum of its kind.
 */
public enum DeviceMainType {
    CUSTOM,
    SYLAREX,
    RF315M,
    SLAVE,
    GUOGEE,
    CAMERA,
    BGM,
    DOORBELL,
    AIR_CON,
    UNKNOWN,
    DATABASE,
    MT
}
