/*
 * Request body for an infrared air conditioner: the shared signed fields, the target device given
 * by md5, sub_id and type, and a list of attribute changes, each sent as text.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

import java.util.List;

/**
 * Gson body of ctrlDeviceRequest for an infrared air conditioner; data lists the attributes to
 * change.
 */
public class AirConditionCtrlParam extends DeviceParams {
    public int sub_id;
    public String md5;
    public String type;
    public List<DataCatetory> data;

    /**
     * One attribute (switch, model, dir, speed, temp) and its new value or step.
     */
    public static class DataCatetory {
        public String attr;
        public String value;
    }
}
