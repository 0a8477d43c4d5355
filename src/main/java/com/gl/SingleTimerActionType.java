/*
 * Passed to smart-Pi timer set requests and echoed back in their answer.
 */
package com.gl;

/**
 * Change made to a single-device or smart-Pi timer.
 */
public enum SingleTimerActionType {
    INSERT,
    UPDATE,
    DELETE
}
