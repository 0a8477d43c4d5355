/*
 * Request body for a manipulator: the shared signed fields, the target device given by md5, sub_id
 * and type, and the state to set.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a manipulator (valve arm).
 */
public class ManipulatorCtrlParams extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * onoff is the state to set, 1 on and 0 off.
     */
    public static class DataCatetory {
        public int onoff;
    }
}
