/*
 * FINGERPRINT is ordinal 0, up to KEY at 3.
 */
package com.gl;

/**
 * Open-door tool of a physical door lock password; the lists group by these four ordinals.
 */
public enum DoorLockPhysicalPasswordType {
    FINGERPRINT,
    PASSWORD,
    CARD,
    KEY
}
