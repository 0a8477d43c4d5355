/*
 * Nine condition kinds also named in ConditionDevType; ordinals differ, e.g. SWITCH is 2 here but
 * 5 there.
 */
package com.sylarex.smartPartner.enumdata;

public enum ConditionType {
    DOOR_SINER, IR_SINER, SWITCH, RC_REMOTE, SCENE_PANNEL, RF315, TIMER, VALID_TIME, HUMANDTEM
}
