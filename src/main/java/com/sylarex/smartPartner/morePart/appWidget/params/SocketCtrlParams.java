package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a socket.
 */
public class SocketCtrlParams {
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
     * Sets output which to onoff, 1 on and 0 off.
     */
    public static class DataCatetory {
        public int which;
        public int onoff;
    }
}
