/*
 * The open methods take ordinals 0 to 6 and the five alarms 7 to 11, so the labels need twelve
 * entries.
 */
package com.gl;

/**
 * How a door lock was opened, or which alarm it raised. The ordinal indexes the history labels.
 */
public enum DoorLockRecordType {
    SERVER,
    APP,
    CARD,
    FINGERPRINT,
    PASSWORD,
    MIX,
    TEMP,
    ALARM01,
    ALARM02,
    ALARM04,
    ALARM08,
    ALARM10
}
