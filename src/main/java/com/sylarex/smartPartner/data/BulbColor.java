/*
 * Constant channel tables whose index 0 is white, so MOVIE {0,80,60,255} has no white and is
 * mostly blue. The five effect modes all share {0,255,0,0}, plain red with no white.
 */
package com.sylarex.smartPartner.data;

/**
 * The colour of each preset bulb mode as {white, red, green, blue}, each 0 to 255.
 */
public class BulbColor {
    public static final int[] SUNLIGHT = {255, 255, 255, 255};
    public static final int[] DINNER = {0, 255, 150, 50};
    public static final int[] READING = {150, 255, 240, 200};
    public static final int[] MOVIE = {0, 80, 60, 255};
    public static final int[] SLEEP = {0, 255, 100, 20};
    public static final int[] THREE_CHANGE = {0, 255, 0, 0};
    public static final int[] THREE_FLASH = {0, 255, 0, 0};
    public static final int[] SEVEN_CHANGE = {0, 255, 0, 0};
    public static final int[] SEVEN_FLASH = {0, 255, 0, 0};
    public static final int[] SEVEN_GRADIENT = {0, 255, 0, 0};
}
