/*
 * Two public text fields with no parsing; the time stays a string.
 */
package com.sylarex.smartPartner.been;

/**
 * One record row inside a HomeRecordInfo group: the message and its time of day.
 */
public class RecordCategory {
    public String devName;
    public String time;
}
