/*
 * Used both ways, by toDeviceLocationState and by fromDeviceLocationState.
 */
package com.gl;

/**
 * Location (presence) request or answer: a check (0), or the automatic alarm turned on or off.
 */
public enum LocationStateAction {
    CHECK,
    SET_ALARM_ON,
    SET_ALARM_OFF
}
