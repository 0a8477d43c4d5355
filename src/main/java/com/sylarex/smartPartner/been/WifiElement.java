/*
 * Parses one scan result from its JSON text into public fields.
 */
package com.sylarex.smartPartner.been;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network of a router's Wi-Fi scan: name, encryption and signal strength in percent.
 */
public class WifiElement {
    public String ssid;
    public String encrypt;
    public int percent;

    /**
     * Reads one item of the "GetWifiList" reply, a JSON object with "ssid", "encrypt" and
     * "percent".
     */
    public void setData(String data) throws JSONException {
        // getString and getInt throw when a key is missing or percent is not a number. A failure
        // can leave the object partly filled, e.g. ssid set but encrypt not.
        JSONObject object = new JSONObject(data);
        ssid = object.getString("ssid");
        encrypt = object.getString("encrypt");
        percent = object.getInt("percent");
    }
}
