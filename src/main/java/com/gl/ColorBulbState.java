/*
 * Snapshot of a colour bulb: an on/off flag, a mode and five int channels for white, red, green,
 * blue and brightness. The constructor sets them once, and they are read through getters or the
 * public fields.
 */
package com.gl;

public final class ColorBulbState {
    
    public boolean mOnOff;
    
    public int mMode;
    
    public int mWhite;
    
    public int mRed;
    
    public int mGreen;
    
    public int mBlue;
    
    public int mBrightness;

    /**
     * Six ints follow OnOff in the order Mode, White, Red, Green, Blue, Brightness. No range is
     * checked here, so a caller that swaps two of them gets a wrong colour without any error.
     */
    public ColorBulbState(
            boolean OnOff,
            int Mode,
            int White,
            int Red,
            int Green,
            int Blue,
            int Brightness) {
        this.mOnOff = OnOff;
        this.mMode = Mode;
        this.mWhite = White;
        this.mRed = Red;
        this.mGreen = Green;
        this.mBlue = Blue;
        this.mBrightness = Brightness;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public int getMode() {
        return mMode;
    }

    public int getWhite() {
        return mWhite;
    }

    public int getRed() {
        return mRed;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getBlue() {
        return mBlue;
    }

    public int getBrightness() {
        return mBrightness;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, which makes a whole state readable in one log
        // line.
        return "ColorBulbState{" +
                "mOnOff=" + mOnOff +
                "," + "mMode=" + mMode +
                "," + "mWhite=" + mWhite +
                "," + "mRed=" + mRed +
                "," + "mGreen=" + mGreen +
                "," + "mBlue=" + mBlue +
                "," + "mBrightness=" + mBrightness +
        "}";
    }

}
