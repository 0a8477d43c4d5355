/*
 * Six air key kinds, AIR_SWITCH through AIR_TEMP_MINUS, with ordinals 0 to 5.
 */
package com.sylarex.smartPartner.enumdata;

public enum AirKeyType {
    AIR_SWITCH, AIR_MODE, AIR_WIN_DIR, AIR_WIN_SPEED, AIR_TEMP_PLUS, AIR_TEMP_MINUS
}
