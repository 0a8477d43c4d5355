/*
 * Picker position 0 is NORMAL, 1 is LINK_DROP and 2 is CLOSE.
 */
package com.gl;

/**
 * Working mode of the host's GSM module, in the order of its picker.
 */
public enum GSMModelModel {
    NORMAL,
    LINK_DROP,
    CLOSE
}
