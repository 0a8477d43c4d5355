package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a curtain panel.
 */
public class FbCurtainCtrlParam {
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
     * opt "start" moves to value (0 or 100 percent), opt "stop" halts.
     */
    public static class DataCatetory {
        public String opt;
        public int value;
    }
}
