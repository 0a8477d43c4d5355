/*
 * Static helpers for Bluetooth setup: one turns an advertised scan record into hex, and two wrap a
 * network name and password as JSON text. Both JSON builders catch JSON errors and return an empty
 * string instead of throwing, so "" marks that failure.
 */
package com.sylarex.smartPartner.utils.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Wi-Fi settings sent to a device over Bluetooth and reads its scan record.
 */
public class BluetoothUtils {

    /**
     * The scan record as lower-case hex, two digits per byte, so a marker such as "9d14" can be
     * searched for.
     */
    public static String getRecordInfo(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // The mask keeps negative bytes to two digits, e.g. (byte) 0x9d prints 9d, not
            // ffffff9d.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The Wi-Fi message of the embedded Wi-Fi module, in the same {"msgType", "msgDate"} form as
     * its replies: {"msgType":"wifiConfig","msgDate":{"ssid":...,"password":...}}.
     */
    public static String getWifiJson(String ssid, String password) {
        try {
            JSONObject msgDate = new JSONObject();
            msgDate.put("ssid", ssid);
            // JSONObject.put with a null value removes the key, so a null ssid or password is left
            // out of the message.
            msgDate.put("password", password);
            JSONObject json = new JSONObject();
            json.put("msgType", "wifiConfig");
            json.put("msgDate", msgDate);
            // toString gives compact JSON, and JSONObject escapes any quotes or backslashes in the
            // name or password.
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The Wi-Fi settings of a hotel music panel, sent in one write: {"ssid":...,"password":...}.
     */
    public static String getHotelMusicPanelWifiJson(String ssid, String password) {
        try {
            JSONObject json = new JSONObject();
            // A flat object with no envelope; a null ssid or password is dropped in the same way.
            json.put("ssid", ssid);
            json.put("password", password);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
