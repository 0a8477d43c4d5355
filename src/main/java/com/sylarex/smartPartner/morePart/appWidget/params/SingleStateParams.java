/*
 * Stands alone and does not extend DeviceParams, so it carries seq instead of time, appID, ramdon
 * and sign.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of getSingleDeviceRequest, which asks for the state of one device (md5, sub_id).
 */
public class SingleStateParams {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
}
