/*
 * Subclasses supply a display name for a device's main type and sub type.
 */
package com.gl;

/**
 * Receives the room callbacks. The native core calls these methods.
 */
public abstract class RoomHandleObserver {

    public abstract String getNewDeviceTypeName(DeviceMainType type, int subType);
}
