/*
 * Records one alarm as a home id, a device id and a time value, all set by the constructor.
 */
package com.sylarex.smartPartner.been;

public class AlarmInfoBean {

    public String homeId;
    public int deviceId;
    public long time;

    public AlarmInfoBean(String homeId, int deviceId, long time) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.time = time;
    }

}
