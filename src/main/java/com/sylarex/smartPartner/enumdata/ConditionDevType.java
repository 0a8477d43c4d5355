/*
 * Twenty condition device kinds; ConditionType reuses nine of these names, but as a separate type
 * with its own ordinals.
 */
package com.sylarex.smartPartner.enumdata;

public enum ConditionDevType {
    DOOR_SINER, IR_SINER,SMOKE_SINER,WATERLEAK_SINER,
    GAS_GUARD, SWITCH, SWITCH_PANNEL, RC_REMOTE, SCENE_PANNEL, RF315,
    WIFI_SOCKET, TIMER, VALID_TIME, HUMANDTEM, LOCATION,SHAKE_SENSOR,
    DOOR_LOCK_V2,SECURITY_MODE,THI_SENSOR,CONNECT_MODILE
}
