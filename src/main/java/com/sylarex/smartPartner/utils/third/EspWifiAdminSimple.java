/*
 * Wraps the application's WifiManager to report which access point the phone is joined to.
 */
package com.sylarex.smartPartner.utils.third;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's current Wi-Fi connection for the Esptouch setup.
 */
public class EspWifiAdminSimple {

    private final Context context;

    public EspWifiAdminSimple(Context context) {
        this.context = context;
    }

    /**
     * The BSSID of the joined access point, or null when the phone is not on Wi-Fi.
     */
    public String getWifiConnectedBssid() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // A network id of -1 means no network is joined, so no BSSID left over from an earlier
        // link is returned.
        return info == null || info.getNetworkId() == -1 ? null : info.getBSSID();
    }
}
