/*
 * Request body for a switch panel: the shared signed fields, the target device given by md5,
 * sub_id and type, and the state of one road.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a switch panel ("fb"), one road at a time.
 */
public class FbSwitchCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * Sets road which to sw (1 on, 0 off); opt "one" addresses a single road.
     */
    public static class DataCatetory {
        public String opt;
        /**
         * Road number on the panel, read together with opt.
         */
        public int which;
        public int sw;
    }
}
