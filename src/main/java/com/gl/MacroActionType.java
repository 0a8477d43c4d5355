/*
 * Four plain constants, ordinals 0 (DEVICE) to 3 (JDPLAY).
 */
package com.gl;

/**
 * Kind of a scene action.
 */
public enum MacroActionType {
    DEVICE,
    MACRO,
    MTS,
    JDPLAY
}
