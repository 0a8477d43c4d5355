/*
 * Twelve keys, so key codes run from 0 (IPTV_POWER) to 11; inserting a constant shifts every later
 * code.
 */
package com.gl;

/**
 * Key of a code-library IPTV remote; the ordinal is the key code.
 */
public enum DbIptvKeyType {
    IPTV_POWER,
    IPTV_OK,
    IPTV_UP,
    IPTV_DOWN,
    IPTV_LEFT,
    IPTV_RIGHT,
    IPTV_BACK,
    IPTV_HOME,
    IPTV_MENU,
    IPTV_VOLMINUS,
    IPTV_VOLPLUSE,
    IPTV_STEEING
}
