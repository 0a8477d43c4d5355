package com.gl;

/**
 * Kind of a device state record. The app names no kind; it only carries it.
 */
public enum DeviceStateRecordType {
}
