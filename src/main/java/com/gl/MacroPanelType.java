/*
 * CLEAN is ordinal 0, and the four key actions follow.
 */
package com.gl;

/**
 * What a macro panel key does.
 */
public enum MacroPanelType {
    CLEAN,
    ALL_ON,
    ALL_OFF,
    ONE_FBS,
    DOORBELL
}
