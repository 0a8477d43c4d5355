package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of getSecurityModeRequest: the signed request for the home's security mode.
 */
public class SecurityParams {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
}
