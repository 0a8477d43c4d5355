/*
 * Plain holder for a control state made of five ints: power state, mode, temperature, speed and
 * direction.
 */
package com.gl;

public final class DbAcCtrlInfo {
    
    public int mPowerState;
    
    public int mMode;
    
    public int mTemperature;
    
    public int mSpeed;
    
    public int mDirection;

    /**
     * Five int parameters bind by position and none is range-checked. For example, Temperature and
     * Speed passed in swapped order still build an object with no error.
     */
    public DbAcCtrlInfo(
            int PowerState,
            int Mode,
            int Temperature,
            int Speed,
            int Direction) {
        this.mPowerState = PowerState;
        this.mMode = Mode;
        this.mTemperature = Temperature;
        this.mSpeed = Speed;
        this.mDirection = Direction;
    }

    public int getPowerState() {
        return mPowerState;
    }

    public int getMode() {
        return mMode;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getDirection() {
        return mDirection;
    }

    @Override
    public String toString() {
        return "DbAcCtrlInfo{" +
                "mPowerState=" + mPowerState +
                "," + "mMode=" + mMode +
                "," + "mTemperature=" + mTemperature +
                "," + "mSpeed=" + mSpeed +
                "," + "mDirection=" + mDirection +
        "}";
    }

}
