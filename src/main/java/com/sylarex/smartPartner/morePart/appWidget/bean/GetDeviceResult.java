/*
 * Gson model of the cloud device-list reply; devices holds its parsed entries.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

import java.util.List;

public class GetDeviceResult {

    public String method;
    public String ack;
    public String seq;
    public String home_id;
    public List<CloudDevInfo> devices;

}
