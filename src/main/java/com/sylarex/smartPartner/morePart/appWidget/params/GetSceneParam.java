package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of the signed request for the scene list of one home.
 */
public class GetSceneParam {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
}
