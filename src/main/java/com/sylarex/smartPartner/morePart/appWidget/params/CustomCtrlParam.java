/*
 * Request body for a custom remote: the shared signed fields, the target device given by md5,
 * sub_id and type, and the key to press.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest that presses one learned key of a custom remote.
 */
public class CustomCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * The key to press.
     */
    public static class DataCatetory {
        public String key_type;
        public int key_id;
    }
}
