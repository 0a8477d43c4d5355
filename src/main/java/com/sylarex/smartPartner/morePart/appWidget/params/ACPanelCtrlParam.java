/*
 * Gson writes the public field names as the JSON keys, so renaming a field changes the request
 * body; the panel state sits nested under data.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for an air-conditioner panel ("thermostats").
 */
public class ACPanelCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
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
