/*
 * Request body for an infrared library remote: the shared signed fields, the target device given
 * by md5, sub_id and type, and the key to send.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for an infrared library remote ("irlib").
 */
public class TVSTBCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * ctrl_type "key" sends the key ctrl_value.
     */
    public static class DataCatetory {
        public String ctrl_type;
        public int ctrl_value;
    }
}
