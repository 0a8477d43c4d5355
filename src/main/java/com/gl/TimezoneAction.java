/*
 * Picks whether a TimezoneActionInfo request reads or writes the zone.
 */
package com.gl;

/**
 * Reads or sets a device time zone.
 */
public enum TimezoneAction {
    TIMEZONE_ACTION_GET,
    TIMEZONE_ACTION_SET
}
