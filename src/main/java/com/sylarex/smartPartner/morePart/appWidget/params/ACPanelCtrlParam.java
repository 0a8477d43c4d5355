package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for an air-conditioner panel ("thermostats").
 */
public class ACPanelCtrlParam {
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
     * The whole panel state to set: sw 1 on, model 1 heat, speed 1 to 3 low to high, temp in
     * degrees.
     */
    public static class DataCatetory {
        public int sw;
        public int model;
        public int speed;
        public int temp;
    }
}
