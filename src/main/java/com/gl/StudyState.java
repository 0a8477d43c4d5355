/*
 * Inserting a constant before SUCCESS would move it off ordinal 0.
 */
package com.gl;

/**
 * Result of learning an infrared code; SUCCESS is 0, which receivers of the ordinal rely on.
 */
public enum StudyState {
    SUCCESS,
    FAILED,
    TIMEOUT,
    CANCEL
}
