/*
 * Every method is abstract, so the behavior lives in the implementation. init receives the
 * observer for the manager's timer answers, getState returns a unit's state directly, and each
 * command returns a byte status. All commands share one argument order: home id, controlling
 * device id, target device list, then the new value.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Air-conditioner manager: reads the state of a managed unit and sends power, mode, speed and
 * temperature commands for air conditioners, fresh-air units and floor heating. Each command is
 * sent through the controlling device to every device in the list.
 */
public abstract class AirConHandle {

    /**
     * The observer given here is the only receiver for the timer answers declared in
     * AirConHandleObserver.
     */
    public abstract void init(AirConHandleObserver observer);

    /**
     * Current state of one managed unit.
     */
    public abstract AirConState getState(String homeId, int deviceId);

    public abstract byte airConPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on);

    public abstract byte airConMode(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConModeType mode);

    public abstract byte airConSpeed(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConSpeedType speed);

    /**
     * The temperature is a signed Java byte, so only values from -128 to 127 can be passed;
     * heatingTemperature has the same limit.
     */
    public abstract byte airConTemperature(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, byte temperature);

    public abstract byte freshPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on);

    /**
     * Fresh-air mode uses FreshModeType, while freshSpeed reuses the air conditioner's
     * AirConSpeedType.
     */
    public abstract byte freshMode(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, FreshModeType mode);

    public abstract byte freshSpeed(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, AirConSpeedType speed);

    public abstract byte heatingPower(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on);

    public abstract byte heatingTemperature(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, byte temperature);

    public abstract byte heatingFrostProtection(String homeId, int ctrlId, ArrayList<DeviceInfo> devices, boolean on);
}
