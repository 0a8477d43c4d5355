/*
 * Both connectivity checks read the active network from ConnectivityManager through one helper,
 * which gives null when the service or the network is missing. The 5 GHz check reads the frequency
 * of the current Wi-Fi link instead.
 */
package com.sylarex.smartPartner.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * State of the phone's network connection.
 */
public class NetWortUtil {

    /**
     * Whether any network is connected.
     */
    public static boolean checkNetworkIsOK(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the connected network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A phone connected only by mobile data gets false here, even though checkNetworkIsOK
        // returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether the joined Wi-Fi is on the 5 GHz band (4.9 to 5.9 GHz), which the devices cannot use.
     */
    public static boolean isWifi5G(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getFrequency is in MHz, and a missing connection counts as 0, which is outside the band;
        // e.g. 5180 gives true and 2412 gives false.
        int frequency = wifiInfo == null ? 0 : wifiInfo.getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
