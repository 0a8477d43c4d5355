package com.gl;

/**
 * Who caused a device state record. The app names no operator; it only carries it.
 */
public enum DeviceStateRecordOperator {
}
