/*
 * NIL is ordinal 0, and the module states follow from 1.
 */
package com.gl;

/**
 * State of the host's GSM module.
 */
public enum GSMModelState {
    NIL,
    NO_SIM,
    USABLE,
    BUSY
}
