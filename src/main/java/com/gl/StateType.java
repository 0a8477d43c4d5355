/*
 * Reordering constants would move OK off ordinal 0 and change the number of every failure.
 */
package com.gl;

/**
 * Result of a request, as reported to the observers. OK is 0, which receivers of a state ordinal
 * rely on.
 */
public enum StateType {
    OK,
    FAILED,
    TIMEOUT_ERROR,
    PASSWORD_ERROR,
    PASSWORD_REPEAT,
    PASSWORD_NO_SET,
    REPEAT_ERROR,
    FULL_ERROR,
    LOCATION_ERROR
}
