/*
 * Plain public fields with no defaults, null until assigned. HistryFragment splits its groups by
 * comparing period.
 */
package com.sylarex.openSystemSdk.bean;

/**
 * One pushed alert from the message list: the device name part of the text, the action part,
 * the time of day and the hour period it is grouped under.
 */
public class MessageInfo {
    public String devName;
    public String action;
    public String time;
    public String period;
}
