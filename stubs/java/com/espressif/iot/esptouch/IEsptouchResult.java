/*
 * Stand-in for com.espressif.iot.esptouch.IEsptouchResult of Espressif's ESP-Touch library (not on
 * Maven Central).
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * The outcome of ESP-Touch for one device: whether it joined the network and at which address.
 */
public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();

    /** The device's address on the network; null when isSuc() is false. */
    InetAddress getInetAddress();
}
