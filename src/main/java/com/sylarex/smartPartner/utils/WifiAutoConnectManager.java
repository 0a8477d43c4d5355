/*
 * Joins a Wi-Fi network by building a WifiConfiguration for its security type and handing it to
 * WifiManager. getCipherType reads the type from the last scan, and connect uses it on a
 * background thread. createWifiInfo shapes the quoted SSID and key. connect returns at once and
 * gives no callback, so success has to be read from the Wi-Fi state afterwards.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins the phone to a given Wi-Fi network, e.g. back to the home router after a device has been
 * set up through its own hotspot. Joining runs on its own thread; callers check the result later.
 */
public class WifiAutoConnectManager {

    /**
     * Security of a network: WEP, WPA/WPA2, open, or INVALID when the network was not found.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * The security of the network ssid, read from the last Wi-Fi scan.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only networks in the last scan are seen; the first result with exactly this SSID
        // decides, and finding none gives INVALID.
        for (ScanResult result : manager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                String capabilities = result.capabilities;
                // WPA is tested before WEP, so a capabilities string naming both counts as WPA,
                // and one with neither, such as "[ESS]", counts as open.
                if (capabilities.contains("WPA")) {
                    return WifiCipherType.WIFICIPHER_WPA;
                } else if (capabilities.contains("WEP")) {
                    return WifiCipherType.WIFICIPHER_WEP;
                }
                return WifiCipherType.WIFICIPHER_NOPASS;
            }
        }
        return WifiCipherType.WIFICIPHER_INVALID;
    }

    /**
     * Turns Wi-Fi on if needed, replaces any saved entry of ssid with the given password and joins
     * it.
     */
    public void connect(final String ssid, final String password, final WifiCipherType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                WifiConfiguration config = createWifiInfo(ssid, password, type);
                // Saved entries also hold the SSID in quotes, so comparing with the quoted
                // config.SSID finds them; a null list skips removal.
                List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
                if (configured != null) {
                    for (WifiConfiguration existing : configured) {
                        if (config.SSID.equals(existing.SSID)) {
                            // Removing every old entry first means the network added below is the
                            // only saved entry with this name and holds the new password.
                            wifiManager.removeNetwork(existing.networkId);
                        }
                    }
                }
                int netId = wifiManager.addNetwork(config);
                // true disables the other saved networks, so the phone joins this one rather than
                // one it prefers.
                wifiManager.enableNetwork(netId, true);
                wifiManager.reconnect();
            }
        }).start();
    }

    private WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a plain-text SSID in double quotes, e.g. home becomes "home".
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            // The quotes mark the key as ASCII text rather than hex digits; only key slot 0 is
            // filled and used for sending.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Open and INVALID both end here as networks without a key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
