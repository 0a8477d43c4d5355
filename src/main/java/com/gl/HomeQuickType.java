/*
 * DEVICE is ordinal 0 and MACRO is 1.
 */
package com.gl;

/**
 * Kind of a home quick-bar entry.
 */
public enum HomeQuickType {
    DEVICE,
    MACRO
}
