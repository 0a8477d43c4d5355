/*
 * Request body for a socket: the shared signed fields, the target device given by md5, sub_id and
 * type, and the output with its state.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlDeviceRequest for a socket.
 */
public class SocketCtrlParams extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public DataCatetory data;

    /**
     * Sets output which to onoff, 1 on and 0 off.
     */
    public static class DataCatetory {
        public int which;
        public int onoff;
    }
}
