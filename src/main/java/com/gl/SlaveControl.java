/*
 * Abstract control requests a subclass implements; init takes the observer, and each control call
 * names the home and device and returns a byte result.
 */
package com.gl;

/**
 * Control of sub-devices behind a host: switches, curtains, door locks, air-conditioner panels,
 * dimmers and manipulators. The new state arrives as a device state change.
 */
public abstract class SlaveControl {

    /**
     * Takes a SlaveControlObserver, an empty class with no callbacks.
     */
    public abstract void init(SlaveControlObserver observer);

    /**
     * Sets one channel (1 to 4) of a switch on or off.
     */
    public abstract byte thinkerCtrlSwitchReq(String homeId, int deviceId, int channel, boolean on);

    /**
     * Moves a curtain to a percent, 0 (open) to 100 (closed); -6 turns its motor direction around.
     */
    public abstract byte thinkerCtrlCurtainReq(String homeId, int deviceId, int percent);

    /**
     * Door lock control takes a password string rather than an on/off flag.
     */
    public abstract byte thinkerCtrlDoorLockReq(String homeId, int deviceId, String password);

    /**
     * Sends an AC panel state, with the infrared code to send (empty when none).
     */
    public abstract byte thinkerCtrlAcPanelReq(String homeId, int deviceId, AcPanelStateInfo state, String irData);

    public abstract byte ctrlLightSwitchReq(String homeId, int deviceId, LightSwitchState state);

    public abstract byte ctrlManipulatorReq(String homeId, int deviceId, boolean on);
}
