/*
 * Ordinals follow declaration order, so inserting or reordering constants shifts the numbers sent.
 */
package com.gl;

/**
 * Sub-type of an RF315M security device, by ordinal. Ordinal 0 is the untyped device; the add
 * screen sends the icon index plus one.
 */
public enum Rf315mType {
    OTHERS,
    PIR,
    DOOR,
    SMOKE,
    GAS,
    SOS,
    SHAKE,
    WATER_LEAK
}
