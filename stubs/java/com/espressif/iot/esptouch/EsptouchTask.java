/*
 * Stand-in for com.espressif.iot.esptouch.EsptouchTask of Espressif's ESP-Touch library (not on
 * Maven Central). This host has no radio: the devices on the "network" are the entries of the
 * classpath resource /stub-network.properties (device.N.mac, device.N.ip, ...); those listed
 * with device.N.guide wait for Wi-Fi settings.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import com.gl.StubPairing;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * ESP-Touch provisioning. With an SSID and a password given, the devices listed for the network
 * that wait for Wi-Fi settings from the guide on screen (the context, its device.N.guide kinds)
 * join it, in the order of their numbers, and each one answers with its address; with either
 * missing, or no such device listed, no device joins.
 */
public class EsptouchTask implements IEsptouchTask {

    private final String mSsid;
    private final String mPassword;
    /** The kind of device the guide sets up (an AddDevType name), "" for none. */
    private final String mKind;

    /**
     * The BSSID is ignored here, while ESP-Touch sends it to the devices along with the SSID and
     * password.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        mSsid = apSsid;
        mPassword = apPassword;
        mKind = StubPairing.kind(context);
    }

    /**
     * This returns at once from the listed devices without sending anything, unlike ESP-Touch,
     * which broadcasts until enough devices answer or it times out.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        if (mSsid != null && !mSsid.isEmpty() && mPassword != null && !mPassword.isEmpty()) {
            Properties network = new Properties();
            try (InputStream in = EsptouchTask.class.getResourceAsStream("/stub-network.properties")) {
                if (in != null) {
                    network.load(in);
                }
                for (int i = 1; results.size() < expectTaskResultCount; i++) {
                    String ip = network.getProperty("device." + i + ".ip");
                    if (ip == null) {
                        break;
                    }
                    if (StubPairing.answers(network.getProperty("device." + i + ".guide", ""), mKind)) {
                        results.add(new Result(true, InetAddress.getByName(ip.trim())));
                    }
                }
            } catch (Exception e) {
                results.clear();
            }
        }
        if (results.isEmpty()) {
            results.add(new Result(false, null));
        }
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean mSuc;
        private final InetAddress mAddress;

        Result(boolean suc, InetAddress address) {
            mSuc = suc;
            mAddress = address;
        }

        @Override
        public boolean isSuc() {
            return mSuc;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public InetAddress getInetAddress() {
            return mAddress;
        }
    }
}
