/*
 * Plain holder for one unit's state, returned by AirConHandle.getState. The constructor copies
 * each argument unchecked into the public field of the same name. The fields stay public and
 * mutable, so a caller can change a returned state in place. toString lists all eleven fields in
 * declaration order for logging.
 */
package com.gl;

/**
 * State of one unit managed by an air-conditioner manager: an air conditioner, a fresh-air unit or
 * floor heating. Temperatures are in degrees.
 */
public final class AirConState {

    public AirConState(
            boolean mPower,
            AirConModeType mAirConMode,
            AirConSpeedType mAirConSpeed,
            int mAirConTemperature,
            FreshModeType mFreshMode,
            int mFreshPM25,
            int mFreshVOC,
            int mHeatingTemperature,
            int mHeatingDetectTemperature,
            boolean mHeatingFrostProtection,
            int mRoomTemperature) {
        this.mPower = mPower;
        this.mAirConMode = mAirConMode;
        this.mAirConSpeed = mAirConSpeed;
        this.mAirConTemperature = mAirConTemperature;
        this.mFreshMode = mFreshMode;
        this.mFreshPM25 = mFreshPM25;
        this.mFreshVOC = mFreshVOC;
        this.mHeatingTemperature = mHeatingTemperature;
        this.mHeatingDetectTemperature = mHeatingDetectTemperature;
        this.mHeatingFrostProtection = mHeatingFrostProtection;
        this.mRoomTemperature = mRoomTemperature;
    }

    /**
     * One power flag; the fields below group by prefix: air conditioner, fresh air, floor heating,
     * and the room temperature last.
     */
    public boolean mPower;
    public AirConModeType mAirConMode;
    public AirConSpeedType mAirConSpeed;
    /**
     * Held as an int of whole degrees, though airConTemperature sends the setting as a byte.
     */
    public int mAirConTemperature;
    public FreshModeType mFreshMode;
    /**
     * Air-quality readings as plain ints; nothing here scales or bounds them.
     */
    public int mFreshPM25;
    public int mFreshVOC;
    public int mHeatingTemperature;
    public int mHeatingDetectTemperature;
    /**
     * The flag that heatingFrostProtection switches on or off.
     */
    public boolean mHeatingFrostProtection;
    public int mRoomTemperature;

    /**
     * Enum fields print by constant name, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "AirConState" + "{"
                + "mPower=" + mPower + ","
                + "mAirConMode=" + mAirConMode + ","
                + "mAirConSpeed=" + mAirConSpeed + ","
                + "mAirConTemperature=" + mAirConTemperature + ","
                + "mFreshMode=" + mFreshMode + ","
                + "mFreshPM25=" + mFreshPM25 + ","
                + "mFreshVOC=" + mFreshVOC + ","
                + "mHeatingTemperature=" + mHeatingTemperature + ","
                + "mHeatingDetectTemperature=" + mHeatingDetectTemperature + ","
                + "mHeatingFrostProtection=" + mHeatingFrostProtection + ","
                + "mRoomTemperature=" + mRoomTemperature
                + "}";
    }
}
