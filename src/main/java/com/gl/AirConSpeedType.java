/*
 * Ordered slowest to fastest; the fresh-air speed command reuses it too.
 */
package com.gl;

/**
 * Fan speed of a managed air conditioner or fresh-air unit.
 */
public enum AirConSpeedType {
    LOW,
    MEDIUM,
    HIGH
}
