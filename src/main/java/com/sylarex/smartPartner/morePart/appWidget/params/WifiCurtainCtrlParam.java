/*
 * Request body for a Wi-Fi curtain: the shared signed fields, the target device given by md5,
 * sub_id and type, and the move or stop order with the curtain model.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a Wi-Fi curtain.
 */
public class WifiCurtainCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * opt "start" moves to value (0 or 100 percent), opt "stop" halts; model names the curtain
     * kind.
     */
    public static class DataCatetory {
        public String opt;
        public int value;
        public String model;
    }
}
