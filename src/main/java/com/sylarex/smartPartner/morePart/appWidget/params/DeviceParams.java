package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of getDeviceRequest: the signed request for every device of one home.
 */
public class DeviceParams {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
}
