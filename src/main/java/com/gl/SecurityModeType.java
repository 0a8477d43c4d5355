/*
 * Reordering these constants would change the ordinals the native side and the app exchange.
 */
package com.gl;

/**
 * Security mode of a home. The ordinals 0 to 3 are home, away, night and disarm; NONE marks a
 * scene that sets no mode.
 */
public enum SecurityModeType {
    HOME,
    LEAVE,
    NIGHT,
    DISARM,
    NONE
}
