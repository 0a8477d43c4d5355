/*
 * Two constants whose ordinals follow declaration order, ALARM first.
 */
package com.gl;

/**
 * Which sound of a siren is set.
 */
public enum SirenSetType {
    ALARM,
    DOORBELL
}
