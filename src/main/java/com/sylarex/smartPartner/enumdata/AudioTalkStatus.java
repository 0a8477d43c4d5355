/*
 * Three talk states, from talk_close through talk_opening to talk_open, in ordinal order.
 */
package com.sylarex.smartPartner.enumdata;

public enum AudioTalkStatus {
    talk_close,
    talk_opening,
    talk_open
}
