package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlMacroRequest, which runs the scene macro_id.
 */
public class SceneCtrlParam {
    public String method;
    public String time;
    public String home_id;
    public String appID;
    public String ramdon;
    public String sign;
    public int macro_id;
}
