package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlSecurityModeRequest; mode is the security mode to switch the home to.
 */
public class CtrlSecurityParams {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
    public String mode;
}
