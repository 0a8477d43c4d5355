package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest that presses one learned key of a custom remote.
 */
public class CustomCtrlParam {
    public String method;
    public String time;
    public String home_id;
    public int sub_id;
    public String md5;
    public String type;
    public String appID;
    public String ramdon;
    public String sign;
    public DataCatetory data;

    /**
     * The key to press.
     */
    public static class DataCatetory {
        public String key_type;
        public int key_id;
    }
}
