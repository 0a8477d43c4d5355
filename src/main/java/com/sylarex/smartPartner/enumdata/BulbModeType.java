/*
 * getMode() returns the declared number, which does not depend on declaration order even though
 * here it matches ordinal().
 */
package com.sylarex.smartPartner.enumdata;

/**
 * Modes of a colour bulb; getMode() is the mode number sent to and read from the bulb. SWITCH
 * (0) is the plain colour chosen by the user, the rest are presets (see data.BulbColor).
 */
public enum BulbModeType {
    SWITCH(0),
    DINNER(1),
    SUNLIGHT(2),
    READING(3),
    MOVIE(4),
    SLEEP(5),
    THREE_CHANGE(6),
    THREE_FLASH(7),
    SEVEN_CHANGE(8),
    SEVEN_FLASH(9),
    SEVEN_GRADIENT(10);

    private final int mode;

    BulbModeType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
