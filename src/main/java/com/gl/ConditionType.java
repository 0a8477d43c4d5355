/*
 * Nine plain constants, ordinals 0 to 8 in the declared order.
 */
package com.gl;

/**
 * Kind of a scene condition.
 */
public enum ConditionType {
    DEVICE,
    TIMER,
    VALID_TIME,
    LOCATION,
    SECURITY_MODE,
    UNLOCK,
    TEMPERATURE,
    HUMIDITY,
    ILLUMINANCE
}
