/*
 * CHECK is ordinal 0; the two set constants follow, on before off.
 */
package com.gl;

/**
 * Reads a device option, or switches it on or off.
 */
public enum CheckSetOnOff {
    CHECK,
    SET_ON,
    SET_OFF
}
