/*
 * TIMER_STATE_OK is ordinal 0, then FULL and ID_ERR.
 */
package com.gl;

/**
 * Result of a plug timer change.
 */
public enum PlugTimerActionStateAck {
    TIMER_STATE_OK,
    TIMER_STATE_FULL,
    TIMER_STATE_ID_ERR
}
