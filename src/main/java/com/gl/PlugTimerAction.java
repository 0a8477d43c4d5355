/*
 * ADD is ordinal 0, CHANGE is 1 and DEL is 2.
 */
package com.gl;

/**
 * Change made to a plug timer.
 */
public enum PlugTimerAction {
    PLUG_TIMER_ACTION_ADD,
    PLUG_TIMER_ACTION_CHANGE,
    PLUG_TIMER_ACTION_DEL
}
