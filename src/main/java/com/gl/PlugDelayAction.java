/*
 * CHECK is ordinal 0 and SET is 1; plugDelayAct takes one of them.
 */
package com.gl;

/**
 * Reads or sets a plug delay.
 */
public enum PlugDelayAction {
    PLUG_DELAY_CHECK,
    PLUG_DELAY_SET
}
