/*
 * Four plain constants, ordinals 0 (TIME) to 3 (COUNT_TIME).
 */
package com.gl;

/**
 * Kind of a door lock temporary password.
 */
public enum DoorLockTempPasswordType {
    TIME,
    CYCLE,
    LIMITED,
    COUNT_TIME
}
