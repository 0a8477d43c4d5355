/*
 * Request body for a colour bulb: the shared signed fields, the target device given by md5, sub_id
 * and type, and one object with the whole bulb state to set.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a colour bulb ("Color_Bulb").
 */
public class ColorBulbCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * Bulb state to set: sw, model (a BulbModeType mode), white and RGB channels 0 to 255,
     * brightness in percent.
     */
    public static class DataCatetory {
        public int sw;
        public int model;
        public int white;
        public int red;
        public int green;
        public int blue;
        /**
         * Gson writes this field under its own name, so renaming it changes the JSON key that is
         * sent.
         */
        public int bightness;
    }
}
