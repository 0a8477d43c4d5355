/*
 * CYCLE_ARM_SET_SUCCEED is ordinal 0, then FAIL and FULL.
 */
package com.gl;

/**
 * Result of a plug cycle-arming change.
 */
public enum PlugCycleArmSetAck {
    CYCLE_ARM_SET_SUCCEED,
    CYCLE_ARM_SET_FAIL,
    CYCLE_ARM_SET_FULL
}
