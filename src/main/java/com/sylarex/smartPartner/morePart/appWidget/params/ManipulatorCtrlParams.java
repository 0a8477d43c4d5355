package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a manipulator (valve arm).
 */
public class ManipulatorCtrlParams {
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
     * onoff is the state to set, 1 on and 0 off.
     */
    public static class DataCatetory {
        public int onoff;
    }
}
