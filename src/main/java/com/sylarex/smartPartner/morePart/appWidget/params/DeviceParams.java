/*
 * Holds the fields every request body shares; subclasses only add their own, and Gson also writes
 * inherited public fields, so every body carries these six.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of getDeviceRequest: the signed request for every device of one home. The other
 * requests of the open API carry these fields too, and add their own.
 */
public class DeviceParams {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
}
